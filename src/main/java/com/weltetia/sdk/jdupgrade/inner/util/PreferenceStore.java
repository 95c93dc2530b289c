/*
 * Static getters and setters over one private SharedPreferences file; until init has set that
 * file, writes are dropped without notice.
 */
package com.weltetia.sdk.jdupgrade.inner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;

/**
 * The upgrade SDK's own preferences file; reads give the default before init.
 */
public class PreferenceStore {
    private static SharedPreferences sPrefs;

    /**
     * Needs the application from UpgradeManager to be set first, and calling it again just reopens
     * the same file.
     */
    public static void init() {
        sPrefs = UpgradeManager.getApplication().getSharedPreferences("jd_upgrade_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sPrefs == null ? def : sPrefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply saves in the background, so the value can be read at once but may reach disk
        // later.
        if (sPrefs != null) sPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sPrefs == null ? def : sPrefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        if (sPrefs != null) sPrefs.edit().putBoolean(key, value).apply();
    }
}
