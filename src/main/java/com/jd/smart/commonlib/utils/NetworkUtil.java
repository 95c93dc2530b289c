package com.jd.smart.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Network state and addresses of the box: connectivity, MAC address (wired or wireless), IPv4
 * address, and the guid derived from them.
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** MAC address "aa:bb:cc:dd:ee:ff" of the wired port if present, else of the wireless one; "" if none. */
    public static String getMacAddress(Context context) {
        // eth0 is tried first, so a box with both ports reports the wired MAC even while it is on
        // Wi-Fi.
        String mac = getInterfaceMac("eth0");
        if (TextUtils.isEmpty(mac)) {
            mac = getInterfaceMac("wlan0");
        }
        return mac;
    }

    /** The first IPv4 address of an interface that is up, other than loopback; "" if none. */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or are loopback are skipped. The first IPv4 address
                // found wins, so with several interfaces the result follows the order the system
                // lists them in.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing interface list, is logged and leads to "".
            JLog.e(TAG, "getIPAddress: " + e);
        }
        return "";
    }

    /** Identifier of the box: its MAC address without separators, else the Android id. */
    public static String getGuid(Context context) {
        // For example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        String mac = getMacAddress(context).replace(":", "");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        // With no MAC and no context, the guid is "".
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    private static String getInterfaceMac(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            // An absent interface, or one that reports no hardware address, gives "".
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Locale.US and the 0xff mask give two lower-case digits per byte, so byte -2
                // gives "fe".
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            JLog.e(TAG, "getMacAddress: " + e);
            return "";
        }
    }
}
