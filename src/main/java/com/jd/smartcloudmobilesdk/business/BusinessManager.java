/*
 * Static wrappers that send requests to the SDK's server endpoints through NetManager.post and
 * pass the caller's ResponseCallback straight through, so results arrive only through that
 * callback. The methods keep no state and can be called in any order. Most pass a map built by the
 * caller unchanged. The device and firmware-update methods build their own map from their
 * arguments, and getDeviceStatus sends a JSON text body instead.
 */
package com.jd.smartcloudmobilesdk.business;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessManager {

    /**
     * This is the only call here that sends no parameters, just the endpoint and the callback.
     */
    public static void getListCards(ResponseCallback callback) {
        NetManager.post(URLConstant.URL_LIST_CARDS, callback);
    }

    /**
     * The caller's map is posted as is; no keys are added or checked here.
     */
    public static void controlCard(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(URLConstant.URL_CONTROL_CARD, params, callback);
    }

    private static void addCard(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(URLConstant.URL_ADD_CARD, params, callback);
    }

    private static void deleteCard(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(URLConstant.URL_DELETE_CARD, params, callback);
    }

    private static void orderByCards(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(URLConstant.URL_ORDER_BY_CARDS, params, callback);
    }



    public static void getPopularCategoryList(Map<String, Object> params,
                                              ResponseCallback callback) {
        NetManager.post(URLConstant.URL_GET_POPULAR_CATEGORY_LIST, params,
                callback);
    }

    public static void getProductOrBrand(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(URLConstant.URL_GET_PRODUCT_OR_BRAND, params, callback);
    }

    public static void getProductInfos(Map<String, Object> params, ResponseCallback callback) {
        NetManager.post(URLConstant.URL_GET_PRODUCT_INFOS, params, callback);
    }


    /**
     * 获取设备属性
     *
     * @param feedId   设备唯一标识
     * @param callback 回调
     */
    public static void getDeviceProperties(String feedId,
                                           ResponseCallback callback) {
        // The server key is feed_id, with an underscore, unlike the feedid key that checkDeviceOTA
        // uses.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("feed_id", feedId);
        NetManager.post(URLConstant.URL_GET_DEVICE_PROPERTY, map, callback);
    }

    public static void checkDeviceOTA( String productUuid,String feedId,ResponseCallback callback){
        Map<String,Object> maps  = new HashMap<String,Object>();
        // sid is the current time in milliseconds as a decimal string, so calls made in different
        // milliseconds send different values; the other two keys in this map have no underscores.
        maps.put("sid",System.currentTimeMillis()+"");
        maps.put("productuuid",productUuid);
        maps.put("feedid",feedId);
        NetManager.post(URLConstant.URL_FRIM_UPDATE,maps,callback);
    }

    public static void startDeviceOTA( String feedId,String otaVersion,ResponseCallback callback){
        Map<String,Object> maps  = new HashMap<String,Object>();
        // These are the same two keys as getDeviceOtaProgress, posted to a different endpoint.
        maps.put("feed_id",feedId);
        maps.put("ota_version",otaVersion);
        NetManager.post(URLConstant.URL_START_FRIM_UPDATE,maps,callback);
    }

    public static void getDeviceOtaProgress( String feedId,String otaVersion,ResponseCallback callback){
        Map<String,Object> maps  = new HashMap<String,Object>();
        maps.put("feed_id",feedId);
        maps.put("ota_version",otaVersion);
        NetManager.post(URLConstant.URL_GET_FRIM_UPDATE_PROGRESS,maps,callback);
    }

    public static void getDeviceOtaTips( String productUuid,String feedId ,String otaVersion,ResponseCallback callback){
        Map<String,Object> maps  = new HashMap<String,Object>();
        maps.put("feed_id",feedId);
        maps.put("ota_version",otaVersion);
        NetManager.post(URLConstant.URL_GETPRODUCT_OTA_INFOS,maps,callback);
    }

    public static void getDeviceStatus( String productUuid,String  deviceId ,ResponseCallback callback){
        // Unlike the map-based calls, the parameters go into a JSONObject, which is sent in its
        // string form.
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId",deviceId);
            params.put("productId",productUuid);
        } catch (JSONException e) {
           // A JSONException is only logged, and the request below is still posted with whatever
           // keys were put before the failure.
           JLog.e(e);
        }
        NetManager.post(URLConstant.URL_CHECK_JAVS, params.toString(),callback);
    }
}
