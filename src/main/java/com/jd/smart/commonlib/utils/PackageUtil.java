package com.jd.smart.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.UUID;

/**
 * Facts about this app and box, read through the context that JDSmartSDK.init was given: version,
 * device UUID and installation id (both kept in the "PackageUtil" preferences once made).
 */
public class PackageUtil {

    private static final String SP_FILE = "PackageUtil";
    /**
     * Process-wide copy of the id once it has been read or made; it stays null until then.
     */
    private static String deviceUUID;

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The box's id: the Android id and the MAC address without separators, joined by "-"; a
     * random UUID when both are unknown. Made once and then read back.
     */
    public static String getDeviceUUID() {
        if (!TextUtils.isEmpty(deviceUUID)) {
            return deviceUUID;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        // Before JDSmartSDK.init there is no context. "" is returned and nothing is cached, so a
        // later call tries again.
        if (context == null) {
            return "";
        }
        // A stored id is used instead of a new one, so the id stays the same even if the MAC or
        // the Android id changes later.
        String uuid = SpUtils.getFromLocal(context, SP_FILE, "deviceUUID", "");
        if (TextUtils.isEmpty(uuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String mac = NetworkUtil.getMacAddress(context).replace(":", "");
            // A random id is made only when both parts are empty. If one part is known, the other
            // may be empty, for example "abc-" for an Android id with no MAC.
            if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(mac)) {
                // The same format as the installation id: 32 hex digits with no dashes.
                uuid = UUID.randomUUID().toString().replace("-", "");
            } else {
                uuid = (androidId == null ? "" : androidId) + "-" + mac;
            }
            // apply writes in the background; the field below serves this process in the meantime.
            SpUtils.saveToLocal(context, SP_FILE, "deviceUUID", uuid);
        }
        deviceUUID = uuid;
        return uuid;
    }

    /** A random id made at the first call after installation and kept from then on. */
    public static String getInstalltionID() {
        // This value is not held in memory, so every call reads the preferences.
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = SpUtils.getFromLocal(context, SP_FILE, "installtionId", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.saveToLocal(context, SP_FILE, "installtionId", id);
        }
        return id;
    }

    private static PackageInfo getPackageInfo() {
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            JLog.e(e);
            return null;
        }
    }
}
