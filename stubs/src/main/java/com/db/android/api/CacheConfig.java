// Stand-in for the ad SDK's configuration (outside SDK with a native library, not in any
// registry): credentials, channel and cache folders AdSystem sets.
package com.db.android.api;

public class CacheConfig {
    public static volatile String appId;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile String imagePath;
    public static volatile String videoPath;
    public static volatile boolean debug;

    public static void setAppId(String id) { appId = id; }

    public static void setAppKey(String key) { appKey = key; }
}
