/*
 * Entry points for share login, plus static handlers that pass replies and failures to
 * LoginReplies. getShareLoginApps requests the login config once per instance and then runs
 * ShareAppsTask, while shareLogin runs CommunionLoginTask.
 */
package jd.wjlogin_sdk.common.communion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import jd.wjlogin_sdk.common.BaseLoginHelper;
import jd.wjlogin_sdk.common.LoginReplies;
import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.config.LoginConfig;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import jd.wjlogin_sdk.tlvtype.TlvListItem;

/**
 * Share login: the apps on the device that share their login (keys from their providers, sent as
 * 30/2, answered with TLV 120 entries) and signing in with one app's key (3/8).
 */
public final class WJLoginCommunion extends BaseLoginHelper {
    /**
     * Written into every share-login packet as its JSON field, and starts empty.
     */
    JSONObject extraJson = new JSONObject();
    long shareAppsRequestTime;
    /**
     * Set before load() runs, so the load is requested once per instance.
     */
    private boolean configLoaded;

    public void getShareLoginApps(OnDataCallback<List<ShareAppsInfo>> callback) {
        // The login config names the apps whose share keys are read; it is fetched ahead of the
        // first lookup.
        if (!configLoaded) {
            configLoaded = true;
            LoginConfig.getInstance().load(String.valueOf(SdkContext.getAppId().getDwAppID()), SdkContext.getAppClientVersion());
        }
        new ShareAppsTask(this, callback).execute();
    }

    public void shareLogin(String key, OnCommonCallback callback) {
        new CommunionLoginTask(this, key, callback).execute();
    }

    static void communionLoginReturn(WJLoginCommunion c, byte code, TlvCollection tlv, OnCommonCallback cb) {
        LoginReplies.common(code, tlv, cb);
    }

    static void sendShareKeysReturn(WJLoginCommunion c, byte code, TlvCollection tlv, OnDataCallback cb) {
        List<ShareAppsInfo> apps = new ArrayList<ShareAppsInfo>();
        // A null collection or list still produces an empty list, which is passed on.
        if (tlv != null && tlv.getListItems() != null) {
            for (TlvListItem item : tlv.getListItems()) {
                ShareAppsInfo info = new ShareAppsInfo();
                // Each item's five texts map in order to key, login name, phone, nick name and
                // icon URL.
                info.setKey(item.getFirstText());
                info.setLoginName(item.getSecondText());
                info.setPhone(item.getThirdText());
                info.setNickName(item.getFourthText());
                info.setIconUrl(item.getFifthText());
                apps.add(info);
            }
        }
        LoginReplies.data(code, tlv, apps, cb);
    }

    static void sendShareKeysError(WJLoginCommunion c, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    static void communionLoginError(WJLoginCommunion c, byte code, short cmd, short subCmd) {
        LoginReplies.report(code, cmd, subCmd);
    }

    /** Whether share requests also go through the V2 executor. */
    static boolean isV2Enabled(WJLoginCommunion c) {
        // The helper argument is ignored, and the flag is read from the shared LoginConfig on
        // every call.
        return LoginConfig.getInstance().isV2Enabled();
    }
}
