/*
 * Lazily builds one shared OkHttpClient with 15-second connect, read and write timeouts and two
 * interceptors. The first runs each request's url through Configuration.rewrite and swaps in the
 * result when it differs. The second logs full bodies through HttpLogger. Because interceptors run
 * in the order they are added, the logger sees the rewritten url.
 */
package com.jd.smart.commonlib.net;

import com.jd.lib.devkit.network.Configuration;
import com.jd.smart.commonlib.utils.HttpLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The one OkHttp client of the smart-home part. Every request passes through
 * Configuration.rewrite, so the hostRewrite setting sends it to the server it names.
 */
public class OkHttpUtil {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getInstance() {
        if (sClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // HttpUrl.get throws IllegalArgumentException when the rewritten text is
                        // not an http or https url.
                        String target = Configuration.rewrite(request.url().toString());
                        HttpUrl url = HttpUrl.get(target);
                        // Rebuilding only on a change keeps the original request object when the
                        // rewrite returns the same url.
                        if (!url.equals(request.url())) {
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(logging)
                    .build();
        }
        return sClient;
    }
}
