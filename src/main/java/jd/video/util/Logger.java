package jd.video.util;

import jd.video.log.VLog;

/**
 * Log calls of the older screens; they go to VLog.
 */
public class Logger {

    /**
     * Only the debug level exists here; tag and message pass to VLog unchanged.
     */
    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }
}
