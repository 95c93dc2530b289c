/*
 * Reads from a private SharedPreferences file opened through the SDK's stored application context,
 * so SdkContext.appContext must be set before any call or a NullPointerException follows. Each
 * call fetches the file again, and a missing key returns the given default.
 */
package jd.wjlogin_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import jd.wjlogin_sdk.common.SdkContext;

/** The login SDK's own SharedPreferences file. */
public final class PreferencesUtil {
    public static SharedPreferences getPreferences() {
        return SdkContext.appContext.getSharedPreferences("wjlogin_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public static long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }
}
