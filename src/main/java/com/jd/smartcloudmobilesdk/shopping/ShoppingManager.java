/*
 * Builds the JSON bodies for two Open API calls and sends them through OpenApiManager.post with
 * the caller's callback. skillRequest wraps a SkillRequestItem in a device, payload, request and
 * session envelope, while pageRequest flattens a PageRequestItem into one object plus an extend
 * block and the app key. Each body is logged before it is sent. If building fails, the builder
 * prints the stack trace and returns null, and that null is still logged and posted.
 */
package com.jd.smartcloudmobilesdk.shopping;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.json.JSONObject;

public class ShoppingManager {
    /**
     * Uses the default skill method name; the three-argument form sends the same body to any other
     * method name.
     */
    public static void skillRequest(SkillRequestItem item, ResponseCallback callback) {
        String urlMethod = "jd.smart.open.alpha.car.skillRequest";

        skillRequest(urlMethod, item, callback);
    }

    public static void skillRequest(String urlMethod, SkillRequestItem item, ResponseCallback callback) {
        String paramJson = buildSkillRequestParams(item);

        JLog.o("skillRequest params:\n " + paramJson);
        OpenApiManager.post(urlMethod, paramJson, callback);
    }

    public static void pageRequest(PageRequestItem item, ResponseCallback callback) {
        String urlMethod = "jd.smart.open.alpha.pageRequestHandle";
        String paramJson = buildPageRequestParams(item);

        JLog.o("pageRequest params:\n " + paramJson);
        OpenApiManager.post(urlMethod, paramJson, callback);
    }

    /**
     * A null item throws inside the try, so it is caught like any JSON error and the method
     * returns null.
     */
    private static String buildSkillRequestParams(SkillRequestItem item) {
        try {
            JSONObject deviceObject = new JSONObject();
            deviceObject.put("pid", item.getPid());
            deviceObject.put("deviceId", item.getDeviceId());
            deviceObject.put("ipAddress", item.getClientIp());

            JSONObject payloadObject = new JSONObject();
            payloadObject.put("text", item.getAsrText());

            JSONObject requestObject = new JSONObject();
            // The request is always a Dialog Query, with the recognised text carried in
            // payload.text.
            requestObject.put("name", "Query");
            requestObject.put("namespace", "Dialog");
            requestObject.put("requestId", item.getRequestId());
            // Stamped at build time in milliseconds since the epoch, so two builds of the same
            // item differ here.
            requestObject.put("timestamp", System.currentTimeMillis());

            JSONObject sessionObject = new JSONObject();
            // The session is always sent as not new; only its id comes from the item.
            sessionObject.put("new", false);
            sessionObject.put("sessionId", item.getSessionId());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device", deviceObject);
            jsonObject.put("payload", payloadObject);
            jsonObject.put("request", requestObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", "1.0");

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String buildPageRequestParams(PageRequestItem item) {
        try {
            JSONObject extend = new JSONObject();
            extend.put("javs_skill", "jd.alpha.skill.YOUR_SKILL_ID");
            // TextUtils.isEmpty is true for both null and empty strings, so curSku is left out
            // entirely rather than sent blank.
            if (!TextUtils.isEmpty(item.getSku())) {
                extend.put("curSku", item.getSku());
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("functionId", item.getFunctionId());
            jsonObject.put("deviceId", item.getDeviceId());
            jsonObject.put("client_ip", item.getClientIp());
            jsonObject.put("sequence", item.getSequence());
            jsonObject.put("sessionId", item.getSessionId());
            jsonObject.put("version", "1.0");
            jsonObject.put("extend", extend);
            // The app key is read from the AppManager singleton on every call, not cached here.
            jsonObject.put("appKey", AppManager.getInstance().getAppKey());

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
