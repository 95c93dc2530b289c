package jd.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that takes the remote's focus itself (the "more" tiles and banners of the home floors)
 * instead of its children.
 */
public class FocusProcessLayout extends FrameLayout {

    public FocusProcessLayout(Context context) {
        this(context, null);
    }

    public FocusProcessLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusProcessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so a centre-key press performs a click on the frame itself.
        setFocusable(true);
        setClickable(true);
        // Children never take focus, so the focused state and key events stay on this frame.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
