/*
 * Builds sign-in service URLs: buildUrl appends the function name to a base chosen by
 * DevelopType.getDebugModel(), which is baseUrl for mode 1, a beta host for mode 2 and the default
 * host for any other mode, then trims the result.
 */
package jd.wjlogin_sdk.util.url;

import jd.wjlogin_sdk.common.DevelopType;

/** Sign-in service URLs by function name, by DevelopType's mode. */
public final class UrlHelper {
    private static String baseUrl = "https://wlogin.th.example/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String formatUrl(String url) {
        return url == null ? null : url.trim();
    }

    public static String buildUrl(String function) {
        int mode = DevelopType.getDebugModel();
        return formatUrl((mode == 1 ? getBaseUrl() : mode == 2 ? "https://beta-wlogin.th.example/" : "https://wlogin.th.example/") + function);
    }
}
