/*
 * Connects the device control page to native code. initData enables JavaScript and DOM storage,
 * registers JsInterface under the bridge name, forwards page start, finish and load errors to the
 * WVJBHandler, and loads the rewritten URL. It must run before anything else because it sets
 * mWebView and mHandler. Calls from the page move to the UI thread and reach the handler together
 * with a responder bound to the page's callback id. Replies and native calls both leave through
 * dispatchToPage as javascript: URLs.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.lib.devkit.network.Configuration;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 桥：设备控制页面通过 window.WebViewJavascriptBridge 调用原生 (send, toast, alert, notice)，
 * 原生把结果交给页面的 _handleMessageFromNative ({responseId, responseData} 或 {handlerName, data})。
 */
public class WebViewJavascriptBridge {

    private static final String TAG = "WebViewJavascriptBridge";
    private static final String INTERFACE_NAME = "WebViewJavascriptBridge";

    private final Activity mActivity;
    public WebView mWebView;
    /**
     * Set by initData; every page event and JS call is forwarded to it.
     */
    private WVJBHandler mHandler;

    public WebViewJavascriptBridge(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initData(String url, WebView webView, WVJBHandler handler) {
        mWebView = webView;
        mHandler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // startLoad gets true here and false in onPageFinished, which lets the handler
                // tell page start from page end.
                mHandler.startLoad(true);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                mHandler.startLoad(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mHandler.onPageError(errorCode, description, failingUrl);
            }
        });
        // The action bar is reset before the page begins loading.
        mHandler.resetActionBar();
        webView.loadUrl(Configuration.rewrite(url));
    }

    /** 调用页面注册的处理方法 */
    public void callHandler(String handlerName, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchToPage(message);
    }

    private void respond(String callbackId, String data) {
        // An empty callback id means the page wants no answer, so the reply is dropped.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchToPage(message);
    }

    private void dispatchToPage(final JSONObject message) {
        // Nothing is sent before initData has set the WebView, or once the activity is finishing.
        if (mWebView == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // JSONObject.quote turns the message into a JS string literal, so the page receives the
        // JSON as text: {"responseId":"cb1","responseData":"ok"} arrives as
        // "{\"responseId\":\"cb1\",\"responseData\":\"ok\"}".
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because mWebView is public and may be cleared between posting and
                // running.
                if (mWebView != null) {
                    mWebView.loadUrl(script);
                }
            }
        });
    }

    /**
     * Each call makes a new callback bound to one callback id, so every handler answer returns to
     * the request that asked for it on the page.
     */
    private WVJBResponseCallback responder(final String callbackId) {
        return new WVJBResponseCallback() {
            @Override
            public void callback(String data) {
                respond(callbackId, data);
            }
        };
    }

    /**
     * Methods the page calls through window.WebViewJavascriptBridge. WebView runs them off the UI
     * thread, so each one posts to runOnUiThread before it touches the handler.
     */
    private class JsInterface {
        @JavascriptInterface
        public void send(final String data, final String callbackId) {
            JLog.e(TAG, "send data = " + data);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.handle(data, responder(callbackId));
                }
            });
        }

        @JavascriptInterface
        public void toast(final String data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.toast(data);
                }
            });
        }

        @JavascriptInterface
        public void alert(final String data, final String callbackId) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.alert(data, responder(callbackId));
                }
            });
        }

        @JavascriptInterface
        public void notice(final String data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.notice(data);
                }
            });
        }
    }

    /**
     * Native side of the bridge: handle receives send calls, alert and handle get a responder for
     * their answer, and toast and notice get none.
     */
    public interface WVJBHandler {
        void handle(String data, WVJBResponseCallback jsCallback);

        void toast(String data);

        void alert(String data, WVJBResponseCallback callback);

        void notice(String url);

        void startLoad(boolean start);

        void onPageError(int errorCode, String description, String failingUrl);

        void resetActionBar();
    }
}
