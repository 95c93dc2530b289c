package com.jd.smart.commonlib.utils;

/**
 * Addresses of the TV smart-home backend (device cards, control, voice intents, sign-in glue).
 * The host is a placeholder: requests reach the server named by the hostRewrite setting.
 */
public class URLConstant {

    /**
     * Every address below starts with this base, so changing it changes all of them.
     */
    public static final String URL = "https://smart-tv.example";

    public static final String URL_LIST_CARDS_AND_SHOPPING = URL + "/tv/listCardsAndShopping";
    public static final String URL_LIST_WL_DEVICE_CONTROL = URL + "/tv/wlDeviceControl";
    public static final String URL_LIST_QL_DEVICE_CONTROL = URL + "/tv/qlDeviceControl";
    public static final String URL_VOICE_INTENT = URL + "/tv/voiceIntent";
    public static final String URL_QL_DEVICE_DETAIL = URL + "/tv/qlDeviceDetail";
    public static final String URL_LOGIN_BG = URL + "/tv/loginBackground";
    public static final String URL_ACTIVE_AND_BIND = URL + "/tv/activeAndBind";
    public static final String URL_UNACTIVE_AND_BIND = URL + "/tv/unactiveAndBind";
    public static final String URL_GET_OPEN_USERINFO = URL + "/tv/getOpenUserInfo";
}
