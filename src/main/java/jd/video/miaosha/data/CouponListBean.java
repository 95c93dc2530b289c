/*
 * Plain data holder for a paged coupon listing: the outer bean carries the coupon type, the total
 * count and the current page as strings plus a list of coupon entries, and each entry carries its
 * time strings, amounts, order and coupon ids, a numeric type and display text. No method checks,
 * converts or parses any value; every accessor reads or writes one field.
 */
package jd.video.miaosha.data;

import java.util.ArrayList;
import java.util.List;

public class CouponListBean {

    private String coupontype;
    /**
     * The count and page are kept as strings, so any caller wanting numbers has to parse them
     * itself.
     */
    private String couponcount;
    private String currentpage;
    /**
     * This public field is the same storage that getmCouponList and setmCouponList read and write,
     * so a direct assignment here is what the getter returns.
     */
    public ArrayList<couponlist> couponlist;

    public String getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(String couponcount) {
        this.couponcount = couponcount;
    }

    public String getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(String coupontype) {
        this.coupontype = coupontype;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }


    /**
     * Returns the stored list itself, typed as List, so changes made through it show up in this
     * bean; it is null until a list is set or assigned.
     */
    public List<couponlist> getmCouponList() {
        return couponlist;
    }

    /**
     * Keeps the given reference rather than a copy, so later edits to the caller's list are seen
     * here.
     */
    public void setmCouponList(ArrayList<couponlist> couponList) {
        this.couponlist = couponList;
    }


    /**
     * Non-static inner class, so every entry is tied to an enclosing CouponListBean, and creating
     * one with new needs an outer instance, as in bean.new couponlist().
     */
    public class couponlist{

        private String createTimeStr;
        private String beginTimeStr;
        private String endTimeStr;
        private String quota;
        private String discount;
        private String useTimeStr;
        private String orderId;
        private String id;
        /**
         * The only primitive field, so an entry whose type was never set reports 0 rather than
         * null.
         */
        private int couponTypeT;
        private String platformDescription;
        private String couponLimitInfo;

        public String getBeginTimeStr() {
            return beginTimeStr;
        }

        public void setBeginTimeStr(String beginTimeStr) {
            this.beginTimeStr = beginTimeStr;
        }

        public String getCouponLimitInfo() {
            return couponLimitInfo;
        }

        public void setCouponLimitInfo(String couponLimitInfo) {
            this.couponLimitInfo = couponLimitInfo;
        }

        public int getCouponTypeT() {
            return couponTypeT;
        }

        public void setCouponTypeT(int couponTypeT) {
            this.couponTypeT = couponTypeT;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public void setEndTimeStr(String endTimeStr) {
            this.endTimeStr = endTimeStr;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPlatformDescription() {
            return platformDescription;
        }

        public void setPlatformDescription(String platformDescription) {
            this.platformDescription = platformDescription;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getUseTimeStr() {
            return useTimeStr;
        }

        public void setUseTimeStr(String useTimeStr) {
            this.useTimeStr = useTimeStr;
        }
    }

}
