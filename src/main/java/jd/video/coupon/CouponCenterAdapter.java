/*
 * RecyclerView adapter for coupon cards that holds its own list of CouponItemInfo, which callers
 * fill with setAdapterData or extend with appendAdapterData. Each bind restyles the card by coupon
 * status and attaches a click listener. That listener reports the item and its bound position to
 * the one registered OnItemClickListener. getData exposes the live backing list, which the
 * activity changes directly before calling notifyItemChanged.
 */
package jd.video.coupon;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.data.CouponInfo;
import jd.video.view.RoundAngleView;

public class CouponCenterAdapter extends RecyclerView.Adapter<CouponCenterAdapter.CouponCenterViewHolder> {

    /**
     * This list is never reassigned, so it stays non-null. setAdapterData copies the caller's
     * items into it rather than keeping the caller's list.
     */
    private List<CouponInfo.CouponItemInfo> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setAdapterData(List<CouponInfo.CouponItemInfo> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void appendAdapterData(List<CouponInfo.CouponItemInfo> list) {
        int preLength = mDatas.size();
        mDatas.addAll(list);
        // Only the new tail is notified. With 9 existing items and 9 appended, positions 9 to 17
        // are reported as inserted and the earlier cards are left alone.
        notifyItemRangeInserted(preLength, list.size());
    }

    public List<CouponInfo.CouponItemInfo> getData() {
        return mDatas;
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @NonNull
    @Override
    public CouponCenterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupon_center_item, viewGroup, false);
        // The focusable, clickable target is this inner card view, not the item root, so focus
        // moving through the grid lands on it.
        RoundAngleView couponItemAngle = view.findViewById(R.id.coupon_item_angle);
        couponItemAngle.setScaleable(true);

        couponItemAngle.setFocusable(true);
        couponItemAngle.setFocusableInTouchMode(true);

        CouponCenterViewHolder couponViewHolder = new CouponCenterViewHolder(view);
        return couponViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponCenterViewHolder itemVH, int position) {
        itemVH.updateViews(mDatas.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound item and its adapter position. The position is used to index getData
         * when a claimed coupon is updated.
         */
        void onItemClickListener(CouponInfo.CouponItemInfo couponItem, int position);
    }


    public class CouponCenterViewHolder extends RecyclerView.ViewHolder {

        RoundAngleView couponItemAngle;
        TextView couponPriceTv;
        TextView couponStatus;
        SawtoothView sawtoothView;
        ImageView couponStatusIcon;
        TextView fullRedCondTv;
        TextView categoryCondTv;

        public CouponCenterViewHolder(View view) {
            super(view);
            couponPriceTv = view.findViewById(R.id.coupon_price);
            couponStatus = view.findViewById(R.id.coupon_status_tv);
            couponItemAngle = view.findViewById(R.id.coupon_item_angle);
            sawtoothView = view.findViewById(R.id.sawtooth_view);
            couponStatusIcon = view.findViewById(R.id.coupon_item_view_status_icon);
            fullRedCondTv = view.findViewById(R.id.full_red_cond_tv);
            categoryCondTv = view.findViewById(R.id.category_cond_tv);
        }

        public void updateViews(CouponInfo.CouponItemInfo couponItem, int position) {
            // Tag and id are overwritten with the position on every bind, because holders are
            // recycled across positions.
            couponItemAngle.setTag(position);
            couponItemAngle.setId(position);
            // The listener captures this bind's item and position. Appending only adds items at
            // the end, so the captured position still indexes the same item in getData.
            couponItemAngle.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(couponItem, position);
                }
            });

            // Every branch sets all the styled attributes, including clearing the icon in the
            // default case, because a recycled holder would otherwise keep the previous coupon's
            // look.
            switch (couponItem.getStatus()) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 11:
                case 16:
                case 17:
                    // The status groups here must match the click handling in
                    // CouponCenterActivity. This group is greyed out with the no_coupon icon, and
                    // the activity ignores its clicks.
                    couponStatus.setText("已抢光");
                    sawtoothView.setSemicircleColor(Color.parseColor("#BEBBC5"));
                    couponItemAngle.setBackgroundResource(R.drawable.selector_shape_no_coupon_item);
                    couponPriceTv.setTextColor(Color.parseColor("#847F90"));
                    couponStatusIcon.setImageResource(R.drawable.no_coupon);
                    fullRedCondTv.setTextColor(Color.parseColor("#847F90"));
                    fullRedCondTv.setBackgroundColor(Color.parseColor("#1AA29EAC"));
                    categoryCondTv.setTextColor(Color.parseColor("#847F90"));
                    break;
                // 14 is also the status the activity assigns after a successful claim, so a
                // claimed card is redrawn with this branch's style.
                case 14:
                case 15:
                    couponStatus.setText("立即使用");
                    sawtoothView.setSemicircleColor(Color.parseColor("#8465FF"));
                    couponItemAngle.setBackgroundResource(R.drawable.selector_shape_coupon_item);
                    couponPriceTv.setTextColor(Color.parseColor("#F44336"));
                    couponStatusIcon.setImageResource(R.drawable.get_coupon);
                    fullRedCondTv.setTextColor(Color.parseColor("#F44336"));
                    fullRedCondTv.setBackgroundColor(Color.parseColor("#1AF44336"));
                    categoryCondTv.setTextColor(Color.parseColor("#666666"));
                    break;
                // Any other status is shown as claimable. Clicking it in the activity starts the
                // login or the claim request.
                default:
                    couponStatus.setText("立即领取");
                    sawtoothView.setSemicircleColor(Color.parseColor("#FF5454"));
                    couponItemAngle.setBackgroundResource(R.drawable.selector_shape_coupon_item);
                    couponPriceTv.setTextColor(Color.parseColor("#F44336"));
                    couponStatusIcon.setImageDrawable(null);
                    fullRedCondTv.setTextColor(Color.parseColor("#F44336"));
                    fullRedCondTv.setBackgroundColor(Color.parseColor("#1AF44336"));
                    categoryCondTv.setTextColor(Color.parseColor("#666666"));
                    break;
            }

            couponPriceTv.setText(couponItem.getMoney());
            fullRedCondTv.setText(couponItem.getSubtitle());
            categoryCondTv.setText(couponItem.getContent());
        }

    }
}
