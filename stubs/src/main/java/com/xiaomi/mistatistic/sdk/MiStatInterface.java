// Stand-in for the Xiaomi statistics SDK (outside SDK, not in any registry): keeps the app
// registration and the page currently open; nothing is uploaded.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {
    private static String sAppId;
    private static String sChannel;
    private static int sUploadPolicy;
    private static long sUploadInterval;
    private static String sCurrentPage;

    public static synchronized void initialize(Context context, String appId, String appKey, String channel) {
        sAppId = appId;
        sChannel = channel;
    }

    public static synchronized void setUploadPolicy(int policy, long interval) {
        sUploadPolicy = policy;
        sUploadInterval = interval;
    }

    public static synchronized void recordPageStart(Context context, String pageName) {
        sCurrentPage = pageName;
    }

    public static synchronized void recordPageEnd() {
        sCurrentPage = null;
    }
}
