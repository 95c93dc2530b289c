package jd.video.ui;

import android.view.KeyEvent;
import android.view.View;

/** Keys on an address of the old settlement screen: the screen scrolls the list by the address's position (its id). */
public class AddressKeyHandler implements View.OnKeyListener {
    private final OrderSettlement screen;

    public AddressKeyHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled. Key-up is passed on unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The view id must be the address's position in the list, because the screen scrolls by
        // it.
        return screen.handleKeyNavigation(keyCode, v.getId());
    }
}
