/*
 * Builds one OkHttp client per network object, with 15-second connect and read timeouts, an
 * optional HTTP proxy and, when a CA is given, a TLS socket factory built from it. Every request
 * queue it creates shares that client. newJDRequestQueue makes a fresh queue on each call, while
 * addToJDRequestQueue keeps a single default queue, created on first use, for every request sent
 * through it.
 */
package com.jd.framework.network.impl;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.toolbox.MyX509TrustManager;
import com.jd.framework.network.CA;
import com.jd.framework.network.JDNetwork;
import com.jd.framework.network.JDRequestQueue;
import com.jd.framework.network.request.JDRequest;
import com.jd.framework.network.toolbox.JDProxy;
import com.jd.lib.devkit.network.Configuration;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

/**
 * The app's network: request queues on OkHttp. A CA pins its hosts to its certificate; a proxy
 * carries plain requests unless the hostRewrite setting sends everything to the stand-in server
 * (Configuration.rewrite, applied by the queue to every url). useCache gives the queues a disk
 * cache.
 */
public class JDNetworkDefault implements JDNetwork {

    private final Application application;
    private final CA ca;
    private final boolean useCache;
    private final OkHttpClient client;
    private JDRequestQueue defaultQueue;

    public JDNetworkDefault(Application application, CA ca, boolean useCache, JDProxy proxy) {
        this.application = application;
        this.ca = ca;
        this.useCache = useCache;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        // The proxy is used only when one with an ip is given and hostRewrite is empty, since
        // rewritten urls already point at one server. A port of 0 or less becomes 80, so a JDProxy
        // with port 0 connects on 80 while port 8888 stays 8888.
        if (proxy != null && !TextUtils.isEmpty(proxy.ip)
                && TextUtils.isEmpty(Configuration.getProperty("hostRewrite"))) {
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.ip, proxy.port <= 0 ? 80 : proxy.port)));
        }
        // If initCERT or the TLS setup throws, the error is only printed and the builder keeps
        // OkHttp's default socket factory, so the client is still built.
        if (ca != null) {
            try {
                ca.initCERT(application);
                MyX509TrustManager trustManager = new MyX509TrustManager(ca);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        client = builder.build();
    }

    /**
     * Synchronized so two first calls cannot each create a default queue; every later call adds to
     * that same queue and returns it.
     */
    @Override
    public synchronized JDRequestQueue addToJDRequestQueue(JDRequest<?> request) {
        if (defaultQueue == null) {
            defaultQueue = newJDRequestQueue();
        }
        defaultQueue.add(request);
        return defaultQueue;
    }

    @Override
    public JDRequestQueue newJDRequestQueue() {
        return new OkHttpRequestQueue(application, client, useCache);
    }

    @Override
    public CA getCA() {
        return ca;
    }
}
