package jd.wjlogin_sdk.util;

/** Records an internal SDK error (code and where) in the debug log. */
public final class ErrorReporter {
    public static void report(short code, String where) {
        // Reaches the log only while DebugLog is enabled; otherwise the report is dropped.
        DebugLog.debug("WJLogin.Error", code + " " + where);
    }
}
