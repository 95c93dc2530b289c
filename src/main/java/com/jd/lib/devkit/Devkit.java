/*
 * Static entry point that holds the Application and sets up the network and image libraries.
 * initAll stores the app and configures JDNetworkHelper with no CA and the given proxy. It then
 * builds an OkHttp client for the Fresco image pipeline and initialises JdImageLoader.
 * getApplicationContext reads the stored Application, so init or initAll must run before it and
 * before initImageFrameWark, which depends on it.
 */
package com.jd.lib.devkit;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.jd.lib.devkit.imageloader.JdImageLoader;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jd.framework.network.CA;
import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.impl.JDNetworkDefault;
import com.jd.framework.network.toolbox.JDProxy;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;

public class Devkit {

    private static Application
            mApp;

    public static void init(Application app) {
        mApp = app;
    }

    public static Context getApplicationContext() {
        // A NullPointerException results if neither init nor initAll has stored an Application
        // yet.
        return mApp.getApplicationContext();
    }

    public static void initAll(Application app,final JDProxy proxy) {
        mApp = app;
        initNetwrok(app, null, proxy);
        // Runs after initNetwrok, with the same proxy passed to both.
        initImageFrameWark(proxy);
    }

    public static void initImageFrameWark(JDProxy proxy) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        if (proxy != null && !TextUtils.isEmpty(proxy.ip)) {
            // The proxy is applied only when ip is non-empty; a port of zero or less falls back to
            // 80, so port 0 gives ip:80 while port 8888 is kept.
            okHttpClientBuilder.proxy(new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxy.ip,proxy.port<=0?80:proxy.port)));
        }
        final OkHttpClient okHttpClient = okHttpClientBuilder.build();
        ImagePipelineConfig imagePipelineConfig = OkHttpImagePipelineConfigFactory
                .newBuilder(getApplicationContext(), okHttpClient)
                .build();
        Fresco.initialize(getApplicationContext(), imagePipelineConfig);
        JdImageLoader.init();
    }

    public static void initNetwrok(Application context, CA ca, JDProxy proxy) {
        // The CA and proxy are passed through to JDNetworkDefault as given; initAll passes a null
        // CA.
        JDNetworkHelper.setup(new JDNetworkDefault(context, ca, true,proxy));
    }

    public static boolean getBuildConfigDebug(){
        return false;
    }
}
