/*
 * Binds each order map in the backing list to a row of an order-list screen and wires the row's
 * three buttons to payment, tracking and cancel actions. getView inflates a row and attaches its
 * focus and click listeners only once per new view, caching the child views in a ViewHolder. Every
 * call then rebinds text, images, visibility and enabled state, and stores per-row data as view
 * tags. The click handlers read those tags when clicked, so a recycled row acts on the order it
 * currently shows. Cancel and pay-success events are forwarded to an optional OnOrderItemLister
 * set by the host.
 */
package jd.video.usercenter.ordercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import java.util.HashMap;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.data.OnlinePayItem;
import jd.video.log.VLog;
import jd.video.ui.WeChatPayDialog;
import jd.video.util.Constants;

/**
 * getView below fills every view itself and never calls the superclass version; the superclass
 * only receives the same data, resource and mapping arrays through the constructor.
 */
public class OrderListAdapter extends SimpleAdapter {

    private Context mContext;
    static final String TAG = OrderListAdapter.class.getSimpleName();
    private JDDisplayImageOptions options;
    /**
     * Same list reference that is handed to super; the cancel handler edits its maps in place, and
     * the change is picked up the next time that row is bound.
     */
    private List<HashMap<String, Object>> list;
    private final int ORDER_IMAGE_WIDTH = Constants.COORDINATION_188;
    private final int ORDER_IMAGE_HEIGHT = Constants.COORDINATION_188;
    /**
     * May be null; each callback site checks it before use.
     */
    OnOrderItemLister onOrderItemLister;

    public OrderListAdapter(Context context, List<HashMap<String, Object>> data,
            int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.list = data;
        mContext = context;
        // One placeholder drawable covers loading, empty URI and failure, and RGB_565 stores two
        // bytes per pixel instead of four, lowering memory for the row thumbnails.
        options = new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.order_list_img)
                .showImageForEmptyUri(R.drawable.order_list_img)
                .showImageOnFail(R.drawable.order_list_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Called when find the order to cancel
     *
     */
    public interface OnOrderItemLister {

        /**
         * set some order to cancel
         *
         * @param orderID the order to cancel
         */
        void setCancelOrder(String orderID);

        /**
         * Called only after the pay dialog reports success, so the host can reload the orders.
         */
        void setRefreshOrder();
    }

    public void setOnOrderItemLister(OnOrderItemLister onOrderItemLister) {
        this.onOrderItemLister = onOrderItemLister;
    }

    /**
     * Kept in the row view's tag so a recycled convertView skips the findViewById lookups.
     */
    static class ViewHolder {

        TextView txtOrderId;
        TextView txtItemTime;
        TextView txtItemName;
        TextView txtCustomerName;
        Button statusBtn;
        ImageView statusImg;
        ImageView imgStatusBg;
        Button statusButton;
        ImageView statusBorderImg;
        ImageView imgItemStatusBg;
        Button cancelButton;
        ImageView cancelBorderImg;
        ImageView imageView;
        TextView txtPriceText;
        TextView txtPrice;

        private ViewHolder() {}
    }

    /**
     * Snapshot of one row's fields, set as the tag of both status buttons on every bind so their
     * click handlers read the row currently shown, not the row present when the listeners were
     * created.
     */
    private static class OrderData {

        String orderId;
        String price;
        String skuId;
        String itemNum;
        String status;
        int wareSum;
        int orderStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.order_info_list_item, null);
            holder.txtOrderId = (TextView) convertView.findViewById(R.id.orderItemId);
            holder.txtItemTime = (TextView) convertView.findViewById(R.id.orderItemTime);
            holder.txtItemName = (TextView) convertView.findViewById(R.id.orderItemInfo);
            holder.txtCustomerName = (TextView) convertView.findViewById(R.id.orderConsignee);
            holder.statusBtn = (Button) convertView.findViewById(R.id.orderStatusBtn);
            holder.statusImg = (ImageView) convertView.findViewById(R.id.order_btn_border);
            holder.imgStatusBg = (ImageView) convertView.findViewById(R.id.orderStatusBg);
            holder.statusButton = (Button) convertView.findViewById(R.id.orderItemStatusBtn);
            holder.statusBorderImg = (ImageView) convertView.findViewById(R.id.status_btn_border);
            holder.imgItemStatusBg = (ImageView) convertView.findViewById(R.id.orderItemStatusBg);
            holder.cancelButton = (Button) convertView.findViewById(R.id.orderCancelBtn);
            holder.cancelBorderImg = (ImageView) convertView.findViewById(R.id.cancel_btn_border);
            holder.imageView = (ImageView) convertView.findViewById(R.id.orderItemImage);
            holder.txtPriceText = (TextView) convertView.findViewById(R.id.orderItemPriceText);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.orderItemPrice);

