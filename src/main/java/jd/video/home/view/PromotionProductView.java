/*
 * Builds the tile in code as a vertical LinearLayout: a weighted image over the name, price and
 * struck-out market price rows. setProductContent fills all four from one PromotionItemBean and
 * ignores null. Focus changes go to a ScaleXYHelper made for this view.
 */
package jd.video.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.video.basecomponent.TvImageUtil;
import jd.video.promotion.model.PromotionItemBean;
import jd.video.util.ScaleXYHelper;

/**
 * One product tile of the single promotion floor: image, name, price and market price.
 */
public class PromotionProductView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mName;
    private final TextView mPrice;
    private final TextView mMarketPrice;
    private final ScaleXYHelper mScaleXYHelper;

    public PromotionProductView(Context context) {
        this(context, null);
    }

    public PromotionProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setFocusable(true);
        setClickable(true);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 lets the image take whatever height the three text rows
        // leave.
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mName = new TextView(context);
        mName.setTextColor(Color.WHITE);
        mName.setSingleLine(true);
        // Long names stay on one line and end in an ellipsis, so the tile height does not change.
        mName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPrice = new TextView(context);
        mPrice.setTextColor(Color.parseColor("#F44336"));
        addView(mPrice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMarketPrice = new TextView(context);
        mMarketPrice.setTextColor(Color.GRAY);
        // setFlags replaces every paint flag, so anti-aliasing is set again alongside
        // strike-through.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        addView(mMarketPrice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mScaleXYHelper = new ScaleXYHelper(this);
    }

    public void setProductContent(PromotionItemBean product) {
        // A null product returns at once and leaves the previous content on screen.
        if (product == null) {
            return;
        }
        TvImageUtil.displayImage(product.getSkuImgurl(), mImage);
        mName.setText(product.getSkuName());
        // The price is shown as the bean gives it, with no "¥" added here, unlike the market price
        // below.
        mPrice.setText(product.getPrice());
        String marketPrice = product.getMarketPrice();
        // Null or empty input clears the row; "99" becomes "¥99".
        mMarketPrice.setText(TextUtils.isEmpty(marketPrice) ? "" : "¥" + marketPrice);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The helper gets true on gaining focus and false on losing it.
        mScaleXYHelper.scaleLarge(gainFocus);
    }
}
