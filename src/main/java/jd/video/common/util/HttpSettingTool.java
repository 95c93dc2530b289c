/*
 * Builds the final signed request URL for an HttpSetting. It picks the scheme from the host, then
 * starts from the setting's own URL or from a base built from host and function. To that it
 * appends a fixed appid, the functionId, a timestamp, the URL-encoded JSON body and any extra
 * parameters. The result goes to the signer and is stored as the final URL. setupParams changes
 * the setting as it goes: it fills a missing host, then clears the host (host-built case only) and
 * the functionId, so a second call on the same setting builds a different URL.
 */
package jd.video.common.util;

import android.text.TextUtils;

import com.jd.lib.devkit.network.Configuration;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.Map;

import jd.video.log.VLog;
import jd.video.util.StringUtils;

public class HttpSettingTool {

    private static final String TAG = HttpSettingTool.class.getSimpleName();

    static{
        // The native library must be loaded before native_signature is called; if it is missing,
        // class loading fails.
        // System.loadLibrary("bitmap-kit"): not in this build; BitmapKitSigner (stubs/) stands in.
    }
    public static void setupParams(HttpSetting setting) {

        // The configured host is used only when the setting has none.
        String host = Configuration.getProperty("host");
        if (setting.getHost() == null) {
            setting.setHost(host);
        }
        String protocol;
        protocol = isUseHttps(setting.getHost()) ? "https" : "http";

        // 使用https的地址不需要加pin，http地址要加pin
        StringBuilder url = new StringBuilder();
        if (TextUtils.isEmpty(setting.getUrl())) {
            //如果配置了request.setUrl() 则使用request.getUrl() //否则使用下方的路径
            //这里开始拼接域名
            url.append(protocol).append("://").append(setting.getHost());
            if (isUseHttps(setting.getHost())) {
                //https
                url.append("/client.action?");
            } else {
                // http
                //http要拼接pin
                url.append("/").append(setting.getFunctionId()).append("?").append("pin=").append(UserUtil.getEncodePin()).append("&");
            }
            // The host is cleared once it is part of the URL.
            setting.setHost(null);
        } else {
            // A caller URL is used as is and must end in "?" or "&", because "appid=" is appended
            // directly after it.
            url.append(setting.getUrl());
        }

        url.append("appid=jdtvshopping");


        //functionId
        url.append("&functionId=");
        url.append(setting.getFunctionId());
        // The functionId is moved into the query and then cleared from the setting.
        setting.setFunctionId(null);

        url.append("&");
        // The millisecond timestamp makes every built URL different.
        url.append("t=").append(System.currentTimeMillis());

        url.append("&body=").append(StringUtils.urlEncode(setting.getBodyJsonParamsString()));

        Map<String, Object> moreParams = setting.getMoreParams();
        if (moreParams != null && moreParams.size() > 0) {
            String urlParams = map2UrlString(moreParams);
            url.append(urlParams);
        }
        //call native method
        String finalUrl = native_signature(url.toString());
        VLog.i(TAG, finalUrl);
        setting.setFinalUrl(finalUrl); // 生成的最终OK的url=this.finalUrl
    }

    /**
     * Signing goes to BitmapKitSigner.signature, and the string it returns is stored as the final
     * URL.
     */
    public static String native_signature(String url) { return BitmapKitSigner.signature(url); }

    /**
     * "a.com" gives true, while "a.cn", "a.care", empty and null give false.
     */
    private static boolean isUseHttps(String host) {
        // 仅以.com结尾且不以.care结尾的域名使用https
        if (!TextUtils.isEmpty(host) && !host.endsWith(".care") && host.endsWith(".com")) {
            return true;
        }
        return false;
    }

    /**
     * Each entry is prefixed with "&" so the result can follow the body directly. Only String
     * values are URL-encoded, and others are appended through string conversion. Parameter order
     * follows the map's iteration order.
     */
    private static String map2UrlString(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.size() == 0) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();

        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            sBuilder.append("&");
            sBuilder.append(entry.getKey());
            sBuilder.append("=");
            if (entry.getValue() instanceof String) {
                sBuilder.append(StringUtils.urlEncode((String) entry.getValue()));
            } else {
                sBuilder.append(entry.getValue());
            }
        }

        return sBuilder.toString();
    }

}
