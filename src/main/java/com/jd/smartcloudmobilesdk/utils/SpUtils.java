/*
 * Reads and writes single values in a SharedPreferences file chosen on each call: get picks the
 * typed getter from the runtime type of the default, put picks the typed putter from the runtime
 * type of the value, and both reach the file through getSp.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * SharedPreferences access of the SDK; a null file name means the app's default preferences.
 */
public class SpUtils {

    private static SharedPreferences getSp(Context context, String spName) {
        if (spName == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /** The stored value of the default's type, or the default when nothing is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String spName, String key, T defaultValue) {
        SharedPreferences sp = getSp(context, spName);
        // The default's class selects the getter, so a default of 0 reads an int; if the key holds
        // another type, such as a long, SharedPreferences throws ClassCastException.
        if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
        }
        // Fallback for a null default or any other type, such as a Set: the raw stored object is
        // read through getAll, and with a null default a missing key returns null.
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String spName, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context, spName).edit();
        // Checked in this order. A Set is stored as a string set, so its elements must be Strings;
        // null removes the key; any other object is stored as its toString() text, so a Double 1.5
        // becomes "1.5" and reads back only through a String default.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // put already sees the new value.
        editor.apply();
    }

    /**
     * Removes every key of the chosen file, again through apply.
     */
    public static void clearSp(Context context, String spName) {
        getSp(context, spName).edit().clear().apply();
    }
}
