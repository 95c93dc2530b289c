/*
 * Asks the server, through the openUpgrade endpoint, for upgrade information and hands the result
 * to a VersionInfoCallback. requestUpgradeInfo calls onStart on the caller's thread. It then posts
 * the request on the shared network executor, parses the reply with UpgradeInfoParser and copies
 * it into a VersionInfo. onSuccess or onError follows on the executor thread, not the caller's.
 */
package com.weltetia.sdk.jdupgrade.inner;

import com.weltetia.sdk.jdupgrade.VersionInfo;
import com.weltetia.sdk.jdupgrade.VersionInfoCallback;
import com.weltetia.sdk.jdupgrade.inner.model.UpgradeInfoParser;
import com.weltetia.sdk.jdupgrade.inner.util.Logger;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkHelper;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Upgrade info http requester class.
 */
class UpgradeInfoRequester {
    /**
     * A null callback turns requestUpgradeInfo into a no-op.
     */
    private VersionInfoCallback callback;

    UpgradeInfoRequester(VersionInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * 构造更新检查请求参数.
     *
     * @return 更新检查请求参数
     */
    private JSONObject buildRequestParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", UpgradeManager.getAppKey());
            object.put("userId", UpgradeManager.getUserId());
            object.put("sign", NetworkHelper.sign());
            object.put("sdkVersion", "1.8.7");
            int ugradeType = UpgradeManager.getAcceptUpgradeType();
            // The type field is sent only when the accepted type is positive; zero or negative
            // leaves it out of the request.
            if (ugradeType > 0) {
                object.put("type", ugradeType);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return object;
    }

    /**
     * request upgrade info.
     */
    public void requestUpgradeInfo() {
        // With no callback no request is made at all, and onStart is not called.
        if (callback == null) {
            return;
        }
        callback.onStart();
        NetworkHelper.executor().execute(new Runnable() {
            @Override
            public void run() {
                // The caller sees onStart followed directly by onError.
                if (!NetworkUtils.isNetworkAvailable()) {
                    callback.onError();
                    return;
                }
                String jsonStr = NetworkHelper.post("openUpgrade", buildRequestParams());
                Logger.info("NetworkHelper", "RequestUpgradeInfo:" + jsonStr);
                UpgradeInfoParser upgradeInfo = UpgradeInfoParser.parse(jsonStr);
                if (upgradeInfo != null) {
                    VersionInfo info = new VersionInfo();
                    try {
                        // A missing status or a state that is not an integer string becomes 300,
                        // so onSuccess always carries some state.
                        info.state = Integer.valueOf(upgradeInfo.status.getState());
                    } catch (Throwable t) {
                        info.state = 300;
                    }
                    // Package and dialog fields are copied only when all three sections are
                    // present; otherwise the VersionInfo holds just the state.
                    if (upgradeInfo.apkInfo != null && upgradeInfo.installDialog != null && upgradeInfo.downloadDialog != null) {
                        try {
                            // A size that fails to parse leaves info.size unset, and the copies
                            // below still run.
                            info.size = Long.valueOf(upgradeInfo.apkInfo.size);
                        } catch (Throwable t) {
                        }
                        // Plain copies; the catch keeps a failure here from stopping the onSuccess
                        // call below.
                        try {
                            info.version = upgradeInfo.apkInfo.version;
                            info.url = upgradeInfo.apkInfo.url;
                            info.urlMd5 = upgradeInfo.apkInfo.urlMd5;
                            info.fileMd5 = upgradeInfo.apkInfo.fileMd5;
                            info.installTitle = upgradeInfo.installDialog.title;
                            info.installText = upgradeInfo.installDialog.text;
                            info.installConfirm = upgradeInfo.installDialog.confirm;
                            info.installCancel = upgradeInfo.installDialog.cancel;
                            info.downloadTitle = upgradeInfo.downloadDialog.title;
                            info.downloadText = upgradeInfo.downloadDialog.text;
                            info.downloadConfirm = upgradeInfo.downloadDialog.confirm;
                            info.downloadCancel = upgradeInfo.downloadDialog.cancel;
                        } catch (Throwable t) {
                        }
                    }
                    // 解析完成以后，初始化结果回来
                    callback.onSuccess(info);
                } else {
                    // A null parse result is reported the same way as having no network.
                    callback.onError();
                }
            }
        });
    }

}
