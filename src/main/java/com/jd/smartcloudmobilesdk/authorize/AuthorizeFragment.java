/*
 * Hosts the authorization web page inside a fragment. An authorize or smsAuthorize call stores the
 * app key, redirect URI, state and login type, builds the authorize URL through AuthorizeProvider
 * and loads it in the fragment's own WebView. Because that WebView exists only between
 * onCreateView and onDestroyView, the stored fields also let onCreateView rebuild and load the
 * same URL later. The WebViewClient watches every navigation, and once a URL starts with the
 * redirect URI and carries a non-empty code parameter, it hands code and state to the stored
 * callback instead of loading the page.
 */
package com.jd.smartcloudmobilesdk.authorize;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.lib.devkit.network.Configuration;
import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * 提供给外部应用显示授权页TAB页面
 */

public class AuthorizeFragment extends Fragment {

    private final String TAG = "AuthorizeFragment";

    private WebView mWebView;
    private String mAppKey;
    private String mRedirectUri;
    private String mState;
    private String mLoginType;
    private String mPhoneNumber;
    private String mScreenMatch;
    /**
     * Kept so that a client set before the view exists is applied when setWebView configures a new
     * WebView.
     */
    private WebChromeClient mWebChromeClient;
    private AuthorizeCallback mAuthorizeCallback;

    public static AuthorizeFragment newInstance() {
        AuthorizeFragment fragment = new AuthorizeFragment();
        return fragment;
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
        // Null inputs become empty strings, which also lets getAuthorizeUrl proceed, since it
        // returns an empty URL only while these fields are null.
        mAppKey = (appKey == null ? "" : appKey);
        mRedirectUri = (redirectUri == null ? "" : redirectUri);
        mState = (state == null ? "" : state);
        mLoginType = "0";
        mPhoneNumber = "";
        mScreenMatch = "";
        mAuthorizeCallback = callback;
        // If the view has not been created yet, mWebView is null and loadUrl does nothing;
        // onCreateView then loads the URL from the stored fields.
        loadUrl(getAuthorizeUrl());
    }

    /**
     * 授权登录
     *
     * @param appKey      京东官网注册的app身份标识
     * @param redirectUri 回调地址
     * @param state       开发者携带的透传参数
     * @param callback    授权回调结果
     */
    public void authorize(String appKey, final String redirectUri, String state, final AuthTokenCallback callback) {
        mAppKey = (appKey == null ? "" : appKey);
        mRedirectUri = (redirectUri == null ? "" : redirectUri);
        mState = (state == null ? "" : state);
        mLoginType = "0";
        mPhoneNumber = "";
        mScreenMatch = "";
        // Wraps the token callback so the page's code is exchanged by
        // AuthorizeProvider.getAccessToken, which receives the raw redirectUri argument, possibly
        // null, not the normalized field.
        mAuthorizeCallback = new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                AuthorizeProvider.getAccessToken(redirectUri, code, state, callback);
            }
        };
        loadUrl(getAuthorizeUrl());
    }

    /**
     * 短信登录
     *
     * @param appKey      京东官网注册的app身份标识
     * @param redirectUri 回调地址
     * @param state       开发者携带的透传参数
     * @param callback    授权回调结果
     */
    public void smsAuthorize(String appKey, String redirectUri, String state, String phoneNumber, String screenMatch, AuthorizeCallback callback) {
        mAppKey = (appKey == null ? "" : appKey);
        mRedirectUri = (redirectUri == null ? "" : redirectUri);
        mState = (state == null ? "" : state);
        mLoginType = "1";
        // Unlike the other fields these may stay null; AuthorizeProvider.getAuthorizeUrl turns
        // null or empty into an empty parameter.
        mPhoneNumber = phoneNumber;
        mScreenMatch = screenMatch;
        mAuthorizeCallback = callback;
        loadUrl(getAuthorizeUrl());
    }

    /**
     * 授权网页返回上一步
     */
    public boolean goBack() {
        // Returns true only when the page history actually stepped back, so a host can fall back
        // to its own back handling on false.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 设置授权网页的WebChromeClient
     */
    public void setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
        // A null client is ignored, so any earlier client stays in place.
        if (webChromeClient != null) {
            mWebChromeClient = webChromeClient;
            if (mWebView != null) {
                mWebView.setWebChromeClient(webChromeClient);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is made each time the view is created; onDestroyView destroys it.
        View contentView = getContentView(getActivity());
        setWebView(mWebView);
        // Before any authorize call, getAuthorizeUrl returns an empty string and nothing loads.
        loadUrl(getAuthorizeUrl());
        return contentView;
    }

    private View getContentView(Context context) {
        if (mWebView == null) {
            mWebView = new WebView(context);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Removing the view from its parent before destroy detaches it from the layout, and
            // clearing the field makes getContentView build a fresh WebView next time.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    private void loadUrl(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            // The URL is passed through Configuration.rewrite before loading, while the log shows
            // it as it was before rewriting.
            mWebView.loadUrl(Configuration.rewrite(url));
            JLog.e(TAG, "loadUrl url = " + url);
        }
    }

    private String getAuthorizeUrl() {
        // Both fields are null only until an authorize method runs, so this keeps the page blank
        // until then.
        if (mAppKey == null || mRedirectUri == null) {
            return "";
        }
        return AuthorizeProvider.getAuthorizeUrl(mAppKey, mRedirectUri, mState, mLoginType, mPhoneNumber, mScreenMatch);
    }

    private void setWebView(final WebView webView) {
        if (webView == null) {
            return;
        }
        // Applies any client that was stored before this WebView existed.
        setWebChromeClient(mWebChromeClient);
        AuthorizeProvider.setWebView(webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JLog.e(TAG, "shouldOverrideUrlLoading url = " + url);
                // Empty URLs are swallowed, since returning true stops the WebView from loading
                // anything.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // If mRedirectUri is empty, every URL passes this prefix test and only the code
                // check below decides. Example: with redirect prefix R, the URL R?code=x1&state=s
                // gives code x1 and state s to the callback.
                if (url.startsWith(mRedirectUri)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    String state = uri.getQueryParameter("state");
                    if (mAuthorizeCallback != null && !TextUtils.isEmpty(code)) {
                        mAuthorizeCallback.onResponse(code, state);
                        return true;
                    }
                }
                // Any other URL, including a redirect without a code, is loaded by this fragment
                // itself, so it also goes through Configuration.rewrite.
                loadUrl(url);
                return true;
            }
        });
    }

}
