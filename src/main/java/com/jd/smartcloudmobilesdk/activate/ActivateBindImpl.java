/*
 * Activates Wi-Fi-configured devices with the cloud, binds them, and writes the returned
 * credentials into each device. The batch method splits devices by feed id: those without one
 * (empty or "0", or every device when forced) each get their own activate-and-bind request, while
 * those with one share a single bind-status query, and the unbound ones are then sent on to
 * activation. A successful activation response becomes a cmd 3 command, run on a background thread
 * with up to five attempts; if every attempt fails, the server binding is removed again.
 * mBindingList holds MACs in flight so duplicate activations are skipped, and every reported
 * result reaches the one stored BindCallback through a main-looper Handler.
 */
package com.jd.smartcloudmobilesdk.activate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smart.commonlib.model.ActiveAndBindResult;
import com.jd.smart.commonlib.model.ActiveResult;
import com.jd.smart.commonlib.model.AuthModel;
import com.jd.smart.commonlib.model.ServersInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivateBindImpl {

    private static final String TAG = "ActivateBindImpl";

    /**
     * Upper bound on cmdExec attempts for one device write; the loop stops earlier as soon as the
     * device answers code "0".
     */
    private static final int RETRY_COUNT = 5;
    /**
     * Not used by the write threads; each write keeps its own attempt count, so two writes
     * running at once each get the five attempts.
     */
    private  int retryIndex;

    /**
     * MACs with an activation request or device write in progress. A MAC is added when the request
     * starts and removed on a server error, a network failure, an unparsable response, or when the
     * write thread ends. Vector makes each add, remove and contains call synchronized, since these
     * happen on network callbacks and on write threads.
     */
    private Vector<String> mBindingList = new Vector<>();

    /**
     * Bound to the main looper, so every BindCallback method runs on the UI thread whatever thread
     * produced the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by each batch call, so results still pending from an earlier batch are reported to
     * whichever callback was stored last.
     */
    private BindCallback mBindCallback;

    /**
     *  激活设备（单个）
     * @param device 设备信息 来源于配网的回调接口
     * @param callback
     */
    void activateBindDevice(final WiFiScanDevice device, BindCallback callback) {

      // A null device returns at once, and no callback is made.
      if(device == null){
          return;
      }

      // The single-device path is never forced, so a device that already has a feed id goes to the
      // bind-status query.
      List<WiFiScanDevice> list = new ArrayList<>();
      list.add(device);
      activateBindDevice(false, list, callback);
    }

    /**
     * 激活设备 （批量）
     * @param isForce 是否强制激活
     * @param list 设备列表
     * @param callback 激活回调
     */
    void activateBindDevice(final boolean isForce, List<WiFiScanDevice> list, BindCallback callback) {

        // Returns before the callback is stored, so an empty call leaves any earlier callback in
        // place.
        if(null == list || list.isEmpty()){
            return;
        }

        this.mBindCallback = callback;
        List<WiFiScanDevice> needBindList = new ArrayList<>();
        List<WiFiScanDevice> suceessList = new ArrayList<>();
        // Only the list is copied, not the devices, so forcing clears the feed id on the caller's
        // own objects.
        List<WiFiScanDevice> deviceList = new ArrayList<>(list);
        for(WiFiScanDevice d : deviceList){
            if(isForce){
                d.setFeedid("");
            }
            // Example: feed ids "" and "0" go to activation, while "12345" goes to the status
            // query; when forced, every feed id is "" by now, so all devices are activated.
            if(TextUtils.isEmpty(d.getFeedid()) || "0".equals(d.getFeedid())){
                needBindList.add(d);
            }else{
                suceessList.add(d);
            }
        }

        if(!needBindList.isEmpty()){
            JLog.e(TAG, "处理无feed_id的设备 - 新设备");
            for(WiFiScanDevice d:needBindList) {
                // Each device gets its own request, and results arrive independently and in no
                // fixed order.
                activateBindDevice(d);
            }
        }

        if(!suceessList.isEmpty()){
            JLog.e(TAG, "处理有feed_id的设备 - 已激活设备");
            queryBindStatus(suceessList);
        }

    }

    /**
     * 激活设备
     * @param device 设备信息 来源于配网的回调接口
     */
    private void activateBindDevice(final WiFiScanDevice device){

        if(device == null){
            return;
        }

        JLog.e(TAG,"activateBindDevice device =  "+device.toString());

        // A MAC already in flight is skipped without any callback, so a second request for the
        // same device while the first is still running reports nothing.
        if(mBindingList.contains(device.getMac())){
            return;
        }

        // An empty feed id becomes "0" so that Long.parseLong below gets a number.
        if(TextUtils.isEmpty(device.getFeedid()))
            device.setFeedid("0");

        JSONObject rquestObj = new JSONObject();

        // An exception while building the body is only printed; the post below still goes out, but
        // then without the "json" field.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", "2.0");
            jsonObject.put("sdk_version", device.getJoySdkVersion());
            jsonObject.put("product_uuid", device.getProductuuid());
            // Strips punctuation from the MAC; for example "AA:BB:CC:DD:EE:FF" is sent as
            // "AABBCCDDEEFF".
            jsonObject.put("device_id", stringFilter(device.getMac()));
            jsonObject.put("feed_id", Long.parseLong(device.getFeedid()));
            if(!TextUtils.isEmpty(device.getDevSn())){
                JSONObject job = new JSONObject();
                try {
                    job.put("sn", device.getDevSn());
                } catch (JSONException e) {
                    JLog.e(e);
                }
                // The extra info is sent as a JSON string, not as a nested object.
                jsonObject.put("device_add_info", job.toString());
            }
            jsonObject.put("is_iot_alpha", device.isIotAlpha());
            if( device.getD_idt() != null ){
                jsonObject.put("d_idt",device.getD_idt().toJSONObject());
            }
            rquestObj.put("json", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        NetManager.post(URLConstant.URL_ACTIVE_AND_BIND, rquestObj.toString(), new ResponseCallback(){

            @Override
            public void onStart() {
                super.onStart();
                // The in-flight mark is set when the request starts; each path below clears it,
                // except the success path, where the write thread's finally block clears it.
                mBindingList.add(device.getMac());
            }

            @Override
            public void onSuccess(String result) {
                JLog.e(TAG,"activateDevice onSuccess response =  "+result);
                try {
                    JSONObject resp = new JSONObject(result);
                    String status = resp.optString("status");
                    // Status "0" goes on to the device write; any other status is reported through
                    // onError with the raw response.
                    if("0".equals(status)){
                        result = resp.getString("result");
                        Gson gson = new Gson() ;
                        final ActiveAndBindResult activeBindResult = gson.fromJson(result,ActiveAndBindResult.class);
                        JLog.e(TAG," activeBindResult = "+activeBindResult.toString());
                        write2Device(device, activeBindResult);
                    }else {
                        mBindingList.remove(device.getMac());
                        bindCallbackError(device, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBindingList.remove(device.getMac());
                }
            }

            @Override
            public void onFailure(String result) {
                JLog.e(TAG,"activateDevice onFailure response =  "+result);
                mBindingList.remove(device.getMac());
                bindCallbackFailure(device, result);
            }
        });

    }

    /**
     * 写入 激活回调广播
     */

    private void write2Device(final WiFiScanDevice device, final ActiveAndBindResult activeResult){

        // With a null device or result, nothing is written, and the MAC added in onStart is not
        // removed here.
        if(device == null || activeResult == null){
            return;
        }

        ActivateData data = new ActivateData();
        data.setLancon(1);
        data.setMac(device.getMac());

        ActiveResult r = activeResult.getActivate();
        if(r!=null){
            data.setFeedid(r.getFeed_id());
            data.setAccesskey(r.getAccess_key());
            // The local key is the MD5 of the access key returned by the server.
            data.setLocalkey(Md5Util.md5(r.getAccess_key()));
            data.setServer(r.getServer_ip());
            data.setTcpaes(r.getAes_server_ip());

            // Server addresses are copied only when present, so missing entries keep
            // ActivateData's own defaults.
            if (r.getJoylink_server() != null) {
                data.setJoylink_server(r.getJoylink_server());
            }

            ServersInfo si = r.getServers_info();
            if(si != null && si.getJavs_server() != null){
                data.setJavs_server( si.getJavs_server());
            }
            if(si != null && si.getOpengw_server() != null){
                data.setOpengw_server(si.getOpengw_server());
            }
            if(si != null && si.getRouter_server() != null){
                data.setRouter_server(si.getRouter_server());
            }

        }
        AuthModel a = activeResult.getAuth();
        if(a!=null){
            data.setExpire_in(a.getExpire_in());
            if(!TextUtils.isEmpty(a.getAccess_token())){
                data.setAccess_token(activeResult.getAuth().getAccess_token());
            }
            if(!TextUtils.isEmpty(a.getRefresh_token())){
                data.setRefresh_token(a.getRefresh_token());
            }
            if(!TextUtils.isEmpty(a.getToken_type())){
                data.setToken_type(a.getToken_type());
            }
        }
        JSONObject c_idt = null ;
        try {
           Gson gson = new Gson();
           // The Gson form of data becomes the command's data object, and c_idt is nested inside
           // it. If this step throws, c_idt stays null and the command carries the text "null" as
           // its data.
           c_idt = new JSONObject(gson.toJson(data));
           if(r != null && r.getC_idt() != null) {
               c_idt.put("c_idt",r.getC_idt().toJSONObject());
           }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both values are inserted verbatim, so the device's original info and the data must
        // already be JSON text.
        String cmdWrite = "{\"cmd\":3,\"device\":%s,\"data\":%s}";

        final String exeString = String.format( cmdWrite,device.getOriginal(),c_idt);

        // the command carries access keys and tokens, so its content is not logged
        JLog.e(TAG, "activate device write2Device");

        // The blocking cmdExec calls run off the calling thread; the thread always ends by
        // clearing the device's in-flight mark.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // errCode starts at "-1" so the loop runs at least once.
                String errCode = "-1";
                String errMsg = "";
                int retryIndex = 0;
                try {
                    // Example: if the answers are "-1" and then "0", the loop makes two attempts
                    // and stops; five non-zero answers end it with the last code and message.
                    while(!"0".equals(errCode) && retryIndex < RETRY_COUNT){
                        retryIndex ++ ;

                        String result = JDSmartConfig.getInstance().cmdExec(exeString);
                        JLog.e(TAG, "write2Device" + " 次数 = " + retryIndex+ " result = "+result);

                        // A non-JSON answer throws into the catch below, which ends the retries
                        // with no callback.
                        JSONObject jsonObject = new JSONObject(result);
                        errCode = jsonObject.optString("code");
                        errMsg = jsonObject.optString("msg");
                    }

                    retryIndex = 0;

                    if("0".equals(errCode)){
                        JLog.e(TAG, "activate device 尝试了" + retryIndex +"次 写入成功");

                        // bindCallbackSuccess posts to the main looper again, so the success
                        // callback runs one message later than this runnable.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BindResult bindResult = new BindResult();
                                bindResult.setBindStatus(1);
                                if(null != activeResult.getBind()){
                                    bindResult.setDeviceName(activeResult.getBind().getDevice_name());
                                }
                                if(null != activeResult.getActivate()){
                                    bindResult.setFeedId(activeResult.getActivate().getFeed_id());
                                }
                                bindResult.setDeviceMac(device.getMac());
                                bindCallbackSuccess(device, bindResult);
                            }
                        });

                    }else {
                        // Once every attempt has failed, the server binding for the returned feed
                        // id is removed, and an error built by getError is reported. A code that
                        // is not numeric, such as an empty one, makes parseInt throw after the
                        // unbind request was sent, so no error callback follows.
                        unbindDevice(activeResult.getActivate().getFeed_id() , device.isIotAlpha());
                        bindCallbackError(device, getError(Integer.parseInt(errCode), errMsg));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Clears the in-flight mark on success, on failure and on any exception.
                    mBindingList.remove(device.getMac());
                }
            }
        }).start();

    }

    /**
     * 查询绑定状态
     * @param  deviceList 已激活设备
     *
     */
    private void queryBindStatus(final List<WiFiScanDevice> deviceList) {

        if(null == deviceList || deviceList.isEmpty()){
            return;
        }

        // The query sends a single product_uuid, taken from the first device that has one, for all
        // the feed ids in the list.
        String product_uuid = "";
        JSONArray jsonArray = new JSONArray();
        for (WiFiScanDevice d : deviceList) {
            jsonArray.put(d.getFeedid());
            if(TextUtils.isEmpty(product_uuid))
                product_uuid = d.getProductuuid();
        }

        Map<String, Object> object = new HashMap<>();
        object.put("feed_id", jsonArray);
        object.put("product_uuid", product_uuid);

        NetManager.post(URLConstant.URL_GET_BIND_STATUS, object, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {

                JLog.e(TAG,"getBindStatus onSuccess response = " + result);
                if(CommonUtil.isSuccess(result)){
                    try {
                        JSONObject response = new JSONObject(result);
                        JSONArray jsonArray = response.optJSONArray("result");
                        for (int i =0 ;i< deviceList.size() ;i++){

                            WiFiScanDevice  device = deviceList.get(i);

                            JSONObject jsonObject = null;
                            // Devices are matched by feed id as text. A device with no matching
                            // entry in the response gets no callback at all.
                            for(int j = 0; j < jsonArray.length(); j++){
                                JSONObject object = jsonArray.optJSONObject(j);
                                if(object != null && device.getFeedid().equals(object.optString("feed_id"))){
                                    jsonObject = object;
                                    break;
                                }
                            }
                            if(jsonObject != null){
                                BindResult bindResult = new BindResult();
                                // A missing bind_status reads as -1 and is treated as unbound.
                                bindResult.setBindStatus(jsonObject.optInt("bind_status",-1));
                                String feedid = jsonObject.optString("feed_id");
                            if(!TextUtils.isEmpty(feedid))
                                bindResult.setFeedId(feedid);

                                String deviceName = jsonObject.optString("device_name");
                                if(!TextUtils.isEmpty(deviceName))
                                bindResult.setDeviceName(deviceName);
                                bindResult.setDeviceMac(device.getMac());

                                int status = bindResult.getBindStatus();

                                // Status 0 or -1 sends the device to activation with its current
                                // feed id; any other status, such as 1, is reported as a success
                                // carrying that status.
                                if(status == 0 || status==-1){
                                    activateBindDevice(device);

                                }else{
                                    bindCallbackSuccess(device, bindResult);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        for(WiFiScanDevice device : deviceList){
                            bindCallbackError(device, result);
                        }
                    }
                }else{
                    for(WiFiScanDevice device : deviceList){
                        bindCallbackError(device, result);
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                JLog.e(TAG,"getBindStatus onFailure response = "+result);
                for(WiFiScanDevice device : deviceList){
                    bindCallbackFailure(device, result);
                }
            }
        });
    }

    /**
     * 激活成功回调
     * @param device 设备返回的信息
     * @param bindResult 激活结果
     *
     */
    private void bindCallbackSuccess(final WiFiScanDevice device, final BindResult bindResult){
        // With no callback stored, the result is dropped.
        if(mHandler == null || mBindCallback == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBindCallback.onSuccess(device, bindResult);
            }
        });
    }


    /**
     * 激活失败回调
     * @param device 设备返回的信息
     * @param error 错误结果
     *
     */
    private void bindCallbackError(final WiFiScanDevice device, final String error){
        if(mHandler == null || mBindCallback == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
              mBindCallback.onError(device, error);
            }
        });
    }

    /**
     * Example: getError(5, "timeout") gives {"status": 5,"error": {"errorCode":
     * 5,"errorInfo":"timeout"}}; the code fills both the status and errorCode.
     */
    private String getError(int errorCode, String errorMsg){
        String error = "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}";
        return String.format(Locale.getDefault(), error, errorCode, errorCode, errorMsg);
    }

    /**
     * 激活返回错误码回调
     *
     * @param device 设备返回的信息
     * @param response 错误回调信息
     *
     */
    private void bindCallbackFailure(final WiFiScanDevice device, final String response){
        if(mHandler == null || mBindCallback == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBindCallback.onFailure(device, response);
            }
        });
    }

    /**
     * 过滤特殊符号

     * @return 过滤后的字符串
     */
    private String  stringFilter(String str){
        // 清除掉所有特殊字符
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // Removes each listed ASCII and full-width punctuation mark, then trims; letters, digits,
        // underscores, hyphens and inner spaces remain.
        Pattern   p   =   Pattern.compile(regEx);
        Matcher   m   =   p.matcher(str);
        return   m.replaceAll("").trim();
    }

    /**
     * 检查javs状态
     */
    static void checkJAVSStatus(String productUuid, String deviceId, ResponseCallback callback){

        // Static and separate from any activation state; the caller's callback goes straight to
        // NetManager and is not routed through the main-looper Handler.
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", deviceId);
            object.put("productId",productUuid);
        } catch (JSONException e) {
            JLog.e(e);
        }

        NetManager.post(URLConstant.URL_CHECK_JAVS,object.toString(),callback);
    }

    /**
     * 删除设备的绑定关系
     * @param  feed_id 设备的feed_id
     * @param is_iot_alpha  设备的是否是alpha设备
     */
    private void unbindDevice(String feed_id,String is_iot_alpha){

        JSONObject rquestObj = new JSONObject();

        try {

            JSONObject map = new JSONObject();
            map.put("version", "2.0");
            // The unbind body uses the same version-2.0 "json" string wrapper as the activation
            // request, with an empty device name.
            map.put("device_name", "");
            map.put("feed_id",feed_id);
            map.put("is_iot_alpha",is_iot_alpha);
            rquestObj.put("json", map.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        JLog.e(TAG,"设备绑定请求数据："+rquestObj.toString());

        // The outcome is only logged, so the caller learns of a failed write only from the error
        // reported after this call.
        NetManager.post(URLConstant.URL_REMOVEBIND_AND_AUTH, rquestObj.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                JLog.e(TAG,"removeBindAndAuth onSuccess response + "+result);

            }

            @Override
            public void onFailure(String result) {
                JLog.e(TAG,"removeBindAndAuth onFailure response + "+result);
            }
        });
    }
}
