/*
 * Posts the app key, user id, signature and SDK version to the openUpgrade function on the upgrade
 * SDK's shared pool, and passes the answer text to the callback without parsing it. When there is
 * no network connection, or the post fails or answers with anything but 200, the callback gets
 * onError instead.
 */
package com.weltetia.sdk.jdupgrade.inner;

import com.weltetia.sdk.jdupgrade.JDMallUpgradeInfoCallBack;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkHelper;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Asks the upgrade service as UpgradeInfoRequester does and hands back the raw answer.
 */
class JDMallUpgradeInfoRequester {
    private final JDMallUpgradeInfoCallBack callback;

    JDMallUpgradeInfoRequester(JDMallUpgradeInfoCallBack callback) {
        this.callback = callback;
    }

    void requestUpgradeInfo() {
        // With no callback, no request is sent at all.
        if (callback == null) {
            return;
        }
        NetworkHelper.executor().execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                if (NetworkUtils.isNetworkAvailable()) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("appKey", UpgradeManager.getAppKey());
                        params.put("userId", UpgradeManager.getUserId());
                        params.put("sign", NetworkHelper.sign());
                        params.put("sdkVersion", "1.8.7");
                    } catch (Exception ignored) {
                    }
                    // A put that failed only leaves its field out, and the request still goes.
                    json = NetworkHelper.post("openUpgrade", params);
                }
                if (json == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(json);
                }
            }
        });
    }
}
