package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Keys on the old settlement screen's two payment buttons: up/down between them, left back to the address column, right on to the invoice with the payment column folded to its small panel. */
public class PayKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public PayKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-ups and other actions return false and pass on to the view's own handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Each move returns whether the focus was taken, so a failed move leaves the key
                // unconsumed.
                return screen.onlinePayBtn.requestFocus();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return screen.onPayBtn.requestFocus();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return screen.addressModeBtn.requestFocus();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The payment column is folded to its small panel before the focus leaves for the
                // invoice.
                screen.paymentLayout.setVisibility(View.INVISIBLE);
                screen.paymentLayout2.setVisibility(View.VISIBLE);
                return screen.invoiceBtn.requestFocus();
            default:
                return false;
        }
    }
}
