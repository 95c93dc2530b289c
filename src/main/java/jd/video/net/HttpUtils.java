/*
 * Builds request URLs for the video service and reads the tag of a request. Each getDomainUrl call
 * joins the base domain, the method path and a query string made of a fresh random value, a key
 * hashed from a secret and a pin, the manufacturer name, the encoded pin, the A2 value and an app
 * key read from union info. The two-argument form hashes with the current user's pin, while the
 * three-argument form lets the caller choose that pin. No state is kept between calls.
 */
package jd.video.net;

import android.text.TextUtils;

import com.jd.lib.devkit.network.HttpRequest;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.video.union.UnionInfo;

public class HttpUtils {
    private static final String RELEASE_DOMAIN = "https://video-api.example/";
    private static final String DEBUG_DOMAIN = "http://10.187.0.45/";

    /**
     * Always returns the release domain, so every built URL starts with it.
     */
    private static String getDomain() {
        return RELEASE_DOMAIN;
    }

    /**
     * 获取域名地址，每次调用重新生成ram，key
     *
     * @param method 请求方法
     */
    public static StringBuilder getDomainUrl(String method) {
        // Passes an empty secret, so the key depends only on the user's pin.
        return getDomainUrl(method, "");
    }

    /**
     * 获取域名地址，每次调用重新生成ram，key
     *
     * @param method      请求方法
     * @param secretparam 密钥
     */
    public static StringBuilder getDomainUrl(String method, String secretparam) {
        String paramPin = UserUtil.getPin();
        String pin = UserUtil.getEncodePin();
        // The key is hashed from the raw pin, while the query carries the encoded pin read above.
        String key = MD5.getMD5CryptStr(secretparam, paramPin);
        String ram = MD5.getTimeRamdom();
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getDomain());
        stringBuilder.append(method);
        stringBuilder.append("?ram=");
        stringBuilder.append(ram);
        stringBuilder.append("&key=");
        stringBuilder.append(key);
        stringBuilder.append("&from=");
        stringBuilder.append(manufacturer);
        stringBuilder.append("&pin=");
        stringBuilder.append(pin);
        stringBuilder.append("&a2=");
        stringBuilder.append(UserUtil.getA2());
        stringBuilder.append("&appKey=");
        stringBuilder.append(UnionInfo.getUnionInfo("ro.jd.kepler.appkey"));
        // Returned as a builder so callers can append more parameters, each starting with "&"
        // because "?" is already used.
        return stringBuilder;
    }


    /**
     * 获取域名地址，每次调用重新生成ram，key
     *
     * @param method      请求方法
     * @param secretparam 密钥
     */
    public static StringBuilder getDomainUrl(String method, String secretparam, String paramPin) {
        String pin = UserUtil.getEncodePin();
        // Hashes the caller-supplied pin rather than the user's own pin, but the query still sends
        // the user's encoded pin.
        String key = MD5.getMD5CryptStr(secretparam, paramPin);
        String ram = MD5.getTimeRamdom();
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getDomain());
        stringBuilder.append(method);
        stringBuilder.append("?ram=");
        stringBuilder.append(ram);
        stringBuilder.append("&key=");
        stringBuilder.append(key);
        stringBuilder.append("&from=");
        stringBuilder.append(manufacturer);
        stringBuilder.append("&pin=");
        stringBuilder.append(pin);
        stringBuilder.append("&a2=");
        stringBuilder.append(UserUtil.getA2());
        stringBuilder.append("&appKey=");
        stringBuilder.append(UnionInfo.getUnionInfo("ro.jd.kepler.appkey"));
        return stringBuilder;
    }

    /**
     * 获取请求的tag
     *
     * @param httpRequest 请求实例
     * @return requestIdtag 请求的tag
     */
    public static String getHttpTag(HttpRequest httpRequest) {
        // A null or empty tag both come back as "", so callers never receive null.
        if (TextUtils.isEmpty(httpRequest.getRequestTag())) {
            return "";
        } else {
            return httpRequest.getRequestTag();
        }
    }
}
