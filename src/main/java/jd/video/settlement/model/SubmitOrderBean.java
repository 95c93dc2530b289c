package jd.video.settlement.model;

import java.util.List;

/**
 * Holds the answer to an order submission: flag and message, the new order id, branch, payment
 * type, submitted SKU count, balance and score usage, order type, prices and the cart lines. It is
 * a plain bean whose getters return what the setters stored, with no validation. Field names keep
 * the upper-case first letters of the sample keys above, except cartInfo.
 */
public class SubmitOrderBean {
    /**
     * Flag : true
     * Message : null
     * OrderId : 12345678901
     * IdCompanyBranch : 1588
     * IdPaymentType : 1
     * SubmitSkuNum : 1
     * UseBalance : 0
     * UseScore : 1
     * OrderType : 1
     * Price : 33.0
     * MessageType : 0
     * FactPrice : 33.0
     * cartInfo : [{"num":1,"skuId":587124848}]
     */

    private boolean Flag;
    private String Message;
    /**
     * long is needed here: the sample id 12345678901 is above the int maximum of 2147483647, so an
     * int field could not hold it.
     */
    private long OrderId;
    private int IdCompanyBranch;
    private int IdPaymentType;
    private int SubmitSkuNum;
    private int UseBalance;
    private int UseScore;
    private int OrderType;
    /**
     * Prices here are doubles, while the other settlement beans in this package carry prices as
     * strings, so convert when moving values between them.
     */
    private double Price;
    private int MessageType;
    private double FactPrice;
    /**
     * Each CartInfoBean pairs a quantity with a SKU id, as in the sample's single entry with num
     * 1.
     */
    private List<CartInfoBean> cartInfo;

    public int getUseScore() {
        return UseScore;
    }

    public void setUseScore(int useScore) {
        UseScore = useScore;
    }

    /**
     * Because the boolean getter uses the is prefix, JavaBeans introspection names the property
     * flag, in lower case, against the field Flag.
     */
    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean flag) {
        Flag = flag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public int getIdCompanyBranch() {
        return IdCompanyBranch;
    }

    public void setIdCompanyBranch(int idCompanyBranch) {
        IdCompanyBranch = idCompanyBranch;
    }

    public int getIdPaymentType() {
        return IdPaymentType;
    }

    public void setIdPaymentType(int idPaymentType) {
        IdPaymentType = idPaymentType;
    }

    public int getSubmitSkuNum() {
        return SubmitSkuNum;
    }

    public void setSubmitSkuNum(int submitSkuNum) {
        SubmitSkuNum = submitSkuNum;
    }

    public int getUseBalance() {
        return UseBalance;
    }

    public void setUseBalance(int useBalance) {
        UseBalance = useBalance;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public double getFactPrice() {
        return FactPrice;
    }

    public void setFactPrice(double factPrice) {
        FactPrice = factPrice;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setCartInfo is called.
     */
    public List<CartInfoBean> getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(List<CartInfoBean> cartInfo) {
        this.cartInfo = cartInfo;
    }

    /**
     * Static nested, so entries can be created without a SubmitOrderBean; skuId is a long,
     * matching the other SKU ids in this package.
     */
    public static class CartInfoBean {
        /**
         * num : 1
         * skuId : 587124848
         */

        private int num;
        private long skuId;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }
    }
}
