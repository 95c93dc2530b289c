/*
 * Holds one order's fields as strings, and most getters return them unchanged. Three accessors
 * interpret their field: getDateSubmit renders the submit time, getOrderState maps the state code
 * to a display label, and getState returns the raw code. Those three parse their field on every
 * call, so a null or non-numeric value makes them throw NumberFormatException.
 */
package jd.video.data;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *
 * 订单列表信息
 *
 */
public class OrderItemInfo {
    /**
     * Epoch milliseconds as text; getDateSubmit formats it, so it must parse as a long.
     */
    private String dateSubmit;//提交时间
    private String name;
    private String customerName;
    private String shouldPay;
    private String num;
    private String orderState;
    private String orderId;
    private String imgPath;
    private String stateName;
    /**
     * The order's ware lines, returned as the same list reference that was set.
     */
    private List<OrderItemWareInfo> orderWareInfos;

	/**
	 * Passed through unchanged; this class does not interpret it.
	 */
	private String yn;

	public String getYn() {
		return yn;
	}

	public void setYn(String yn) {
		this.yn = yn;
	}

	public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Formats the same timestamp twice and joins the parts; the date pattern ends in a space, so
     * the result has the shape yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public String getDateSubmit() {
        return getDateString(dateSubmit, "yyyy-MM-dd ") + getDateString(dateSubmit, "HH:mm:ss");
    }

    public void setDateSubmit(String dateSubmit) {
        this.dateSubmit = dateSubmit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public List<OrderItemWareInfo> getOrderWareInfos() {
        return orderWareInfos;
    }

    public void setOrderWareInfos(List<OrderItemWareInfo> orderWareInfos) {
        this.orderWareInfos = orderWareInfos;
    }

    /**
     * Parses orderState and maps it to a label: codes 0 to 30, -100 and -1 each have one, and -100
     * shares its label with 18. Example: "4" gives "付款成功", while "31" matches no case and returns
     * null, so callers must handle null.
     */
    public String getOrderState() {
        //订单状态
        int type = Integer.parseInt(orderState);
        String str = null;
        switch (type) {
        	case -100://交易详情
        		str = "交易详情";
        		break;
            case 0://新订单
                str = "新订单";
                break;
            case 1://去支付
                str = "去支付";
                break;
            case 2://等待付款确认
                str = "等待付款确认";
                break;
            case 3://延迟付款确认
                str = "延迟付款确认";
                break;
            case 4:
                str = "付款成功";
                break;
            case 5:
                str = "店长最终审核";
                break;
            case 6://等待打印
                str = "等待打印";
                break;
            case 7://等待出库
                str = "等待出库";
                break;
            case 8://等待打包
                str = "等待打包";
                break;
            case 9:
                str = "等待发货";
                break;
            case 10:
                str = "自提途中";
                break;
            case 11://上门提货
                str = "上门提货";
                break;
            case 12://自提退货
                str = "自提退货";
                break;
            case 13://确认自提
                str = "确认自提";
                break;
            case 14://等待回执
                str = "等待回执";
                break;
            case 15://查看物流
                str = "查看物流";
                break;
            case 16://配送退货
                str = "配送退货";
                break;
            case 17://货到付款确认
                str = "货到付款确认";
                break;
            case 18:
                str = "交易详情";
                break;
            case 19://等待分期付款
                str = "等待分期付款";
                break;
            case 20:
                str = "收款确认";
                break;
            case 21://锁定
                str = "锁定";
                break;
            case 22:
                str = "等待退款";
                break;
            case 23:
                str = "等待客服回复";
                break;
            case 24:
                str = "厂商确认完成";
                break;
            case 25://等待再审核
                str = "等待再审核";
                break;
            case 26://对账中
                str = "对账中";
                break;
            case 27://退款中
                str = "退款中";
                break;
            case 28://等待三方出库
                str = "等待三方出库";
                break;
            case 29://等待三方发货
                str = "等待三方发货";
                break;
            case 30://等待三方发货完成
                str = "等待三方发货完成";
                break;
            // -1 sets its label and then falls into default, which only breaks, so the label is
            // kept.
            case -1: //未知状态
                str = "未知状态";
            default:
                break;
        }
        return str;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * Raw numeric state, for callers that compare codes instead of labels; it throws on the same
     * input as getOrderState.
     */
    public int getState() {
        return Integer.parseInt(orderState);
    }

    /**
     * 获得需要的时间格式字符串
     */
    private String getDateString(String ms, String format) {
        long mst = Long.parseLong(ms);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String timeStr = formatter.format(mst);

        return timeStr;
    }
}
