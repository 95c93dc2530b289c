/*
 * Static forwarders that map several names for each level onto VLog. d and debug go to debug, i
 * and info go to info, log goes to verbose, warn goes to warning with a null throwable, and e and
 * error go to error. No state or filtering is added here.
 */
package jd.video.log;

/**
 * Log calls of the older screens; they go to VLog.
 */
public class Logger {

    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        VLog.i(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        VLog.i(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        VLog.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        VLog.w(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
