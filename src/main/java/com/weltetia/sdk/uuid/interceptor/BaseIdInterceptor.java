package com.weltetia.sdk.uuid.interceptor;

import android.text.TextUtils;

import com.weltetia.sdk.uuid.Interceptor;
import com.weltetia.sdk.uuid.MemoryCache;
import com.weltetia.sdk.uuid.Request;
import com.weltetia.sdk.uuid.Response;

import java.security.MessageDigest;

/**
 * A step that derives the uuid from one device identifier (kept in the MemoryCache under its key);
 * it passes on when the identifier is not available.
 */
abstract class BaseIdInterceptor implements Interceptor {
    private final String key;

    BaseIdInterceptor(String key) {
        this.key = key;
    }

    /** Reads the identifier from the device, or null. */
    protected abstract String read(Request request);

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        MemoryCache cache = MemoryCache.getInstance();
        // A missing or empty value is read again on every call. A failed read stores null, so it
        // is retried next time.
        String value = cache.get(key);
        if (TextUtils.isEmpty(value)) {
            try {
                value = read(request);
            } catch (Throwable ignored) {
                value = null;
            }
            cache.put(key, value);
        }
        if (TextUtils.isEmpty(value)) {
            return chain.proceed(request);
        }
        // Example: key "imei" with value "123" gives md5("imei-123").
        String uuid = md5(key + "-" + value);
        request.getIdSlot()[0] = key;
        request.getIdSlot()[1] = value;
        // Caching the uuid lets FirstInterceptor answer next time.
        cache.setUuid(uuid);
        return new Response(uuid, key);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Callers then get a Response with a null uuid.
            return null;
        }
    }
}
