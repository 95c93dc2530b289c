/*
 * Every entry point goes through debug(tag, msg), which writes an Android debug-level line only
 * while the flag is true. print and the one-argument debug use the fixed tag; log takes the
 * caller's tag.
 */
package jd.wjlogin_sdk.util;

import android.util.Log;

/** Debug logging of the login SDK, off unless enableLog(true). */
public final class DebugLog {
    private static final String TAG = "WJLogin";
    /**
     * Public, so it can be set directly as well as through setEnabled.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
