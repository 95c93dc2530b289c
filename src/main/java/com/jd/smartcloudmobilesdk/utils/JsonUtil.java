package com.jd.smartcloudmobilesdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    /** The map as a JSON object text; "" for no map. */
    public static String map2Json(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        return new JSONObject(map).toString();
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
