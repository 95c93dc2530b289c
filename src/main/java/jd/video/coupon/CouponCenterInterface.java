/*
 * Builds the coupon list request URL by appending page and count query parameters to the base from
 * HttpUtils.getDomainUrl. For example, page 2 with count 12 ends in &page=2&count=12.
 */
package jd.video.coupon;

import jd.video.net.HttpUtils;

public class CouponCenterInterface {
    /**
     * 获取领券中心列表
     */
    public static String getCouponCenterUrl(int page, int count) {
        StringBuilder stringBuilder = HttpUtils.getDomainUrl("t/couponCenterList", "findStatusCoupon");
        stringBuilder.append("&page=");
        stringBuilder.append(page);
        stringBuilder.append("&count=");
        stringBuilder.append(count);
        return stringBuilder.toString();
    }
}
