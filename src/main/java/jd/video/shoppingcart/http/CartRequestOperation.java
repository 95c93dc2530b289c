/*
 * Builds cart requests. syncCart assembles the sync parameters, and requestCart adds the cart id
 * and stored coordinates before handing off to the base class's request method. A JSONException is
 * caught in syncCart, which then returns null instead of a request.
 */
package jd.video.shoppingcart.http;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;

import jd.video.common.base.BaseRequestOperation;
import jd.video.data.AddressItem;
import jd.video.property.UserInfo;
import jd.video.util.SharedPreferencesUtil;
import jd.video.util.StatisticsReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CartRequestOperation extends BaseRequestOperation {

    /**
     * Adds the fields every cart call shares. When params is given, that same object is filled in
     * place, so the caller's JSONObject is changed.
     */
    private static HttpRequest requestCart(IMyActivity activity, String tag, String functionId,
                                           JSONObject params, HttpGroup.HttpTaskListener listener) throws JSONException {
        JSONObject json;
        if (params == null) {
            json = new JSONObject();
        } else {
            json = params;
        }
        json.put("cartuuid", StatisticsReportUtil.readCartUUID());
        json.put("coord_type", 2);
        // The coordinates come from stored strings. parseDouble throws NullPointerException on
        // null and NumberFormatException on text that is not a number, and the catch in syncCart
        // handles neither.
        json.put("latitude", Double.parseDouble(SharedPreferencesUtil.getString("LATITUDE")));
        json.put("longitude", Double.parseDouble((SharedPreferencesUtil.getString("LONGITUDE"))));
        return request(false, tag, functionId, json, activity, listener);
    }

    /**
     * Accepts a null activity, which is what the presenter passes.
     */
    public static HttpRequest syncCart(IMyActivity iMyActivity, String requestTag, HttpGroup.HttpTaskListener httpTaskListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("specialId", 0);
            params.put("cartBundleVersion", "6608");
            params.put("businessId", "");
            AddressItem address = UserInfo.getInstance().getDefaultAddress();
            // With no default address, addressId is sent as an empty string.
            params.put("addressId", address == null ? "" : address.getId());
            return requestCart(iMyActivity, requestTag, "cart", params, httpTaskListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, whose trace was printed; the caller gets no request
        // object.
        return null;
    }
}
