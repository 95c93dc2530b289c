// Stand-in for the FireEye security SDK's init facade (outside SDK, not in any registry): keeps the
// application and the device data given at start for the report code to read.
package com.jd.fireeye.security;

import android.app.Application;

public class FireEyeInit {
    private static Application sApplication;
    private static FireEyeBaseData sBaseData;
    private static boolean sDebug;
    private static boolean sReportOnInit;

    public static synchronized void init(Application application, FireEyeBaseData baseData, boolean debug, boolean reportOnInit) {
        if (application == null || baseData == null) {
            throw new IllegalArgumentException("FireEyeInit needs an application and base data");
        }
        sApplication = application;
        sBaseData = baseData;
        sDebug = debug;
        sReportOnInit = reportOnInit;
    }

    static synchronized boolean isInited() { return sApplication != null; }
    static synchronized FireEyeBaseData getBaseData() { return sBaseData; }
}
