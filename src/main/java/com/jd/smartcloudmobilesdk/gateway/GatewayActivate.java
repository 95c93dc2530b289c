/*
 * Binds a gateway sub device by chaining asynchronous steps, each started from the success branch
 * of the step before. First, local command 6 goes to the gateway through JDSmartConfig.cmdExec.
 * Next comes an HTTP batch-activate request. Then local command 3 carries the returned cloud
 * credentials to the device, and last comes an HTTP batch-bind request. Local commands run in
 * AsyncTask workers and HTTP calls go through NetManager with a ResponseCallback. Results go out
 * through callbackBindSuccess, callbackBindError or callbackBindFailure, which post to the shared
 * bind callback on the main thread, so setBindCallback has to come before activeBindDevice.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.Base64;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayActivate {

    private final String TAG = "GatewayActivate";

    /**
     * Tied to the main looper, so bind results reach the callback on the UI thread whichever
     * thread the network or AsyncTask step finishes on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives every posted bind result; while it is null the callbackBind methods post nothing
     * and the flow ends without a report.
     */
    private GatewayBindCallback mBindCallback;

    public GatewayActivate() {

    }

    /**
     * The field is read again when each result is posted, not when the flow starts, so replacing
     * it in the middle of a flow sends the later results to the new callback.
     */
    void setBindCallback(GatewayBindCallback callback) {
        mBindCallback = callback;
    }

    /**
     * 子设备配网
     */
    void activeBindDevice(GatewayDevice gatewayDevice, GatewayScanDevice subDevice) {

        // 2. 添加子设备(蓝牙)
        execAddSubDevice(gatewayDevice, subDevice);

    }

    // 2. 添加子设备(蓝牙)
    private void execAddSubDevice(final GatewayDevice gatewayDevice, final GatewayScanDevice subDevice) {

        // An empty code maps to the generic 202 error; a null subDevice is passed on to the
        // callback as null.
        if (gatewayDevice == null || subDevice == null) {
            callbackBindError(subDevice, getBindError(""));
            JLog.e(TAG, "addSubDevice gatewayDevice or subDevice is null");
            return;
        }

        try {
            // The device block is filled from the gateway's own scan record, so its feed id,
            // devkey and the other fields describe the gateway, not the sub device being added.
            GatewayScanDevice scanDevice = gatewayDevice.getScanDevice();

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("version", scanDevice.getVersion());
            deviceInfo.put("mac", scanDevice.getMac());
            deviceInfo.put("ip", scanDevice.getIp());
            deviceInfo.put("port", scanDevice.getPort());
            deviceInfo.put("productuuid", scanDevice.getProductuuid());
            deviceInfo.put("lancon", scanDevice.getLancon());
            deviceInfo.put("trantype", scanDevice.getTrantype());
            deviceInfo.put("feedid", scanDevice.getFeedid());
            deviceInfo.put("devkey", scanDevice.getDevkey());
            deviceInfo.put("dbg", new JSONObject());
            deviceInfo.put("opt", new JSONObject());
            deviceInfo.put("devtype", scanDevice.getDevtype());
            deviceInfo.put("protocol", scanDevice.getProtocol());
            deviceInfo.put("parentmac", scanDevice.getParentmac());
            deviceInfo.put("state", scanDevice.getState());

            // Only the mac and product uuid come from subDevice; the protocol is taken from
            // gatewayDevice.getSubDevice().
            JSONObject dataObject = new JSONObject();
            dataObject.put("mac", subDevice.getMac());
            dataObject.put("protocol", gatewayDevice.getSubDevice().getProtocol());
            dataObject.put("productuuid", subDevice.getProductuuid());

            JSONObject addSubDevice = new JSONObject();

            // Command 6 asks the gateway to add the sub device; localkey comes from
            // getGatewayLocalKey for this gateway's feed id, or is empty if that lookup fails.
            addSubDevice.put("cmd", 6);
            addSubDevice.put("localkey", getGatewayLocalKey(gatewayDevice.getFeed_id()));
            addSubDevice.put("device", deviceInfo);
            addSubDevice.put("data", dataObject);

            // cmdExec runs on the AsyncTask worker thread, and onPostExecute then runs on the main
            // thread, where the next step is chosen.
            AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    String result = null;
                    try {
                        // the command carries the local key, so its content is not logged
                        JLog.e(TAG, "addSubDevice exec");
                        // Any Throwable leaves result null, which onPostExecute reports as the
                        // generic error.
                        result = JDSmartConfig.getInstance().cmdExec(params[0]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    if (TextUtils.isEmpty(s)) {
                        callbackBindError(subDevice, getBindError(""));
                        JLog.e(TAG, "execute add sub device result is empty!");
                    } else {
                        try {
                            JLog.e(TAG, "addSubDevice result = " + s);
                            JSONObject result = new JSONObject(s);
                            String code = result.optString("code");
                            // Only code "0" moves on to cloud activation; any other code goes
                            // through getBindError(String), so for example "3" becomes error 103.
                            if ("0".equals(code)) {
                                activeDevice(gatewayDevice, subDevice);
                            } else {
                                callbackBindError(subDevice, getBindError(code));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callbackBindError(subDevice, getBindError(""));
                        }
                    }
                }
            };


            // org.json writes each '/' as '\/' in toString, and this replace turns those back into
            // '/' before the command string reaches cmdExec.
            task.execute(addSubDevice.toString().replaceAll("\\\\/", "/"));

        } catch (Exception e) {
            e.printStackTrace();
            callbackBindError(subDevice, getBindError(""));
        }
    }

    // 3. 激活子设备
    private void activeDevice(final GatewayDevice gatewayDevice, final GatewayScanDevice subDevice) {

        // Returns without reporting anything when either argument is null.
        if (gatewayDevice == null || subDevice == null) {
            JLog.e(TAG, "activeDevice gatewayDevice or subDevice is null");
            return;
        }

        // The batch endpoint takes a list, so the single sub device is wrapped in a one-element
        // list.
        List<GatewayScanDevice> subDevices = new ArrayList<>();
        subDevices.add(subDevice);

        getBatchActive(gatewayDevice, subDevices, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                JLog.e(TAG, "getBatchActive onSuccess response = " + response);


                try {
                    // NullPointerException from a missing "result" or "error" object is caught
                    // below and reported as the generic error.
                    if (CommonUtil.isSuccess(response)) {
                        // fail_list and success_list are JSON array strings parsed by Gson into
                        // ActiveFailed and ActiveSucceed lists; a missing list reads as an empty
                        // string and parses to null.
                        JSONObject result = new JSONObject(response).optJSONObject("result");
                        String failListStr = result.optString("fail_list");
                        String succListStr = result.optString("success_list");

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ActiveFailed>>() {
                        }.getType();
                        List<ActiveFailed> failList = gson.fromJson(failListStr, type);

                        type = new TypeToken<List<ActiveSucceed>>() {
                        }.getType();
                        List<ActiveSucceed> succList = gson.fromJson(succListStr, type);

                        // 有激活的协议
                        if (succList != null && !succList.isEmpty()) {
                            // A non-empty success list wins over the fail list: the single c_idt
                            // object from the result is attached to each succeeded entry, but only
                            // the first entry's feed id and credentials are used afterwards.
                            JSONObject jsonObject = result.optJSONObject("c_idt");
                            for (ActiveSucceed activeSucceed : succList) {
                                activeSucceed.setC_idt(jsonObject);
                            }
                            String feed_id = succList.get(0).getFeed_id();
                            // The new feed id is stored on subDevice before command 3, so
                            // whichever callback follows receives it.
                            subDevice.setFeedid(feed_id);
                            execActiveDevice(gatewayDevice, subDevice, succList); // 激活
                        } else if (failList != null && !failList.isEmpty()) { // 无激活协议
                            // Even on failure the sub device takes the first failed entry's feed
                            // id, so the error callback can report it.
                            subDevice.setFeedid(failList.get(0).getFeed_id());
                            // Only the first failed entry is checked; 2042 is reported as success,
                            // and every other code, 1005 included, goes to
                            // getBindError(ActiveFailed) with the server's own code and message.
                            if ("2042".equals(failList.get(0).getError_code())) { // 已激活
                                callbackBindSuccess(subDevice);
                            } else if ("1005".equals(failList.get(0).getError_code())) {
                                callbackBindError(subDevice, getBindError(failList.get(0)));
                            } else { // 其他激活失败提示
                                callbackBindError(subDevice, getBindError(failList.get(0)));
                            }
                        } else { // 激活失败
                            // Neither list has entries, so the result is the generic 202 error.
                            callbackBindError(subDevice, getBindError(""));
                        }
                    } else {
                        // The server's errorCode and errorInfo are passed through unchanged,
                        // without the numeric mapping used for local command codes.
                        JSONObject error = new JSONObject(response).optJSONObject("error");
                        String errorCode = error.optString("errorCode");
                        String errorInfo = error.optString("errorInfo");
                        callbackBindError(subDevice, getBindError(errorCode, errorInfo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackBindError(subDevice, getBindError(""));
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getBatchActive onFailure response = " + response);
                // Transport failures go to onFailure with the raw response instead of onError with
                // a GatewayBindError.
                callbackBindFailure(response);
            }
        });
    }

    /**
     * 3. 批量激活子设备
     */
    void getBatchActive(GatewayDevice gatewayDevice, List<GatewayScanDevice> subDeviceList, ResponseCallback callback) {
        // Returns without calling callback when the gateway or list is missing or the list is
        // empty.
        if (gatewayDevice == null || subDeviceList == null || subDeviceList.isEmpty()) {
            JLog.e(TAG, "getBatchActive gatewayDevice or subDevices is empty");
            return;
        }

        try {
            JSONObject gateWay = new JSONObject();
            gateWay.put("product_uuid", gatewayDevice.getProduct_uuid());
            gateWay.put("feed_id", gatewayDevice.getFeed_id());
            // d_idt is optional and is left out of the gateway object when the scan record has
            // none.
            if (gatewayDevice.getScanDevice().getD_idt() != null) {
                gateWay.put("d_idt", gatewayDevice.getScanDevice().getD_idt().toJSONObject());
            }

            JSONArray devices = new JSONArray();
            for (GatewayScanDevice gsd : subDeviceList) {
                JSONObject scanDevice = new JSONObject();
                scanDevice.put("product_uuid", gsd.getProductuuid());
                // device_id is the mac with punctuation removed by stringFilter, so "AA:BB:CC" is
                // sent as "AABBCC"; feed_id is always sent as 0.
                scanDevice.put("device_id", stringFilter(gsd.getMac()));
                scanDevice.put("feed_id", 0);
                scanDevice.put("device_add_info", "");
                // dev_auth_value is sent only when the scan record holds a non-empty value.
                if (!TextUtils.isEmpty(gsd.getDevAuthValue())) {
                    scanDevice.put("dev_auth_value", gsd.getDevAuthValue());
                }
                devices.put(scanDevice);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("main_device", gateWay);
            params.put("devices", devices);

            // The body has two keys, main_device and devices, and the callback receives the
            // response text as a string.
            NetManager.post(URLConstant.URL_BATCH_ACTIVE, params, callback);

        } catch (Exception e) {
            // Exceptions while building the request are printed and callback is not called.
            e.printStackTrace();
        }
    }


    // 4. 激活子设备（子蓝牙）
    private void execActiveDevice(final GatewayDevice gatewayDevice, final GatewayScanDevice subDevice, final List<ActiveSucceed> succList) {

        // Needs at least one succeeded entry; the credentials below all come from the first.
        if (gatewayDevice == null || subDevice == null || succList == null || succList.isEmpty()) {
            JLog.e(TAG, "execActiveDevice gatewayDevice or subDevice or activeList is empty");
            return;
        }

        try {

            // Unlike in the add step, this device block describes the sub device, with the feed id
            // the cloud just assigned and fixed values devtype 2, state 1, empty psk and
            // devcategory 0.
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("version", subDevice.getVersion());
            deviceInfo.put("mac", subDevice.getMac());
            deviceInfo.put("ip", subDevice.getIp());
            deviceInfo.put("port", subDevice.getPort());
            deviceInfo.put("productuuid", subDevice.getProductuuid());
            deviceInfo.put("lancon", subDevice.getLancon());
            deviceInfo.put("trantype", subDevice.getTrantype());
            deviceInfo.put("feedid", succList.get(0).getFeed_id());
            deviceInfo.put("devkey", subDevice.getDevkey());
            deviceInfo.put("dbg", new JSONObject());
            deviceInfo.put("opt", new JSONObject());
            deviceInfo.put("devtype", 2);
            deviceInfo.put("protocol", gatewayDevice.getSubDevice().getProtocol());
            deviceInfo.put("parentmac", subDevice.getParentmac());
            deviceInfo.put("state", 1);
            deviceInfo.put("psk", "");
            deviceInfo.put("devcategory", 0);

            JSONObject dataObject = new JSONObject();
            dataObject.put("feedid", succList.get(0).getFeed_id());
            dataObject.put("accesskey", succList.get(0).getAccess_key());
            // localkey is the MD5 of the access key, the same hashing getGatewayLocalKey applies
            // to the gateway's stored key after Base64 decoding.
            dataObject.put("localkey", Md5Util.md5(succList.get(0).getAccess_key()));
            dataObject.put("server", succList.get(0).getServer_ip());
            dataObject.put("joylink_server", succList.get(0).getJoylink_server());
            dataObject.put("tcpaes", succList.get(0).getAes_server_ip());
            dataObject.put("lancon", subDevice.getLancon());
            dataObject.put("trantype", subDevice.getTrantype());
            dataObject.put("mac", subDevice.getMac());
            dataObject.put("productuuid", subDevice.getProductuuid());
            dataObject.put("opt", new JSONObject());
            dataObject.put("cloudAuthValue", succList.get(0).getCloud_auth_value()); // 网关子设备激活(3号指令)入参数据集加 cloudAuthValue

            JSONObject activeDevice = new JSONObject();

            // Command 3 hands the cloud credentials to the sub device; c_idt is the object
            // attached in activeDevice, and org.json leaves the key out when it is null.
            activeDevice.put("cmd", 3);
            activeDevice.put("device", deviceInfo);
            activeDevice.put("data", dataObject);
            activeDevice.put("c_idt", succList.get(0).getC_idt());

            AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {
                    String result = null;
                    try {
                        // the command carries the access key, so its content is not logged
                        JLog.e(TAG, "execActiveDevice exec");
                        result = JDSmartConfig.getInstance().cmdExec(params[0]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    // An empty result is reported as the generic error, as in the add step.
                    if (TextUtils.isEmpty(s)) {
                        callbackBindError(subDevice, getBindError(""));
                        JLog.e(TAG, "execActiveDevice result is empty!");
                        return;
                    } else {
                        try {
                            JLog.e(TAG, "execActiveDevice result = " + s);
                            JSONObject result = new JSONObject(s);
                            String code = result.optString("code");
                            if ("0".equals(code)) {
                                // getString throws when mac or productuuid is absent, and the
                                // catch below turns that into the generic error.
                                String mac = result.getString("mac");
                                String productUuid = result.getString("productuuid");
                                // The gateway must echo the same mac and product uuid as
                                // subDevice; otherwise the generic error is reported and no bind
                                // request is sent.
                                if (subDevice.getMac().equals(mac)
                                        && subDevice.getProductuuid().equals(productUuid)) {
                                    bindDevice(gatewayDevice, subDevice, succList);
                                } else {
                                    callbackBindError(subDevice, getBindError(""));
                                }
                            } else {
                                callbackBindError(subDevice, getBindError(code));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackBindError(subDevice, getBindError(""));
                        }
                    }
                }
            };

            // Same '\/' to '/' rewrite as in the add step.
            task.execute(activeDevice.toString().replaceAll("\\\\/", "/"));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackBindError(subDevice, getBindError(""));
        }

    }

    // 5. 子设备绑定
    private void bindDevice(final GatewayDevice gatewayDevice, final GatewayScanDevice subDevice, List<ActiveSucceed> succList) {

        // Last step: the cloud bind response alone decides which callback fires.
        getBatchBind(gatewayDevice, subDevice, succList, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {

                JLog.e(TAG, "getBatchBind onSuccess response = " + response);

                try {
                    if (CommonUtil.isSuccess(response)) {
                        JSONObject result = new JSONObject(response).optJSONObject("result");
                        String failListStr = result.optString("fail_list");
                        result.optString("success_list");

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ActiveFailed>>() {
                        }.getType();
                        List<ActiveFailed> failList = gson.fromJson(failListStr, type);

                        // Only the first failed entry decides the outcome, with 2042 counted as
                        // success; a missing or empty fail_list means success whatever
                        // success_list holds.
                        if (failList != null && !failList.isEmpty()) {
                            if ("2042".equals(failList.get(0).getError_code())) {// 已绑定
                                callbackBindSuccess(subDevice);
                            } else if ("1005".equals(failList.get(0).getError_code())) {
                                callbackBindError(subDevice, getBindError(failList.get(0)));
                            } else { // 绑定失败
                                callbackBindError(subDevice, getBindError(failList.get(0)));

                            }
                        } else { // 绑定成功
                            callbackBindSuccess(subDevice);

                        }
                    } else {
                        // The server's error code and text are forwarded as given.
                        JSONObject error = new JSONObject(response).optJSONObject("error");
                        String errorCode = error.optString("errorCode");
                        String errorInfo = error.optString("errorInfo");
                        callbackBindError(subDevice, getBindError(errorCode, errorInfo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackBindError(subDevice, getBindError(""));
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getBatchBind onFailure response = " + response);
                // Network failure is reported with the raw response through onFailure.
                callbackBindFailure(response);

            }
        });
    }

    /**
     * 绑定
     */
    private void getBatchBind(GatewayDevice gatewayDevice, GatewayScanDevice subDevice, List<ActiveSucceed> activeList, ResponseCallback callback) {
        // An empty activeList passes this check and sends an empty sub_devices array.
        if (gatewayDevice == null || subDevice == null || activeList == null) {
            JLog.e(TAG, "getBatchBind gatewayDevice subDevice or activeList is empty");
            return;
        }

        try {
            JSONObject master = new JSONObject();
            master.put("feed_id", gatewayDevice.getFeed_id());
            master.put("device_id", gatewayDevice.getDevice_id());
            master.put("device_name", gatewayDevice.getDevice_name());
            master.put("product_uuid", gatewayDevice.getProduct_uuid());

            JSONArray slaves = new JSONArray();
            // One slave per active entry, each with its own feed id but the same mac and product
            // uuid from subDevice; here device_id is the mac as stored, not passed through
            // stringFilter.
            for (ActiveSucceed as : activeList) {
                JSONObject slave = new JSONObject();
                slave.put("feed_id", as.getFeed_id());
                slave.put("device_id", subDevice.getMac());
                slave.put("device_name", "");
                slave.put("product_uuid", subDevice.getProductuuid());
                slaves.put(slave);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("main_device", master);
            params.put("sub_devices", slaves);

            NetManager.post(URLConstant.URL_BATCH_BIND, params, callback);
        } catch (JSONException e) {
            // Exceptions while building the request are printed and callback is not called.
            e.printStackTrace();
        }
    }


    /**
     * Reads the access key stored for this gateway, Base64-decodes it and returns its MD5 hex; any
     * exception gives an empty string.
     */
    private String getGatewayLocalKey(String feed_id) {
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            // Both names passed to SpUtils are MD5 hashes, and the first includes feed_id, so each
            // gateway has its own stored entry; the default is empty.
            String accessKey = SpUtils.get(context, Md5Util.md5(feed_id + "access_key"), Md5Util.md5("access_key"), "");
            accessKey = new String(Base64.decode(accessKey));
            accessKey = Md5Util.md5(accessKey);
            return accessKey;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 过滤特殊字符串
    private String stringFilter(String str) {
        // The class holds ASCII and full-width punctuation; every match is removed and then outer
        // whitespace is trimmed, so letters, digits, hyphens and underscores remain.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    // 回调接口
    private void callbackBindSuccess(final GatewayScanDevice subDevice) {
        // Nothing is posted when no callback is set; run reads mBindCallback again when it
        // executes on the main thread.
        if (mHandler != null && mBindCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBindCallback.onSuccess(subDevice);
                }
            });
        }
    }

    /**
     * Posts a GatewayBindError for the device to onError on the main thread.
     */
    private void callbackBindError(final GatewayScanDevice subDevice, final GatewayBindError bindError) {
        if (mHandler != null && mBindCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBindCallback.onError(subDevice, bindError);
                }
            });
        }
    }

    /**
     * Posts the raw network failure response to onFailure on the main thread.
     */
    private void callbackBindFailure(final String response) {
        if (mHandler != null && mBindCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBindCallback.onFailure(response);
                }
            });
        }
    }

    /**
     * 子蓝牙设备常见异常错误文案
     *
     * @param errorCode 异常错误码
     */
    private GatewayBindError getBindError(String errorCode) {
        // A null or empty code maps to the generic 202 error.
        if (TextUtils.isEmpty(errorCode)) {
            return getBindError("202", "添加失败");
        }
        GatewayBindError bindError = new GatewayBindError();
        // The code must be numeric, since parseInt throws otherwise; 1 to 4 map to 101 to 104, so
        // "2" gives 102 with the network message, and any other number gives 202.
        switch (Integer.parseInt(errorCode)) {
            case 1:// 此设备已添加
                bindError.setError_code("101");
                bindError.setError_info("此设备已添加");
                break;
            case 2:// 网络异常，请稍后重试
                bindError.setError_code("102");
                bindError.setError_info("网络异常，请稍后重试");
                break;
            case 3:// 您的报警盒子已达到最大添加数，不能再添加新设备
                bindError.setError_code("103");
                bindError.setError_info("您的报警盒子已达到最大添加数，不能再添加新设备");
                break;
            case 4:// 设备无响应，请重试
                bindError.setError_code("104");
                bindError.setError_info("设备无响应，请重试");
                break;
            default:// 添加失败
                bindError.setError_code("202");
                bindError.setError_info("添加失败");
                break;
        }
        return bindError;
    }

    /**
     * 子蓝牙设备常见异常错误文案
     *
     * @param errorCode 异常错误码
     * @param errorMsg  异常错误文案
     */
    private GatewayBindError getBindError(String errorCode, String errorMsg) {
        return new GatewayBindError(errorCode, errorMsg);
    }

    /**
     * 根据绑定失败的信息错误类型，获取绑定失败的文案信息
     *
     * @param activeFailed 激活绑定信息
     */
    private GatewayBindError getBindError(ActiveFailed activeFailed) {
        // A null entry gives the generic 202 error; otherwise the server's code and message are
        // copied along with the feed id and product name.
        if (activeFailed == null) {
            return getBindError("202", "添加失败");
        }
        GatewayBindError bindError = new GatewayBindError();
        bindError.setError_code(activeFailed.getError_code());
        bindError.setError_info(activeFailed.getError_msg());
        bindError.setFeed_id(activeFailed.getFeed_id());
        bindError.setProduct_name(activeFailed.getProduct_name());
        return bindError;
    }
}
