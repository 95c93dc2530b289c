/*
 * Tints a drawable with a color from a ColorStateList for a given view. initDefault applies the
 * list's default color, and updateDrawable applies the color matching the view's current drawable
 * state. Both set the drawable's alpha from the color's alpha and apply a SRC_ATOP color filter,
 * and both do nothing when the drawable or the list is null.
 */
package jd.video.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import jd.video.log.VLog;

public class ColorStateDrawableHelper {
    private static final String TAG = ColorStateDrawableHelper.class.getSimpleName();
    private final View mView;
    private ColorStateList mColorStateList;

    public ColorStateDrawableHelper(View view) {
        this(view, null);
    }

    public ColorStateDrawableHelper(View view, ColorStateList colorStateList) {
        mView = view;
        mColorStateList = colorStateList;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        mColorStateList = colorStateList;
    }

    public Drawable initDefault(Drawable drawable) {
        if (drawable != null && mColorStateList != null) {
            int color = mColorStateList.getDefaultColor();
            VLog.i(TAG, "ColorStateDrawableHelper: " + Integer.toHexString(color));
            drawable.setAlpha(Color.alpha(color));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public Drawable updateDrawable(Drawable drawable) {
        if (drawable != null && mColorStateList != null) {
            // When no state in the list matches, the fallback 0 is fully transparent, so the alpha
            // becomes 0 and the drawable is hidden.
            int color = mColorStateList.getColorForState(mView.getDrawableState(), 0);
            VLog.i(TAG, "updateDrawable: " + Integer.toHexString(color));
            drawable.setAlpha(Color.alpha(color));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }
}
