/*
 * Grid view that claims to be in touch mode whenever it does not hold focus, and otherwise reports
 * the real touch-mode state.
 */
package jd.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FocusGridView extends GridView {

    public FocusGridView(Context context) {
        this(context, null);
    }

    public FocusGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isInTouchMode() {
        return !hasFocus() || super.isInTouchMode();
    }
}
