/*
 * Builds a shallow copy of a JSONObject by putting each of its top-level keys into the new object;
 * nested objects and arrays stay shared with the source.
 */
package com.jd.lib.devkit.network.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The JSON object of an HttpResponse: a copy of the parsed object.
 */
public class JSONObjectProxy extends JSONObject {

    public JSONObjectProxy(JSONObject jsonObject) {
        // A null source gives an empty object instead of failing.
        if (jsonObject == null) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                put(key, jsonObject.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
