/*
 * Builds the tile in code as a vertical LinearLayout. The image takes the height left over by
 * weight, and four text rows sit below it in creation order. The setters take server strings and
 * format them: a "%" sign is added only when missing, and prices get a "¥" prefix unless empty.
 * Focus changes are passed to a ScaleXYHelper made for this view.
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
import jd.video.util.ScaleXYHelper;

/**
 * One product tile of the home flash-sale floor: image, name, sold percentage, flash-sale price
 * and the struck-out original price. Its children are built here.
 */
public class MiaoShaProductItem extends LinearLayout {
    private final ImageView mProductImg;
    private final TextView mProductName;
    private final TextView mSalePercent;
    private final TextView mPrice;
    private final TextView mOrignalPrice;
    private final ScaleXYHelper mScaleXYHelper;

    public MiaoShaProductItem(Context context) {
        this(context, null);
    }

    public MiaoShaProductItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setFocusable(true);
        setClickable(true);
        mProductImg = new ImageView(context);
        mProductImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 lets the image fill whatever height the text rows leave.
        addView(mProductImg, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // newText appends each row as it is made, so the order is name, sold percentage, price,
        // then original price.
        mProductName = newText(context, Color.WHITE);
        mProductName.setSingleLine(true);
        mProductName.setEllipsize(TextUtils.TruncateAt.END);
        mSalePercent = newText(context, Color.WHITE);
        mPrice = newText(context, Color.parseColor("#F44336"));
        mOrignalPrice = newText(context, Color.GRAY);
        // setFlags replaces all paint flags, so anti-aliasing must be set again together with
        // strike-through, or it would be lost.
        mOrignalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mScaleXYHelper = new ScaleXYHelper(this);
    }

    /**
     * Makes a full-width centred text row in the given colour, adds it to this layout and returns
     * it for the setters.
     */
    private TextView newText(Context context, int color) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * The URL is passed as given; TvImageUtil does the loading.
     */
    public void setmProductImg(String url) {
        TvImageUtil.displayImage(url, mProductImg);
    }

    public void setProductName(String name) {
        mProductName.setText(name);
    }

    /**
     * @param percent sold share as the server sends it, e.g. "35" or "35%"
     */
    public void setSalePercent(String percent) {
        // Null or empty input clears the row instead of showing a bare "已抢%".
        if (TextUtils.isEmpty(percent)) {
            mSalePercent.setText("");
            return;
        }
        // For example, "35" becomes "已抢35%", and "35%" also becomes "已抢35%", with no doubled sign.
        mSalePercent.setText("已抢" + (percent.endsWith("%") ? percent : percent + "%"));
    }

    public void setOrignalPrice(String price) {
        // Null or empty input clears the text; "59.9" becomes "¥59.9". The price is never parsed.
        mOrignalPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
    }

    public void setPrice(String price) {
        mPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The helper gets true when focus arrives and false when it leaves.
        mScaleXYHelper.scaleLarge(gainFocus);
    }
}
