/*
 * Text view whose compound drawable is recoloured to follow the text colour state: a
 * ColorStateDrawableHelper built from the text colours is given the drawable that
 * getShowingTextDrawable picks, and focus, hover and selection changes all run that update again.
 * Clicking also marks the view selected.
 */
package jd.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import jd.video.util.ColorStateDrawableHelper;

public class StateDrawableTextView extends DrawableTextView{
    private ColorStateDrawableHelper mHelper;

    public  StateDrawableTextView(Context context) {
        this(context, null);
    }

    public StateDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Drawable[] drawables = getCompoundDrawables();
        Drawable textDrawable = getShowingTextDrawable(drawables);
        if (textDrawable != null) {
            mHelper = new ColorStateDrawableHelper(this, getTextColors());
            mHelper.initDefault(textDrawable);
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        // Selectable text makes onSelectionChanged fire as the cursor or selection moves, which is
        // one of the three update triggers.
        setTextIsSelectable(true);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateTextDrawable();
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        updateTextDrawable();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        updateTextDrawable();
    }

    private void updateTextDrawable() {
        // Posted to run after the current callback returns, so the drawables and text colours read
        // here reflect the new focus, hover or selection state.
        post(() -> {
            Drawable[] drawables = getCompoundDrawables();
            Drawable textDrawable = getShowingTextDrawable(drawables);
            if (textDrawable != null) {
                // mHelper exists only if a showing drawable was found at construction; a drawable
                // that first appears later gets its helper created here.
                if (mHelper == null) {
                    mHelper = new ColorStateDrawableHelper(this, getTextColors());
                    mHelper.initDefault(textDrawable);
                }
                mHelper.updateDrawable(textDrawable);
            }
            // The four drawables are set again even when none is showing.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        });
    }

    @Override
    public boolean performClick() {
        // Marked selected before the click is handled, so click listeners already see the view as
        // selected; nothing in this class clears the state.
        setSelected(true);
        return super.performClick();
    }
}
