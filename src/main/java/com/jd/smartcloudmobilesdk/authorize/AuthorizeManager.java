/*
 * Starts authorization wherever the SDK context is available. Each authorize variant stores one
 * pending AuthorizeCallback in this singleton and launches AuthorizeActivity with the login
 * parameters as intent extras. The package-private callbackAuthorize forwards a code and state to
 * whichever callback was stored last. Token variants wrap the caller's AuthTokenCallback so the
 * code is exchanged through AuthorizeProvider, and they can skip the page entirely when a cached
 * token exists.
 */
package com.jd.smartcloudmobilesdk.authorize;

import android.content.Context;
import android.content.Intent;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

/**
 * 京东智能授权管理类
 */

public class AuthorizeManager {

    /**
     * Only one pending callback exists, so a new authorize or smsAuthorize call replaces it even
     * if the previous page never answered.
     */
    private AuthorizeCallback mCallback;

    private AuthorizeManager() {
    }

    public static AuthorizeManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final AuthorizeManager sInstance = new AuthorizeManager();
    }

    /**
     * 授权登录
     *
     * @param userName 用户名
     * @param userPin  用户pin码
     * @param userTgt  用户tgt值
     */
    public void authorize(String userName, String userPin, String userTgt) {
        // Stores the credentials directly in AppManager; no page opens and no callback fires.
        AppManager.getInstance().setUserName(userName);
        AppManager.getInstance().setUserPin(userPin);
        AppManager.getInstance().setUserTgt(userTgt);
    }

    /**
     * 授权登录
     *
     * @param appKey      京东官网注册的app身份标识
     * @param redirectUri 回调地址
     * @param state       开发者携带的透传参数
     * @param callback    授权回调结果
     */
    public void authorize(String appKey, String redirectUri, String state, AuthorizeCallback callback) {
        mCallback = callback;
        // "0" selects the normal login type, with phone number and screen match left empty.
        startActivity(appKey, redirectUri, state, "0", "", "");
    }

    /**
     * 授权登录
     *
     * @param appKey      京东官网注册的app身份标识
     * @param redirectUri 回调地址
     * @param state       开发者携带的透传参数
     * @param callback    授权回调结果
     */
    public void authorize(String appKey, String redirectUri, String state, final AuthTokenCallback callback) {
        authorize(false, appKey, redirectUri, state, callback);
    }

    /**
     * 授权登录
     *
     * @param appKey      京东官网注册的app身份标识
     * @param redirectUri 回调地址
     * @param state       开发者携带的透传参数
     * @param callback    授权回调结果
     * @param isOpenCache 授权结果是否从30天内缓存中获取  true 打开缓存  false 不打开缓存
     */
    public void authorize(boolean isOpenCache, String appKey, final String redirectUri, String state, final AuthTokenCallback callback) {
        // A cached token is returned only when a callback exists; with a null callback the page
        // still opens.
        if (isOpenCache) {
            AuthToken authToken = AuthorizeProvider.getAuthTokenCache();
            if (authToken != null && callback != null) {
                callback.onSuccess(authToken);
                return;
            }
        }
        mCallback = new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                // redirectUri is captured from this call, so the exchange uses the same URI the
                // page was opened with.
                AuthorizeProvider.getAccessToken(redirectUri, code, state, callback);
            }
        };
        startActivity(appKey, redirectUri, state, "0", "", "");
    }

    /**
     * 短信快捷授权登录
     *
     * @param appKey      京东官网注册的app身份标识
     * @param redirectUri 回调地址
     * @param state       开发者携带的透传参数
     * @param callback    授权回调结果
     */
    public void smsAuthorize(String appKey, String redirectUri, String state, String phoneNumber, String screenMatch, AuthorizeCallback callback) {
        mCallback = callback;
        startActivity(appKey, redirectUri, state, "1", phoneNumber, screenMatch);
    }

    /**
     * 注册授权码
     *
     * @param accessToken 获取到的授权码
     */
    public void registerAccessToken(String accessToken) {
        AppManager.getInstance().setAccessToken(accessToken);
    }

    /**
     * 清除授权码缓存
     */
    public void clearAuthTokenCache() {
        AuthorizeProvider.clearAuthTokenCache();
    }

    private void startActivity(String appKey, String redirectUri, String state, String loginType, String phoneNumber, String screenMatch) {
        // If the SDK has no context, nothing launches, but the callback set above stays pending.
        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("redirectUri", redirectUri);
            intent.putExtra("state", state);
            intent.putExtra("loginType", loginType);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("screenMatch", screenMatch);
            // Android starts an activity from a non-activity context only in a new task, and the
            // SDK context may be such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    void callbackAuthorize(String code, String state) {
        // With no stored callback the result is dropped silently.
        if (mCallback != null) {
            mCallback.onResponse(code, state);
        }
    }

}
