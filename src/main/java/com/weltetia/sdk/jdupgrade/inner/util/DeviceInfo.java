/*
 * Reports device facts as plain strings. The device id comes from DeviceIdentity, and brand, model
 * and OS release come from android.os.Build with "Unknown" substituted for empty values. The
 * network type label is worked out from ConnectivityManager's active network, and for mobile
 * connections it is refined through TelephonyManager into a radio technology name. Every method is
 * static, and the network lookup depends on UpgradeManager already holding the Application.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;
import com.weltetia.sdk.jdupgrade.inner.device.DeviceIdentity;

import java.util.Map;

/**
 * 设备信息
 *
 */
public final class DeviceInfo {

    private static ActivityManager activityManager = null;

    private static Map<String, String> infoCache = null;

    public static String getDeviceId() {
        // The call is passed straight to DeviceIdentity, with no caching or fallback here, so a
        // null or empty id from there reaches the caller unchanged.
        String deviceId = DeviceIdentity.getDeviceId();
        return deviceId;
    }

    public static String getBrand() {
        // Build fields can be null or empty on some builds, and TextUtils.isEmpty covers both
        // cases, so callers always get a non-empty string.
        return TextUtils.isEmpty(Build.BRAND) ? "Unknown" : Build.BRAND;
    }

    public static String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "Unknown" : Build.MODEL;
    }

    public static String getOsVersion() {
        return TextUtils.isEmpty(Build.VERSION.RELEASE) ? "Unknown"
                : Build.VERSION.RELEASE;
    }

    /**
     * "Unknown" is kept when there is no connectivity service, no active network, or an active
     * network that is neither Wi-Fi nor mobile (such as Ethernet). It is also kept when any call
     * throws, for example on a permission failure.
     */
    public static String getNetworkType() {
        String result = "Unknown";

        Context cxt = UpgradeManager.getApplication();
        try {
            ConnectivityManager connectivityManger = (ConnectivityManager) cxt
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManger != null) {
                NetworkInfo activeNetInfo = connectivityManger
                        .getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        result = "WiFi";
                    } else {
                        // TelephonyManager is only consulted for mobile networks, so Wi-Fi never
                        // needs telephony access.
                        TelephonyManager tmgr = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
                        // A null TelephonyManager on a mobile network leaves the label as
                        // "Unknown" rather than failing.
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                                && tmgr != null) {
                            int networkType = tmgr.getNetworkType();
                            switch (networkType) {

                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                result = "1xRTT";
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                result = "CDMA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                result = "EDGE";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                result = "EVDO_0";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                result = "EVDO_A";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                result = "EVDO_B";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                result = "GPRS";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                result = "HSDPA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                result = "HSPA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                result = "HSUPA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                result = "UMTS";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                // HSPAP is labelled with the common name "HSPA+" rather than the
                                // constant's name.
                                result = "HSPA+";
                                break;

                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                result = "eHRPD";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                result = "LTE";
                                break;

                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                result = "iDen";
                                break;
                            default:
                                // Any code not listed falls through here. For example,
                                // NETWORK_TYPE_NR (20) gives "MOBILE(20)" and NETWORK_TYPE_UNKNOWN
                                // (0) gives "MOBILE(0)", so the raw code is kept for the server.
                                result = "MOBILE(" + networkType + ")";
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            //
        }

        return result;
    }
}
