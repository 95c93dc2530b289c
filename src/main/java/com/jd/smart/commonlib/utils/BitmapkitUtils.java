/*
 * Loads a native library on demand and exposes its encoding and signing functions.
 * isFuncAvailable() triggers the load, so checking it before calling the native methods makes sure
 * the library is in place.
 */
package com.jd.smart.commonlib.utils;

import android.app.Application;

import java.util.List;
import java.util.Map;

public class BitmapkitUtils {
    public static Application application;
    public static boolean isBMPLoad = false;
    private static boolean isFuncAvailable = false;
    private static final int RETRY_TIMES = 3;
    public static synchronized void loadBMP() {
        // After either flag is set, later calls return at once. A failed load that set neither
        // flag is tried again on the next call.
        if (isFuncAvailable || isBMPLoad) return;
        try {
            System.loadLibrary("jdbitmapkit");
            isFuncAvailable = true;
            isBMPLoad = true;
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            // Only a link error whose message contains "unknown failure" is recorded as final: the
            // library counts as loaded but unusable, so isFuncAvailable stays false and loading is
            // not retried.
            if (error.getMessage().contains("unknown failure")) {
                isFuncAvailable = false;
                isBMPLoad = true;
            }
        }
    }

    public static native byte[] encodeJni(byte[] data, boolean mode);

    public static boolean isFuncAvailable() {
        loadBMP();
        return isFuncAvailable;
    }

    public boolean isLoadLibFailed = false;

    public boolean isLoadLibFailed() {
        JLog.d("BitmapkitUtils", "isLoadLibFailed -->> " + isLoadLibFailed);
        return isLoadLibFailed;
    }

    public static native Map<String, String> getSignMap(Map map, List list);

}
