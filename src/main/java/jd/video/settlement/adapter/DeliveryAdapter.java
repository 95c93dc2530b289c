/*
 * Lists delivery addresses, binding each DeliveryInfoData to a row with the name, phone number,
 * address and a marker shown only for the default address. The adapter adds nothing to the base
 * binding, so all per-row work happens in the holder's setData.
 */
package jd.video.settlement.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.settlement.model.entity.DeliveryInfoEntity;
import jd.video.util.Utils;

/**
 * 收货地址列表适配器
 */
public class DeliveryAdapter extends BaseAdapter<DeliveryInfoEntity.DeliveryInfoData, DeliveryAdapter.DeliveryViewHolder> {

    public DeliveryAdapter() {
        this(null);
    }

    public DeliveryAdapter(List<DeliveryInfoEntity.DeliveryInfoData> data) {
        super(data, DeliveryViewHolder.class);
    }

    @Override
    protected int createItemContentLayout() {
        return R.layout.layout_delivery_item;
    }

    @Override
    public void onBindViewHolder(DeliveryViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public static class DeliveryViewHolder extends BaseAdapter.BaseViewHolder<DeliveryInfoEntity.DeliveryInfoData> {

        private TextView nickname;
        private TextView phoneNumber;
        private TextView address;
        private View defaultFlag;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.item_nickname);
            phoneNumber = itemView.findViewById(R.id.item_phone);
            address = itemView.findViewById(R.id.item_address);
            defaultFlag = itemView.findViewById(R.id.item_default);
        }

        @Override
        protected void setData(DeliveryInfoEntity.DeliveryInfoData data) {
            nickname.setText(data.nickname);
            phoneNumber.setText(data.phoneNumber);
            address.setText(data.address);
            // The marker's rounded background is applied again with one fixed colour on every
            // bind.
            Utils.setCommonCornerBackgroundColor(defaultFlag, Color.parseColor("#FF5C576B"));
            // Both branches set the visibility, so a recycled row that showed the marker for a
            // default address hides it again for a non-default one.
            defaultFlag.setVisibility(data.defaultFlag ? View.VISIBLE : View.GONE);
        }
    }
}
