/*
 * Serializes a string map to JSON text, with one property for each entry.
 */
package com.weltetia.jdma.common.utils;

import org.json.JSONObject;

import java.util.Map;

public class MapUtils {
    /** The map as a JSON object text ("{}" for null). */
    public static String serialize(Map<String, String> map) {
        JSONObject o = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    // Entries with a null key are skipped and a null value leaves its key out; an
                    // exception stops the loop but keeps the entries already added.
                    if (e.getKey() != null) o.put(e.getKey(), e.getValue());
                }
            } catch (Exception ignored) {
            }
        }
        return o.toString();
    }
}
