/*
 * Sends settlement calls as POST requests through the shared BaseRequestOperation helper. Each
 * public method fixes the server function id: additional order, coupon list, coupon use or cancel,
 * and order submit. All the fixed-id methods go through the four-argument addPostRequest, which
 * calls request with true as its first flag. The five-argument overload can instead route to
 * requestBeta. An OnCommonListener is passed where the helper takes an HttpTaskListener.
 */
package jd.video.settlement.http;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;

import jd.video.common.base.BaseRequestOperation;

import org.json.JSONObject;

/**
 * 下单结算-网络请求操作对象
 */
public class OrderSettlementRequestOperation extends BaseRequestOperation {

    private static final String GET_COUPON_LIST_FUNCTION_ID = "getCashCouponsNew";
    private static final String ADDITIONAL_ORDER_FUNCTION_ID = "additionalOrder";
    private static final String SUBMIT_ORDER_FUNCTION_ID = "submitOrder";
    private static final String USE_OR_CANCEL_COUPON_FUNCTION_ID = "useOrCancelCoupon";

    public static HttpRequest addPostRequest(IMyActivity activity, JSONObject params, String functionId, HttpGroup.HttpTaskListener listener) {
        return request(true, functionId, params, activity, listener);
    }

    public static HttpRequest syncAdditionalOrder(IMyActivity activity, JSONObject body, HttpGroup.OnCommonListener listener) {
        return addPostRequest(activity, body, ADDITIONAL_ORDER_FUNCTION_ID, listener);
    }

    /**
     * 获取优惠券列表
     */
    public static HttpRequest syncCouponList(IMyActivity activity, JSONObject body, HttpGroup.OnCommonListener listener) {
        return addPostRequest(activity, body, GET_COUPON_LIST_FUNCTION_ID, listener);
    }

    /**
     * 使用或取消优惠券
     */
    public static HttpRequest useOrCancelCoupon(IMyActivity activity, JSONObject body, HttpGroup.OnCommonListener listener) {
        return addPostRequest(activity, body, USE_OR_CANCEL_COUPON_FUNCTION_ID, listener);
    }

    public static HttpRequest submitOrder(IMyActivity activity, JSONObject body, HttpGroup.OnCommonListener listener) {
        return addPostRequest(activity, body, SUBMIT_ORDER_FUNCTION_ID, listener);
    }

    public static HttpRequest addPostRequest(IMyActivity activity, JSONObject params, String functionId, boolean beta, HttpGroup.HttpTaskListener listener) {
        if (beta) {
            // The beta path passes false where the normal path passes true. With beta off, this
            // overload behaves exactly like the four-argument one.
            return requestBeta(false, functionId, params, activity, listener);
        }
        return addPostRequest(activity, params, functionId, listener);
    }
}
