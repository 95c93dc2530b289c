/*
 * Keeps one SharedPreferences handle in a static field. Until init has run, getString returns the
 * given default and putString does nothing.
 */
package com.weltetia.sdk.uuid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The uuid SDK's persistent store (its own preferences file); unusable until init.
 */
public class PrefsStore {
    static final String NAME = "weltetia_uuid";
    private static SharedPreferences sPrefs;

    /**
     * Only the first call with a non-null context opens the file, and it uses the application
     * context; later calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (sPrefs == null && context != null) {
            sPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key, String def) {
        return sPrefs == null ? def : sPrefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        if (sPrefs != null) {
            sPrefs.edit().putString(key, value).apply();
        }
    }
}
