package jd.video.log;

/**
 * Log calls of the older flash-sale screens; they go to VLog.
 */
public class AppLog {

    /**
     * Only d and e exist here; both pass tag and message to VLog unchanged.
     */
    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
