/*
 * Sends open-API POST calls: the three short overloads fill in URLConstant.URL_OPEN and checking,
 * and all end in the five-argument post. When checking is on and AppManager is not marked
 * validated, it first runs ValidateManager.validateApp and sends the real request only if that
 * reply's code is 200. The request is an OpenApiRequest run by a NetWorkDispatcher on
 * RequestThreadPool, so results reach the callback through the dispatcher's main-looper handler.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问
 */
public class OpenApiClient {

    public static void post(String method, ResponseCallback callback) {
        post(true, URLConstant.URL_OPEN, method, "", callback);
    }

    public static void post(String method, String bodyJson, ResponseCallback callback) {
        post(true, URLConstant.URL_OPEN, method, bodyJson, callback);
    }

    public static void post(String method, Map<String, Object> bodyMap, ResponseCallback callback) {
        // The map is turned into a JSON string with JsonUtil.map2Json before it becomes the body.
        post(true, URLConstant.URL_OPEN, method, JsonUtil.map2Json(bodyMap), callback);
    }

    public static void post(boolean isCheck, final String url, final String method, final String bodyJson, final ResponseCallback callback) {

        if (isCheck && !AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        int code = resultJson.optInt("code");
                        // A missing code reads as 0 through optInt, so it counts as a failed
                        // validation.
                        if (code == 200) {
                            AppManager.getInstance().setValidated(true);
                            sendRequest("POST", url, method, bodyJson, callback);
                        } else {
                            // The flag is cleared so the next call validates again, and the
                            // validation reply, not an API reply, is handed to the caller's
                            // onSuccess.
                            AppManager.getInstance().setValidated(false);

                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON is only printed here, and the caller gets
                        // neither onSuccess nor onFailure.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                }
            });
        } else {
            // Skipping the check or an app already marked validated sends straight away.
            sendRequest("POST", url, method, bodyJson, callback);
        }
    }

    private static void sendRequest(String method, String url, String urlMethod, String bodyJson, ResponseCallback callback) {
        Request request = new OpenApiRequest(method, url, urlMethod, bodyJson);
        NetWorkDispatcher dispatcher = new NetWorkDispatcher(request, callback);
        RequestThreadPool.execute(dispatcher);
    }
}
