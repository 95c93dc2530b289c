package jd.video.data;

import android.content.Context;

/**
 * The order being paid online: kept when the payment dialog opens, read by MobilePay when the
 * order status says it was paid, to report the online payment.
 */
public class OnlinePayItem {
    /**
     * One shared item: each getPayItem overwrites the previous order's details.
     */
    private static OnlinePayItem instance;

    /**
     * This process-wide instance keeps the passed context referenced until the next getPayItem
     * replaces it.
     */
    private Context context;
    private String orderId;
    private String skuId;
    private String price;
    private String num;
    private String ordertype;
    private String address;
    /**
     * single, source and status are kept exactly as given. Nothing here interprets them.
     */
    private int single;
    private int source;
    private int status;

    public static synchronized OnlinePayItem getInstance() {
        if (instance == null) {
            instance = new OnlinePayItem();
        }
        return instance;
    }

    /**
     * Keeps the payment details of one order (the name is historical: it stores, not reads).
     */
    public void getPayItem(Context context, String orderId, String skuId, String price, String num,
                           String ordertype, String address, int single, int source, int status) {
        // All ten values are replaced together, so no field of an earlier order survives a new
        // call. Until the first call, getters return null or 0.
        this.context = context;
        this.orderId = orderId;
        this.skuId = skuId;
        this.price = price;
        this.num = num;
        this.ordertype = ordertype;
        this.address = address;
        this.single = single;
        this.source = source;
        this.status = status;
    }

    public Context getContext() {
        return context;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getAddress() {
        return address;
    }

    public int getSingle() {
        return single;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }
}
