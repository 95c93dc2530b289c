package jd.video.ui;

import android.view.View;

/** The blue frame of the old settlement screen moves onto the button that takes the focus. */
public class OnOrderFocusHandler implements View.OnFocusChangeListener {
    private final OrderSettlement screen;

    public OnOrderFocusHandler(OrderSettlement screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves the frame where it is. It moves only when a view gains focus, and
        // only once highlightView exists.
        if (hasFocus && screen.highlightView != null) {
            screen.highlightView.setVisibility(View.VISIBLE);
            // getLeft and getTop are relative to the button's parent.
            screen.moveHighlight(v.getWidth(), v.getHeight(), v.getLeft(), v.getTop());
        }
    }
}
