package jd.video.ui;

import android.view.MotionEvent;
import android.view.View;

/** HomePage's video grid is moved by the remote only: touches on it are consumed. */
final class TouchListener implements View.OnTouchListener {
    private final HomePage page;

    TouchListener(HomePage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the grid never scrolls or clicks by touch.
        return true;
    }
}
