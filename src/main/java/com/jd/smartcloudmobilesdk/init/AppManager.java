/*
 * Holds the SDK's per-process app and user settings in a lazily created singleton, with getters
 * that turn unset values into defaults. It derives authentication hashes from the app key, package
 * data and a caller-supplied timestamp. The validated flag is cached in memory and persisted
 * through SpUtils, which needs the context that JDSmartSDK.init stores, so the flag methods must
 * run after init.
 */
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.PackageUtil;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

/**
 * AppKey获取操作
 */

public class AppManager {

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance, without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final AppManager sInstance = new AppManager();
    }

    private AppManager() {

    }

    public static AppManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 是否验证过
     */
    private boolean isValidated;

    public boolean isValidated() {
        // Only a false cache triggers a read, so once true the stored value is not read again in
        // this process; a false flag is re-read on every call.
        if (!isValidated) {
            Context context = JDSmartSDK.getInstance().getContext();
            // The tag includes the app key, so each app key keeps its own stored flag.
            String spTag = Md5Util.md5(getAppKey()+"validated");
            isValidated = (Boolean) SpUtils.get(context, spTag,Md5Util.md5("validated"), false);
        }
        return isValidated;
    }

    public void setValidated(boolean validated) {
        this.isValidated = validated;
        Context context = JDSmartSDK.getInstance().getContext();
        String spTag = Md5Util.md5(getAppKey()+"validated");
        SpUtils.put(context,spTag,Md5Util.md5("validated"), validated);
    }

    private String channel;

    public String getChannel() {
        // An unset channel reads as "jd"; the other string getters give "" instead.
        return channel == null ? "jd" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String userName;

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userPin;

    public String getUserPin() {
        return userPin == null ? "" : userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    private String userTgt;

    public String getUserTgt() {
        return userTgt == null ? "" : userTgt;
    }

    public void setUserTgt(String userTgt) {
        this.userTgt = userTgt;
    }

    private String appKey;

    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        JLog.o("setAppKey appKey = " + this.appKey );
    }

    private String accessToken;

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // Logs only that a token was set, not its value, unlike setAppKey.
        JLog.o("setAccessToken accessToken ");
    }

    public String getAppName() {
        return PackageUtil.getAppName();
    }

    public String getAppDigest() {
        return PackageUtil.getAppDigest();
    }

    public int getVersionCode() {
        return PackageUtil.getVersionCode();
    }

    public String getVersionName() {
        return PackageUtil.getVersionName();
    }

    public String getPackageName() {
        return PackageUtil.getPackageName();
    }

    public String getAuthIdentity(String timestamp) {
        // The timestamp appears twice: package "a.b", timestamp "100" and key "k" hash
        // md5("a.b100k100"), which is then upper-cased; getAuthSignature uses the same layout with
        // the app signature in place of the package name.
        return Md5Util.md5(getPackageName() + timestamp + getAppKey() + timestamp).toUpperCase();
    }

    public String getAppSignature() {
        return PackageUtil.getAppSignature();
    }

    public String getAuthSignature(String timestamp) {
        return Md5Util.md5(getAppSignature() + timestamp + getAppKey() + timestamp).toUpperCase();
    }

    public String getDeviceUUID() {
        return PackageUtil.getDeviceUUID();
    }
}
