/*
 * Provides the shared pieces of the authorization flow: building the signed authorize URL,
 * configuring the WebView that shows it, exchanging a returned code for a token through
 * OpenApiManager, and caching that token for 30 days through SpUtils. getAccessToken calls
 * saveAuthTokenCache after a successful exchange, and getAuthTokenCache reads the same entry back.
 * Each entry key includes the server address, so different servers keep separate tokens.
 * clearAuthTokenCache clears by the same store key that the save and read paths use.
 */
package com.jd.smartcloudmobilesdk.authorize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;
import com.jd.smartcloudmobilesdk.utils.Base64;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.DateUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 授权供给类
 */

public class AuthorizeProvider {

    private static final String TAG = "Authorize";
    /**
     * The 30L forces long arithmetic: 30*24*60*60*1000 = 2,592,000,000 ms, which exceeds
     * Integer.MAX_VALUE and would overflow as an int.
     */
    private static final long CACHE_TIMEOUT = 30L * 24 * 60 * 60 * 1000;

    static String getAuthorizeUrl(String appKey, String redirectUri, String state, String loginType, String phoneNumber, String screenMatch) {
        // A HashMap keeps no fixed order, so the query parameters come out in hash order, not in
        // the order they are put.
        Map<String, String> params = new HashMap<>();
        params.put("plat", "Android");
        params.put("hard_platform", Build.MODEL);
        params.put("plat_version", Build.VERSION.RELEASE);
        params.put("app_version", AppManager.getInstance().getVersionName());
        params.put("device_id", AppManager.getInstance().getDeviceUUID());
        params.put("channel", AppManager.getInstance().getChannel());
        params.put("response_type", "code");
        params.put("scope", "read");
        params.put("view", "wap");
        params.put("state", TextUtils.isEmpty(state) ? "" : state);
        params.put("client_id", TextUtils.isEmpty(appKey) ? "" : appKey);
        params.put("redirect_uri", TextUtils.isEmpty(redirectUri) ? "" : redirectUri);
        params.put("login_type", TextUtils.isEmpty(loginType) ? "0" : loginType);
        params.put("phone_number", TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber.trim());
        params.put("screen_match", TextUtils.isEmpty(screenMatch) ? "" : screenMatch.trim());

        // The same timestamp feeds identity and signature, so all three parameters agree on one
        // value.
        String timestamp = DateUtils.getCurrentDate();
        params.put("timestamp", timestamp);
        params.put("identity", AppManager.getInstance().getAuthIdentity(timestamp));
        params.put("signature", AppManager.getInstance().getAuthSignature(timestamp));
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The one-argument URLEncoder.encode uses the platform default charset.
            stringBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
        }
        String url = URLConstant.URL_AUTHORIZE;
        // Drops the trailing '&' left by the loop; the map always holds its fixed entries, so the
        // builder is never empty here.
        String params_ = stringBuilder.substring(0, stringBuilder.length() - 1);
        if (!TextUtils.isEmpty(params_)) {
            // Joins with '&' when URL_AUTHORIZE already has a query, otherwise with '?'.
            url += (url.contains("?") ? "&" : "?");
            url += params_;
        }
        return url;
    }

    public static void setWebView(WebView webView) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptEnabled(true); // 设置WebView是否支持使用javascript
            webView.getSettings().setDomStorageEnabled(true); // 设置WebView是否使用本地缓存
            webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置WebView默认的编码，默认UTF-8
            webView.getSettings().setBuiltInZoomControls(false); // 设置WebView是否使用其内置的变焦机制
            webView.getSettings().setUserAgentString(getUserAgent()); // 设置用户代理
            webView.getSettings().setAllowFileAccess(false); // 设置WebView可以访问文件"file:"协议的URL
            webView.getSettings().setAllowFileAccessFromFileURLs(false); // 设置WebView是否允许从文件"file:"形式的URL中执行JavaScript
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false); // 设置WebView是否允许从文件"file:"形式的URL访问其他源URL
            webView.getSettings().setAllowContentAccess(false); // 设置WebView可访问内容URL
            webView.getSettings().setSavePassword(false); // 设置WebView是否保存密码
                // Remote debugging of WebView content is enabled only for debuggable builds on API
                // 19 and above, where this static method exists; it is process-wide, so it affects
                // every WebView in the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
        }
    }

    private static String getUserAgent() {
        // Example: Android release 10, app version 2.1 and device id D give
        // jdsmart;android;10;2.1;D.
        return "jdsmart;android;" + Build.VERSION.RELEASE + ";" + AppManager.getInstance().getVersionName() + ";" + AppManager.getInstance().getDeviceUUID();
    }

    static void getAccessToken(String redirectUri, String code, String state, final AuthTokenCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("scope", "all");
        params.put("redirect_uri", redirectUri);
        params.put("auth_code", code);
        params.put("state", state);
        String method = "jingdong.smart.api.auth.codeExchangeToken";
        OpenApiManager.post(method, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getAccessToken onSuccess response = " + response);
                try {
                    String methodResponse = "jingdong_smart_api_auth_codeExchangeToken_response";
                    // The answer must be wrapped in the object named after the method; optInt
                    // returns 0 when code is missing, so only a missing object, a non-zero code or
                    // a thrown exception leads to onFailure with the raw response.
                    JSONObject result = new JSONObject(response).optJSONObject(methodResponse);
                    if (result != null && result.optInt("code") == 0) {
                        String accessToken = result.optString("result");
                        // result holds the token as a JSON string, which is parsed here, and the
                        // same raw string is what gets cached.
                        AuthToken authToken = new Gson().fromJson(accessToken, AuthToken.class);
                        if (callback != null && authToken != null) {
                            callback.onSuccess(authToken);
                        }
                        // Caching happens after the callback, and it happens whether or not a
                        // callback was given.
                        saveAuthTokenCache(accessToken);
                    } else if (callback != null) {
                        callback.onFailure(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getAccessToken onFailure response = " + response);
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * 清除授权码缓存
     */
    static void clearAuthTokenCache() {
        Context context = JDSmartSDK.getInstance().getContext();
        String SPKey = Md5Util.md5("authorize");
        SpUtils.clearSp(context, SPKey);
    }

    static AuthToken getAuthTokenCache() {
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            String SPKey = Md5Util.md5("authorize");
            // The key includes Constant.SERVER_ADDRESS, so each server address has its own cached
            // token.
            String key = Md5Util.md5("authToken:" + Constant.SERVER_ADDRESS);
            String value = SpUtils.get(context, SPKey, key, "");
            value = new String(Base64.decode(value));
            // The stored form is Base64 of "<token JSON>&&&<save time in ms>"; any other number of
            // parts, for example a token that contains "&&&", is treated as no cache.
            String[] values = value.split("&&&");
            if (values.length == 2) {
                long time = Long.parseLong(values[1]);
                long period = System.currentTimeMillis() - time;
                // period > 0 rejects save times at or after now. Example: a save 29 days ago gives
                // 2,505,600,000 ms, within 2,592,000,000, so the token is returned, while one from
                // 31 days ago is not.
                if (period > 0 && period <= CACHE_TIMEOUT) {
                    return new Gson().fromJson(values[0], AuthToken.class);
                }
            }
        } catch (Exception e) {
            // Any read or parse error just means there is no cached token.
            e.printStackTrace();
        }
        return null;
    }

    private static void saveAuthTokenCache(String value) {
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            // Appends the save time so getAuthTokenCache can check the token's age; getBytes uses
            // the default charset, which matches the new String call on the read side.
            value += "&&&" + System.currentTimeMillis();
            value = Base64.encodeBytes(value.getBytes());
            String SPKey = Md5Util.md5("authorize");
            String key = Md5Util.md5("authToken:" + Constant.SERVER_ADDRESS);
            SpUtils.put(context, SPKey, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
