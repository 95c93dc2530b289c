/*
 * Joins manufacturer, model and device id with bars; a null context or null id leaves the id
 * empty, giving MAKER|MODEL| with nothing after the last bar.
 */
package jd.wjlogin_sdk.util;

import android.content.Context;
import android.os.Build;

/** Device id and fingerprint the login packets carry. */
public final class FingerprintUtil {
    public static String getDeviceId(Context context) {
        String id = context == null ? null : DeviceUtils.getAndroidId(context);
        return id == null ? "" : id;
    }

    public static String getFingerprint(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + getDeviceId(context);
    }
}
