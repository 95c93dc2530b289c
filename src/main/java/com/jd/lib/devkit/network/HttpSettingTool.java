package com.jd.lib.devkit.network;

import android.text.TextUtils;

/**
 * The group's hook before a request is queued. Requests of this app come with their url (gateway
 * calls already signed by jd.video.common.util.HttpSettingTool), which is never built or signed
 * again here;
 * a setting without one gets http://host/functionId.
 */
public class HttpSettingTool {

    public static boolean isDnsControl = false;

    public static void setupParams(HttpRequest httpRequest) {
        HttpSetting setting = httpRequest.getHttpSetting();
        // A setting with either url is left untouched, so pre-signed urls stay as they are.
        if (!TextUtils.isEmpty(setting.getFinalUrl()) || !TextUtils.isEmpty(setting.getUrl())) {
            return;
        }
        String host = TextUtils.isEmpty(setting.getHost()) ? Configuration.getProperty("host") : setting.getHost();
        setting.setUrl("http://" + host + "/" + setting.getFunctionId());
    }
}
