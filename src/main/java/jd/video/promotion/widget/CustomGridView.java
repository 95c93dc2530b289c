/*
 * GridView for the promotion products that animates focus changes: focusChildViewChange scales the
 * newly focused cell up and the cell that lost focus back down. After each animation the cell's
 * product-name TextView is reformatted. The focused cell gets a two-line name, a higher top margin
 * and a background in the colour set by setFocusColor. The other cell reverts to one line, a lower
 * margin and a transparent background.
 */
package jd.video.promotion.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.jd.smart.commonlib.init.JDSmartSDK;

import jd.tv.shopping.R;
import jd.video.log.VLog;
import jd.video.util.Constants;

public class CustomGridView extends GridView {

    private static final String TAG = CustomGridView.class.getSimpleName();

    /**
     * Hex colour without the leading '#', which the zoom-in handler adds.
     */
    private String focusColor;

    private static Animation upAnimation;
    private static Animation downAnimation;
    /**
     * Taken from JDSmartSDK rather than the constructor argument, and used only to build
     * mScroller.
     */
    final private Context context = JDSmartSDK.getInstance().getContext();
    private final Scroller mScroller = new Scroller( this.context );
    private AnimatorSet animSetUp;
    private ObjectAnimator animUpX;
    private ObjectAnimator animUpY;
    private ObjectAnimator animDownX;
    private ObjectAnimator animDownY;
    private AnimatorSet animSetDown;


    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusColor( String focusColor ) {

        this.focusColor = focusColor;

    }

    //child失去焦点和child获取焦点
    public void focusChildViewChange(int hasFocusChildId, int looseFocusChildId) {

        // Both arguments are adapter positions. Each helper turns its position into a child index
        // by subtracting getFirstVisiblePosition(), so with first visible 8 and focus 10 the
        // animated child is index 2. Positions that are not on screen are skipped by the helpers'
        // checks.
        zoomInAnimation( hasFocusChildId );
        zoomOutAnimation( looseFocusChildId );

    }

    private void zoomInAnimation( int hasFocusChildId ){

        int count = getChildCount();
        final int tmpChildId = hasFocusChildId - getFirstVisiblePosition();

        // A position above the visible range gives a negative index and is skipped; one below it
        // makes getChildAt return null and is skipped too.
        if( count == 0 || tmpChildId < 0 ) {
            return;
        }

        if( getChildAt( tmpChildId )  == null ) {
            return;
        }

        // Scales from 1 to 1.08 on both axes together over 200 ms, always starting from 1 rather
        // than from the child's current scale.
        animUpX = ObjectAnimator.ofFloat( getChildAt( tmpChildId ),
                "scaleX", 1f, 1.08f );

        animUpY = ObjectAnimator.ofFloat( getChildAt( tmpChildId ),
                "scaleY", 1f, 1.08f );

        animSetUp = new AnimatorSet();
        animSetUp.setDuration( 200 );
        animSetUp.playTogether( animUpX, animUpY );

        GridView view = this;
        animSetUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd( animation );

                // The child is looked up again by index when the animation ends; if it is gone,
                // nothing is changed.
                View tmpChild = view.getChildAt( tmpChildId );
                if( tmpChild == null ) {
                    return;
                }
                TextView tmpText = (TextView)tmpChild.findViewById( R.id.promotion_product_name );
                if( tmpText != null ) {
                    tmpText.setSingleLine( false );
                    tmpText.setMaxLines( 2 );
                    // The cast requires the name TextView to sit in a RelativeLayout; otherwise
                    // getLayoutParams yields another type and the cast throws ClassCastException.
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) tmpText.getLayoutParams();
                    params.topMargin = Constants.COORDINATION_265;
                    tmpText.setLayoutParams( params );
                    try {
                        // With focusColor "ff0000" this parses "#ff0000". An unset colour gives
                        // "#null", which throws IllegalArgumentException, so the background falls
                        // back to #e6f5e1.
                        tmpText.setBackgroundColor( Color.parseColor( "#" + focusColor ) );
                    } catch (IllegalArgumentException e) {
                        VLog.i( TAG, "Color.parseColor error" );
                        tmpText.setBackgroundColor( Color.parseColor( "#e6f5e1" ) );
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                VLog.i( TAG, "cancel ......" );
            }
        });

        animSetUp.start();

    }

    private void zoomOutAnimation( int looseFocusChildId ){

        int count = getChildCount();

        final int tmpChildId = looseFocusChildId - getFirstVisiblePosition();

        if( count == 0 || tmpChildId < 0 ) {
            return;
        }

        if( getChildAt( tmpChildId )  == null ) {
            return;
        }

        // Mirror of zoomInAnimation: scales from 1.08 back to 1 over 200 ms, with the same
        // position-to-child mapping and checks.
        animDownX = ObjectAnimator.ofFloat( getChildAt( tmpChildId ),
                "scaleX", 1.08f, 1f );

        animDownY = ObjectAnimator.ofFloat( getChildAt( tmpChildId ),
                "scaleY", 1.08f, 1f );

        AnimatorSet animSetDown = new AnimatorSet();
        animSetDown.setDuration( 200 );
        animSetDown.playTogether( animDownX, animDownY );

        GridView view = this;
        animSetDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd( animation );

                View tmpChild = view.getChildAt( tmpChildId );
                if( tmpChild == null ) {
                    return;
                }
                TextView tmpText = (TextView)tmpChild.findViewById( R.id.promotion_product_name );
                if( tmpText != null ) {

                    tmpText.setSingleLine( true );
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) tmpText.getLayoutParams();
                    params.topMargin = Constants.COORDINATION_300;
                    tmpText.setLayoutParams( params );
                    // The alpha is 00, so the name's background becomes fully transparent.
                    tmpText.setBackgroundColor(Color.parseColor("#00ffffff"));

                }

            }
        });
        animSetDown.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
