// Stand-in for the FireEye SDK's logger (outside SDK, not in any registry): writes to logcat.
package com.jd.fireeye.common;

public class Logger {
    public static void log(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
