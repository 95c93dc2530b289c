/*
 * Checks the app's identity with the server and records the outcome in AppManager's validated
 * flag. validateApp(boolean) decides whether a check is needed and, if so, sends it through
 * validateApp(ResponseCallback), which issues a signed GET with the app key to URL_VALIDATE_APP.
 */
package com.jd.smartcloudmobilesdk.authorize;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.RequestClient;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.DateUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app身份验证管理类
 */

public class ValidateManager {

    private static final String TAG = "ValidateManager";

    public static void validateApp(boolean isOpenBluetooth) {
        // When Bluetooth is not requested or Constant.IS_INNER is set, the app is marked validated
        // without any request.
        if (isOpenBluetooth && !Constant.IS_INNER) {
            // An app that is already validated sends no second request.
            if (!AppManager.getInstance().isValidated()) {
                validateApp(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JLog.e(TAG, "validateApp response = " + response);
                        try {
                            JSONObject result = new JSONObject(response);
                            // Only code 200 sets the flag to true and any other code sets it to
                            // false, while a network failure or an unparsable body leaves it as it
                            // was.
                            if (result.optInt("code") == 200) {
                                AppManager.getInstance().setValidated(true);
                            } else {
                                AppManager.getInstance().setValidated(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        JLog.e(TAG, "validateApp response = " + response);
                    }
                });
            }
        } else {
            AppManager.getInstance().setValidated(true);
        }
    }

    public static void validateApp(ResponseCallback responseCallback) {
        Map<String, Object> params = new HashMap<>();
        // One timestamp is shared by identity and signature, as in the authorize URL.
        String timestamp = DateUtils.getCurrentDate();
        params.put("timestamp", timestamp);
        params.put("client_id", AppManager.getInstance().getAppKey());
        params.put("identity", AppManager.getInstance().getAuthIdentity(timestamp));
        params.put("signature", AppManager.getInstance().getAuthSignature(timestamp));

        RequestClient.get(false, URLConstant.URL_VALIDATE_APP, null, params, responseCallback);
    }

}
