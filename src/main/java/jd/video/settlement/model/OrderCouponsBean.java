/*
 * Holds the electronic-coupon result for an order as a tree of plain getter/setter beans: a
 * top-level code, one UsedElecCouponsBean with the selection count, discount fee and coupon list,
 * and one CouponsBean per coupon. Nothing here computes or validates. Every getter returns
 * whatever was last set; unset object fields stay null, while numeric and boolean ones stay 0 and
 * false. The upper-case field names of the nested beans follow the keys in the sample comments
 * above them.
 */
package jd.video.settlement.model;

import java.util.List;

/**
 * 订单可使用的电子券信息
 */
public class OrderCouponsBean {

    private String code;
    private UsedElecCouponsBean usedElecCoupons;

    /**
     * Returns the stored object itself, not a copy, so a caller that edits its coupon list changes
     * this bean too.
     */
    public UsedElecCouponsBean getUsedElecCoupons() {
        return usedElecCoupons;
    }

    public void setUsedElecCoupons(UsedElecCouponsBean usedElecCoupons) {
        this.usedElecCoupons = usedElecCoupons;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be built without an OrderCouponsBean instance, unlike the inner
     * classes of CalcuOrderBean.
     */
    public static class UsedElecCouponsBean {
        /**
         * Coupons : [{"CanUsed":true,"Discount":"20","DiscountStr":"NaN","Key":"COUPON_KEY_PLACEHOLDER","Pin":"example_user","Quota":1000,"Selected":true,"TimeBegin":1485351628000,"TimeEnd":1487334228000}]
         * appSelectNum : 0
         * discountFee : 20.0
         */

        private int appSelectNum;
        /**
         * Kept as text, although the sample shows 20.0. Parse it, for example with new
         * BigDecimal(discountFee), before any arithmetic, and expect null when it was never set.
         */
        private String discountFee;
        /**
         * Upper-case name kept as in the sample key; getCoupons and setCoupons read and write it.
         */
        private List<CouponsBean> Coupons;

        /**
         * Returns the live list, or null if setCoupons was never called, so iterate only after a
         * null check.
         */
        public List<CouponsBean> getCoupons() {
            return Coupons;
        }

        public void setCoupons(List<CouponsBean> Coupons) {
            this.Coupons = Coupons;
        }

        public int getAppSelectNum() {
            return appSelectNum;
        }

        public void setAppSelectNum(int appSelectNum) {
            this.appSelectNum = appSelectNum;
        }

        public String getDiscountFee() {
            return discountFee;
        }

        public void setDiscountFee(String discountFee) {
            this.discountFee = discountFee;
        }

        /**
         * One coupon entry, also static nested, so it needs no enclosing instance. Amounts appear
         * in several forms side by side: Discount, couponDiscount and discountStr are text, while
         * Quota is an int. Nothing here keeps these fields in step with each other.
         */
        public static class CouponsBean {
            /**
             * CanUsed : true
             * Discount : 20
             * DiscountStr : NaN
             * Key : COUPON_KEY_PLACEHOLDER
             * Pin : example_user
             * Quota : 1000
             * Selected : true
             * TimeBegin : 1485351628000
             * TimeEnd : 1487334228000
             */

            private boolean CanUsed;
            private String Discount;
            private String Key;
            private String Pin;
            /**
             * Unlike the text amount fields, Quota is numeric, so a missing value reads as 0
             * rather than null.
             */
            private int Quota;
            private boolean Selected;
            /**
             * Begin and end times are stored as text, so compare them only after parsing; as
             * strings, "9" sorts after "10".
             */
            private String TimeBegin;
            private String TimeEnd;
            private String Id;  //券的唯一标识
            private String quotaStr;
            private String canAddItemZKTitle;
            private String limitDesc;
            private int CouponLimitType;
            /**
             * Holds boxed Long entries. Compare them with equals, because == on Long compares
             * references and only values from -128 to 127 come from the shared cache.
             */
            private List<Long> supportSkuIDs;
            private String batchId;//优惠券ID
            private String couponDiscount;//优惠券面值
            private int CouponStyle;
            private int discountStrType;
            private boolean readOnly;
            private int CouponType;
            private String name;
            private String verderId;
            private int platform;
            private String couponMsg;
            private int limitType;
            private String scope;
            private String discountStr;

            public String getDiscountStr() {
                return discountStr;
            }

            public void setDiscountStr(String discountStr) {
                this.discountStr = discountStr;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public String getPin() {
                return Pin;
            }

            public void setPin(String pin) {
                // No this. prefix is needed here: the parameter pin and the field Pin differ in
                // case, and Java names are case-sensitive. The same holds for the other setters of
                // upper-case fields.
                Pin = pin;
            }

            public String getCouponMsg() {
                return couponMsg;
            }

            public void setCouponMsg(String couponMsg) {
                this.couponMsg = couponMsg;
            }

            public int getLimitType() {
                return limitType;
            }

            public void setLimitType(int limitType) {
                this.limitType = limitType;
            }

            public String getScope() {
                return scope;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String key) {
                Key = key;
            }

            /**
             * JavaBeans introspection derives the property name canUsed from this getter, which
             * differs in case from the field CanUsed. The same split applies to isSelected and
             * Selected.
             */
            public boolean isCanUsed() {
                return CanUsed;
            }

            public void setCanUsed(boolean canUsed) {
                CanUsed = canUsed;
            }

            public int getCouponStyle() {
                return CouponStyle;
            }

            public void setCouponStyle(int couponStyle) {
                CouponStyle = couponStyle;
            }

            public boolean isSelected() {
                return Selected;
            }

            public void setSelected(boolean selected) {
                Selected = selected;
            }

            public String getTimeBegin() {
                return TimeBegin;
            }

            public void setTimeBegin(String timeBegin) {
                TimeBegin = timeBegin;
            }

            public String getBatchId() {
                return batchId;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            public String getCouponDiscount() {
                return couponDiscount;
            }

            public void setCouponDiscount(String couponDiscount) {
                this.couponDiscount = couponDiscount;
            }

            public int getCouponLimitType() {
                return CouponLimitType;
            }

            public void setCouponLimitType(int couponLimitType) {
                CouponLimitType = couponLimitType;
            }

            public int getQuota() {
                return Quota;
            }

            public void setQuota(int quota) {
                Quota = quota;
            }

            public boolean isReadOnly() {
                return readOnly;
            }

            public void setReadOnly(boolean readOnly) {
                this.readOnly = readOnly;
            }

            public int getDiscountStrType() {
                return discountStrType;
            }

            public void setDiscountStrType(int discountStrType) {
                this.discountStrType = discountStrType;
            }

            public int getCouponType() {
                return CouponType;
            }

            public void setCouponType(int couponType) {
                CouponType = couponType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVerderId() {
                return verderId;
            }

            public void setVerderId(String verderId) {
                this.verderId = verderId;
            }

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String discount) {
                Discount = discount;
            }

            public String getTimeEnd() {
                return TimeEnd;
            }

            public void setTimeEnd(String timeEnd) {
                TimeEnd = timeEnd;
            }

            public String getQuotaStr() {
                return quotaStr;
            }

            public void setQuotaStr(String quotaStr) {
                this.quotaStr = quotaStr;
            }

            public String getCanAddItemZKTitle() {
                return canAddItemZKTitle;
            }

            public void setCanAddItemZKTitle(String canAddItemZKTitle) {
                this.canAddItemZKTitle = canAddItemZKTitle;
            }

            public String getLimitDesc() {
                return limitDesc;
            }

            public void setLimitDesc(String limitDesc) {
                this.limitDesc = limitDesc;
            }

            /**
             * Returns the stored list itself, so changes made through it alter this coupon; it is
             * null until setSupportSkuIDs is called.
             */
            public List<Long> getSupportSkuIDs() {
                return supportSkuIDs;
            }

            /**
             * Stores the caller's list without copying, so later edits to that list show up in
             * this coupon.
             */
            public void setSupportSkuIDs(List<Long> supportSkuIDs) {
                this.supportSkuIDs = supportSkuIDs;
            }


        }
    }
}
