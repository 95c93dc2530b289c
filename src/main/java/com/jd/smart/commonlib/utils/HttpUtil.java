/*
 * Wraps NetManager.post so that each request made from an Activity is counted by a MissionUtil,
 * which shows a loading modal while any request is pending. Each post call increments the count
 * before sending and decrements it in both callback branches, then forwards the data to the
 * caller's callback. The static isSuccess parses a response body and reports whether its status
 * field is "0". It also sets a class-wide login flag when status and the nested error code are
 * both "-4".
 */
package com.jd.smart.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.smart.commonlib.net.NetManager;
import com.jd.smart.commonlib.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private MissionUtil missionUtil;
    private Activity activity;
    private static final String TAG = "HttpUtil";
    private static boolean isNeedLogin = false;


    /**
     * 判断微联统一接口 status是否等于0，为成功
     *
     * @param data 服务器返回数据
     * @return status为0时返回true
     */
    public static boolean isSuccess(Context context, String data) {
        boolean flag=false;
        String status = "";
        String errorCode = "";
        try {
            Log.e(TAG, "统一接口返回data:" + data);
            JSONObject jsonObject = new JSONObject(data);
            status = jsonObject.optString("status");
            String error = jsonObject.optString("error");
            // The error field may be absent, empty or the literal text "null". It is parsed as a
            // nested JSON object only in other cases, so otherwise errorCode stays empty and the
            // -4 check cannot match.
            if (!(TextUtils.isEmpty(error) || error.equals("null"))) {
                JSONObject jsonError = new JSONObject(error);
                errorCode = jsonError.optString("errorCode");
            }

            if (status.equals("-4") && errorCode.equals("-4")) {
                isNeedLogin = true;
            }
            // Putting the constant first keeps this false when status is missing, since optString
            // then gives an empty string. Malformed JSON also ends as false through the catch.
            if ("0".equals(status)) {
                flag=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * constructor of HTTPUtil
     *
     * @param activity <code>Activity</code>
     */
    public HttpUtil(Activity activity) {
        this.activity = activity;
        // Each HttpUtil has its own MissionUtil, so the loading count is kept per instance. The
        // activity must be a BaseActivity because MissionUtil casts it.
        missionUtil = new MissionUtil(activity);
    }

    /**
     * request for json
     *
     * @param url
     * @param paramsJson paramsJson
     * @param callback   ResponseCallback
     */
    public void post(String url, String paramsJson, final ResponseCallback callback) {
        // Counted before the request starts. The matching remove sits in both callback branches,
        // so the count only falls back once NetManager invokes one of them.
        missionUtil.addMission();
        NetManager.post(url, paramsJson, new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                missionUtil.removeMission();
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String data) {
                missionUtil.removeMission();
                callback.onFailure(data);
            }
        });
    }

    /**
     * request
     *
     * @param url
     * @param callback ResponseCallback
     */
    public void post(String url, final ResponseCallback callback) {
        // Sends a null body through the three-argument overload, with the same mission counting.
        post(url, null, callback);
    }

}
