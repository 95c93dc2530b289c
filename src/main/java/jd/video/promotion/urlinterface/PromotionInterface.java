/*
 * Builds the request URLs and the POST body for the coupon endpoints. The two coupon query URLs
 * come from a domain helper or a configured property, with query parameters appended. Coupon
 * activation needs both getActiveCouponJSONObject for the body and getActiveCouponUrl for the
 * address, and PromotionModelViewModel pairs them.
 */
package jd.video.promotion.urlinterface;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.log.VLog;
import jd.video.net.HttpUtils;
import jd.video.property.UserInfo;

import org.json.JSONObject;

public class PromotionInterface {

    /**
     * 查询优惠券当前状态
     * @param coupon 要查询状态的优惠券
     * @return 返回URL
     */

    public static String getCouponStatus(String coupon) {
        // The base URL comes from HttpUtils.getDomainUrl for the path and action; the coupon is
        // appended as given.
        StringBuilder stringBuilder = HttpUtils.getDomainUrl( "t/findStatusCoupon", "findStatusCoupon");
        stringBuilder.append( "&coupon=" ).append( coupon );
        return stringBuilder.toString();
    }

    /**
     * 按规则查询优惠券详情
     * @param rule 要查询的优惠券规则
     * @return 返回URL
     */

    public static String getCouponDetailByRule( String rule ) {


        String url = PropertiesUtil.getInstance().getProperty( "COUPON_DETAIL_BY_RULE" );
        String action = "findCouponByRule";
        String key = MD5.getMD5CryptStr( action, rule );

        String ram = MD5.getTimeRamdom();

        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        // The configured URL is extended with '&' pairs, so it must already contain a query
        // string. The key is derived from the action name and the rule, and ram comes from
        // MD5.getTimeRamdom.
        url += ("&key=" + key + "&ram=" + ram + "&from=" + manufacturer + "&coupon=" + rule);

        return url;

    }

    /**
     * POST_ACTIVE_COUPON: 激活免费福利的请求参数
     * @param couponId, couponKey
     * @return 请求参数的JSONObject, 构建失败时返回null
     */

    public static JSONObject getActiveCouponJSONObject(String couponId, String couponKey) {

        String action = "activeCoupon";
        // The key is derived from the login helper's pin, while the body's "pin" field carries
        // UserInfo's encoded pin.
        String paramPin = UserUtil.getWJLoginHelper().getPin();
        String key = MD5.getMD5CryptStr( action, paramPin );

        String ram = MD5.getTimeRamdom();

        String manufacturer = PropertiesUtil.getInstance().getManufacterName();

        try {
            JSONObject obj = new JSONObject();
            obj.put("key", key);
            obj.put("ram", ram);
            obj.put("pin", UserInfo.getInstance().getEncodePin());
            obj.put("a2", UserUtil.getWJLoginHelper().getA2());
            obj.put("couponId", couponId);
            obj.put("couponKey", couponKey);
            obj.put("from", manufacturer);

            VLog.i( "PromotionInterface", "getActiveCoupon couponId:" + couponId );

            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if building the object throws; the caller then posts a null body.
        return null;

    }

    /**
     * 激活免费福利的接口地址
     * @return 返回URL
     */

    public static String getActiveCouponUrl() {
        return PropertiesUtil.getInstance().getProperty( "GET_ACTIVE_COUPON" );
    }


}
