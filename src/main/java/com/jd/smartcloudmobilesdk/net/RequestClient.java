/*
 * Static entry points for GET, POST and file download requests. Each call may first have the app
 * validated, then builds a Request and hands it to the shared RequestThreadPool inside a
 * NetWorkDispatcher. The validated flag lives in the AppManager singleton and is shared by every
 * call, so once a validation reply with code 200 sets it, later calls go straight to sending. Map
 * parameters become a JSON string through JsonUtil before they reach the String overloads. Results
 * reach the caller only through the ResponseCallback passed in.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get、post请求、文件下载请求
 */

public class RequestClient {

    /**
     * Sends no parameters: the empty string goes to the String overload as the parameter JSON, and
     * validation is on.
     */
    public static void get(String url, ResponseCallback callback) {
        get(true, url, null, "", callback);
    }

    public static void get(String url, Map<String, Object> params, ResponseCallback callback) {
        get(true, url, null, params, callback);
    }

    /**
     * Header may be null, and then no header is set on the Request.
     */
    public static void get(boolean validateApp, final String url, final Map<String, String> header, Map<String, Object> params,
                           final ResponseCallback callback) {
        get(validateApp, url, header, JsonUtil.map2Json(params), callback);
    }

    public static void get(boolean validateApp, final String url, final Map<String, String> header, final String paramJson,
                           final ResponseCallback callback) {
        // Validation is asked for only when validateApp is true and the shared flag is unset;
        // passing false sends at once even if the app was never validated.
        if (validateApp && !AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.optInt("code");
                        // Only a reply whose top-level "code" is 200 counts as passed; optInt
                        // gives 0 for a missing key, so a reply without code is a failed
                        // validation.
                        if (code == 200) {
                            // The flag is set before sending, so requests started after this point
                            // skip validation.
                            AppManager.getInstance().setValidated(true);
                            sendRequest("GET", url, header, paramJson, callback);
                        } else {
                            AppManager.getInstance().setValidated(false);
                            if (callback != null) {
                                // A rejected validation is reported through onSuccess with the
                                // validation reply itself, not onFailure, and the requested URL is
                                // never called; callers must check the code in the response.
                                callback.onSuccess(response);
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON ends here: the trace is printed and the
                        // callback gets neither onSuccess nor onFailure.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String response) {
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            });
        } else {
            sendRequest("GET", url, header, paramJson, callback);
        }
    }

    public static void post(String url, ResponseCallback callback) {
        post(true, url, null, "", callback);
    }

    public static void post(String url, String paramJson, ResponseCallback callback) {
        post(true, url, null, paramJson, callback);
    }

    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        post(true, url, null, params, callback);
    }

    public static void post(boolean validateApp, final String url, final Map<String, String> header, Map<String, Object> params,
                            final ResponseCallback callback) {
        post(validateApp, url, header, JsonUtil.map2Json(params), callback);
    }

    public static void post(boolean validateApp, final String url, final Map<String, String> header, final String paramJson,
                            final ResponseCallback callback) {
        if (validateApp && !AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.optInt("code");
                        if (code == 200) {
                            AppManager.getInstance().setValidated(true);
                            sendRequest("POST", url, header, paramJson, callback);
                        } else {
                            AppManager.getInstance().setValidated(false);
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String response) {
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            });
        } else {
            sendRequest("POST", url, header, paramJson, callback);
        }
    }

    public static void downLoad(final String url, final String fileName, final String savePath,
                                final ResponseCallback callback) {
        // Downloads have no validateApp switch: validation runs whenever the shared flag is unset.
        if (!AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.optInt("code");
                        if (code == 200) {
                            AppManager.getInstance().setValidated(true);
                            // fileName and savePath are Strings, so this picks the second
                            // sendRequest overload, which builds a download Request instead of one
                            // with header and JSON.
                            sendRequest("DOWN", url, fileName, savePath, callback);
                        } else {
                            AppManager.getInstance().setValidated(false);
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String response) {
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            });
        } else {
            sendRequest("DOWN", url, fileName, savePath, callback);
        }
    }

    private static void sendRequest(String method, String url, Map<String, String> header, String paramJson, ResponseCallback callback) {
        Request request = new Request(method, url, paramJson);
        if (header != null) {
            // With a non-null header the URL is set again on the Request and the header attached;
            // with null the Request keeps only method, URL and JSON.
            request.setUrl(url);
            request.setHeader(header);
        }
        NetWorkDispatcher requestThread = new NetWorkDispatcher(request, callback);
        // Returns at once; the dispatcher runs later on a pool thread, and a task the pool rejects
        // is dropped.
        RequestThreadPool.execute(requestThread);
    }

    private static void sendRequest(String method, String url, String fileName, String savePath, ResponseCallback callback) {
        Request request = new Request(method, url, fileName, savePath);
        NetWorkDispatcher requestThread = new NetWorkDispatcher(request, callback);
        RequestThreadPool.execute(requestThread);
    }
}
