package jd.video.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose compound drawable (the sort arrow, the payment mark) belongs with its text.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The drawable shown with the text: the first of left, top, right, bottom that is set. */
    protected Drawable getShowingTextDrawable(Drawable[] drawables) {
        // Checked in the order of getCompoundDrawables (left, top, right, bottom); a null array or
        // all-null entries give null.
        if (drawables == null) {
            return null;
        }
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }
}
