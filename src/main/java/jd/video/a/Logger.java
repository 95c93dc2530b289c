package jd.video.a;

import jd.video.log.VLog;

/**
 * Log calls of the older screens; they go to VLog.
 */
public class Logger {

    /**
     * Arguments reach VLog as given.
     */
    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
