/*
 * Checks connectivity through the ConnectivityManager's active network and records the kind of
 * network in the shared Settings.netType.
 */
package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /** True while a network is connected; also keeps Settings.netType (1 Wi-Fi, 2 other). */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or a missing active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // netType is written only while connected, so when offline it keeps the last kind seen,
        // which is Wi-Fi at start.
        if (connected) {
            Settings.netType = info.getType() == ConnectivityManager.TYPE_WIFI ? Settings.NET_WIFI : Settings.NET_OTHER;
        }
        return connected;
    }
}
