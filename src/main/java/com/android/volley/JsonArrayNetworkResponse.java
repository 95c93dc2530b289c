/*
 * Extends NetworkResponse so a parsed JSONArray travels with the raw bytes, status, headers and
 * timing given to the superclass.
 */
package com.android.volley;

import java.util.Map;

import org.json.JSONArray;

public class JsonArrayNetworkResponse extends NetworkResponse {
    public JSONArray array;

    public JsonArrayNetworkResponse(int statusCode, byte[] data, JSONArray object, Map<String, String> headers,
            boolean notModified, long networkTimeMs) {
        super(statusCode, data, headers, notModified, networkTimeMs);
        this.array = object;
    }
}
