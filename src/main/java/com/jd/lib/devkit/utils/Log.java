/*
 * Wraps android.util.Log behind five public static switches, one per level, that any code can flip
 * at run time; a message whose level is switched off is dropped.
 */
package com.jd.lib.devkit.utils;

/**
 * The devkit's logcat facade; each level is switched by its flag (debug and verbose off).
 */
public class Log {

    public static boolean D = false;
    public static boolean E = true;
    public static boolean I = true;
    public static boolean V = false;
    public static boolean W = true;

    public static void d(String tag, String msg) {
        if (D) {
            // String.valueOf turns a null message into "null", so the platform logger never
            // receives null.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (E) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (I) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (V) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (W) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }
}
