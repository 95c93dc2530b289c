package jd.video.promotion.model;

import org.json.JSONObject;

/**
 * One coupon of a promotion zone ("id-key" from the couponKey extra), filled in from its batch
 * detail (COUPON_DETAIL_BY_RULE) and its take status (t/findStatusCoupon).
 */
public class CouponDetailInfo {

    /**
     * The status strings must match the server's text exactly, including the spelling ALLREADY.
     */
    public static final String ACTIVE_NOT_EXIST = "ACTIVE_NOT_EXIST";
    public static final String USER_ALLREADY_GET_SUCCESS = "USER_ALLREADY_GET_SUCCESS";
    public static final String USER_ALLREADY_GET_SUCCESS_DAY = "USER_ALLREADY_GET_SUCCESS_DAY";
    public static final String SUCCESS = "SUCCESS";

    public String CouponId;
    public String CouponKey;
    /** take status of the current user, e.g. SUCCESS, USER_ALLREADY_GET_SUCCESS */
    public String processStatus;
    /** 0 京券, 1 东券 (minimum spend), 2 运费券; -1 while the detail is not loaded */
    public int couponType = -1;
    public String couponTypeText;
    public String discount;
    public String quota;
    public String beginTime;
    public String endTime;
    public String venderName;
    public String limitStr;
    /** 0 all platforms, 1 the platforms in platformDetailsText */
    public int couponPlatfrom;
    public String platformDetailsText;

    /**
     * Returns a one-character mark. A couponType of -1 (not loaded) or any unknown type gives "".
     */
    public String convertCouponTypeToText() {
        switch (couponType) {
            case 0:
                return "京";
            case 1:
                return "东";
            case 2:
                return "运";
            default:
                return "";
        }
    }

    /**
     * The usage limit text of a coupon batch ("" when the batch names none).
     */
    public static String getLimitStr(JSONObject couponBatch) {
        // A null batch gives the same "" as a batch that has no limitStr.
        if (couponBatch == null) {
            return "";
        }
        return couponBatch.optString("limitStr", "");
    }

    /**
     * Codes 1–6 have a name. Any other code gives "".
     */
    public static String convertPlatformTypeToText(int platformType) {
        switch (platformType) {
            case 1:
                return "网站";
            case 2:
                return "手机APP";
            case 3:
                return "微信";
            case 4:
                return "手机QQ";
            case 5:
                return "M站";
            case 6:
                return "TV";
            default:
                return "";
        }
    }

    /**
     * The message shown after trying to take a coupon.
     */
    public static String convertProcessStatusToText(String processStatus) {
        // The constant is on the left, so a null status reaches the generic failure text instead
        // of throwing.
        if (SUCCESS.equals(processStatus)) {
            return "领取成功";
        } else if (USER_ALLREADY_GET_SUCCESS.equals(processStatus)) {
            return "您已经领取过该优惠券";
        } else if (USER_ALLREADY_GET_SUCCESS_DAY.equals(processStatus)) {
            return "您今天已经领取过该优惠券";
        } else if (ACTIVE_NOT_EXIST.equals(processStatus)) {
            return "活动不存在或已结束";
        }
        // Any unknown or null status gets this text.
        return "领取失败，请稍后再试";
    }

    public boolean isActiveNotExist() {
        return ACTIVE_NOT_EXIST.equals(processStatus);
    }

    public boolean isUserAllReadyGetSuccess() {
        return USER_ALLREADY_GET_SUCCESS.equals(processStatus);
    }

    public boolean isUserAllReadyGetSuccessDay() {
        return USER_ALLREADY_GET_SUCCESS_DAY.equals(processStatus);
    }
}
