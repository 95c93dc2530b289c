/*
 * Key listener for the confirm button; only a left press moves focus, and requestFocus's result
 * tells the framework whether the key was consumed.
 */
package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Left from the old settlement screen's confirm button goes back to the invoice. */
public class ConfirmKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public ConfirmKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN acts, so one press moves focus once; the key-up falls through to
        // default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return screen.invoiceBtn.requestFocus();
            default:
                return false;
        }
    }
}
