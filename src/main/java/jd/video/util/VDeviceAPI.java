package jd.video.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the app and the box for update checks, logs and crash reports: app version, device
 * id, storage and memory.
 */
public class VDeviceAPI {

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The Android id of the box; "" when unknown. */
    public static String getDeviceId(Context context) {
        // A missing id becomes "" so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Free space of the data partition in MB. */
    public static long getInternalAvailableDataSize() {
        // Integer division truncates: 1,572,863 bytes gives 1 MB.
        return getAvailableInternalMemorySize() / 1024 / 1024;
    }

    /** Size of the data partition in bytes. */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The long getters avoid int overflow on large partitions; block count times block size
        // gives bytes.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Free space of the data partition in bytes. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Total RAM in kB ("MemTotal" of /proc/meminfo); 0 when it cannot be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Only the first line is read and taken as MemTotal: "MemTotal:  2048000 kB" gives
            // 2048000.
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2) {
                    return Long.parseLong(parts[1]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // An unreadable file or malformed number yields 0 instead of an exception.
            e.printStackTrace();
        }
        return 0;
    }

    /** Free RAM in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // availMem is in bytes, unlike getTotalMemory's kB; convert before comparing them.
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /** A report of the app's and the system's memory use, for crash logs. */
    public static String getMemoryInfoString(Context context) {
        Runtime runtime = Runtime.getRuntime();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Every size is shown in kB, divided down from bytes.
        return "\n  Memory:\n"
                + "      Heap Max     : " + runtime.maxMemory() / 1024 + "k\n"
                + "      Heap Total   : " + runtime.totalMemory() / 1024 + "k\n"
                + "      Heap Free    : " + runtime.freeMemory() / 1024 + "k\n"
                + "      System Avail : " + info.availMem / 1024 + "k\n"
                + "      Low Memory   : " + info.lowMemory + "\n\n";
    }

    /** The SIM's phone number; "" when there is none or it may not be read. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMobilePhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
