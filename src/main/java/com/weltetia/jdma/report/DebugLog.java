/*
 * Singleton that writes warning lines tagged JDMA while the static flag is on, prefixing each line
 * with the place, the app version and the build set earlier.
 */
package com.weltetia.jdma.report;

import android.util.Log;

/** The SDK's self-diagnosis log, on when enabled is set. */
public class DebugLog {
    public static volatile boolean enabled;
    private static final DebugLog INSTANCE = new DebugLog();
    private String appVersion;
    private String build;

    public static DebugLog getInstance() { return INSTANCE; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setBuild(String build) { this.build = build; }

    public void report(String where, String message) {
        // A version or build that was never set prints as null.
        if (enabled) Log.w("JDMA", where + " " + appVersion + "/" + build + ": " + message);
    }
}
