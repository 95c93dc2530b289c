/*
 * Serves as the login SDK's shared entry point. getInstance binds SdkContext to the running
 * application. The instance keeps the signed-in pin and A2 in preferences, sends QR, A2 and
 * command requests to the inland handler, and sends share login to the communion handler.
 * LoginReplies stores a confirmed sign-in through saveLogin, and hasLogin reads it back.
 */
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import jd.wjlogin_sdk.common.communion.WJLoginCommunion;
import jd.wjlogin_sdk.common.inland.WJLoginInland;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ReqQRCodeResp;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.util.DebugLog;
import jd.wjlogin_sdk.util.ErrorReporter;
import jd.wjlogin_sdk.util.PreferencesUtil;

/**
 * The login SDK's entry point: the signed-in user (pin and A2, kept in preferences) and the
 * requests the app makes (QR login, A2 check, share login, command report).
 */
public final class WJLoginHelper extends BaseLoginHelper {
    private static final String KEY_PIN = "wj_pin";
    private static final String KEY_A2 = "wj_a2";
    private static WJLoginHelper instance;
    private final WJLoginInland inland = new WJLoginInland();
    private final WJLoginCommunion communion = new WJLoginCommunion();
    private String loginUrl = "";

    public static synchronized WJLoginHelper getInstance() {
        // Found by reflection on ActivityThread. If that lookup fails, getInstance throws
        // IllegalStateException instead of returning an instance.
        Context application = currentApplication();
        // A new application (a new process, or a new test) starts the SDK anew on its own context.
        if (instance == null || SdkContext.appContext != application) {
            // The contexts are compared by identity. SdkContext is set up before the keys load and
            // before the new instance creates its handlers.
            SdkContext.init(application);
            SessionKeyManager.loadKeys();
            instance = new WJLoginHelper();
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public String getPin() {
        return PreferencesUtil.getString(KEY_PIN, "");
    }

    public String getA2() {
        return PreferencesUtil.getString(KEY_A2, "");
    }

    public boolean hasLogin() {
        // Both values must be non-empty. A pin without an A2, or either one still at its ""
        // default, counts as signed out.
        return !TextUtils.isEmpty(getPin()) && !TextUtils.isEmpty(getA2());
    }

    /** Keeps the user a confirmed sign-in reply names. */
    void saveLogin(String pin, String a2) {
        // commit writes both keys together and synchronously, so a hasLogin call right after this
        // one sees the new user.
        PreferencesUtil.getPreferences().edit().putString(KEY_PIN, pin).putString(KEY_A2, a2).commit();
    }

    public void clearLocalOnlineState() {
        // Removes only the locally stored pin and A2; no request goes to the server.
        PreferencesUtil.getPreferences().edit().remove(KEY_PIN).remove(KEY_A2).commit();
    }

    public void CheckA2(OnCommonCallback callback) {
        // Sends whatever values are stored, which is "" for both when nobody is signed in.
        inland.checkA2(getPin(), getA2(), callback);
    }

    public void reqQRCodePicture(int size, byte qrType, OnDataCallback<ReqQRCodeResp> callback) {
        inland.reqQRCodePicture(size, qrType, callback);
    }

    public void verifyQRCode(String key, byte qrType, OnCommonCallback callback) {
        inland.verifyQRCode(key, qrType, callback);
    }

    public void shareLogin(String key, OnCommonCallback callback) {
        communion.shareLogin(key, callback);
    }

    public void getShareLoginApps(OnDataCallback<List<ShareAppsInfo>> callback) {
        communion.getShareLoginApps(callback);
    }

    public void reportCommand(short command, String data) {
        inland.reportCommand(command, data);
    }

    public void reportNewLoginResult(byte result, int source) {
        // Only writes a debug log; nothing is sent anywhere.
        DebugLog.debug("WJLogin.Result", "source " + source + " result " + result);
    }

    public void reportNewLoginResult(byte result, short cmd, short subCmd) {
        DebugLog.debug("WJLogin.Result", "cmd " + cmd + "/" + subCmd + " result " + result);
    }

    /** A reply too short for a header. */
    public void handleHeaderByteBelow31(byte[] data) {
        // data must not be null. For example, a 12-byte reply is reported as "header_below_31_12"
        // under code 257.
        ErrorReporter.report((short) 257, "header_below_31_" + data.length);
    }

    public String getLoginURL() {
        return loginUrl;
    }
}
