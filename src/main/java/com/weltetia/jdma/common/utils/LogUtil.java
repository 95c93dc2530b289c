package com.weltetia.jdma.common.utils;

import android.util.Log;

/** The analytics SDK's log; debug lines only when debug is on. */
public class LogUtil {
    private static final String TAG = "JDMA";
    public static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    /**
     * Error lines are written whether debug is on or not.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
