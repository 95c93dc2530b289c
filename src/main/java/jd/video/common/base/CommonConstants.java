package jd.video.common.base;

/**
 * Shared constant values: the success return code string and the key names for common request
 * fields. These keys cover the client, device brand and model, OS, screen, network, build,
 * language and partner. Every member is an implicitly public static final String.
 */
public interface CommonConstants {

    /** 成功返回码 */
    public final static String RESPONSE_SUCCESS = "0";

    public final static String KEY_JSONP = "jsonp";

    public final static String KEY_CODE = "code";

    public final static String KEY_LOGIN_TYPE = "loginType";

    public final static String KEY_UUID = "uuid";

    public final static String KEY_CLIENT = "client";

    public final static String KEY_CLIENT_VERSION = "clientVersion";

    public final static String KEY_FROM = "from";

    public final static String KEY_OS_VERSION = "osVersion";

    public final static String KEY_D_BRAND = "d_brand";

    public final static String KEY_D_MODEL = "d_model";

    public final static String KEY_SCREEN = "screen";

    public final static String KEY_NETWORK_TYPE = "networkType";

    public final static String KEY_WIFI_BSSID = "wifiBssid";

    public final static String KEY_BUILD = "build";

    public final static String KEY_LANG = "lang";

    public final static String KEY_PARTNER = "partner";

    public final static String KEY_FORCEBOT = "forcebot";
}
