/*
 * Keeps one cookie string in memory for all requests. readerCookie copies it into outgoing request
 * headers, and writeCookie replaces it from a response's Set-Cookie header and then tells the
 * change listener. Both act only for requests that use cookies.
 */
package com.android.volley.toolbox;

import android.text.TextUtils;

import com.android.volley.Request;
import com.jd.framework.network.JDCookieChangeListener;

import java.util.Map;

public class CookieMemory {
    private String cookie;

    private JDCookieChangeListener mCookieChangeListener;

    /**
     * Nothing is added when no cookie is stored; otherwise the same value goes into both headers.
     */
    public void readerCookie(Request<?> request) {
        if (!TextUtils.isEmpty(cookie) && request.isUseCookies()) {
            request.addHeader("Cookie", cookie);
            request.addHeader("jdc-backup", cookie);
            request.addMarker("Cookie-put-Header:" + cookie);
        }
    }

    public void writeCookie(Request<?> request, Map<String, String> headers) {

        // 验证码不从服务器取得的cookie中接收
        if (!request.isUseCookies() || request instanceof VerifyCodeRequest) {
            return;
        }
        // The header map holds a single Set-Cookie value, so the stored string is replaced whole
        // rather than merged.
        String cookiesTmp = headers.get("Set-Cookie");
        // Empty or unchanged values are ignored, so the listener and marker fire only when the
        // stored value differs.
        if (!TextUtils.isEmpty(cookiesTmp)&&!TextUtils.equals(cookiesTmp,cookie)) {
            synchronized (this) {
            cookie = cookiesTmp;
            }
            if (mCookieChangeListener != null) {
                mCookieChangeListener.onChange(cookie);
            }
            request.addMarker("Cookie-get-Header:" + cookiesTmp);
        }
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        synchronized (this) {
        this.cookie = cookie;
        }
    }

    public JDCookieChangeListener getCookieChangeListener() {
        return mCookieChangeListener;
    }

    public void setCookieChangeListener(JDCookieChangeListener mCookieChangeListener) {
        this.mCookieChangeListener = mCookieChangeListener;
    }

}
