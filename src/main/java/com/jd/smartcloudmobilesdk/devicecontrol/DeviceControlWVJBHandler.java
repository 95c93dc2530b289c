/*
 * Receives messages from a web page through the JavaScript bridge and routes each one by its
 * "type" field. Types found in a lookup table become backend POSTs that carry the current device's
 * feed and product ids. Other types drive the listener (loading, title bar, navigation, sharing)
 * or are answered straight from CommonDeviceInfo. Property queries are answered from the cached
 * device Result, or for another feed by posting to a streams endpoint, and both paths reshape a
 * Result into the same status/error/result JSON envelope. initData must run before any message
 * arrives, and any exception during dispatch is logged and swallowed, so the page's callback is
 * then never answered.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceControlWVJBHandler implements WebViewJavascriptBridge.WVJBHandler {

    private final static String TAG = "DeviceControlWVJBHandler";

    private CommonDeviceInfo commonDeviceInfo;

    private DeviceControlManager.OnDeviceControlListener deviceControlListener;

    /**
     * Maps bridge action names to backend endpoint URLs. handle checks this table before the
     * switch, so a name added here would take the generic POST path even if a switch case with the
     * same name exists.
     */
    private Map<String, String> actionMap = new HashMap<>();

    public DeviceControlWVJBHandler(){
        actionMap.put("getDeviceHistoryData", URLConstant.URL_DEVICE_HISTORY_DATA);
        actionMap.put("getIftttInfoByDeviceInfo", URLConstant.URL_POST_GET_IFTTT_INFO);
        actionMap.put("cleanDeviceHistoryData", URLConstant.URL_POST_CLEAR_DEVICE_HISTORY);
        actionMap.put("getKeyUsers", URLConstant.URL_POST_GET_KEYS);
        actionMap.put("writeAliasOfKey", URLConstant.URL_POST_BIND_KEYS);
        actionMap.put("unbindKeys", URLConstant.URL_POST_UNBIND_KEYS);
        actionMap.put("getSmartLockRecords", URLConstant.URL_POST_GET_KEYS_HISTORY);
        actionMap.put("deleteSmartLockRecords", URLConstant.URL_POST_DELETE_KEYS_HISTORY);
        actionMap.put("clearKeysHistory", URLConstant.URL_POST_CLEAR_KEYS_HISTORY);
        actionMap.put("getUserId", URLConstant.URL_GET_USERID);
        actionMap.put("getWifiHistory", URLConstant.URL_GET_WIFI_HISTORY);
    }

    /**
     * Supplies the device context and the UI listener, replacing any earlier values. handle
     * dereferences commonDeviceInfo without a check, so it must be non-null. A null listener makes
     * every UI action a silent no-op.
     */
    public void initData(CommonDeviceInfo commonDeviceInfo, DeviceControlManager.OnDeviceControlListener deviceControlListener) {
        this.commonDeviceInfo = commonDeviceInfo;
        this.deviceControlListener = deviceControlListener;
    }

    @Override
    public void handle(final String data, final WVJBResponseCallback jsCallback) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            // optString yields "" for a missing type, which matches no table key and no case, so
            // such a message gets no reply.
            final String action = jsonObject.optString("type");
            JLog.e(TAG, "**** handle action = " + action);
            if(actionMap.containsKey(action)){
                JSONObject reqData = jsonObject.optJSONObject("data");
                // A missing or non-object "data" becomes an empty object, so the ids can still be
                // attached.
                if(reqData == null){
                    reqData = new JSONObject();
                }
                // product_id is added only when a product is known, while feed_id is always added.
                // For example, {"type":"getUserId"} with feed id "123" posts
                // {"product_id":…,"feed_id":123} to the getUserId endpoint.
                if(commonDeviceInfo.getResult().getProduct() != null) {
                    reqData.put("product_id", commonDeviceInfo.getResult().getProduct().getProduct_id());
                }
                // The feed id is sent as a number. A non-numeric id throws NumberFormatException,
                // which the outer catch logs, so networkAction is not called.
                reqData.put("feed_id", Long.parseLong(commonDeviceInfo.getFeed_id()));
                commonDeviceInfo.networkAction(jsCallback, action, actionMap.get(action), reqData.toString());
                // Returning here keeps a table action from also falling into the switch.
                return;
            }
            switch (action) {
                case "controlDevice": {
                    final String requestData = jsonObject.optString("data");
                    // "data" is read as text and parsed again as an array. If the page sent an
                    // array, optString gives back its JSON text. Anything that is not an array
                    // throws JSONException and is logged.
                    JSONArray jsonArray = new JSONArray(requestData);
                    commonDeviceInfo.controlDevice(action, jsCallback, jsonArray);
                    break;

                }
                //biz onGetImage
                case "getSnapshot": {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // pullMode stays at -100 when data is not an object or has no pullMode field.
                    int pullMode = -100;
                    if (dataObj != null && dataObj.has("pullMode")) {
                        pullMode = dataObj.optInt("pullMode");
                    }
                    String backFeedId = jsonObject.optString("data");
                    commonDeviceInfo.getSnapShot(pullMode, action, jsCallback, backFeedId);
                    break;
                }
                //获取网络类型
                case "getNetworkType": {
                    String type = commonDeviceInfo.getNetworkType();
                    if (jsCallback != null) {
                        jsCallback.callback(type);
                    }
                    break;
                }
                //onHttpProxy GET
                case "get":
                case "GET":
                    // The GET proxy passes the page's url through unchanged. The POST case below,
                    // by contrast, prefixes it.
                    commonDeviceInfo.goGet(jsonObject.optString("url"), jsCallback);
                    break;
                //onHttpProxy POST
                case "post":
                case "POST": {
                    // getJSONObject, unlike optJSONObject, throws when "data" is missing, so a
                    // POST without a body is only logged. Any feed_id the page sent is overwritten
                    // with this device's id.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    dataObject.put("feed_id", Long.parseLong(commonDeviceInfo.getFeed_id()));
                    // The page's url is appended to the proxy base. For example, url "/x/y" posts
                    // to URL_HTTP_PROXY + "/x/y".
                    commonDeviceInfo.networkAction(jsCallback, action, URLConstant.URL_HTTP_PROXY + jsonObject.optString("url"), dataObject.toString());
                    break;
                }

                case "initDeviceData":
                    // Replies with the device info string stored under this device's cache key.
                    String st = DeviceInfoUtil.getAllDeviceInfo(commonDeviceInfo.getCacheKey());
                    if (jsCallback != null) {
                        jsCallback.callback(st);
                    }
                    break;

                //biz open url
                case "openUrl":
                    if (deviceControlListener != null) {
                        deviceControlListener.openUrl(jsonObject.optString("url"));
                    }
                    break;

                //onOpenUrl
                case "open":
                    String url = jsonObject.optString("url");
                    // An empty url ends handling without a reply.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    String urlHead = url.substring(0, url.indexOf("//"));
                    if ("http:".equalsIgnoreCase(urlHead) || "https:".equalsIgnoreCase(urlHead)) {
                        if (deviceControlListener != null) {
                            deviceControlListener.openUrl(url);
                        }
                    } else if ("weLian:".equalsIgnoreCase(urlHead)) {

                    }
                    break;

                //onSetConfig
                case "config":
                    // The device status is updated before the listener receives the raw data, so
                    // the listener already sees the new status. setNetStatus mirrors that status.
                    if (commonDeviceInfo.getDevice() != null) {
                        JSONObject reqData = jsonObject.optJSONObject("data");
                        if (reqData.has("showOnline")) {
                            // "0" marks the device as online, "1" as offline
                            commonDeviceInfo.getDevice().setStatus(reqData.getBoolean("showOnline") ? "0" : "1");
                            commonDeviceInfo.setNetStatus(commonDeviceInfo.getDevice().getStatus());
                        }
                    }
                    if (deviceControlListener != null) {
                        deviceControlListener.config(jsonObject.optString("data"));
                    }
                    break;
                // A missing "show" flag reads as false, which hides the loading indicator.
                case "loading":
                    if (deviceControlListener != null) {
                        deviceControlListener.showLoading(jsonObject.optBoolean("show"));
                    }
                    break;

                case "addSubDevice":
                    if (deviceControlListener != null) {
                        deviceControlListener.addSubDevice();
                    }
                    break;

                case "jumpSubDevice":
                    if (deviceControlListener != null) {
                        // getString throws when "data" is absent, so the listener is then not
                        // called.
                        deviceControlListener.onRefresh(commonDeviceInfo.getFeed_id(), jsonObject.getString("data"));
                    }
                    break;

                case "isOnline": {
                    // An empty "data" falls back to this device's own feed id.
                    String onlineFeedId = jsonObject.optString("data");
                    if (TextUtils.isEmpty(onlineFeedId)) {
                        onlineFeedId = commonDeviceInfo.getFeed_id();
                    }
                    if (jsCallback != null) {
                        jsCallback.callback(commonDeviceInfo.getOnlineStatus(onlineFeedId));
                    }
                    break;
                }
                case "configActionBar":
                    if (deviceControlListener != null) {
                        deviceControlListener.configActionBar(jsonObject.optString("data"));
                    }
                    break;

                case "closeWindow":
                case "close":
                    if (deviceControlListener != null) {
                        deviceControlListener.finish();
                    }
                    break;

                case "toggle_title":
                    int status =  jsonObject.optJSONObject("data").optInt("toggle_value", -1);
                    // Every value other than 0 shows the title. An absent toggle_value defaults to
                    // -1 and so also shows it.
                    boolean show = (status == 0 ? false : true);
                    if (deviceControlListener != null) {
                        deviceControlListener.showTitle(show);
                    }
                    break;

                case "setNavigationBarTitle":
                    if (deviceControlListener != null) {
                        deviceControlListener.setNavigationBarTitle(jsonObject.optString("data"));
                    }
                    break;

                case "setNavigationBarRightItem":
                    if (deviceControlListener != null) {
                        deviceControlListener.setNavigationBarRightItem(jsonObject.optString("data"));
                    }
                    break;

                // "data" here is an object with a feed_id field. A feed id that differs from this
                // device's is fetched remotely. An absent or matching id is answered from the
                // cached Result.
                case "getDeviceProperty": {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    String propertyFeedId = "";
                    if (dataObject != null) {
                        propertyFeedId = dataObject.optString("feed_id");
                    }
                    if (!TextUtils.isEmpty(propertyFeedId) && !propertyFeedId.equals(commonDeviceInfo.getFeed_id())) {
                        JSONObject propSubmitObject = new JSONObject();
                        propSubmitObject.put("feed_id", propertyFeedId);
                        getPropertyFromFeedId(false, URLConstant.URL_GET_STREAMS_H5, propSubmitObject.toString(), jsCallback);
                    } else {
                        if (jsCallback != null) {
                            jsCallback.callback(getPropertyDetail(commonDeviceInfo.getResult()));
                        }
                    }
                    break;
                }

                case "getSubDevicesProperty": {//子设备属性回调接口
                    // Unlike getDeviceProperty, "data" here is the feed id string itself. The
                    // remote path sets isSubDeviceProperty so the reply lists sub-devices instead
                    // of the device.
                    String property_FeedId = jsonObject.optString("data");
                    JLog.e(TAG, "property_FeedId " + property_FeedId);
                    if (!TextUtils.isEmpty(property_FeedId) && !property_FeedId.equals(commonDeviceInfo.getFeed_id())) {
                        JSONObject subPropSubmitObject = new JSONObject();
                        subPropSubmitObject.put("feed_id", property_FeedId);
                        getPropertyFromFeedId(true, URLConstant.URL_GET_STREAMS_H5, subPropSubmitObject.toString(), jsCallback);
                    } else {
                        String subPropertyDetail = getSubPropertySubmitInfo(getDealSubDevicePropertyList(commonDeviceInfo.getResult()));
                        if (jsCallback != null) {
                            jsCallback.callback(subPropertyDetail);
                        }
                    }
                    break;
                }

                case "jumpNativePage":
                    if (deviceControlListener != null) {
                        deviceControlListener.jumpNativePage(jsonObject.optString("data"));
                    }
                    break;

                case "shareSTH":
                    if (deviceControlListener != null) {
                        // A missing or non-object "data" is passed to the listener as null.
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        deviceControlListener.shareSTH(dataObject);
                    }
                    break;
            }
        } catch (Exception e) {
            JLog.e(e);
        }
    }

    @Override
    public void toast(String data) {
        if (deviceControlListener != null) {
            deviceControlListener.toast(data);
        }
    }

    @Override
    public void alert(String data, WVJBResponseCallback callback) {
        if (deviceControlListener != null) {
            deviceControlListener.alert(data, callback);
        }
    }

    @Override
    public void notice(String url) {
        if (deviceControlListener != null) {
            deviceControlListener.notice(url);
        }
    }

    @Override
    public void startLoad(boolean start) {
        // CommonDeviceInfo is told about the load state only when a listener is set, so both stay
        // in step.
        if (deviceControlListener != null) {
            deviceControlListener.showLoading(start);
            commonDeviceInfo.startLoad(start);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (deviceControlListener != null) {
            deviceControlListener.onPageError();
        }
    }

    @Override
    public void resetActionBar() {
        // Passing null to configActionBar is how a reset is signalled to the listener.
        if (deviceControlListener != null) {
            deviceControlListener.configActionBar(null);
        }
    }
    /**
     * 网络请求实现返回逻辑
     */
    private void getPropertyFromFeedId(final boolean isSubDeviceProperty, String url, String data, final WVJBResponseCallback jsCallback) {
        NetManager.post(url, data, new ResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                JLog.e(TAG, "getPropertyFromFeedId onSuccess responseString = " + responseString);
                String propertyDetail = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    Gson gson = new Gson();
                    String resultStr = object.optString("result");
                    if (!TextUtils.isEmpty(resultStr)) {
                        Result result = gson.fromJson(resultStr, Result.class);
                        if (isSubDeviceProperty) {
                            propertyDetail = getSubPropertySubmitInfo(getDealSubDevicePropertyList(result));
                        } else {
                            propertyDetail = getPropertyDetail(result);
                        }
                    } else {
                        // When the response has no "result" field, the page receives the whole
                        // response object unchanged.
                        propertyDetail = object.toString();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the response is not valid JSON, propertyDetail is still "" here, and the page
                // receives an empty string.
                if (jsCallback != null) {
                    jsCallback.callback(propertyDetail);
                }
            }

            @Override
            public void onFailure(String responseString) {
                JLog.e(TAG, "POST onFailure responseString = " + responseString);
                if (jsCallback != null) {
                    try {
                        jsCallback.callback(new JSONObject("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取设备详情
     */
    private String getPropertyDetail(Result res) {
        // Builds {"status":0,"error":{"errorCode":0,"errorInfo":""},"result":{...}}. The result
        // repeats the feed id under both feed_id and id, and fixes protocal_type at 2. res, its
        // device and its product must all be non-null. A JSONException partway through still
        // returns the envelope with whatever fields were filled.
        int defaultcode = 0;
        JSONObject objectSubmit = new JSONObject();
        JSONObject error = new JSONObject();
        JSONObject resultObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            error.put("errorCode", defaultcode);
            error.put("errorInfo", "");
            data.put("status", defaultcode);
            data.put("error", error);
            resultObject.put("feed_id", res.getDevice().getFeed_id());
            resultObject.put("id", res.getDevice().getFeed_id());

            resultObject.put("device_name", res.getDevice().getDevice_name());

            resultObject.put("protocal_type", 2);
            // A main_sub_type of 2 gives is_master 0. Any other value, such as 1, gives is_master
            // 1.
            if (res.getDevice().getMain_sub_type() == 2) {
                resultObject.put("is_master", 0);
            } else {
                resultObject.put("is_master", 1);
            }
            resultObject.put("uuid", res.getProduct().getProduct_uuid());
            resultObject.put("product_id", res.getProduct().getProduct_id());
            data.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JLog.e("getPropertyDetail", data.toString());
        return data.toString();
    }

    /**
     * 处理子设备属性
     */
    private String getSubPropertySubmitInfo(List subDeivceList) {

        // Wraps the sub-device objects in the same status/error envelope as getPropertyDetail. A
        // null list gives "result":"" rather than an empty array. An empty string is returned only
        // if building the envelope throws.
        JSONObject error = new JSONObject();
        JSONObject object = new JSONObject();

        try {
            int defaultcode = 0;
            error.put("errorCode", defaultcode);
            error.put("errorInfo", "");
            object.put("status", defaultcode);
            object.put("error", error);
            if (subDeivceList != null) {
                JSONArray array = new JSONArray(subDeivceList);
                object.put("result", array);
            } else {
                object.put("result", "");
            }
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Turns each sub-device Result into the same fields that getPropertyDetail uses. A null result
     * or no sub-devices gives an empty list. result.getDevice() must be non-null.
     */
    private List getDealSubDevicePropertyList(Result result) {

        if (result == null) {
            return new ArrayList();
        }

        List subDeviceList = new ArrayList();
        if (result.getDevice().getSub_devices() == null) {
            return subDeviceList;
        }

        for (Result subResult : result.getDevice().getSub_devices()) {
            try {
                JSONObject subObject = new JSONObject();


                ResultDevice device = subResult.getDevice();
                ResultProduct product = subResult.getProduct();
                // A missing device or product only omits its fields, so a sub-device with neither
                // still adds an empty object. A JSONException skips just that one sub-device.
                if (device != null) {
                    subObject.put("feed_id", device.getFeed_id());
                    subObject.put("id", device.getFeed_id());
                    subObject.put("device_name", device.getDevice_name());
                    subObject.put("protocal_type", 2);
                    if (device.getMain_sub_type() == 2) {
                        subObject.put("is_master", 0);
                    } else {
                        subObject.put("is_master", 1);
                    }
                }

                if (product != null) {
                    subObject.put("uuid", product.getProduct_uuid());
                    subObject.put("product_id", product.getProduct_id());
                }
                subDeviceList.add(subObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return subDeviceList;
    }
}
