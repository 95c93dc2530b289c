package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Keys on the old settlement screen's invoice save button: up to the invoice button, right to the order details. */
public class InvoiceSaveKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public InvoiceSaveKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Only key-down is handled, so each press moves focus once.
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return screen.invoiceBtn.requestFocus();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return screen.btnConfirmOrder.requestFocus();
            default:
                // Other keys return false and fall back to the default focus search.
                return false;
        }
    }
}
