package jd.video.util;

import android.webkit.WebView;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import jd.video.log.VLog;

/**
 * Sends a WebView's traffic through the operator proxy on the boxes that need one (the
 * chinaunicom build); elsewhere it does nothing. The proxy is set as the process's http/https
 * proxy properties, which the platform's network stack and WebView read.
 */
public class WebViewProxySettings {
    private static final String TAG = "WebViewProxySettings";

    public static void setProxy(WebView webView, String host, int port, String applicationClassName) {
        // Nothing happens for a null webView or host; the port is not checked.
        if (!PropertiesUtil.isChinaunicom() || webView == null || host == null) {
            return;
        }
        VLog.i(TAG, "setProxy " + host + ":" + port);
        // System properties are process-wide and stay set, so every client that reads them is
        // proxied, not only this WebView.
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
    }
}
