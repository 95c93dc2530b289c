/*
 * Shows the privacy policy or user agreement page in a WebView and reports the user's choice to
 * the caller as an activity result. onCreate reads three intent flags. One flag decides whether
 * the four buttons are hidden, and the other two choose which page and title to load. initWebView
 * loads a page and installs a client that keeps link clicks on that page, and the privacy and user
 * handlers call it again to switch documents. Agreeing stores a preference flag and returns result
 * 0, while disagreeing and pressing back both return -1.
 */
package com.jd.smart.commonlib.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jd.smart.commonlib.R;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.SpUtils;

public class PrivacyActivity extends BaseActivity {
    private static String privacyUrl = "https://static.example/agreement/app_privacy_protocol.html";
    private static String userUrl = "https://static.example/agreement/app_register_protocol.html";

    private WebView webView;
    private TextView titleTv;
    private Button agreeBt;
    private Button privacyBt;
    private Button userBt;
    private Button disAgreeBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webView = (WebView) findViewById(R.id.webview);
        titleTv = (TextView) findViewById(R.id.title);
        agreeBt = (Button) findViewById(R.id.agree_bt);
        privacyBt = (Button) findViewById(R.id.privacy_bt);
        userBt = (Button) findViewById(R.id.user_bt);
        disAgreeBt = (Button) findViewById(R.id.dis_agree_bt);


        // Missing extras default to false. With a false isShowBtn the buttons show, and only a
        // true value hides all four.
        boolean isShowBtn = getIntent().getBooleanExtra("isShowBtn", false);
        boolean isShowPrivacy = getIntent().getBooleanExtra("isShowPrivacy", false);
        boolean isShowUser = getIntent().getBooleanExtra("isShowUser", false);
        if (isShowBtn) {
            agreeBt.setVisibility(View.GONE);
            disAgreeBt.setVisibility(View.GONE);
            privacyBt.setVisibility(View.GONE);
            userBt.setVisibility(View.GONE);
        }else{
            agreeBt.setVisibility(View.VISIBLE);
            disAgreeBt.setVisibility(View.VISIBLE);
            privacyBt.setVisibility(View.VISIBLE);
            userBt.setVisibility(View.VISIBLE);
        }
        // If both flags are set, privacy wins. If neither is set, no title text is set here and no
        // page loads until the privacy or user handler runs.
        if (isShowPrivacy) {
            titleTv.setText("京东隐私政策");
            initWebView(privacyUrl);
        } else if (isShowUser) {
            titleTv.setText("京东用户协议");
            initWebView(userUrl);
        }


    }

    /**
     * Each call installs a new client that captures the given url, so after a switch between
     * documents, redirects go to the most recently requested one.
     */
    private void initWebView(final String url) {
        webView.loadUrl(url);
        // These two setters exist from API level 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Any link or redirect reloads the url captured from initWebView instead of the
                // requested target, so the view stays on the chosen document.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        JDMaInterfaceUtil.getInstance().sendPvData(PrivacyActivity.class.getSimpleName(), "隐私政策");
        super.onResume();
        // Focus is placed on the agree button each time the screen resumes, so key navigation
        // starts there.
        agreeBt.requestFocus();
    }

    public void disAgree(View view) {
        // RESULT_OK equals -1, the same code onBackPressed sets, so the caller sees disagreeing
        // and backing out the same way.
        setResult(RESULT_OK);
        finish();

    }

    public void agree(View view) {
        // Stores false under key first in the privacy store before finishing. The result code 0
        // has the same value as RESULT_CANCELED.
        SpUtils.saveToLocal(this, "privacy", "first", false);
        setResult(0);
        finish();
    }

    /**
     * The single View parameter is the signature that a layout onClick attribute needs. The title
     * and document are swapped in place without restarting the screen.
     */
    public void privacy(View view) {
        titleTv.setText("京东隐私政策");
        initWebView(privacyUrl);
    }

    public void user(View view) {
        titleTv.setText("京东用户协议");
        initWebView(userUrl);
    }

    @Override
    public void onBackPressed() {
        setResult(-1);
        super.onBackPressed();
    }
}
