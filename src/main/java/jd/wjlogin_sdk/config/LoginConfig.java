package jd.wjlogin_sdk.config;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server-driven settings of the login SDK: whether the V2 executor is used, which apps share
 * their login, whether session keys are to be refreshed.
 */
public final class LoginConfig {
    private boolean v2Enabled;
    /**
     * Empty, not null, until a reply names share URIs, so callers can iterate without a null
     * check.
     */
    private String[] shareUris = new String[0];
    private boolean refreshKeys;

    LoginConfig() {
    }

    public static LoginConfig getInstance() {
        return LoginConfigHolder.instance;
    }

    public boolean isV2Enabled() {
        return v2Enabled;
    }

    public String[] getShareUris() {
        return shareUris;
    }

    public boolean shouldRefreshKeys() {
        return refreshKeys;
    }

    /**
     * Fetches the server's config for this app on the AsyncTask serial executor, so a share-apps
     * lookup started after it reads the share URIs the reply names.
     */
    public void load(String appId, String version) {
        AsyncTask.SERIAL_EXECUTOR.execute(new ConfigUploadTask(this, appId, version));
    }

    JSONObject buildConfigJson(String appId, String version) throws Exception {
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("version", version);
        return json;
    }

    /**
     * Keys missing from the reply keep their current values. A body that does not parse as JSON
     * changes nothing.
     */
    void applyServerConfig(String body) {
        try {
            JSONObject json = new JSONObject(body);
            v2Enabled = json.optBoolean("v2", v2Enabled);
            refreshKeys = json.optBoolean("refreshKeys", refreshKeys);
            JSONArray uris = json.optJSONArray("shareUris");
            // Without the array the old list stays; an empty array clears it. The list is replaced
            // whole, never merged.
            if (uris != null) {
                String[] list = new String[uris.length()];
                for (int i = 0; i < list.length; i++) {
                    list[i] = uris.optString(i);
                }
                // Assigned only once it is filled, so a reader never sees a half-built array.
                shareUris = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
