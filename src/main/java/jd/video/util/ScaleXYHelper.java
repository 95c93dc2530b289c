/*
 * Animates a view's scaleX and scaleY together. scaleLarge(true) pads the view, optionally brings
 * it to the front and grows it from 1.0 to the target scale over 200 ms. scaleLarge(false) removes
 * the padding and shrinks it back. The two ObjectAnimators are built once per target and scale
 * pair and reused, with only their start and end values changed on each call.
 */
package jd.video.util;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

public class ScaleXYHelper {
    private final static int DEFAULT_ANIMATION_DURATION = 200;

    private final static float DEFAULT_SCALE_X = 1.1f;

    private final static float DEFAULT_SCALE_Y = 1.1f;

    private final static float UN_SCALE_X = 1.0f;

    private final static float UN_SCALE_Y = 1.0f;

    private ObjectAnimator xScaleAnim;

    private ObjectAnimator yScaleAnim;

    private View mTarget;

    /**
     * On by default, so a growing view draws over its siblings.
     */
    private boolean isBringToFront = true;

    private float mScaleX = DEFAULT_SCALE_X;

    private float mScaleY = DEFAULT_SCALE_Y;

    /**
     * Applied on all four sides only while enlarged; only the constructor that takes pad sets it.
     */
    private int mBorderPadding = 0;

    public ScaleXYHelper(View target, float scaleX, float scaleY) {
        mTarget = target;
        mScaleX = scaleX;
        mScaleY = scaleY;
        initAnimator();
    }

    public ScaleXYHelper(View target) {
        this(target, DEFAULT_SCALE_X, DEFAULT_SCALE_Y);
    }

    public ScaleXYHelper(View target, int pad) {
        this(target, DEFAULT_SCALE_X, DEFAULT_SCALE_Y);
        mBorderPadding = pad;
    }

    public void setScaleXY(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        // Rebuilds both animators so later calls use the new scales.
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

    public void setBringToFront(boolean isFront) {
        isBringToFront = isFront;
    }

    public void scaleLarge(boolean isScale) {
        if (isScale) {
            mTarget.setPadding(mBorderPadding, mBorderPadding, mBorderPadding, mBorderPadding);
            if (isBringToFront) {
                mTarget.bringToFront();
            }
            // Before API 19, bringToFront needs the parent to lay out again for the new order to
            // show.
            if (Build.VERSION.SDK_INT < 19) {
                ViewParent viewParent = mTarget.getParent();
                if (viewParent != null) {
                    viewParent.requestLayout();
                }
            }
            // Starts from 1.0 rather than the current scale, so a call during a shrink restarts
            // from normal size.
            xScaleAnim.setFloatValues(UN_SCALE_X, mScaleX);
            yScaleAnim.setFloatValues(UN_SCALE_Y, mScaleY);
            xScaleAnim.start();
            yScaleAnim.start();
        } else {
            mTarget.setPadding(0, 0, 0, 0);
            // With the defaults, this goes from 1.1 back to 1.0 over 200 ms.
            xScaleAnim.setFloatValues(mScaleX, UN_SCALE_X);
            yScaleAnim.setFloatValues(mScaleY, UN_SCALE_Y);
            xScaleAnim.start();
            yScaleAnim.start();
        }
    }
}
