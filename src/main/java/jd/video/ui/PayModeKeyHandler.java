package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Keys on the old settlement screen's payment-mode button (the folded payment column): left to the address column, right to the invoice. */
public class PayModeKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public PayModeKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down moves the focus. Up, down and all key-ups return false and go to the
        // view's own handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return screen.addressModeBtn.requestFocus();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Unlike PayKeyHandler, moving right here changes no panel.
                return screen.invoiceBtn.requestFocus();
            default:
                return false;
        }
    }
}
