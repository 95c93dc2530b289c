/*
 * Sends each line from the OkHttp logging interceptor to JLog at error level under the tag
 * "HttpLogInfo".
 */
package com.jd.smart.commonlib.utils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * http log调试类
 */

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        JLog.e("HttpLogInfo", message);
    }
}
