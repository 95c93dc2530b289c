package jd.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.smart.commonlib.init.JDSmartSDK;

/**
 * The app's default preferences (and named ones), read through the context JDSmartSDK.init was
 * given. A missing string reads as null, a missing number as 0.
 */
public class SharedPreferencesUtil {

    public static SharedPreferences getSharedPreferences() {
        Context context = JDSmartSDK.getInstance().getContext();
        // packageName + "_preferences" is the file PreferenceManager.getDefaultSharedPreferences
        // uses, so both see the same values.
        return getSharedPreferences(context.getPackageName() + "_preferences");
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return JDSmartSDK.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background; a read right after already returns the new
        // value from memory.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A stored 0 and a missing key read the same.
        return getSharedPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }
}
