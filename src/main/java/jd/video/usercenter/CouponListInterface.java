/*
 * Builds the GET URLs for the coupon count and for one coupon-type list. Each URL is a configured
 * base plus the encoded pin, an MD5-derived key, a random value, the manufacturer name and the
 * login a2 value. One shared instance is handed out by getInstance.
 */
package jd.video.usercenter;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.property.UserInfo;

public class CouponListInterface {

    private static final String TAG = CouponListInterface.class.getSimpleName();
    private static CouponListInterface helper = null;

    /**
     * Returns the shared helper instance.
     */
    public static CouponListInterface getInstance() {
        // Created lazily on first call, and later calls return the same object.
        if (helper == null) {
            helper = new CouponListInterface();
        }
        return helper;
    }
    public String getCouponListNumber() {
        String url = PropertiesUtil.getInstance().getProperty(
                "COUPON_LIST_NUM_URL");
        String pin = UserInfo.getInstance().getEncodePin();
        String action = "couponNumList";
        // The key is derived from the action name and the raw login pin. The encoded pin goes into
        // the query instead.
        String key = MD5.getMD5CryptStr(action,
                UserUtil.getWJLoginHelper().getPin());
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        // Parameters are appended straight after the configured base with no separator before pin,
        // so the base must already end where a query parameter can begin.
        url = url + "pin=" + pin + "&key=" + key + "&ram=" + ram + "&from="
                + from+"&a2=" + a2;
        return url;
    }
    public String getCouponListInfo(String type) {
        String url = PropertiesUtil.getInstance().getProperty(
                "COUPON_LIST_INFO_URL");
        String pin = UserInfo.getInstance().getEncodePin();
        String action = "couponListByType";
        // For lists, the coupon type is concatenated onto the pin before hashing, so each type
        // gets its own key.
        String key = MD5.getMD5CryptStr(action,
                UserUtil.getWJLoginHelper().getPin()+type);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        // Fixed page size, so each list request asks for up to 1000 coupons in one page.
        String pn = "1000";
        String a2 = UserUtil.getWJLoginHelper().getA2();
        url = url + "pin=" + pin + "&key=" + key + "&ram=" + ram + "&from="
                + from + "&pn=" + pn + "&coupontype="+type + "&a2=" + a2;
        return url;
    }
}
