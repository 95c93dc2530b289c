/*
 * Wraps android.util.Log so that each call is dropped unless the static switch is on; the flag is
 * read at each call, so a change takes effect on the next log line.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.util.Log;

/**
 * SDK log: quiet until JDSmartSDK.setDebug(true) opens it.
 */
public class JLog {

    private static final String TAG = "JDSmartSDK";

    private static boolean sOpenDebug = false;

    public static void setOpenDebug(boolean openDebug) {
        sOpenDebug = openDebug;
    }

    public static void e(String tag, String msg) {
        if (sOpenDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (sOpenDebug) {
            // Writes the throwable's text and its stack trace under the fixed SDK tag.
            Log.e(TAG, String.valueOf(e), e);
        }
    }

    public static void d(String tag, String msg) {
        if (sOpenDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs at info level under the fixed SDK tag instead of a caller's tag.
     */
    public static void o(String msg) {
        if (sOpenDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
