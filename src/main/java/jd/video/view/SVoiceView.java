/*
 * Voice prompt banner that slides in from the left, shrinks to its icon, pulses its background and
 * slides back out. init inflates the layout only when the voice UI property is on, then posts a
 * step that runs after layout: it sets the background, sizes the view to its children plus a
 * margin, moves it left by that width and starts the animation chain. Width and background alpha
 * are exposed as the paramsWidth and bgDrawAlpha properties so that ObjectAnimator can drive them
 * by name through their setters.
 */
package jd.video.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import jd.tv.shopping.R;

public class SVoiceView extends FrameLayout {

    /**
     * Extra pixels added to the summed child widths in setRootWidth.
     */
    private static final int RIGHT_WIDTH = 30;
    //当前布局显示的宽度
    private int paramsWidth;
    private int bgDrawAlpha;
    private TextView tvMessage;
    private ImageView ivVoice;
    private View rootView;

    public SVoiceView(Context context) {
        super(context);
        init(context);
    }

    public SVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getParamsWidth() {
        // Reads the layout params on each call, so the value follows the latest setParamsWidth or
        // layout change rather than the cached field.
        paramsWidth = getLayoutParams().width;
        return paramsWidth;
    }

    public void setParamsWidth(int paramsWidth) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = paramsWidth;
        setLayoutParams(layoutParams);
        this.paramsWidth = paramsWidth;
    }

    public float getBgDrawAlpha() {
        return bgDrawAlpha;
    }

    public void setBgDrawAlpha(int alpha) {
        Drawable background = getBackground();
        // Without a background the call does nothing and the stored alpha keeps its old value; the
        // background is set only in the step posted by init.
        if (background != null) {
            background.setAlpha(alpha);
            bgDrawAlpha = alpha;
        }
    }

    public void setText(String text) {
        if (tvMessage != null) {
            tvMessage.setText(text);
        }
    }

    public void init(Context context) {
        // When the voice UI is hidden, nothing is inflated and tvMessage and ivVoice stay null, so
        // animBack would throw.
        if (!PropertiesUtil.isShowVoiceUi()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search its own children.
        rootView = inflate(context, R.layout.s_voice_layout, this);

        tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        ivVoice = (ImageView) rootView.findViewById(R.id.iv_voice);

        tvMessage.setText("aaaaaaaaaaaaaaaaaaaaaaaa");
        // Posted so the children are laid out first; setRootWidth and the animators read getWidth,
        // which is zero before layout.
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundResource(R.drawable.voice_bg);
                setRootWidth();
                animStart();
            }
        });
    }

    //测量布局宽度
    private void setRootWidth() {
        // Adds each child's width and horizontal margins plus RIGHT_WIDTH: a 40 px icon with 10 px
        // margins on both sides and a 200 px text with none give 60 + 200 + 30 = 290, and the view
        // is then moved 290 px left.
        int childCount = getChildCount();
        int width = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // FrameLayout gives the children it inflates FrameLayout.LayoutParams, a
                // MarginLayoutParams subclass, so the cast holds for them.
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                if (layoutParams != null) {
                    width = width + layoutParams.leftMargin;
                    width = width + layoutParams.rightMargin;
                }
                width = width + child.getWidth();
            }
        }
        width = width + RIGHT_WIDTH;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        Log.i("sVoiceView", "width= " + width);
        setLayoutParams(layoutParams);
        setTranslationX(-width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //执行动画
    public void animStart() {
        // All four animators are built here, so each captures the sizes in effect now rather than
        // when it runs.
        ObjectAnimator enterAnim = animEnter();
        ObjectAnimator backAnim = animBack();
        ObjectAnimator flashAnim = animFlash();
        ObjectAnimator outAnim = animOut();

        AnimatorSet animatorSet = new AnimatorSet();
        // Counting from the end of the set's own 3 s delay: enter runs 0 to 1 s, the shrink 4 to 5
        // s, the flash 8 to 11 s and the slide out 12 to 13 s, because each start delay counts
        // from the end of the step before it.
        animatorSet.play(enterAnim).before(backAnim);
        backAnim.setStartDelay(3000);
        animatorSet.play(backAnim).before(flashAnim);
        flashAnim.setStartDelay(3000);
        animatorSet.play(flashAnim).before(outAnim);
        outAnim.setStartDelay(1000);
        animatorSet.setStartDelay(3000);

        animatorSet.start();
    }

    public ObjectAnimator animEnter() {
        int width = getWidth();
        setVisibility(VISIBLE);
        Log.i("sVoiceView", "getWidth= " + width);
        // Slides from one view width left of the laid-out position back to it.
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(this, "translationX", new float[]{-width, 0});

        enterAnim.setDuration(1000);
        enterAnim.setInterpolator(new LinearInterpolator());

        return enterAnim;
    }

    public ObjectAnimator animBack() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) ivVoice.getLayoutParams();
        int imageWidth = layoutParams.leftMargin;
        imageWidth = imageWidth + layoutParams.rightMargin;
        imageWidth = imageWidth + ivVoice.getWidth();
        Log.i("sVoiceView", "getMeasure= " + getMeasuredWidth());
        // Animates the layout width from the measured width down to the icon plus its margins, for
        // example from 290 to 60, leaving only the icon showing.
        ObjectAnimator animatorWidth = ObjectAnimator.ofInt(this, "paramsWidth", new int[]{getMeasuredWidth(), imageWidth});

        animatorWidth.setDuration(1000);
        animatorWidth.setInterpolator(new LinearInterpolator());

        return animatorWidth;
    }

    public ObjectAnimator animFlash() {
        // Seven values over 3 s give six linear 500 ms segments, so the background dips to alpha
        // 122 three times and ends fully opaque.
        ObjectAnimator animatorFlash = ObjectAnimator.ofInt(this, "bgDrawAlpha", new int[]{255, 122, 255, 122, 255, 122, 255});

        animatorFlash.setDuration(3000);
        animatorFlash.setInterpolator(new LinearInterpolator());

        return animatorFlash;
    }


    public ObjectAnimator animOut() {
        // The slide-out distance is the view width read when animStart builds this animator.
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(this, "translationX", new float[]{0, -this.getWidth()});

        enterAnim.setDuration(1000);
        enterAnim.setInterpolator(new LinearInterpolator());

        return enterAnim;
    }
}
