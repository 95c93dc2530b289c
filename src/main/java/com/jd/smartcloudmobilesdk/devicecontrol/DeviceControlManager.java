/*
 * Connects one device's H5 control page to its data and to server requests. The constructor builds
 * a CommonDeviceInfo from the apply string, plus a JavaScript bridge and its handler.
 * getDeviceInfo loads device data into that shared info object, and initH5Data can only start the
 * page once that data holds an H5 URL. handlerReceiver then passes broadcast snapshots for the
 * same feed_id into the page, and destroy asks DeviceService to unsubscribe. The static methods
 * send standalone requests through NetManager and use no instance state.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControlManager {

    /**
     * The activity is checked in initH5Data for isFinishing and is used in destroy to start
     * DeviceService.
     */
    private Activity mContext;
    /**
     * Holds the feed_id, the loaded Result and the net status that every instance method reads or
     * updates.
     */
    private CommonDeviceInfo commonDeviceInfo;
    private WebViewJavascriptBridge bridge;
    private DeviceControlWVJBHandler bridgeHandler;

    /**
     * 构造方法
     * @param activity 用于初始化WebView桥接
     * @param apply    传给设备信息对象使用
     * */
    public DeviceControlManager(Activity activity,String apply) {
        this.mContext = activity;
        commonDeviceInfo = new CommonDeviceInfo(apply);
        bridge = new WebViewJavascriptBridge(activity);
        bridgeHandler = new DeviceControlWVJBHandler();
    }

    /**
     * Both overloads hand off to commonDeviceInfo, whose loaded Result is what initH5Data and
     * handlerReceiver later read.
     */
    public void getDeviceInfo(String feed_id,OnDeviceDataLoadListener deviceDataLoadListener){
        commonDeviceInfo.loadDeviceData(feed_id,deviceDataLoadListener);
    }
    public void getDeviceInfo(String feed_id,boolean isLoadCache,OnDeviceDataLoadListener deviceDataLoadListener){
        commonDeviceInfo.loadDeviceData(feed_id,isLoadCache,deviceDataLoadListener);
    }
    /**
     *    判断是否存在有效缓存apply
     */
    public boolean isHasApplyCache(){
        return commonDeviceInfo.isHasApplyCache();
    }

    /**
     * 初始化设备控制Web页面
     *
     * @param webView        用于展示设备控制页面的webview
     * @param controlListener 一些设备控制过程中必要的信息回调*/
    public void initH5Data(WebView webView, OnDeviceControlListener controlListener) {
        // The method returns silently if the activity is finishing or no H5 URL has been loaded
        // yet. Calling it before getDeviceInfo has finished does nothing, and the listener is
        // never registered.
        if (mContext.isFinishing() ||
                commonDeviceInfo.getResult() == null ||
                commonDeviceInfo.getResult().getH5() == null ||
                TextUtils.isEmpty(commonDeviceInfo.getResult().getH5().getUrl())) {
            return;
        }
        // The handler gets the device info and the listener before the bridge is given the URL and
        // the WebView, so the bridge receives an already configured handler.
        bridgeHandler.initData(commonDeviceInfo,controlListener);
        bridge.initData(commonDeviceInfo.getResult().getH5().getUrl() , webView, bridgeHandler);


    }

    /**
     * 外部接收广播(状态消息通知和初始化设备获取快照)，
     * 不属于当前设备的消息会被忽略*/
    public void handlerReceiver(Intent intent) {
        String action = intent.getAction();
        // A status message updates the cached device status and net status, then reaches the page
        // in two ways: the onReceive script and the onDeviceStateChange handler.
        if (action.equals("message_ACTION")) {
            String snapshot = intent.getStringExtra("snapshot"); // Json字符串
            try {
                JSONObject jsonObject = new JSONObject(snapshot);
                JSONObject jBody = jsonObject.optJSONObject("body");
                // Snapshots for another feed_id return here before anything reaches the page. If
                // parsing throws instead, the exception is only logged and the snapshot is still
                // forwarded below.
                if (!jBody.optString("feed_id").equals(commonDeviceInfo.getFeed_id())) {
                    return;
                }
                JSONObject data = jBody.optJSONObject("data");
                if(data!=null){
                    JSONObject jResult = data.optJSONObject("result");
                    if(jResult!=null && commonDeviceInfo.getResult().getDevice()!=null){
                        commonDeviceInfo.getResult().getDevice().setStatus(jResult.optString("status"));
                        // The net status is copied from the status just stored, so the two stay
                        // equal after each message.
                        commonDeviceInfo.setNetStatus(commonDeviceInfo.getResult().getDevice().getStatus());
                    }
                }
            } catch (Exception e) {
               JLog.e(e);
            }
            // A null or empty snapshot skips the page calls, though it has already failed parsing
            // above.
            if (!TextUtils.isEmpty(snapshot)) {
                try {
                    // The snapshot is re-serialised before it is placed in the javascript: URL. If
                    // it is not valid JSON, the JSONException is caught and logged, and the
                    // handler call below still runs.
                    bridge.mWebView.loadUrl("javascript:onReceive(" + toScriptArgument(snapshot) + ");");
                } catch (Exception e) {
                    JLog.e(e);
                }
                bridge.callHandler("onDeviceStateChange", snapshot);
            }

        } else if (action.equals("init_msg")) {
            String snapshot = intent.getStringExtra("sub_snapshot"); // Json字符串
            try {
                JSONObject jsonObject = new JSONObject(snapshot);
                JSONObject jBody = jsonObject.optJSONObject("body");
                if (!jBody.optString("feed_id").equals(commonDeviceInfo.getFeed_id())) {
                    return;
                }
            } catch (Exception e) {
                JLog.e(e);
            }
            if (!TextUtils.isEmpty(snapshot)) {
                try {
                    bridge.mWebView.loadUrl("javascript:onReceive(" + toScriptArgument(snapshot) + ");");
                } catch (Exception e) {
                    JLog.e(e);
                }
            }
        }
    }

    private static String toScriptArgument(String json) throws JSONException {
        return new JSONObject(json).toString().replace("%", "\\u0025");
    }

    /**
     * 界面销毁时取消订阅*/
    public void destroy() {
        // Unsubscribing is skipped only when there is no activity to start the service from.
        if (mContext == null) {
            return;
        }
        // 反订阅
        Intent intent = new Intent();
        // The unsubscribe request is sent to DeviceService as the unsub_snapshot action, carrying
        // the current feed_id.
        intent.setClass(mContext, DeviceService.class);
        intent.setAction("unsub_snapshot");
        intent.putExtra("feed_id", commonDeviceInfo.getFeed_id());
        mContext.startService(intent);

    }

    public static void editDeviceName(String deviceNick, String feedId, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // feedId must parse as a long; otherwise NumberFormatException is thrown before any
        // request is sent. Here feed_id is sent as a number, while getSubDevices and
        // getDeviceTimeTaskWithFeedId send it as a string.
        map.put("feed_id", Long.parseLong(feedId));
        map.put("device_name", deviceNick);
        NetManager.post(URLConstant.URL_RENAME_DEVICE, map, callback);
    }

    /**
     * 外部修改设备昵称之后，内部页面数据同步通知
     * @param devName device name
     * */
    public void changeDeviceName(String devName) {
        commonDeviceInfo.changeDeviceName(devName);
    }

    /**
     * 获取设备列表
     * @param callback 回调
     * */
    public static void getDeviceList(ResponseCallback callback) {
        NetManager.post(URLConstant.URL_GET_DEVICE_LIST, callback);
    }

    /****获取子设备列表***/
    public static void getSubDevices(String feedId, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("feed_id", feedId);
        NetManager.post(URLConstant.URL_GET_SUB_DEVICES, map, callback);
    }

    /**
     * 获取设备快照(设备数据）
     * @param feedId  设备唯一ID
     * @param pullMode 拉取模式
     * @param callback 网络请求回调
     */
    public static void getSnapshot(String feedId,int pullMode, ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feed_id", feedId);
            jsonObject.put("digest", "");
            jsonObject.put("pullMode", pullMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the map-based requests, this body is posted as a JSON string.
        NetManager.post(URLConstant.URL_GET_STREAMS_NEW, jsonObject.toString(), callback);
    }

    /**
     * 获取设备定时信息
     * @param feed_id 设备ID
     * @param callback  回调
     * */
    public static void getDeviceTimeTaskWithFeedId(String feed_id, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("feed_id", feed_id);
        NetManager.post(URLConstant.URL_GETDEVICE_TIMEDTASKINFO, map, callback);
    }

    /***解绑设备****/
    public static void unbindDevice(String feedId, String force, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // As in editDeviceName, a non-numeric feedId throws before the post.
        map.put("feed_id", Long.parseLong(feedId));
        map.put("force", force);
        NetManager.post(URLConstant.URL_UNBIND_DEVICE, map, callback);
    }

    /**
     * Callbacks are passed unchanged to commonDeviceInfo.loadDeviceData through either
     * getDeviceInfo overload.
     */
    public interface OnDeviceDataLoadListener{
        void onStart();
        void onDetailLoad(Result result);
        void onFinish();
    }

    /**
     * This listener is handed to the bridge handler in initH5Data and receives UI requests coming
     * from the H5 page.
     */
    public interface OnDeviceControlListener {
        /* set title */
        void showTitle(boolean isShow);
        void configActionBar(String config);
        void showLoading(boolean isShow);
        void jumpNativePage(String page);
        void shareSTH(JSONObject shareInfo);
        void onPageError();
        void onLanStatusChange(int status);
        void finish();
        void config(String config);
        void addSubDevice();
        void openUrl(String url);
        void setNavigationBarRightItem(String item);

        void setNavigationBarTitle(String title);
        void notice(String message);
        void toast(String message);
        /**
         * The WVJBResponseCallback lets the implementation send its answer back to the page that
         * raised the alert.
         */
        void alert(String message, WVJBResponseCallback responsecallback);

        void onRefresh(String content, String event_name);
    }
}
