/*
 * Forwards Open API post calls to OpenApiClient unchanged, in three forms: method name only,
 * method name with a ready JSON string, or method name with a parameter map; the callback is
 * passed through as given.
 */
package com.jd.smartcloudmobilesdk.openapi;

import com.jd.smartcloudmobilesdk.net.OpenApiClient;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

/**
 * Open Api接口管理类
 */

public class OpenApiManager {
    public static void post(String urlMethod, ResponseCallback callback) {
        OpenApiClient.post(urlMethod, callback);
    }

    public static void post(String urlMethod, String paramJson, ResponseCallback callback) {
        OpenApiClient.post(urlMethod, paramJson, callback);
    }

    public static void post(String urlMethod, Map<String, Object> params, ResponseCallback callback) {
        OpenApiClient.post(urlMethod, params, callback);
    }

}
