/*
 * Lists coupons on the settlement screen, binding each CouponInfoData to a row that shows the
 * coupon type, discount and validity period. When the adapter has no data, binding swaps the row's
 * inflated children for one centered "no coupon" message instead of filling the fields. The holder
 * keeps the removed children in contentViews so that a later real bind can put them back before it
 * sets any text. The holder therefore carries layout state across binds, and setNoData and setData
 * both read that field to know which layout the row holds.
 */
package jd.video.settlement.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.settlement.model.entity.CouponInfoEntity;

/**
 * 优惠券列表适配器
 */
public class CouponAdapter extends BaseAdapter<CouponInfoEntity.CouponInfoData, CouponAdapter.CouponViewHolder> {

    public CouponAdapter() {
        this(null);
    }

    public CouponAdapter(List<CouponInfoEntity.CouponInfoData> data) {
        super(data, CouponViewHolder.class);
    }

    @Override
    protected int createItemContentLayout() {
        return R.layout.layout_coupon_item;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Null and empty lists are handled the same way: the row gets the placeholder and the base
        // binding is not called.
        if (mData == null || mData.size() == 0) {
            holder.setNoData();
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public static class CouponViewHolder extends BaseAdapter.BaseViewHolder<CouponInfoEntity.CouponInfoData> {

        private TextView couponType;
        private TextView discount;
        private TextView period;
        /**
         * Holds the row's original children while the placeholder is shown. It is null while the
         * row has its normal layout.
         */
        private View[] contentViews;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponType = itemView.findViewById(R.id.item_type);
            discount = itemView.findViewById(R.id.item_discount);
            period = itemView.findViewById(R.id.item_period);
        }

        @Override
        protected void setData(CouponInfoEntity.CouponInfoData data) {
            // Restores the cached children in their original order, so the text views found in the
            // constructor are attached again. Clearing the field marks the row as back in its
            // normal layout.
            if (contentViews != null) {
                ViewGroup root = (ViewGroup) itemView;
                root.removeAllViews();
                for (View child : contentViews) {
                    root.addView(child);
                }
                contentViews = null;
            }
            couponType.setText(data.couponType);
            discount.setText(data.discount);
            period.setText(data.period);
        }

        void setNoData() {
            if (itemView instanceof ViewGroup) {
                ViewGroup root = (ViewGroup) itemView;
                // Children are captured only on the first empty bind. On a second empty bind the
                // row already holds just the placeholder, and capturing again would cache the
                // placeholder instead of the real children.
                if (contentViews == null) {
                    contentViews = new View[root.getChildCount()];
                    for (int i = 0; i < contentViews.length; i++) {
                        contentViews[i] = root.getChildAt(i);
                    }
                }
                root.removeAllViews();
                TextView noCoupon = new TextView(itemView.getContext());
                noCoupon.setText(R.string.order_no_coupon_txt);
                noCoupon.setTextColor(itemView.getResources().getColor(R.color.translucent_white));
                // getDimension already returns pixels, so the size is applied in px to avoid
                // scaling it a second time.
                noCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.ts_28));
                noCoupon.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) itemView).addView(noCoupon, params);
            }
        }
    }
}
