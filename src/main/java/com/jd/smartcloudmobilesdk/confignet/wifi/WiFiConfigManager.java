/*
 * Serves as the entry point for device network configuration and its related cloud calls. Static
 * helpers parse configuration QR codes into key/value maps and post product, description,
 * bind-status and unbind requests through NetManager. Every start method takes the same two steps:
 * it fetches product info for the uuid and builds a WiFiConfigParam from the reply plus the
 * caller's Wi-Fi details. It then stops the current WiFiConfig, creates a new one through
 * WiFiConfigFactory and starts it. Only one WiFiConfig is held at a time.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.Base64;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络配置管理类
 * 适配不同配网方式：
 * ---------------
 * 一步配网：11XX
 * -------------
 * Smart配网：1113
 * SoftAP配网：1114
 * 扫描配网：1903
 * BLE配网：1116
 * ---------------
 */
public class WiFiConfigManager {

    private static final String TAG = "WiFiConfigManager";

    /**
     * The configuration currently running; replaced on each start, and set to null when the
     * factory has no class for the type.
     */
    private WiFiConfig mWiFiConfig;


    /**
     * 解析二维码字符串
     */
    public static Map<String, String> parseQRCode(String qrString) {
        // A map is returned in every case; empty or unrecognized input gives an empty map.
        Map<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(qrString)) {
            return params;
        }

