package jd.video.util;

import android.content.Context;

/** The app's version name (versionName of the package), "" when it cannot be read. */
public class VersionUtils {

    public static String getVersionName(Context context) {
        return VDeviceAPI.getAppVersion(context);
    }
}
