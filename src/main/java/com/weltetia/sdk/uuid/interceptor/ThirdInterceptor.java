package com.weltetia.sdk.uuid.interceptor;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.weltetia.sdk.uuid.Request;

/**
 * Third step: the Wi-Fi MAC address (readable up to Android P only; later ones give a fixed
 * placeholder, which does not count).
 */
public class ThirdInterceptor extends BaseIdInterceptor {
    public ThirdInterceptor() {
        super("mac");
    }

    @Override
    protected String read(Request request) {
        // Taken from the application context whatever context the request holds.
        WifiManager wm = (WifiManager) request.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
        // The fixed placeholder counts as no MAC, so the chain moves on to the Android id.
        return "02:00:00:00:00:00".equals(mac) ? null : mac;
    }
}
