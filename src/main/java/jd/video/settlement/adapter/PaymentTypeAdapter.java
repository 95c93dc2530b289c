/*
 * Lists payment types, each row being one DrawableTextView that shows the type's label with an
 * icon from the item's resource id on its right side. Construction and binding are left to the
 * base adapter; only the layout id and the holder's setData are specific to this list.
 */
package jd.video.settlement.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.settlement.model.entity.PaymentTypeEntity;
import jd.video.view.DrawableTextView;

/**
 * 支付方式列表适配器
 */
public class PaymentTypeAdapter extends BaseAdapter<PaymentTypeEntity.PaymentTypeData, PaymentTypeAdapter.PaymentTypeViewHolder> {

    public PaymentTypeAdapter() {
        this(null);
    }

    public PaymentTypeAdapter(List<PaymentTypeEntity.PaymentTypeData> data) {
        super(data, PaymentTypeViewHolder.class);
    }

    @Override
    protected int createItemContentLayout() {
        return R.layout.layout_payment_type_item;
    }

    @Override
    public void onBindViewHolder(PaymentTypeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public static class PaymentTypeViewHolder extends BaseAdapter.BaseViewHolder<PaymentTypeEntity.PaymentTypeData> {

        private DrawableTextView item;

        public PaymentTypeViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
        }

        @Override
        protected void setData(PaymentTypeEntity.PaymentTypeData data) {
            item.setText(data.paymentTypeStr);
            // resourceId must name a drawable resource. The icon is resolved on each bind and
            // placed in the right slot, with the other three slots cleared.
            Drawable drawable = item.getResources().getDrawable(data.resourceId);
            item.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
