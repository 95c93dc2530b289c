package jd.video.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's version name (versionName of the package) as the old screens read it, a number such
 * as "2.1" (HomePage parses it as a float): the leading major.minor of e.g. "2.1.0"; "" when it
 * cannot be read.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        String name = VDeviceAPI.getAppVersion(context);
        // Leading digits with at most one ".digits": "2.1.0" gives "2.1", "3" gives "3"; a name
        // starting with a non-digit is returned whole.
        Matcher number = Pattern.compile("^\\d+(\\.\\d+)?").matcher(name == null ? "" : name);
        return number.find() ? number.group() : name;
    }
}
