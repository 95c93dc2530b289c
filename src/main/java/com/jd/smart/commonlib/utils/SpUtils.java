/*
 * Stores and reads single values in private SharedPreferences files named by the caller.
 * saveToLocal chooses the put method from the value's runtime type, and getFromLocal chooses the
 * getter from the default's type, so a key must be read with a default of the same type it was
 * saved with.
 */
package com.jd.smart.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named SharedPreferences files; the default's type picks the stored type
 * (String when the default is null).
 */
public class SpUtils {

    public static void saveToLocal(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is kept as its toString text. For example, a Double 2.5 becomes "2.5"
            // and reads back only with a String default. A null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getFromLocal(Context context, String fileName, String key, T defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }
}
