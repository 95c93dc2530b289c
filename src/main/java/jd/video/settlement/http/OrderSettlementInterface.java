/*
 * Builds the request targets and parameters for order settlement: coupon list, payment list,
 * shipment options, order calculation, coupon use and cancel, and order submission. The
 * query-string methods read a base URL from the properties file and append parameters to it. The
 * JSON methods return a body to pair with the URL from the matching get...Url method. Every
 * request carries the same signing set: the encoded pin from UserInfo as pin, a key hashed from
 * the operation name and the login pin, a time-based ram, the manufacturer name as from, and the
 * login A2 token. These are read afresh on each call, so they reflect the login state at that
 * moment.
 */
package jd.video.settlement.http;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.property.UserInfo;
import jd.video.union.UnionInfo;
import jd.video.util.BuildPropertiesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单结算对应的接口
 */
public class OrderSettlementInterface {

    protected static final String TAG = OrderSettlementInterface.class.getSimpleName();

    /**
     * 获取优惠券列表
     */
    public static String getCouponList() {
        // Nothing is inserted between the configured URL and "pin=", so the GET_COUPONLIST_URL
        // value itself must supply the query separator.
        StringBuilder builder = new StringBuilder("");
        String couponListUrl = PropertiesUtil.getInstance().getProperty(
                "GET_COUPONLIST_URL");
        // The pin sent to the server is the encoded pin. The raw login pin read next is used only
        // to derive key.
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String method = "getCouponList";
        // key ties the signature to this operation. Each builder passes its own method name, so
        // the key made here is computed over getCouponList and the pin.
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        String A2 = UserUtil.getWJLoginHelper().getA2();

        builder.append(couponListUrl)
                .append("pin=").append(oid)
                .append("&key=").append(key)
                .append("&ram=").append(ram)
                .append("&from=").append(from)
                .append("&a2=").append(A2);
        return builder.toString();
    }

    /**
     * 获取支付方式列表
     *
     * @param addressId 收货地址id
     */
    public static String getPaymentList(String addressId) {
        StringBuilder builder = new StringBuilder("");
        String couponListUrl = PropertiesUtil.getInstance().getProperty(
                "GET_PAYMENTLIST_URL");
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String method = "getPaymentList";
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        String A2 = UserUtil.getWJLoginHelper().getA2();

        // Uses the same signing fields as the coupon list, with addressId inserted right after
        // pin. A null addressId is appended by StringBuilder as the text null.
        builder.append(couponListUrl).append("pin=").append(oid).append("&addressId=")
                .append(addressId)
                .append("&key=").append(key)
                .append("&ram=").append(ram)
                .append("&from=").append(from)
                .append("&a2=").append(A2);
        return builder.toString();
    }

    /**
     * 获取支持用户地址不同的配送方式
     *
     * @param addressId 收货地址id
     * @param paymentId 支付id
     */
    public static String getShipment(String addressId, int paymentId) {
        StringBuilder builder = new StringBuilder("");
        String couponListUrl = PropertiesUtil.getInstance().getProperty(
                "GET_SHIPMENT_URL");
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String method = "getShipment";
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        String A2 = UserUtil.getWJLoginHelper().getA2();
        // paymentId is an int and is appended in decimal form, so 4 gives paymentId=4. The JSON
        // builders take it as a string instead.
        builder.append(couponListUrl).append("pin=").append(oid)
                .append("&addressId=").append(addressId).append("&paymentId=").append(paymentId)
                .append("&key=").append(key)
                .append("&ram=").append(ram)
                .append("&from=").append(from)
                .append("&a2=").append(A2);
        return builder.toString();
    }

    /**
     * 订单结算接口
     */
    public static String getCalcuOrderURL() {
        // Returns only the endpoint; the request body comes from getCalcuOrder.
        String getCalcuOrderurl = PropertiesUtil.getInstance().getProperty(
                "GET_CALCUORDER_URL");
        return getCalcuOrderurl;

    }