            // Final alias so the anonymous listeners can capture the holder of this inflated view.
            final ViewHolder itemHolder = holder;

            // Each button reveals a border image only while focused, giving a focus highlight;
            // note the pairing is crossed, statusButton toggles statusImg and statusBtn toggles
            // statusBorderImg.
            holder.statusButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemHolder.statusImg.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.statusImg.setVisibility(View.INVISIBLE);
                    }
                }
            });

            holder.statusBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemHolder.statusBorderImg.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.statusBorderImg.setVisibility(View.INVISIBLE);
                    }
                }
            });

            holder.cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemHolder.cancelBorderImg.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.cancelBorderImg.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // trackType is "1" unless the order's orderState is -100, in which case it is "0".
            holder.statusButton.setOnClickListener(v -> {
                OrderData od = (OrderData) v.getTag();
                String trackType = "1";
                if (od.orderStatus == -100) {
                    trackType = "0";
                }
                TrackInfoDialog logistics = new TrackInfoDialog(mContext, od.orderId, od.status, trackType);
                logistics.show();
            });
            holder.statusBtn.setOnClickListener(v -> {
                OrderData od = (OrderData) v.getTag();
                VLog.i(TAG, "oid==" + od.orderId + " price==" + od.price + " skuId=" + od.skuId);
                // The label comparison decides the action: the label was set from itemStatus
                // during binding, so only rows whose status reads exactly "去支付" open the pay
                // dialog; any other label opens the tracking dialog.
                if ("去支付".equals(itemHolder.statusBtn.getText())) {
                    WeChatPayDialog weChatPay = new WeChatPayDialog(mContext, od.orderId, od.price);
                    weChatPay.show();
                    // single becomes 1 only for multi-ware orders, e.g. wareSum 1 gives 0 and
                    // wareSum 3 gives 1.
                    int single = 0;
                    if (od.wareSum > 1) {
                        single = 1;
                    }
                    OnlinePayItem.getInstance().getPayItem(mContext, od.orderId, od.skuId, od.price,
                            od.itemNum, "0", "", single, 1, 4);
                    // The listener is attached after show(); pay success asks the host to refresh,
                    // while a back press only logs.
                    weChatPay.setOnButtonClickListener(new WeChatPayDialog.OnDialogButtonClickListener() {
                        @Override
                        public void keyCodeBack() {
                            VLog.i(TAG, "直接界面关闭");
                        }

                        @Override
                        public void paySuccessBack() {
                            VLog.i(TAG, "==orderID==个人中心订单页刷新了！");
                            if (onOrderItemLister != null) {
                                onOrderItemLister.setRefreshOrder();
                            }
                        }
                    });
                } else {
                    TrackInfoDialog logistics = new TrackInfoDialog(mContext, od.orderId, od.status, "1");
                    logistics.show();
                }
            });

            holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Unlike the status buttons, the cancel button's tag is the Integer position,
                    // and the order id is looked up from the list at click time.
                    int pos = (int) v.getTag();
                    String oId = (String) list.get(pos).get("orderId");
                    if ("取消订单".equals(itemHolder.cancelButton.getText())) {
                        if (onOrderItemLister != null) {
                            onOrderItemLister.setCancelOrder(oId);
                        }

                        // Marks the row as cancelled locally with "mystatus" = "1"; on its next
                        // bind that disables the pay button and relabels this button "取消详情", so a
                        // later click opens the tracking dialog with an empty status and type "0".
                        HashMap<String, Object> tmpMap = list.get(pos);
                        tmpMap.put("mystatus", "1");
                        list.set(pos, tmpMap);

                    } else {
                        TrackInfoDialog logistics = new TrackInfoDialog(mContext, oId, "", "0");
                        logistics.show();
                    }

                }

            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything from here runs for new and recycled views alike, so each visibility, text,
        // enabled state and tag must be set on every call or a previous row's state would show.
        String imgUrl = (String) list.get(position).get("itemImage");
        // Inserts a size segment into the image path, e.g. "/jfs/t1/a.jpg" becomes
        // "/sWxH_jfs/t1/a.jpg" with W and H the two size constants; a URL without "/jfs/" is left
        // unchanged.
        String img = imgUrl.replaceAll("/jfs/", "/s" + ORDER_IMAGE_WIDTH + "x" + ORDER_IMAGE_HEIGHT + "_jfs/");
        TvImageUtil.displayImage(img, holder.imageView, options);
        String status = (String) list.get(position).get("itemStatus");
        // The background is order_wait when the status contains "查看物流" or "去支付", and order_success
        // otherwise.
        if (status.indexOf("查看物流") == -1 && status.indexOf("去支付") == -1) {
            holder.imgStatusBg.setBackgroundResource(R.drawable.order_success);
        } else {
            holder.imgStatusBg.setBackgroundResource(R.drawable.order_wait);
        }
        // Rows whose status contains "交易详情" show only the item status button and its background;
        // all other rows show the pay/status button, its background and the cancel button.
        if (status.indexOf("交易详情") != -1) {
            holder.imgItemStatusBg.setVisibility(View.VISIBLE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.imgStatusBg.setVisibility(View.INVISIBLE);
            holder.statusBtn.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
        } else {
            holder.imgItemStatusBg.setVisibility(View.INVISIBLE);
            holder.statusButton.setVisibility(View.INVISIBLE);
            holder.imgStatusBg.setVisibility(View.VISIBLE);
            holder.statusBtn.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        }

        String orderID = (String) list.get(position).get("orderId");
        holder.txtOrderId.setText("订单号：" + orderID);
        holder.txtItemTime.setText("订单时间：" + list.get(position).get("itemTime"));
        holder.txtItemName.setText(list.get(position).get("itemName").toString());
        holder.txtCustomerName.setText("收货人：" + list.get(position).get("customerName"));
        holder.txtPrice.setText(list.get(position).get("itemPrice").toString());
        holder.statusBtn.setText(list.get(position).get("itemStatus").toString());
        holder.statusButton.setText(list.get(position).get("itemStatus").toString());
        String tmp = (String) list.get(position).get("mystatus");
        String yn = (String) list.get(position).get("yn");
        String itemName = (String) list.get(position).get("itemName");

        String wareInfo = (String) list.get(position).get("wareInfo");

        // Defaults are restored before the conditional disable below, because a recycled view may
        // still be disabled from another row.
        holder.statusBtn.setFocusable(true);
        holder.statusBtn.setEnabled(true);
        holder.cancelButton.setText("取消订单");
        // Deleted, locally cancelled or locked orders get a disabled pay button
        if ("0".equals(yn) || "1".equals(tmp) || "锁定".equals(status)) {
            // The empty branch keeps rows whose status equals "交易详情" untouched even when deleted,
            // locally cancelled or locked.
            if ("交易详情".equals(status)) {

            } else {
                holder.statusBtn.setFocusable(false);
                holder.statusBtn.setEnabled(false);
                holder.imgStatusBg.setBackgroundResource(R.drawable.buybutton_graycolor);
                holder.cancelButton.setText("取消详情");

            }
        }

        OrderData obj = new OrderData();
        obj.orderId = orderID;
        obj.price = (String) list.get(position).get("itemPrice");
        obj.skuId = (String) list.get(position).get("skuId");
        obj.itemNum = (String) list.get(position).get("itemNum");
        obj.status = (String) list.get(position).get("itemStatus");
        // wareInfo must be a decimal integer string; a null or non-numeric value makes parseInt
        // throw NumberFormatException.
        obj.wareSum = Integer.parseInt(wareInfo);

        // The cast unboxes the stored value, so orderState must be an Integer in the map.
        obj.orderStatus = (int) list.get(position).get("orderState");

        // The position tag feeds the cancel handler and the OrderData tag feeds both status
        // handlers.
        holder.cancelButton.setTag(position);
        holder.statusButton.setTag(obj);
        holder.statusBtn.setTag(obj);

        return convertView;

    }

}
