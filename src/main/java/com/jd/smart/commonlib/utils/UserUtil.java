package com.jd.smart.commonlib.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The signed-in user as the sign-in SDK keeps it (pin, A2), and the signature of open-API form
 * posts.
 */
public class UserUtil {

    public static WJLoginHelper getWJLoginHelper() {
        // All user state comes from the sign-in SDK's shared helper; nothing is cached here.
        return WJLoginHelper.getInstance();
    }

    public static boolean hasLogin() {
        return getWJLoginHelper().hasLogin();
    }

    public static String getPin() {
        return getWJLoginHelper().getPin();
    }

    /** The pin URL-encoded as UTF-8; "" when nobody is signed in. */
    public static String getEncodePin() {
        String pin = getPin();
        if (TextUtils.isEmpty(pin)) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+" and other characters outside ASCII become UTF-8
            // percent escapes.
            return URLEncoder.encode(pin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return pin;
        }
    }

    public static String getA2() {
        return getWJLoginHelper().getA2();
    }

    /**
     * Open-API signature: the secret, then every non-empty parameter as name followed by value in
     * name order, then the secret again, hashed with MD5 and upper-cased.
     */
    public static String buildSign(String timestamp, String v, String signMethod, String format, String method,
                                   String paramJson, String accessToken, String appKey, String appSecret) {
        // TreeMap keeps the names in string order, so "360buy_param_json" comes first and "v"
        // last.
        Map<String, String> params = new TreeMap<>();
        params.put("timestamp", timestamp);
        params.put("v", v);
        params.put("sign_method", signMethod);
        params.put("format", format);
        params.put("method", method);
        params.put("360buy_param_json", paramJson);
        params.put("access_token", accessToken);
        params.put("app_key", appKey);
        // A null secret counts as empty.
        String secret = appSecret == null ? "" : appSecret;
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An empty or null value leaves out its name as well. For example, secret "s" with
            // only method "m" and v "2" hashes "smethodmv2s".
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append(entry.getValue());
            }
        }
        sb.append(secret);
        return Md5Util.md5(sb.toString()).toUpperCase();
    }
}
