/*
 * Holds the extra settlement information for an order: a remark flag, a code, and a nested
 * AddTransferJsonBean with balance, coupon, jdBeanCount and gift-card counts plus two
 * payment-password flags. Every member is a private field behind a plain getter and setter with no
 * checks, so unset numbers read 0, flags read false and objects read null.
 */
package jd.video.settlement.model;

/**
 * 订单结算时，用户可使用的京券、优惠券、E卡等信息
 */
public class AdditionalOrderBean {

    private boolean needRemark;

    public boolean isNeedRemark() {
        return needRemark;
    }

    public void setNeedRemark(boolean needRemark) {
        this.needRemark = needRemark;
    }

    private String code;
    private AddTransferJsonBean addTransferJson;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AddTransferJsonBean getAddTransferJson() {
        return addTransferJson;
    }

    public void setAddTransferJson(AddTransferJsonBean addTransferJson) {
        this.addTransferJson = addTransferJson;
    }

    /**
     * Static nested, so it can be created with new AdditionalOrderBean.AddTransferJsonBean()
     * without an enclosing AdditionalOrderBean instance.
     */
    public static class AddTransferJsonBean {

        private int balance;
        private int couponCount;
        private boolean isOpenPaymentPassword;
        private int jdBeanCount;
        private int giftCardCount;
        private boolean isShortPwd;

        public int getJdBeanCount() {
            return jdBeanCount;
        }

        public void setJdBeanCount(int jdBeanCount) {
            this.jdBeanCount = jdBeanCount;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        /**
         * The field name already starts with "is", so the getter reads isIsOpenPaymentPassword,
         * and JavaBeans introspection names the property isOpenPaymentPassword. isIsShortPwd
         * follows the same pattern.
         */
        public boolean isIsOpenPaymentPassword() {
            return isOpenPaymentPassword;
        }

        public void setIsOpenPaymentPassword(boolean isOpenPaymentPassword) {
            this.isOpenPaymentPassword = isOpenPaymentPassword;
        }

        public int getGiftCardCount() {
            return giftCardCount;
        }

        public void setGiftCardCount(int giftCardCount) {
            this.giftCardCount = giftCardCount;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public boolean isIsShortPwd() {
            return isShortPwd;
        }

        public void setIsShortPwd(boolean isShortPwd) {
            this.isShortPwd = isShortPwd;
        }
    }
}
