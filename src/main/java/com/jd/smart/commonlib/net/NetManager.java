/*
 * Sends HTTP requests through the shared OkHttpUtil client and reports results to callbacks. The
 * JSON post overloads funnel into one private post that checks connectivity, adds device and app
 * query parameters, tags the request with the original URL and body, and enqueues it through
 * parse. A separate post sends a signed form, and getBitmap fetches an image. Responses and
 * transport errors arrive on OkHttp worker threads, while a missing network is reported at once on
 * the caller's thread.
 */
package com.jd.smart.commonlib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.JLog;
import com.jd.smart.commonlib.utils.PackageUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {
    private static final String TAG = NetManager.class.getSimpleName();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A null or empty paramJson is sent as an empty body, not as JSON, and is recorded in the tag
     * as "".
     */
    public static void post(String url, String paramJson, ResponseCallback callback) {
        if (TextUtils.isEmpty(paramJson)) {
            post(url, callback);
        } else {
            RequestBody requestBody = RequestBody.create(JSON, paramJson);
            post(url, requestBody, paramJson, callback);
        }
    }

    public static void post(String url, ResponseCallback callback) {
        post(url, Util.EMPTY_REQUEST, "", callback);
    }

    /**
     * Each map entry becomes one JSON field, so a map holding id=5 posts {"id":5}; a null or empty
     * map posts an empty body. An entry that makes put throw JSONException is printed and skipped,
     * and the remaining entries are still sent.
     */
    public static void post(String url, Map<String, Object> params, final ResponseCallback callback) {
        if (params == null || params.size() == 0) {
            post(url, callback);
        } else {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    obj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            post(url, obj.toString(), callback);
        }

    }


    /**
     * Without a connection this reports "Network Unavailable" to the callback and sends nothing.
     * jsonBody only feeds the logs and the tag; the payload actually sent is requestBody.
     */
    private static void post(String url, RequestBody requestBody, String jsonBody, ResponseCallback callback) {
        if (isNetworkAvalible(JDSmartSDK.getInstance().getContext())) {
            JLog.e(TAG, "pin" + UserUtil.getWJLoginHelper().getPin());
            JLog.e(TAG, "jsonBody:" + jsonBody);
            JLog.e(TAG, "url:" + url);
            String mUrl = getVersionUrl(url);
            JLog.e("mUrl:", mUrl);
            // The request URL is the decorated one, but the tag keeps the undecorated url, so code
            // reading the tag sees the address without the added query parameters.
            Request request = new Request.Builder()
                    .url(mUrl)
                    .tag(attachInfo(url, jsonBody))
                    .post(requestBody)
                    .build();
            Call call = OkHttpUtil.getInstance().newCall(request);
            parse(call, callback);
        } else {
            callback.onFailure("Network Unavailable");
            JLog.e(TAG, "网络不可用！");
        }
    }

    /**
     * Plain GET with no connectivity check, no URL decoration and no tag. A transport failure
     * passes null to onFailure. Any response that arrives is decoded and its body closed before
     * onSuccess runs, and onSuccess receives null if BitmapFactory cannot decode the bytes.
     */
    public static void getBitmap(String url, final ResponseCallbackB callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = OkHttpUtil.getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JLog.e(TAG, "onFailure" + e.getMessage());
                callback.onFailure(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.e(TAG, "onFailure" + response);
                InputStream in = response.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                response.body().close();
                callback.onSuccess(bitmap);
            }
        });
    }

    /**
     * Signed form variant that posts to url unchanged, with no query decoration or tag. The sign
     * comes from UserUtil.buildSign over the same timestamp, v, method and jsonBody placed in the
     * form, so these values must stay identical between signing and sending.
     */
    public static void post(String url, String method, String jsonBody, ResponseCallback callback) {
        if (isNetworkAvalible(JDSmartSDK.getInstance().getContext())) {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestamp = format.format(date);
            String v = "2.0";
            String access_token = "";
            String app_key = "";
            String app_secret = "";
            RequestBody requestBody = new FormBody.Builder().add("app_key", app_key)
                    .add("method", method)
                    .add("sign", UserUtil.buildSign(timestamp, v, "md5", "json", method, jsonBody, access_token, app_key, app_secret))
                    .add("timestamp", timestamp)
                    .add("v", v)
                    .add("360buy_param_json", jsonBody)
                    .build();

            Request request = new Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .build();
            Call call = OkHttpUtil.getInstance().newCall(request);
            parse(call, callback);
        } else {
            callback.onFailure("Network Unavailable");
            JLog.e(TAG, "网络不可用！");
        }
    }

    /**
     * Produces a tag such as {"url":"...","jsonBody":"..."}, with the body kept as a string value
     * rather than as nested JSON.
     */
    private static String attachInfo(String url, String jsonBody) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("url", url);
            obj.put("jsonBody", jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * onSuccess receives the full body text for any response that arrives, whatever its status
     * code, read into memory by string(). Only transport failures reach onFailure, which gets the
     * IOException message.
     */
    private static void parse(Call call, final ResponseCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }


    /**
     * Appends six URL-encoded query parameters, joined with "&" if url already contains "?" and
     * with "?" otherwise. For example, "/api?a=1" becomes "/api?a=1&plat=Android&...". HashMap
     * iteration leaves the parameter order unspecified, and a null or empty url yields "".
     */
    private static String getVersionUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        Map<String, String> map = new HashMap<>();
        map.put("plat", "Android");
        map.put("hard_platform", Build.MODEL);
        map.put("plat_version", Build.VERSION.RELEASE);
        map.put("app_version", PackageUtil.getVersionName());
        map.put("device_id", PackageUtil.getDeviceUUID());
        map.put("channel", "jd");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
        }
        // Drops the trailing "&"; because the map holds six entries, sb is never empty here.
        String finalStr = sb.substring(0, sb.length() - 1);
        if (!finalStr.equals("")) {
            url += (url.contains("?") ? "&" : "?");
            url += finalStr;
        }
        return url;
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. Returns false when
     * there is no ConnectivityManager, no network list, or nothing connected; context must be
     * non-null.
     */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] net_info = manager.getAllNetworkInfo();
        if (net_info != null) {
            for (int i = 0; i < net_info.length; i++) {
                if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
