/*
 * Gson model of one coupon-centre page: the total page count and this page's coupons, each with a
 * status code, display texts and the ids needed to claim it. Only status has a setter, so it is
 * the one field code can change after parsing.
 */
package jd.video.data;

import java.util.List;

/**
 * One page of the coupon centre (t/couponCenterList, node "data"), filled by Gson.
 */
public class CouponInfo {
    /**
     * Stays 0 when the reply has no totalPage.
     */
    private int totalPage;
    /**
     * Null when the reply has no data array; callers must check before iterating.
     */
    private List<CouponItemInfo> data;

    public int getTotalPage() {
        return totalPage;
    }

    public List<CouponItemInfo> getData() {
        return data;
    }

    /**
     * One coupon: status 5/6/7/8/11/16/17 sold out, 14/15 taken (use now), else can be taken.
     */
    public static class CouponItemInfo {
        private int status;
        private String jump;
        private String roleId;
        private String couponKey;
        private String money;
        private String subtitle;
        private String content;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getJump() {
            return jump;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getCouponKey() {
            return couponKey;
        }

        public String getMoney() {
            return money;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getContent() {
            return content;
        }
    }
}
