/*
 * Holds the server selection codes and the shared string keys used elsewhere in the SDK.
 * SERVER_ADDRESS and IS_INNER are mutable static fields, so a change made anywhere is seen by
 * every later reader in the same process.
 */
package com.jd.smartcloudmobilesdk.utils;

public class Constant {
    public static final int SERVER_ONLINE = 0; // 联网
    public static final int SERVER_BOX = 1;
    public static final int SERVER_YFT = 2;
    public static final int SERVER_107 = 3;
    public static boolean IS_INNER = false;
    public static int SERVER_ADDRESS = SERVER_ONLINE; // 默认只走联网地址

    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DEVICE_MAC = "device_mac";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_PRODUCT_UUID = "product_uuid";
    public static final String KEY_URL = "url";
    public static final String KEY_FEED_ID = "feed_id";
    public static final String KEY_TOKEN = "token";
}
