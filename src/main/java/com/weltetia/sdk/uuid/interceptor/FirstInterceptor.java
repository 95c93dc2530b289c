package com.weltetia.sdk.uuid.interceptor;

import android.text.TextUtils;

import com.weltetia.sdk.uuid.Interceptor;
import com.weltetia.sdk.uuid.MemoryCache;
import com.weltetia.sdk.uuid.Response;

/**
 * First step: sets up the cache and answers with the uuid already made in this process.
 */
public class FirstInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        // The cache is initialised before any step reads it.
        MemoryCache.init(chain.request().getContext());
        String uuid = MemoryCache.getInstance().getUuid();
        if (TextUtils.isEmpty(uuid)) {
            return chain.proceed(chain.request());
        }
        // Marks the answer as coming from the cached uuid, not from a device identifier.
        chain.request().getIdSlot()[0] = "uuid";
        chain.request().getIdSlot()[1] = uuid;
        return new Response(uuid, "memory");
    }
}
