/*
 * Runs the browser part of authorization inside a WebView. It reads its extras, builds the
 * authorize page address through AuthorizeProvider and loads it, then watches every navigation. A
 * redirect that carries a code goes to AuthorizeManager and closes the screen; every other address
 * is loaded again after Configuration.rewrite.
 */
package com.jd.smartcloudmobilesdk.authorize;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.lib.devkit.network.Configuration;
import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * 授权页面：started by AuthorizeManager with the extras appKey, redirectUri, state, loginType,
 * phoneNumber and screenMatch; shows the authorize page and hands the code of the redirect to
 * AuthorizeManager.
 */
public class AuthorizeActivity extends Activity {

    private static final String TAG = "AuthorizeActivity";

    private WebView mWebView;
    private String mRedirectUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);

        String appKey = getIntent().getStringExtra("appKey");
        mRedirectUri = getIntent().getStringExtra("redirectUri");
        String state = getIntent().getStringExtra("state");
        String loginType = getIntent().getStringExtra("loginType");
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        String screenMatch = getIntent().getStringExtra("screenMatch");

        // Hands the WebView to AuthorizeProvider before any page is loaded into it.
        AuthorizeProvider.setWebView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JLog.e(TAG, "shouldOverrideUrlLoading url = " + url);
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (mRedirectUri != null && url.startsWith(mRedirectUri)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    if (!TextUtils.isEmpty(code)) {
                        AuthorizeManager.getInstance().callbackAuthorize(code, uri.getQueryParameter("state"));
                        finish();
                        return true;
                    }
                }
                // Returning true after loading the rewritten address keeps the WebView from also
                // loading the unrewritten one.
                view.loadUrl(Configuration.rewrite(url));
                return true;
            }
        });
        // Without appKey or redirectUri nothing is loaded and the screen stays blank.
        if (appKey != null && mRedirectUri != null) {
            String url = AuthorizeProvider.getAuthorizeUrl(appKey, mRedirectUri, state, loginType, phoneNumber, screenMatch);
            mWebView.loadUrl(Configuration.rewrite(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
