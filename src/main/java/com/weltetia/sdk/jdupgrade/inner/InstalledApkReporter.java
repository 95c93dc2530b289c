/*
 * Sends one statistics report carrying the upgrade mode found in the installed package's payload.
 * reportInstalledApk returns at once and does the work on the shared network executor. When the
 * server answers with state "200", it stores the current version name and code in the preference
 * store, and UpgradeManager.reportPayloadModes compares against that value to skip a second report
 * for the same version.
 */
package com.weltetia.sdk.jdupgrade.inner;

import android.text.TextUtils;

import com.weltetia.sdk.jdupgrade.inner.util.Logger;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkHelper;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkUtils;
import com.weltetia.sdk.jdupgrade.inner.util.PreferenceStore;

import org.json.JSONObject;

/**
 * 上报安装包中携带的升级方式
 */

class InstalledApkReporter {
    /**
     * Mode parsed from the package payload by UpgradeManager, sent as upgradeType.
     */
    private int upgradeType;

    InstalledApkReporter(int type) {
        this.upgradeType = type;
    }

    /**
     * 构造上报请求参数.
     *
     * @return 上报请求参数
     */
    private JSONObject buildRequestParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", UpgradeManager.getAppKey());
            object.put("userId", UpgradeManager.getUserId());
            object.put("sign", NetworkHelper.sign());
            object.put("sdkVersion", "1.8.7");
            object.put("upgradeType", upgradeType);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return object;
    }

    public void reportInstalledApk() {
        NetworkHelper.executor().execute(new Runnable() {
            @Override
            public void run() {
                // With no network nothing is sent or recorded, so the next initialize tries again.
                if (!NetworkUtils.isNetworkAvailable()) {
                    return;
                }
                String jsonStr = NetworkHelper.post("openStats", buildRequestParams());
                Logger.debug("NetworkHelper", "ReportInstalledApkType:" + jsonStr);
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsObj = null;
                    try {
                        jsObj = new JSONObject(jsonStr);
                        String statusCode = jsObj.optString("state");
                        if ("200".equals(statusCode)) {
                            // Must be built exactly like the key in
                            // UpgradeManager.reportPayloadModes: name, separator string, code. For
                            // example, name "2.1" with code 21 must produce the same string on
                            // both sides, or the already-reported check never matches.
                            String currentVersion = UpgradeManager.getVersionName() + "(O\ufe4f0)" + UpgradeManager.getVersionCode();
                            // 上报成功以后，记录当前版本，再升级之前不需要再上报
                            PreferenceStore.putString("VERSION_HAS_INSTALLED", currentVersion);
                            Logger.error("", "currentVersion stats report success!");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
