/*
 * Decides whether a server reply counts as success; both checks return false for a null response.
 */
package jd.video.util;

import android.text.TextUtils;

import com.jd.lib.devkit.network.HttpResponse;

import org.json.JSONObject;

public class ResponseUtils {
    public static final String KEY_CODE_MESSAGE = "code_mess";
    public static final String KEY_DATA = "data";
    public static final String SUCCESS = "success";

    public static boolean responseSuccess(JSONObject response) {
        // optString gives "" for a missing key, so an absent "code_mess" counts as failure.
        return response != null && TextUtils.equals(SUCCESS, response.optString(KEY_CODE_MESSAGE));
    }

    public static boolean soaResponseSuccess(HttpResponse response) {
        if (response != null) {
            JSONObject object = response.getJSONObject();
            // Success needs "code" to read as "0" through optString.
            return object != null && TextUtils.equals("0", object.optString("code"));
        }

        return false;
    }
}
