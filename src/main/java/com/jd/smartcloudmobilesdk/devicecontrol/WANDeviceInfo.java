/*
 * Holds a cached device snapshot array and serves network requests for a web-view bridge,
 * returning results through WVJBResponseCallback. networkAction posts to a URL; for the
 * getSnapshot action it first merges the reply's result.streams into mSnapshot through
 * DeviceInfoUtil.replaceSnapshot, then passes the raw reply on. goGet wraps a GET reply, whether
 * success or failure, as {"data": reply}. getNetworkType reports the active network as JSON.
 * mCacheKey is passed only on the calls that build the array without an existing one.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WANDeviceInfo {
    private final String TAG = "WANDeviceInfo";
    /**
     * Passed to replaceSnapshot only on the calls whose third argument is true.
     */
    private String mCacheKey;
    /**
     * Only stored and returned here.
     */
    private String netStatus;

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }

    /**
     * Null or empty means the next getSnapshot reply builds the array from scratch instead of
     * merging into it.
     */
    private JSONArray mSnapshot;

    public void setData(JSONArray Snapshot) {
        this.mSnapshot = Snapshot;
    }

    /**
     * Both the success and failure paths accept a null jsCallback, in which case the reply is
     * dropped.
     */
    public void networkAction(final WVJBResponseCallback jsCallback, final String action, final String url, final String params) {

        NetManager.post(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, " url = " + url + "\n response = " + response);
                if ("getSnapshot".equals(action)) {
                    try {
                        if (CommonUtil.isSuccess(response)) {
                            // "result" holds JSON as a string, so it is parsed a second time. A
                            // missing result gives "", which throws and is caught below, leaving
                            // the cache unchanged.
                            JSONObject object = new JSONObject(new JSONObject(response).optString("result"));
                            // Example: first reply with mSnapshot empty gives a fresh build with
                            // the cache key; later replies merge into the existing array with no
                            // key.
                            if (JsonUtil.isEmpty(mSnapshot)) {
                                mSnapshot = DeviceInfoUtil.replaceSnapshot(object.optJSONArray("streams"), null, true,
                                        mCacheKey);
                            } else {
                                mSnapshot = DeviceInfoUtil.replaceSnapshot(object.optJSONArray("streams"), mSnapshot, false, null);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only printed; the caller still receives the raw
                        // reply.
                        e.printStackTrace();
                    }

                }  if (jsCallback != null) {
                    // Reached for every action and whether or not the cache update worked, with
                    // the reply unmodified.
                    jsCallback.callback(response);
                }
            }


            @Override
            public void onFailure(String response) {
                if (jsCallback != null) {
                    try {
                        // The failure text from NetManager is dropped; the caller always gets the
                        // same fixed network-error JSON with status and errorCode -100.
                        jsCallback.callback(new JSONObject("{\"status\": -100," +
                                "\"error\": {\"errorCode\": -100," +
                                "\"errorInfo\":\"网络异常，请检查您的网络\"}}").toString());
                    } catch (Throwable e) {
                        JLog.e(e);
                    }
                }
            }
        });
    }

    /**
     * Success and failure produce the same {"data": ...} shape, so the caller cannot tell them
     * apart from the wrapper.
     */
    public void goGet(String url, final WVJBResponseCallback jsCallback) {
        NetManager.get(url, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsCallback != null) {
                    jsCallback.callback(jsonObject.toString());
                }
            }

            @Override
            public void onFailure(String response) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsCallback != null) {
                    jsCallback.callback(jsonObject.toString());
                }

            }
        });
    }

    public String getNetworkType() {
        ConnectivityManager connectMgr = (ConnectivityManager)
                JDSmartSDK.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        JSONObject netObject = new JSONObject();
        // 无活动网络时返回空对象
        if (info == null) {
            return netObject.toString();
        }
        try {
            // Type and SubType are Android's numeric network constants, with their readable names
            // next to them.
            netObject.put("Type", info.getType());
            netObject.put("TypeName", info.getTypeName());
            netObject.put("SubType", info.getSubtype());
            netObject.put("SubTypeName", info.getSubtypeName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return netObject.toString();
    }

    /**
     * Rebuilds the current array as a fresh build under the cache key; does nothing when it is
     * null or empty.
     */
    public void replaceSnapshot() {
        if (!JsonUtil.isEmpty(mSnapshot))
            mSnapshot = DeviceInfoUtil.replaceSnapshot(mSnapshot, null, true, mCacheKey);
    }
}
