/*
 * Sends this task's LoginConfig settings, as URL-encoded JSON, to a config endpoint and applies a
 * 200 reply's body back to the same LoginConfig. It then asks SessionKeyManager to refresh keys
 * when the config calls for it.
 */
package jd.wjlogin_sdk.config;

import android.util.Pair;

import java.net.URLEncoder;

import jd.wjlogin_sdk.common.SessionKeyManager;
import jd.wjlogin_sdk.net.HttpRequestBuilder;

import org.json.JSONObject;

final class ConfigUploadTask implements Runnable {
    final String appId;
    final String appVersion;
    final LoginConfig loginConfig;

    ConfigUploadTask(LoginConfig loginConfig, String appId, String appVersion) {
        this.loginConfig = loginConfig;
        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            JSONObject buildConfigJson = this.loginConfig.buildConfigJson(this.appId, this.appVersion);
            String url = "https://config.example/loginconfig";
            // Any nonzero mode selects the test host; only zero keeps the default.
            if (ConfigHostMode.getConfigMode() != 0) {
                url = "http://config-test.example/loginconfig";
            }
            Pair execute = new HttpRequestBuilder().setUrl(url).setBody(URLEncoder.encode(buildConfigJson.toString(), "UTF-8").getBytes()).build().execute();
            // A null or non-200 result skips applying, but the key-refresh check below still runs.
            if (execute != null && ((Integer) execute.first).intValue() == 200) {
                this.loginConfig.applyServerConfig(new String((byte[]) execute.second));
            }
            if (this.loginConfig.shouldRefreshKeys()) {
                SessionKeyManager.refreshKeysIfNeeded();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
