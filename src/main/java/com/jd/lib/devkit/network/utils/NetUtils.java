/*
 * Reports the active network as "none", "wifi", "ethernet", "mobile" or "unknown", reading it from
 * the system connectivity service through Devkit's application context.
 */
package com.jd.lib.devkit.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.lib.devkit.Devkit;

/**
 * The kind of network the device is on: wifi, ethernet, mobile, or none.
 */
public class NetUtils {

    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) Devkit.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end up as "none".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Any other type, such as Bluetooth or VPN, gives "unknown".
            default:
                return "unknown";
        }
    }
}
