/*
 * Builds a focusable, clickable vertical card in code: an image that takes all the height left
 * over by two single-line text rows below it. updateView fills the card from a PromotionBean,
 * loading the image through TvImageUtil and setting both texts directly. A null bean leaves the
 * card showing whatever it held before. On every focus change the card hands the new state to its
 * ScaleXYHelper, so its size follows focus.
 */
package jd.video.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.video.basecomponent.TvImageUtil;
import jd.video.home.model.PromotionBean;
import jd.video.util.ScaleXYHelper;

/**
 * One brand card of the home promotions floor: banner image, title and subtitle.
 */
public class PromotionView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final ScaleXYHelper mScaleXYHelper;

    public PromotionView(Context context) {
        this(context, null);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setFocusable(true);
        setClickable(true);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 gives the image only the space the two wrap-content text rows
        // leave, so the title and subtitle keep their room however tall the picture is.
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSubTitle = new TextView(context);
        mSubTitle.setTextColor(Color.LTGRAY);
        mSubTitle.setGravity(Gravity.CENTER);
        mSubTitle.setSingleLine(true);
        addView(mSubTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The helper is bound to this card and is driven only from onFocusChanged.
        mScaleXYHelper = new ScaleXYHelper(this);
    }

    public void updateView(PromotionBean promotion) {
        if (promotion == null) {
            return;
        }
        TvImageUtil.displayImage(promotion.getImageUrl(), mImage);
        mTitle.setText(promotion.getTitle());
        mSubTitle.setText(promotion.getSubTitle());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // super runs first so the platform's own focus handling is done before the helper rescales
        // the card for the new focus state.
        mScaleXYHelper.scaleLarge(gainFocus);
    }
}
