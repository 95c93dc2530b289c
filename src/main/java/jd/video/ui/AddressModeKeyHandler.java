package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Right from the old settlement screen's address-mode button goes to the payment column (its buttons, or its small panel's button when folded). */
public class AddressModeKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public AddressModeKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The column has two forms. While paymentLayout is hidden, only payModeBtn can
                // take the focus.
                if (screen.paymentLayout.getVisibility() == View.VISIBLE) {
                    // The key counts as consumed only if focus actually moved.
                    return screen.onlinePayBtn.requestFocus();
                }
                return screen.payModeBtn.requestFocus();
            default:
                return false;
        }
    }
}
