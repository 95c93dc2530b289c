package jd.wjlogin_sdk.util.host;

import jd.wjlogin_sdk.util.url.UrlHelper;

/** Key-exchange service URLs ("ftexchange", "flexchange"). */
public final class HostUrls {
    public static String getUrl(String function) {
        // The function name is appended to the base as is, with no separator added.
        return UrlHelper.buildUrl(function);
    }
}
