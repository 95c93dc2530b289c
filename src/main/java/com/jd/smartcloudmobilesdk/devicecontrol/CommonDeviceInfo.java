/*
 * Loads and keeps the detail of one device for its control page. loadDeviceData sets the feed id
 * and cache key, shows any cached detail, then posts feed_id to the cloud. A successful response
 * is cached and, like the cached copy, goes through applyDetail, which fills mResult, the streams,
 * the snapshot and the network status before calling the listener. controlDevice and getSnapShot
 * build request bodies from the current feed id, and getOnlineStatus answers from mResult.
 * startLoad asks DeviceService for snapshots once the page has finished, so loadDeviceData must
 * run first.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备控制页面的设备信息：设备详情 (getStreamsAndH5Info) 及其缓存、快照、控制与在线状态。
 * The cache of a device is kept per apply tag and feed_id.
 */
class CommonDeviceInfo extends WANDeviceInfo {

    private static final String TAG = "CommonDeviceInfo";

    private final String mApply;
    private String mFeedId;
    private String mCacheKey;
    private Result mResult;
    /**
     * Bound to the main looper so that startLoad starts the service from the main thread, whatever
     * thread calls it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    CommonDeviceInfo(String apply) {
        // A null apply tag becomes empty, so feed id "123" is keyed by md5("123") rather than
        // md5("null123").
        mApply = apply == null ? "" : apply;
    }

    public void loadDeviceData(String feedId, DeviceControlManager.OnDeviceDataLoadListener listener) {
        loadDeviceData(feedId, true, listener);
    }

    /**
     * Shows the cached detail first when asked and there is one, then loads it from the cloud.
     */
    public void loadDeviceData(final String feedId, boolean isLoadCache, final DeviceControlManager.OnDeviceDataLoadListener listener) {
        mFeedId = feedId;
        // For example, apply "A" and feed id "9" give md5("A9"), so the same device under another
        // apply tag has its own cache.
        mCacheKey = Md5Util.md5(mApply + feedId);
        setCacheKey(mCacheKey);
        if (listener != null) {
            listener.onStart();
        }
        // The cached detail goes to the listener right away and the cloud copy follows, so
        // onDetailLoad can be called twice for one load.
        if (isLoadCache && isHasApplyCache()) {
            applyDetail(DeviceInfoUtil.getAllDeviceInfo(mCacheKey), listener);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("feed_id", feedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager.post(URLConstant.URL_GET_STREAMS_H5, body.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "loadDeviceData response = " + response);
                // Only a response with status "0" is cached and applied; any other response or a
                // failure leaves the cached detail in place.
                if (CommonUtil.isSuccess(response)) {
                    try {
                        String result = new JSONObject(response).optString("result");
                        // Saved before applying, so the cache holds the raw result text even if
                        // applying it throws.
                        DeviceInfoUtil.saveAllDeviceInfo(result, mCacheKey);
                        applyDetail(result, listener);
                    } catch (JSONException e) {
                        JLog.e(e);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "loadDeviceData onFailure = " + response);
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Parses the detail twice: with Gson into Result, and with org.json for the raw streams array.
     * setData runs before replaceSnapshot. Any exception, including one from malformed text,
     * returns before the listener hears of it, so a bad copy is skipped without notice.
     */
    private void applyDetail(String detail, DeviceControlManager.OnDeviceDataLoadListener listener) {
        try {
            mResult = new Gson().fromJson(detail, Result.class);
            JSONArray streams = new JSONObject(detail).optJSONArray("streams");
            setData(streams);
            replaceSnapshot();
            // A detail without a device leaves the network status as it was.
            if (mResult != null && mResult.getDevice() != null) {
                setNetStatus(mResult.getDevice().getStatus());
            }
        } catch (Exception e) {
            JLog.e(e);
            return;
        }
        if (listener != null) {
            listener.onDetailLoad(mResult);
        }
    }

    /** 是否存在当前设备的有效缓存 */
    public boolean isHasApplyCache() {
        // False until loadDeviceData has set a key, and also when the stored text is empty.
        return mCacheKey != null && !TextUtils.isEmpty(DeviceInfoUtil.getAllDeviceInfo(mCacheKey));
    }

    public Result getResult() {
        return mResult;
    }

    public ResultDevice getDevice() {
        return mResult != null ? mResult.getDevice() : null;
    }

    public String getFeed_id() {
        return mFeedId;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public void changeDeviceName(String deviceName) {
        // Only the in-memory copy is renamed; the cached text keeps the old name until the next
        // successful load.
        if (getDevice() != null) {
            getDevice().setDevice_name(deviceName);
        }
    }

    /** 控制设备：把页面给出的数据流命令发给云端 */
    public void controlDevice(String action, WVJBResponseCallback jsCallback, JSONArray command) {
        JSONObject body = new JSONObject();
        try {
            body.put("feed_id", mFeedId);
            body.put("command", command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page's command array is sent unchanged beside the current feed id, and jsCallback is
        // handed to networkAction for the reply.
        networkAction(jsCallback, action, URLConstant.URL_CONTROL_DEVICE, body.toString());
    }

    /** 获取快照：pullMode -100 means the page gave none; backFeedId is the page's own argument. */
    public void getSnapShot(int pullMode, String action, WVJBResponseCallback jsCallback, String backFeedId) {
        JSONObject body = new JSONObject();
        try {
            body.put("feed_id", mFeedId);
            body.put("digest", "");
            // A pullMode of 2 adds "pullMode":2 to the body, while -100 adds nothing; digest is
            // always sent empty.
            if (pullMode != -100) {
                body.put("pullMode", pullMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkAction(jsCallback, action, URLConstant.URL_GET_STREAMS_NEW, body.toString());
    }

    /** 在线状态：{"status":0,"result":{"feed_id","status"}} for this device or one of its sub-devices. */
    public String getOnlineStatus(String feedId) {
        String status = null;
        // The main device's status comes from the network status set by applyDetail. Sub-devices
        // are searched in mResult, and when several match, the last one wins.
        if (feedId != null && feedId.equals(mFeedId)) {
            status = getNetStatus();
        } else if (getDevice() != null && getDevice().getSub_devices() != null) {
            for (Result sub : getDevice().getSub_devices()) {
                if (sub.getDevice() != null && feedId != null && feedId.equals(sub.getDevice().getFeed_id())) {
                    status = sub.getDevice().getStatus();
                }
            }
        }
        JSONObject object = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("feed_id", feedId);
            // An unknown feed id gets an empty status rather than null, e.g.
            // {"status":0,"result":{"feed_id":"f9","status":""}}.
            result.put("status", status == null ? "" : status);
            object.put("status", 0);
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /** When the control page has loaded, the device's snapshots are subscribed on the message channel. */
    public void startLoad(boolean start) {
        // The bridge passes true when a page starts and false when it finishes, so only a finished
        // page with a known feed id subscribes.
        if (start || TextUtils.isEmpty(mFeedId)) {
            return;
        }
        final Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, DeviceService.class);
                intent.setAction(DeviceService.GET_SUB_SNAPSHOT);
                // mFeedId is read when the posted task runs, not when startLoad was called.
                intent.putExtra("feed_id", mFeedId);
                context.startService(intent);
            }
        });
    }
}
