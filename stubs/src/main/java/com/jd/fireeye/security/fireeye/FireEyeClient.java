// Stand-in for the FireEye SDK's client (outside SDK, not in any registry): builds the report
// payloads from the data the app gives, sends them with the request classes of this package and
// reports answers (code "0" = success) and failures to the callback.
package com.jd.fireeye.security.fireeye;

import android.util.Base64;

import com.jd.fireeye.common.Logger;
import com.jd.fireeye.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FireEyeClient {

    private static final String TAG = "JDMob.Security.FireEye";
    private static FireEyeClient instance;

    String key = "fireeye";

    public static synchronized FireEyeClient getInstance() {
        if (instance == null) {
            instance = new FireEyeClient();
        }
        return instance;
    }

    static String getReportUrl() {
        return "https://fireeye.example/report";
    }

    static String getLingLiKey() {
        return "lingli";
    }

    void sendFireEye(JSONObject data, FireEyeCallback callback) {
        LingLiRequest request = new LingLiRequest(this, getReportUrl(), "2", data);
        request.setListener(new FireEyeReportListener(this, System.currentTimeMillis(), "fireeye", "2", callback));
        request.setTag("FireEye." + System.currentTimeMillis());
        request.execute();
    }

    void sendLingLi(JSONObject data, FireEyeCallback callback) {
        EncodedLingLiRequest request = new EncodedLingLiRequest(this, getReportUrl(), "1", data);
        request.setListener(new LingLiReportListener(this, System.currentTimeMillis(), "lingli", "1", callback));
        request.setTag("LingLi." + System.currentTimeMillis());
        request.execute();
    }

    static JSONObject buildLingLiData(FireEyeClient client, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", client.key).put("data", data == null ? new JSONObject() : data)
                    .put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    static JSONObject buildEncodedLingLiData(FireEyeClient client, JSONObject data) {
        JSONObject json = new JSONObject();
        String plain = data == null ? "{}" : data.toString();
        try {
            json.put("key", getLingLiKey())
                    .put("data", Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                    .put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    static JSONObject buildReportEvent(FireEyeClient client, String serviceId, String eventId, String eventReason,
                                       JSONObject external) throws JSONException {
        return new JSONObject().put("key", client.key).put("serviceId", serviceId).put("eventId", eventId)
                .put("eventReason", eventReason).put("external", external == null ? new JSONObject() : external)
                .put("ts", System.currentTimeMillis());
    }

    static JSONObject buildTimedEvent(FireEyeClient client, String eventName, String eventType, long timestamp)
            throws JSONException {
        return new JSONObject().put("key", client.key).put("eventName", eventName).put("eventType", eventType)
                .put("ts", timestamp);
    }

    static void onFireEyeResponse(FireEyeClient client, NetworkResponse response, long startTime, String eventName,
                                  String type, FireEyeCallback callback) {
        answer(response, eventName, callback);
    }

    static void onLingLiResponse(FireEyeClient client, NetworkResponse response, long startTime, String eventName,
                                 String type, FireEyeCallback callback) {
        answer(response, eventName, callback);
    }

    static void reportFailure(FireEyeClient client, String eventName, String code, long elapsed, String key) {
        Logger.log(TAG, eventName + " failed: code " + code + " after " + elapsed + " ms (" + key + ")");
    }

    private static void answer(NetworkResponse response, String eventName, FireEyeCallback callback) {
        boolean ok = false;
        try {
            ok = "0".equals(new JSONObject(response.body).optString("code"));
        } catch (JSONException e) {
            Logger.log(TAG, eventName + " answer is no JSON: " + response.body);
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }
}
