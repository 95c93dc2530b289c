/*
 * Grid view that animates its item views as focus and key presses change. focusChildViewChange
 * takes two adapter positions. It scales the newly focused item up and the item losing focus back
 * down. When each scale ends, the item's product-name text switches between a two-line highlighted
 * form and a one-line form with no fill. onKeyDown lets the GridView handle the key first, then
 * passes the key code to startAnimation. That slides the visible items in from above or below on
 * up or down presses, with small staggered delays.
 */
package jd.video.miaosha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.log.VLog;
import jd.video.util.Constants;

public class CustomGridView extends GridView {

    private static final String TAG = CustomGridView.class.getSimpleName();

    /**
     * Last up-scaling set and its animators; each zoomInAnimation call replaces them, while the
     * down set stays local to zoomOutAnimation.
     */
    private AnimatorSet animSetUp;

    private ObjectAnimator animDownX;

    private ObjectAnimator animUpY;

    private ObjectAnimator animDownY;

    private ObjectAnimator animUpX;

    /**
     * Hex digits without the leading '#', added later when parsing; values that do not parse fall
     * back to a fixed color.
     */
    private String focusColor;

    public CustomGridView(Context context, AttributeSet attributeset) {
        super(context, attributeset);

    }

    public void setFocusColor(String focusColor) {
        this.focusColor = focusColor;
    }

    /**
     * Both ids are adapter positions, not child indexes; the two animations run at once as
     * separate sets.
     */
    public void focusChildViewChange(int hasFocusChildId, int looseFocusChildId) {
        zoomInAnimation(hasFocusChildId);
        zoomOutAnimation(looseFocusChildId);
    }

    private void zoomInAnimation(final int tmpChildId) {
        int count = getChildCount();
        // GridView children cover only the visible rows, so a position maps to a child index by
        // subtracting the first visible position, e.g. position 9 with first visible 4 is child 5;
        // off-screen positions are skipped by the guard.
        final int finalChildId = tmpChildId - getFirstVisiblePosition();
        if (count == 0 || finalChildId < 0 || getChildAt(finalChildId) == null) {
            return;
        }
        // Grows the item 8% in both axes over 200 ms.
        animUpX = ObjectAnimator.ofFloat(getChildAt(finalChildId), "scaleX", 1.0f, 1.08f);
        animUpY = ObjectAnimator.ofFloat(getChildAt(finalChildId), "scaleY", 1.0f, 1.08f);
        animSetUp = new AnimatorSet();
        animSetUp.setDuration(200);
        animSetUp.playTogether(animUpX, animUpY);
        animSetUp.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Runs after the scale ends, so it looks up the child by the index computed when
                // the animation started.
                TextView tmpText = (TextView) CustomGridView.this.getChildAt(finalChildId).findViewById(R.id.promotion_product_name);
                tmpText.setSingleLine(false);
                tmpText.setMaxLines(2);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tmpText.getLayoutParams();
                params.topMargin = Constants.COORDINATION_265;
                tmpText.setLayoutParams(params);

                try {
                    // A null focusColor becomes "#null", which parseColor rejects, so it also
                    // takes the fallback branch.
                    tmpText.setBackgroundColor(Color.parseColor("#" + focusColor));
                } catch (IllegalArgumentException e) {
                    VLog.i(TAG, "Color.parseColor error");
                    tmpText.setBackgroundColor(Color.parseColor("#e6f5e1"));
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                VLog.i(TAG, "cancel ......");

            }

        });
        animSetUp.start();
    }

    private void zoomOutAnimation(final int looseFocusChildId) {
        int count = getChildCount();
        final int looseFinalChildId = looseFocusChildId - getFirstVisiblePosition();
        // Same position-to-child mapping and guard as zoomInAnimation.
        if (count == 0 || looseFinalChildId < 0 || getChildAt(looseFinalChildId) == null) {
            return;
        }

        animDownX = ObjectAnimator.ofFloat(getChildAt(looseFinalChildId), "scaleX", 1.08f, 1.0f);
        animDownY = ObjectAnimator.ofFloat(getChildAt(looseFinalChildId), "scaleY", 1.08f, 1.0f);
        AnimatorSet animSetDown = new AnimatorSet();
        animSetDown.setDuration(200);
        animSetDown.playTogether(animDownX, animDownY);
        animSetDown.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Returns the text to one line and a different top margin, and clears its
                // background set on zoom-in.
                TextView tmpText = (TextView) CustomGridView.this.getChildAt(looseFinalChildId).findViewById(R.id.promotion_product_name);
                tmpText.setSingleLine(true);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tmpText.getLayoutParams();
                params.topMargin = Constants.COORDINATION_300;
                tmpText.setLayoutParams(params);
                tmpText.setBackgroundColor(Color.parseColor("#00ffffff"));

            }

        });
        animSetDown.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The GridView moves focus and scrolls before the animation reads the visible range.
        boolean result = super.onKeyDown(keyCode, event);
        startAnimation(keyCode);
        return result;
    }

    /**
     * Takes a key code; only DPAD_DOWN and DPAD_UP build an animation, any other key leaves items
     * untouched. Nothing animates while the first visible position is 0.
     */
    public void startAnimation(int direction) {
        if (getFirstVisiblePosition() == 0)
            return;
        Log.d(TAG, "getFirstVisiblePosition=" + getFirstVisiblePosition() + " getLastVisiblePosition=" + getLastVisiblePosition());
        for (int i = getFirstVisiblePosition(); i < getLastVisiblePosition(); i++) {

            View convertView = getChildAt(i - getFirstVisiblePosition());
            if (convertView != null) {
                // Clears any earlier animation on the view before a new one is assigned.
                convertView.setAnimation(null);
                Animation ani = null;

                switch (direction) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Starts 30% of the item's own height below its place and slides to rest; the
                    // UP case starts 30% above.
                    ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0);

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                            TranslateAnimation.RELATIVE_TO_SELF, -0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0);
                    break;
                default:
                    break;
                }

                if (ani != null) {
                    ani.setDuration(500);
                    ani.setInterpolator(new LinearInterpolator());
                    // Delay is (child index % 4) * 100 ms, e.g. child 6 gives 6 % 4 = 2, so 200
                    // ms, staggering items across each group of four.
                    ani.setStartOffset((i - getFirstVisiblePosition()) % 4 * 100);
                    convertView.startAnimation(ani);
                }

            }

        }
    }
}
