/*
 * Reads the ANDROID_ID secure setting through the context's ContentResolver.
 */
package jd.wjlogin_sdk.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any exception, such as one from a null context, gives empty text instead of
            // propagating.
            return "";
        }
    }
}
