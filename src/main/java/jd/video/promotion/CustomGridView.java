/*
 * Animates focus moves in a grid of product tiles by scaling the new child up to 1.08 and the old
 * one back to 1 over 200 ms each. Adapter positions are turned into child indexes by subtracting
 * the first visible position. When the animations end, the product name TextView in the tile is
 * restyled: the focused one may wrap to two lines, takes the focused top margin and a background
 * built from focusColor. The unfocused one returns to a single line, the normal margin and a clear
 * background.
 */
package jd.video.promotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.layout.Dimens;
import jd.video.log.Logger;

public class CustomGridView extends GridView{
    private static final String TAG = CustomGridView.class.getSimpleName();

    private final Context context;
    private final Scroller scroller;

    private ObjectAnimator enlargeScaleX;
    private ObjectAnimator enlargeScaleY;
    private ObjectAnimator shrinkScaleX;
    private ObjectAnimator shrinkScaleY;

    private AnimatorSet enlargeSet;

    /**
     * Hex digits without the leading '#', for example "ff0000" becomes "#ff0000"; a null or
     * malformed value makes the parse throw and the fallback color is used.
     */
    private String focusColor;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stored context comes from the application singleton, not from the constructor
        // argument, and the Scroller is built on it.
        this.context = JDVideoApp.getInstance().getAppContext();
        this.scroller = new Scroller(this.context);
    }

    public void setFocusColor(String focusColor) {
        this.focusColor = focusColor;
    }

    /**
     * Both animations are started at once and run side by side, the enlarge set first and then the
     * shrink set.
     */
    public void updateFocus(int currentItem, int formerItem) {
        enlarge(currentItem);
        shrink(formerItem);
    }

    private void enlarge(final int currentItem) {
        int count = getChildCount();
        // index of the item among the currently visible children
        final int firstPosition = currentItem - this.getFirstVisiblePosition();
        // For example, with currentItem 12 and first visible position 8, the child index is 4; an
        // item scrolled above the top gives a negative index, and one past the last visible child
        // gives null, and in each case nothing is animated.
        if (count == 0 || firstPosition < 0 || this.getChildAt(firstPosition) == null) {
            return;
        }

        // Scales from 1 to 1.08 on both axes, so a 200 px wide tile grows to 216 px.
        enlargeScaleX = ObjectAnimator.ofFloat(this.getChildAt(firstPosition), "scaleX", 1f, 1.08f);
        enlargeScaleY = ObjectAnimator.ofFloat(this.getChildAt(firstPosition), "scaleY", 1f, 1.08f);


        enlargeSet = new AnimatorSet();
        enlargeSet.setDuration(200);
        enlargeSet.playTogether(enlargeScaleX, enlargeScaleY);

        final GridView grid = this;
        enlargeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The child is looked up again by the same index when the animation ends, so it is
                // whichever view sits at that index then, and a null there skips the restyling.
                if (grid.getChildAt(firstPosition) == null) {
                    return;
                }
                TextView textView = (TextView) grid.getChildAt(firstPosition).findViewById(R.id.promotion_product_name);
                if (textView != null) {
                    textView.setSingleLine(false);
                    textView.setMaxLines(2);

                    // The cast requires the name view's parent to be a RelativeLayout; another
                    // parent type would throw ClassCastException here.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.topMargin = Dimens.focusedNameTopMargin;
                    textView.setLayoutParams(layoutParams);

                    try {
                        // Runs on the animation's end, so focusColor is read at that moment, not
                        // when updateFocus was called.
                        textView.setBackgroundColor(Color.parseColor("#" + focusColor));
                    } catch (IllegalArgumentException e) {
                        Logger.log(TAG, "Color.parseColor error");
                        textView.setBackgroundColor(Color.parseColor("#e6f5e1"));
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                Logger.log(TAG, "cancel ......");
            }
        });
        enlargeSet.start();
    }

    private void shrink(final int formerItem) {
        int count = getChildCount();
        // Same position to child index conversion as in enlarge, with the same early return for
        // items off screen.
        final int firstPosition = formerItem - this.getFirstVisiblePosition();
        if (count == 0 || firstPosition < 0 || this.getChildAt(firstPosition) == null) {
            return;
        }

        // The reverse of the enlarge scale, from 1.08 back to 1 on both axes.
        shrinkScaleX = ObjectAnimator.ofFloat(this.getChildAt(firstPosition), "scaleX", 1.08f, 1f);
        shrinkScaleY = ObjectAnimator.ofFloat(this.getChildAt(firstPosition), "scaleY", 1.08f, 1f);
        AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.setDuration(200);
        shrinkSet.playTogether(shrinkScaleX, shrinkScaleY);

        final GridView grid = this;
        shrinkSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (grid.getChildAt(firstPosition) == null) {
                    return;
                }
                TextView textView = (TextView) grid.getChildAt(firstPosition).findViewById(R.id.promotion_product_name);
                if (textView != null) {
                    textView.setSingleLine(true);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.topMargin = Dimens.normalNameTopMargin;
                    textView.setLayoutParams(layoutParams);

                    // The alpha digits are 00, so the name's background becomes fully transparent.
                    textView.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        });
        shrinkSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
