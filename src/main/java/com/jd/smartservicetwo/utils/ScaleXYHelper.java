/*
 * Enlarges a view to a scale factor, 1.1 by default, and shrinks it back to 1.0 with two 500 ms
 * animators, one per axis, started together. The animators are reused, and scaleLarge chooses the
 * direction by setting their start and end values before each run.
 */
package com.jd.smartservicetwo.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewParent;

public class ScaleXYHelper {

    private View mTarget;
    private static final float DEFAULT_SCALE_X = 1.1f;
    private static final float DEFAULT_SCALE_Y = 1.1f;
    private static final float UN_SCALE_X = 1.0f;
    private static final float UN_SCALE_Y = 1.0f;
    private static final int DEFAULT_ANIMATION_DURATION = 500;
    private boolean isBringToFront = true;
    private float mScaleX = DEFAULT_SCALE_X;
    private float mScaleY = DEFAULT_SCALE_Y;
    private int mBorderPadding = 0;

    private ObjectAnimator xScaleAnim;
    private ObjectAnimator yScaleAnim;

    /**
     * The target must be set before initAnimator runs, because the animators bind to it there.
     */
    public ScaleXYHelper(View target, float scaleX, float scaleY) {
        mTarget = target;
        mScaleX = scaleX;
        mScaleY = scaleY;
        initAnimator();
    }

    public ScaleXYHelper(View target) {
        this(target, DEFAULT_SCALE_X, DEFAULT_SCALE_Y);
    }

    /**
     * The padding applies only while the view is enlarged; shrinking resets all four sides to 0,
     * not to the view's earlier padding.
     */
    public ScaleXYHelper(View target, int pad) {
        this(target, DEFAULT_SCALE_X, DEFAULT_SCALE_Y);
        mBorderPadding = pad;
    }

    /**
     * Replaces both animators with fresh ones; scaleLarge reads the new factors on its next call.
     */
    public void setScaleXY(float scaleX, float scaleY) {
        this.mScaleX = scaleX;
        this.mScaleY = scaleY;
        initAnimator();
    }

    private void initAnimator() {
        xScaleAnim = new ObjectAnimator();
        xScaleAnim.setTarget(mTarget);
        xScaleAnim.setPropertyName("scaleX");
        xScaleAnim.setDuration(DEFAULT_ANIMATION_DURATION);

        yScaleAnim = new ObjectAnimator();
        yScaleAnim.setTarget(mTarget);
        yScaleAnim.setPropertyName("scaleY");
        yScaleAnim.setDuration(DEFAULT_ANIMATION_DURATION);
    }

    public void setBringToFront(boolean isBringToFront) {
        this.isBringToFront = isBringToFront;
    }

    public void scaleLarge(boolean isShallLarge) {
        if (isShallLarge) {
            mTarget.setPadding(mBorderPadding, mBorderPadding, mBorderPadding, mBorderPadding);
            if (isBringToFront) {
                mTarget.bringToFront();
            }

            // Before API 19, bringToFront does not show the new child order by itself, so the
            // parent is asked to lay out again.
            if (android.os.Build.VERSION.SDK_INT < 19) {
                ViewParent viewParent = mTarget.getParent();
                if (viewParent != null) {
                    viewParent.requestLayout();
                }
            }

            xScaleAnim.setFloatValues(UN_SCALE_X, mScaleX);
            yScaleAnim.setFloatValues(UN_SCALE_Y, mScaleY);

            xScaleAnim.start();
            yScaleAnim.start();
        } else {
            mTarget.setPadding(0, 0, 0, 0);

            // Shrinking starts from the configured factor rather than from the view's current
            // scale.
            xScaleAnim.setFloatValues(mScaleX, UN_SCALE_X);
            yScaleAnim.setFloatValues(mScaleY, UN_SCALE_Y);

            xScaleAnim.start();
            yScaleAnim.start();
        }
    }
}
