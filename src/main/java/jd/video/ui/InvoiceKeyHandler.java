package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Keys on the old settlement screen's invoice button: left to the payment column, right to the order details, down to saving an open invoice. */
public class InvoiceKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public InvoiceKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled. Key-up is passed on unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Same rule as the address-mode button: online pay while the payment panel shows,
                // payModeBtn otherwise.
                if (screen.paymentLayout.getVisibility() == View.VISIBLE) {
                    return screen.onlinePayBtn.requestFocus();
                }
                return screen.payModeBtn.requestFocus();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return screen.btnConfirmOrder.requestFocus();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The && skips requestFocus while the invoice panel is hidden, so the key is
                // returned unconsumed.
                return screen.invoiceLayout.getVisibility() == View.VISIBLE && screen.btnInvoiceSave.requestFocus();
            default:
                return false;
        }
    }
}
