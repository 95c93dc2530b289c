package jd.video.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jd.video.util.ScaleXYHelper;

/**
 * Focusable entry of the home top floor; it grows while focused.
 */
public class TopFloorView extends RelativeLayout {
    private final ScaleXYHelper mScaleXYHelper;

    public TopFloorView(Context context) {
        this(context, null);
    }

    public TopFloorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Focusable and clickable so the entry can take remote focus and clicks.
     */
    public TopFloorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        mScaleXYHelper = new ScaleXYHelper(this);
    }

    /**
     * Whether the view is raised above its siblings while focused (default true).
     */
    public void setBringToFront(boolean isFront) {
        // Passed to the scale helper, which raises the view while it scales.
        mScaleXYHelper.setBringToFront(isFront);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mScaleXYHelper.scaleLarge(gainFocus);
    }
}
