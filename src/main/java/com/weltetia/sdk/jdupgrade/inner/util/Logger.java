/*
 * Forwards messages to the Android log at info, debug and error level, and a null message is
 * written as the text "null".
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.util.Log;

/**
 * The upgrade SDK's log.
 */
public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