    /**
     * 获取计算订单的json参数
     */
    public static JSONObject getCalcuOrder(String addressId, String paymentId,
                                           int jdShipmentType,
                                           int otherShipmentType, int sopOtherShipmentType) {
        // The body fields match the URL builders, but the token key is "A2" in upper case, and an
        // appkey from the build properties is added at the end.
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        String method = "calcuOrder";
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("ram", ram);
            json.put("pin", oid);
            json.put("A2", a2);

            json.put("addressId", addressId);
            json.put("paymentId", paymentId);
            // A shipment type of 0 is treated as absent and left out, and non-zero types are sent
            // as strings. For example, jdShipmentType 0 and otherShipmentType 65 yield only
            // otherShipmentType "65".
            if (jdShipmentType != 0) {
                json.put("jdShipmentType", Integer.toString(jdShipmentType));
            }
            if (otherShipmentType != 0) {
                json.put("otherShipmentType",
                        Integer.toString(otherShipmentType));
            }
            if (sopOtherShipmentType != 0) {
                json.put("sopOtherShipmentType",
                        Integer.toString(sopOtherShipmentType));
            }
            json.put("from", from);
            json.put("appkey", BuildPropertiesUtil.getAppKey());

        } catch (JSONException e) {
            // A JSONException is only printed. The caller still gets the object holding whatever
            // fields were put before the failure.
            e.printStackTrace();

        }
        return json;
    }

    /**
     * 使用优惠券的接口
     */
    public static String getUseCouponUrl() {
        String getUseCouponurl = PropertiesUtil.getInstance().getProperty(
                "GET_USECOUPON_URL");
        return getUseCouponurl;
    }

    /**
     * 获取使用优惠券的json参数
     */
    public static JSONObject getUseCoupon(String couponId, String couponKey) {
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        // Unlike the order bodies, the coupon bodies carry no appkey. The use and cancel bodies
        // differ only in the method name signed into key.
        String method = "useCoupon";
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("ram", ram);
            json.put("pin", oid);
            json.put("A2", a2);

            json.put("couponId", couponId);
            json.put("couponKey", couponKey);
            json.put("from", from);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return json;
    }

    /**
     * 取消优惠券的接口
     */
    public static String getCancelCouponUrl() {
        String getCancelCouponurl = PropertiesUtil.getInstance().getProperty(
                "GET_CANCELCOUPON_URL");
        return getCancelCouponurl;
    }

    /**
     * 获取取消优惠券的json参数
     */
    public static JSONObject getCancelCoupon(String couponId, String couponKey) {
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        // Signed as cancelCoupon, so the key differs from the use-coupon body even when the coupon
        // fields are identical.
        String method = "cancelCoupon";
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("ram", ram);
            json.put("pin", oid);
            json.put("A2", a2);

            json.put("couponId", couponId);
            json.put("couponKey", couponKey);
            json.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 下单链接
     */
    public static String getJosSubmitOrderUrl() {
        String getcancelCouponurl = PropertiesUtil.getInstance().getProperty(
                "GET_JOS_SUBMITORDER_URL");
        return getcancelCouponurl;
    }

    /**
     * 获取下单的json参数
     *
     * @param addressId 收货地址id
     * @param paymentId 支付id
     */
    public static JSONObject getJosSubmitOrder(String addressId,
                                               String targetId, String paymentId, int jdShipmentType,
                                               int otherShipmentType, int sopOtherShipmentType, String sku) {
        String oid = UserInfo.getInstance().getEncodePin();
        String pin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        String method = "josSubmitOrder";
        String key = MD5.getMD5CryptStr(method, pin);
        String ram = MD5.getTimeRamdom();
        String from = PropertiesUtil.getInstance().getManufacterName();
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("ram", ram);
            json.put("pin", oid);
            json.put("A2", a2);

            json.put("addressId", addressId);
            // targetId is optional: null and empty values are both omitted rather than sent as a
            // blank.
            if (targetId != null && !targetId.isEmpty()) {
                json.put("targetId", targetId);
            }
            json.put("paymentId", paymentId);
            if (jdShipmentType != 0) {
                json.put("jdShipmentType", Integer.toString(jdShipmentType));
            }
            if (otherShipmentType != 0) {
                json.put("otherShipmentType",
                        Integer.toString(otherShipmentType));
            }
            if (sopOtherShipmentType != 0) {
                json.put("sopOtherShipmentType",
                        Integer.toString(sopOtherShipmentType));
            }
            json.put("from", from);
            json.put("appkey", BuildPropertiesUtil.getAppKey());
            // injectInfoToJsonObject receives the body and the sku last, after all order fields
            // are set.
            UnionInfo.getInstance().injectInfoToJsonObject(json, sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