        try {
            // Short form: after "b=" the text splits on "--", e.g. "b=abc--42" gives token "abc"
            // and feed_id "42"; fewer than two parts leaves the map empty and extra parts are
            // ignored.
            if (qrString.startsWith("b=")) {

                String[] array = qrString.substring(2).split("--");
                if (array.length >= 2) {
                    params.put("token", array[0]);
                    params.put("feed_id", array[1]);
                }

            } else if (qrString.contains("smart.vendor.example/download?")) {

                // Download-link form: the text between the first and second "?" starts with a
                // two-character key such as "a=", whose value is URL-decoded, then Base64-decoded,
                // then cut at fixed offsets.
                String[] array = qrString.split("[?]");

                //二维码数据为空
                if (array.length < 2 || array[1] == null) {
                    return params;
                }

                if (array[1].startsWith("a=")) {

                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;

                    // The first six decoded characters are the product uuid and the rest the
                    // device type; a decoded value shorter than six characters throws
                    // StringIndexOutOfBoundsException, which the outer catch swallows, leaving the
                    // map empty.
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);

                    params.put("device_type", decode.substring(productUuidLength));


                } else if (array[1].startsWith("b=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;

                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);

                } else if (array[1].startsWith("c=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);
                    params.put("device_type", decode.substring(productUuidLength));


                } else if (array[1].startsWith("d=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);


                } else if (array[1].startsWith("f=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    // Everything from the first "$$$" onward is dropped before slicing.
                    if (decode.contains("$$$")) {
                        decode = decode.split("\\$\\$\\$")[0];
                    }

                    Integer productUuidLength = 6;
                    Integer tokenLength = 32;
                    // Fixed layout of 6 + 32 + rest: for a 50-character decoded value,
                    // product_uuid is characters 0–5, token 6–37 and device_id 38–49; a value
                    // shorter than 38 characters throws after product_uuid has already been put.
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);
                    params.put("token", decode.substring(productUuidLength, productUuidLength + tokenLength));
                    params.put("device_id", decode.substring(productUuidLength + tokenLength));

                } else if (array[1].startsWith("g=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);
                    params.put("device_mac", decode.substring(productUuidLength));


                } else if (array[1].startsWith("t=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);


                } else if (array[1].startsWith("x=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);

                } else if (array[1].startsWith("y=")) {
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;
                    String productUuid = decode.substring(0, productUuidLength);
                    params.put("product_uuid", productUuid);
                    String deviceId = decode.substring(productUuidLength);
                    params.put("device_id", deviceId);

                } else if (array[1].startsWith("z=")) {
                    //格式：feed_id,url
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    String decode = new String(Base64.decode(encode));
                    // Splits at the first comma, e.g. "42,path" gives feed_id "42" and url "path";
                    // with no comma indexOf returns -1, substring throws and the map stays empty.
                    int index = decode.indexOf(",");

                    params.put("feed_id", decode.substring(0, index));
                    params.put("url", decode.substring(index + 1));

                } else {
                    //返回productUuid
                    String encode = URLDecoder.decode(array[1].substring(2), "UTF-8");
                    // Any other key is handled like the "b=" and "d=" cases: two characters
                    // skipped and only the six-character product uuid kept.
                    String decode = new String(Base64.decode(encode));

                    Integer productUuidLength = 6;

                    String productUuid = decode.substring(0, productUuidLength);

                    params.put("product_uuid", productUuid);
                }
            }


        } catch (Exception e) {
            // Parse failures end here, so the caller sees only the entries put before the failure.
            e.printStackTrace();
        }

        return params;
    }


    /**
     * 获取：产品信息
     * 去除：secret_key
     *
     * @param productUuid 设备类型
     * @param callback    请求回调
     */
    public static void getProductByProductUuid(String productUuid, final ResponseCallback callback) {
        // Wraps the caller's callback so that a successful product reply has secret_key removed
        // from its result before being passed on; start, failure and finish are forwarded
        // unchanged.
        getProductByPuid(productUuid, new ResponseCallback() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String responseInfo) {

                // Replies that CommonUtil.isSuccess rejects still go to the caller's onSuccess as
                // they are, not to onFailure.
                if (CommonUtil.isSuccess(responseInfo)) {

                    try {

                        // A success response without a "result" object makes result null. The
                        // resulting NullPointerException is caught below like a parse error.
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        JSONObject result = jsonObject.optJSONObject("result");
                        result.remove("secret_key");
                        jsonObject.put("result",result);

                        if (callback != null) {
                            callback.onSuccess(jsonObject.toString());
                        }
                    } catch (Exception e) {
                        // After a parse failure the caller's onSuccess is not called for this
                        // reply.
                        e.printStackTrace();
                    }

                } else {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }


    private static void getProductByPuid(String productUUID, final ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // An empty qr_string is always posted alongside the puid.
        map.put("puid", productUUID);
        map.put("qr_string", "");
        NetManager.post(URLConstant.URL_GET_PRODUCT_INFO, map, callback);
    }

    /**
     * 获取设备描述信息
     *
     * @param productUUID 设备类型
     * @param callback    请求回调
     */
    public static void getProductDesc(String productUUID, final ResponseCallback callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("puid", productUUID);
        map.put("version", "2.0");
        // Unlike the other requests, the body goes through NetManager.getStringEntity3 rather than
        // being posted as the raw map.
        NetManager.post(URLConstant.URL_GET_PRODUCT_DESC, NetManager.getStringEntity3(map), callback);
    }

    /**
     * 获取设备绑定状态
     */
    public static void getBindStatus(JSONArray array, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The JSONArray of feed ids is placed in the map as one value, with product_uuid always
        // empty.
        map.put("feed_id", array);
        map.put("product_uuid", "");
        NetManager.post(URLConstant.URL_GET_BIND_STATUS, map, callback);
    }


    public static void unbindDevice(String feedId, int force, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("feed_id", feedId);
        map.put("force", force);
        NetManager.post(URLConstant.URL_UNBIND_DEVICE, map, callback);
    }


    /**
     * 启动：扫描配置（IDT设备）
     */
    public void startWiFiScan(String productUuid, WiFiConfigCallback callback) {
        // Builds the item from the product uuid alone, with no Wi-Fi credentials passed in;
        // TYPE_JDSCANCONFIG makes the factory create a JDScanConfig.
        WiFiConfigItem wiFiConfigItem = new WiFiConfigItem(productUuid);
        startWiFiConfig(WiFiConfigFactory.TYPE_JDSCANCONFIG, wiFiConfigItem, callback);
    }

    /**
     * 停止：扫描配置
     */
    public void stopWiFiScan() {
        // Every stop method calls the same stopWiFiConfig, so each one stops whichever
        // configuration mode is current, not only its own.
        stopWiFiConfig();
    }

    /**
     * 启动：一步配置
     */
    public void startOneStepConfig(WiFiConfigItem wiFiConfigItem, WiFiConfigCallback callback) {
        startWiFiConfig(WiFiConfigFactory.TYPE_JDCONFIG, wiFiConfigItem, callback);
    }

    /**
     * 停止：一步配置
     */
    public void stopOneStepConfig() {
        stopWiFiConfig();
    }

    /**
     * 启动：Smart配置
     */
    public void startSmartConfig(WiFiConfigItem wiFiConfigItem, WiFiConfigCallback callback) {
        startWiFiConfig(WiFiConfigFactory.TYPE_JDNEWCONFIG, wiFiConfigItem, callback);
    }

    /**
     * 停止：Smart配置
     */
    public void stopSmartConfig() {
        stopWiFiConfig();
    }

    /**
     * 启动：SoftAp配置
     */
    public void startSoftApConfig(WiFiConfigItem wiFiConfigItem, WiFiConfigCallback callback) {
        startWiFiConfig(WiFiConfigFactory.TYPE_JDSOFTAP, wiFiConfigItem, callback);
    }

    /**
     * 停止：SoftAp配置
     */
    public void stopSoftApConfig() {
        stopWiFiConfig();
    }


    /**
     * 启动通讯 配网方式：
     * 1：获取产品信息
     * 2：设置参数
     * 3：启动通讯
     *
     * @param wiFiConfigItem 配网参数实体类
     * @param callback       配网回调
     */
    private void startWiFiConfig(final String configType, final WiFiConfigItem wiFiConfigItem, final WiFiConfigCallback callback) {

        // The product lookup is asynchronous; configuration only starts inside onSuccess, once the
        // reply has passed CommonUtil.isSuccess.
        getProductByPuid(wiFiConfigItem.productUuid, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getProductByPuid onSuccess response = " + response);
                if (CommonUtil.isSuccess(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // result is read as a string and mapped onto ProductModel by Gson; config
                        // type, secret key and challenge later come from this model through
                        // WiFiConfigParam.
                        String result = object.optString("result");

                        ProductModel productModel = new Gson().fromJson(result, ProductModel.class);
                        WiFiConfigParam configParam = new WiFiConfigParam(productModel);
                        configParam.setWifiSSID(wiFiConfigItem.wifiSSID);//无线热点名称
                        configParam.setWifiPwd(wiFiConfigItem.wifiPwd);//无线热点密码
                        configParam.setProductUuid(wiFiConfigItem.productUuid);//产品唯一标识
                        configParam.setDeviceMac(wiFiConfigItem.deviceMac);//设备MAC地址

                        // Hands off to the overload taking a WiFiConfigParam, which picks the
                        // class from configType.
                        startWiFiConfig(configType, configParam, callback);
                    } catch (JSONException e) {
                        // A JSONException is only logged, so the callback hears nothing about this
                        // attempt.
                        e.printStackTrace();
                    }

                } else {
                    if (callback != null) {
                        // The whole rejected reply is passed to onConfigFailed.
                        callback.onConfigFailed(response);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                JLog.e(TAG, "getProductByPuid onFailure response = " + error);
                if (callback != null) {
                    callback.onConfigFailed(error);
                }
            }
        });
    }

    /**
     * 开启通讯
     */
    private void startWiFiConfig(String configType, WiFiConfigParam configParam, WiFiConfigCallback callback) {
        // The previous configuration is stopped before its reference is overwritten, since nothing
        // else keeps hold of it.
        stopWiFiConfig();
        // Unknown types give null, in which case nothing starts and the callback is never called.
        mWiFiConfig = WiFiConfigFactory.createWiFiConfig(configType);


        if (mWiFiConfig != null) {
            // Parameters and callback are set before startWiFiConfig because it reads the product
            // uuid from mConfigParam and the base helpers report to mConfigCallback.
            mWiFiConfig.setWiFiConfigParam(configParam);

            mWiFiConfig.setWiFiConfigCallback(callback);

            mWiFiConfig.startWiFiConfig();
        }
    }

    /**
     * 停止通讯
     */
    private void stopWiFiConfig() {
        // mWiFiConfig stays set, so calling stop again calls stopWiFiConfig on the same object.
        if (mWiFiConfig != null) {
            mWiFiConfig.stopWiFiConfig();
        }
    }


}
