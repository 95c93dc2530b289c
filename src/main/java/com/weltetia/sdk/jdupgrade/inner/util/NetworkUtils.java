/*
 * Tells whether the device has a connected active network, and answers false when it cannot check.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        Context context = UpgradeManager.getApplication();
        // Before the SDK has an application context there is nothing to ask, so it reports no
        // network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
