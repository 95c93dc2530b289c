/*
 * Contract for a request queue. It covers adding requests, cancelling all or by tag, and stopping.
 * It also holds a queue-level cookie string with a change listener, plus Volley Cache access with
 * an expiry check per cache key.
 */
package com.jd.framework.network;

import com.android.volley.Cache;
import com.jd.framework.network.request.JDRequest;

public interface JDRequestQueue {
    boolean isCacheExpired(String cacheKey);

    <T> JDRequest<T> add(JDRequest<T> request);

    void setCookieChangeListener(JDCookieChangeListener cookieChangeListener);

    void setCacheChecker(JDCacheChecker cacheChecker);

    void stop();

    void cancelAll();

    void cancelByTag(String tag);

    String getQueueCookie();

    void putQueueCookie(String value);

    Cache getCache();
}
