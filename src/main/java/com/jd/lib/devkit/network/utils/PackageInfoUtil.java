/*
 * Reads this app's PackageInfo from the package manager on every call, using Devkit's application
 * context, and returns "" or 0 when the package cannot be found.
 */
package com.jd.lib.devkit.network.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jd.lib.devkit.Devkit;

/**
 * The app's version name and code from the package manager.
 */
public class PackageInfoUtil {

    private static PackageInfo packageInfo() {
        Context context = Devkit.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returning null lets both getters fall back to defaults instead of throwing.
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // versionName itself may be null, which also maps to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
