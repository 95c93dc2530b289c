package jd.video.logging;

import jd.video.log.VLog;

/**
 * Log calls of the older screens; they go to VLog.
 */
public class Logger {

    /**
     * Goes to the same VLog as jd.video.log.Logger; d and debug are the same call.
     */
    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
