package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.devkit.network.Configuration;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.net.InetSocketAddress;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS socket factory of the device message channel (DeviceService).
 */
class SCSSLSocketFactory {

    private static final String TAG = "SCSSLSocketFactory";

    /** Socket factory trusting the system's certificates; null when TLS cannot be set up. */
    static SSLSocketFactory getSocketFactory(Context context) {
        try {
            return new SSLSocketFactory((KeyStore) null);
        } catch (Exception e) {
            JLog.e(e);
            // Callers get null and must handle it.
            return null;
        }
    }

    /**
     * The address the channel connects to: the setting deviceSocketRewrite ("host:port") when it
     * is set, else the given host and port.
     */
    static InetSocketAddress getSocketAddress(String host, int port) {
        String rewrite = Configuration.getProperty("deviceSocketRewrite");
        if (!TextUtils.isEmpty(rewrite)) {
            int colon = rewrite.lastIndexOf(':');
            return new InetSocketAddress(rewrite.substring(0, colon), Integer.parseInt(rewrite.substring(colon + 1)));
        }
        // The rewrite setting is read on every call, so a change applies at the next connect.
        return new InetSocketAddress(host, port);
    }
}
