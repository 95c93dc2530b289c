/*
 * Image view whose drawable is tinted by a color state list, read from the colorFilter XML
 * attribute or set later through setColorFilter, with the tinting handed to a
 * ColorStateDrawableHelper. Focus, hover and selection changes each post a request for the helper
 * to rebuild the current drawable. A click marks the view selected, so that path runs on clicks
 * too.
 */
package jd.video.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import jd.tv.shopping.R;
import jd.video.util.ColorStateDrawableHelper;

/**
 * 支持ColorStatelist的ImageView
 */
public class ColorStateImageView extends AppCompatImageView {
    private final ColorStateDrawableHelper mHelper;

    public ColorStateImageView(Context context) {
        this(context, null);
    }

    public ColorStateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorStateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the optional colorFilter attribute; when it is absent the list is null and the
        // helper is built with null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorStateImageView, defStyleAttr, 0);
        ColorStateList colorStateList = a.getColorStateList(R.styleable.ColorStateImageView_colorFilter);
        a.recycle();

        mHelper = new ColorStateDrawableHelper(this, colorStateList);

        // A drawable set in XML already exists after the super constructor, so the helper prepares
        // it at once; with no drawable this step is skipped.
        Drawable draw = getDrawable();
        if (draw != null) {
            mHelper.initDefault(draw);
            setImageDrawable(draw);
        }

        // Made focusable so it can take focus and reach onFocusChanged.
        setFocusable(true);
    }

    /**
     * 修改imageView 的颜色污染
     */
    public void setColorFilter(ColorStateList colorStateList) {
        mHelper.setColorStateList(colorStateList);
        Drawable draw = getDrawable();
        if (draw != null) {
            mHelper.initDefault(draw);
            setImageDrawable(draw);
        }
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
    protected void dispatchSetSelected(boolean selected) {
        updateTextDrawable();
    }

    private void updateTextDrawable() {
        // Deferred with post so the helper runs on a later turn of the main message queue, after
        // the current state change has finished; a null drawable is skipped.
        post(() -> {
            Drawable draw = getDrawable();
            if(draw != null){
                draw = mHelper.updateDrawable(draw);
                setImageDrawable(draw);
            }
        });
    }

    @Override
    public boolean performClick() {
        // Selects the view before the click listener runs, which goes through dispatchSetSelected
        // to the drawable update; nothing here clears the selection.
        setSelected(true);
        return super.performClick();
    }
}
