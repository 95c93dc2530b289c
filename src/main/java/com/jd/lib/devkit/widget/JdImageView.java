/*
 * Declares a Fresco SimpleDraweeView subtype that adds no behavior of its own: every constructor
 * passes its arguments unchanged to the matching SimpleDraweeView constructor, so the view loads
 * and draws images exactly as its parent does.
 */
package com.jd.lib.devkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class JdImageView extends SimpleDraweeView {

    /**
     * Takes a ready-made drawee hierarchy in place of one built from XML attributes.
     */
    public JdImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public JdImageView(Context context) {
        super(context);
    }

    public JdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JdImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
