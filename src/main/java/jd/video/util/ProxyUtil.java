/*
 * Lazily created singleton that routes HTTP traffic through one fixed HTTP proxy host and port. It
 * does this only when the PropertiesUtil flag tested in both setProxy methods is true. The
 * HttpURLConnection and OkHttp overloads make the same decision, so both clients take the same
 * route.
 */
package jd.video.util;

import android.text.TextUtils;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import okhttp3.OkHttpClient;

public class ProxyUtil {
    private static final String IP = "203.0.113.28";
    private static final int PORT = 10011;

    public String getIp() {
        return IP;
    }

    public int getPort() {
        return PORT;
    }

    /**
     * volatile, so the double-checked getInstance never gives another thread a partly built
     * object.
     */
    private static volatile ProxyUtil instance = null;

    private ProxyUtil() {
    }

    public static ProxyUtil getInstance() {
        if (instance == null) {
            synchronized (ProxyUtil.class) {
                if (instance == null) {
                    instance = new ProxyUtil();
                }
            }
        }
        return instance;
    }

    public HttpURLConnection setProxy(URL url) {
        try {
            HttpURLConnection conn;
            // IP is a non-empty constant, so the PropertiesUtil flag alone decides whether the
            // proxy is used.
            if (PropertiesUtil.isChinaunicom() && !TextUtils.isEmpty(ProxyUtil.IP)) {
                InetSocketAddress addr = new InetSocketAddress(ProxyUtil.IP, ProxyUtil.PORT);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            return conn;
        } catch (Exception e) {
            return null;
        }
    }

    public OkHttpClient.Builder setProxy(OkHttpClient.Builder builder) {
        if (PropertiesUtil.isChinaunicom() && !TextUtils.isEmpty(ProxyUtil.IP)) {
            InetSocketAddress addr = new InetSocketAddress(ProxyUtil.IP, ProxyUtil.PORT);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
            // Returns the builder that proxy() returns, so callers can keep chaining in both
            // branches.
            return builder.proxy(proxy);
        } else {
            return builder;
        }
    }
}
