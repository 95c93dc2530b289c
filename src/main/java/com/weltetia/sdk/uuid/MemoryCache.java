/*
 * Keeps device identifier strings in a process-wide map that must be set up once by init before
 * getInstance is used; put writes through to PrefsStore, while the uuid entry lives in memory
 * only.
 */
package com.weltetia.sdk.uuid;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {

    public static final String[] DEVICE_ID_KEYS = new String[]{"imei", "mac", "androidId", "randomUUID"};
    private static volatile MemoryCache instance = null;
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

    public static MemoryCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("memoryCache doesn't initialize yet.");
        }
        return instance;
    }

    /**
     * Only the first call has effect; with a non-null context it loads the four DEVICE_ID_KEYS
     * from PrefsStore, storing an empty string for any key that is absent.
     */
    public synchronized static void init(Context applicationContext) {
        if (instance == null) {
            instance = new MemoryCache();
            if (applicationContext != null) {
                PrefsStore.init(applicationContext);
                for (int i = 0; i < DEVICE_ID_KEYS.length; i++) {
                    String key = DEVICE_ID_KEYS[i];
                    String value = PrefsStore.getString(key, "");
                    instance.cache.put(key, value);
                }
            }
        }
    }

    public String get(String key) {
        return cache.get(key);
    }

    public void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(key)) {
                cache.put(key, value);
                PrefsStore.putString(key, value);
            }
        }
    }

    public String getUuid() {
        return cache.get("uuid");
    }

    /**
     * Not persisted; ConcurrentHashMap rejects null values, so a null uuid throws
     * NullPointerException.
     */
    public void setUuid(String uuid) {
        cache.put("uuid", uuid);
    }

}
