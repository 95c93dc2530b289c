package jd.video.ui;

import android.view.View;

/** The blue frame shows while an address of the old settlement screen has the focus. */
public class AddressFocusHandler implements View.OnFocusChangeListener {
    private final OrderSettlement screen;

    public AddressFocusHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (screen.highlightView != null) {
            // One frame is shared by all addresses, so whichever focus change comes last decides
            // whether it shows.
            screen.highlightView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
