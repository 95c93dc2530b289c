/*
 * Forwards to android.util.Log only while the build-time flag BuildConfig.JLOG_LOG_SWITCH is true,
 * so that one flag silences every method here.
 */
package com.jd.smart.commonlib.utils;

import android.util.Log;

import com.jd.smart.commonlib.BuildConfig;

/**
 * Log facade of the smart-home part; prints only while BuildConfig.JLOG_LOG_SWITCH is on.
 */
public class JLog {

    /**
     * Tag for e(Throwable), which takes no tag argument.
     */
    private static final String TAG = "JLog";

    public static void v(String tag, String msg) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * Passing the throwable makes the platform logger add its stack trace.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(Throwable tr) {
        if (BuildConfig.JLOG_LOG_SWITCH) {
            // The message is the throwable's toString, its class name and message, followed by its
            // stack trace.
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }
}
