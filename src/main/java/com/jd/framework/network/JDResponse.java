package com.jd.framework.network;

import java.util.Map;

/**
 * The answer a JDRequestQueue delivers: the parsed data, the response headers and whether it came
 * from the cache.
 */
public class JDResponse<T> {

    private final T data;
    /**
     * One value per header name; for a repeated header the queue keeps the last value.
     */
    private final Map<String, String> headers;
    /**
     * Also true when cache model 2 fell back to the stored answer after the network failed.
     */
    private final boolean cache;

    public JDResponse(T data, Map<String, String> headers, boolean cache) {
        this.data = data;
        this.headers = headers;
        this.cache = cache;
    }

    public T getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isCache() {
        return cache;
    }
}
