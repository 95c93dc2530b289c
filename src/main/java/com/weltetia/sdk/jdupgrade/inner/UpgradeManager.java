/*
 * Static entry point and shared state holder for the upgrade SDK. initialize must run first, in
 * the main process. It stores the app, key, secret and config (building a default config when none
 * is given), prepares the preference store and registers activity tracking. It then reports the
 * package's payload upgrade mode once per version and, if auto check is on, runs one upgrade check
 * at the first foreground event that has network. Most other methods read the stored config,
 * falling back to AppState or DeviceInfo values, and the requesters read them to build their
 * parameters.
 */
package com.weltetia.sdk.jdupgrade.inner;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.weltetia.sdk.jdupgrade.ApkDownloadCallback;
import com.weltetia.sdk.jdupgrade.DownloadView;
import com.weltetia.sdk.jdupgrade.JDMallUpgradeInfoCallBack;
import com.weltetia.sdk.jdupgrade.RemindView;
import com.weltetia.sdk.jdupgrade.UpgradeConfig;
import com.weltetia.sdk.jdupgrade.UpgradeDialogPopupRequest;
import com.weltetia.sdk.jdupgrade.UpgradeEventListener;
import com.weltetia.sdk.jdupgrade.VersionInfoCallback;
import com.weltetia.sdk.jdupgrade.inner.controller.UpgradeController;
import com.weltetia.sdk.jdupgrade.inner.util.apk.payload.ApkPayloadReader;
import com.weltetia.sdk.jdupgrade.inner.util.ActivityTracker;
import com.weltetia.sdk.jdupgrade.inner.util.AppState;
import com.weltetia.sdk.jdupgrade.inner.util.DeviceInfo;
import com.weltetia.sdk.jdupgrade.inner.util.FileUtils;
import com.weltetia.sdk.jdupgrade.inner.util.Logger;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkHelper;
import com.weltetia.sdk.jdupgrade.inner.util.NetworkUtils;
import com.weltetia.sdk.jdupgrade.inner.util.PreferenceStore;
import com.weltetia.sdk.jdupgrade.inner.util.StringHelper;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class UpgradeManager {
    private static final String TAG = UpgradeManager.class.getSimpleName();
    /**
     * Set once under the class lock; any later initialize returns without changing anything, even
     * when given other arguments.
     */
    private static boolean initialized = false;
    private static Application application;
    private static String appKey;
    private static String appSecret;
    /**
     * Null until initialize runs in the main process; every config-reading method depends on that.
     */
    private static UpgradeConfig config;
    /**
     * Volatile so a check started on one thread is visible to readers on others;
     * checkJdMallUpgrade and checkUpgrade set it true.
     */
    private static volatile boolean upgradeChecking;

    /**
     * 是否已发起过更新检查
     */
    public static boolean isUpgradeChecking() {
        return upgradeChecking;
    }

    // 读取 APK 中的 payload，上报其中携带的升级方式
    private static void reportPayloadModes() {
        // Same name-separator-code format that InstalledApkReporter stores after a successful
        // report; an equal stored string means this version was already reported.
        String currentVersion = getVersionName() + "(O\ufe4f0)" + getVersionCode();

        // 判断是否已经上报过，如果已经上报过，则不需要再上报
        String lastVersion = PreferenceStore.getString("VERSION_HAS_INSTALLED", "");
        if (lastVersion.equals(currentVersion)) {
            Logger.info(TAG, "apk install stats has reported!");
            return;
        }

        // Path of the installed package file, whose payload entries are read below.
        String apkFilePath = getApkSourcePath(getApplication());
        if (TextUtils.isEmpty(apkFilePath)) {
            return;
        }
        try {
            // A null map, or any exception while reading, ends the method with a log line and no
            // report.
            Map<Integer, String> payloads = ApkPayloadReader.readPayloads(new File(apkFilePath));
            if (payloads == null) {
                Logger.info(TAG, "execute payload map null");
                return;
            }
            // Every payload value is checked; each one that starts with a brace and has a
            // non-empty mode starts its own report, so two such payloads give two reports.
            for (String payload : payloads.values()) {
                try {
                    if (payload.startsWith("{")) {
                        JSONObject payloadObj = new JSONObject(payload);
                        String modeStr = payloadObj.optString("jdUpgradeMode");
                        if (!TextUtils.isEmpty(modeStr)) {
                            // A mode that is not numeric throws here, and the inner catch skips
                            // only this payload.
                            int mode = Integer.parseInt(modeStr);
                            Logger.info(TAG, "to report jdUpgradeMode:" + mode);
                            new InstalledApkReporter(mode).reportInstalledApk();
                        } else {
                            Logger.info(TAG, "no jdUpgradeMode");
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable e) {
            Logger.info(TAG, "execute exception," + e.getMessage());
        }
    }

    /**
     * Returns null when the info is missing or reading it throws, which reportPayloadModes treats
     * as nothing to report.
     */
    private static String getApkSourcePath(Context context) {
        String sourcePath = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourcePath = applicationInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        return sourcePath;
    }

    /**
     * 初始化更新 sdk.
     */
    public static void initialize(Application app, String appKey, String appSecret, UpgradeConfig upgradeConfig) {
        // In other processes nothing is stored and initialized stays false, so config remains null
        // there.
        if (!AppState.isMainProcess(app)) {
            return;
        }
        // The check-and-set is locked so two concurrent calls cannot both pass; the fields below
        // are assigned after the lock is released.
        synchronized (UpgradeManager.class) {
            if (initialized) {
                return;
            } else {
                initialized = true;
            }
        }
        application = app;
        UpgradeManager.appSecret = appSecret;
        UpgradeManager.appKey = appKey;
        config = upgradeConfig;
        if (config == null) {
            config = new UpgradeConfig.Builder().build();
        }
        // Must run before reportPayloadModes, which reads the stored reported version from the
        // preference store.
        PreferenceStore.init();
        ActivityTracker.register(app, config);

        // 上报安装 APK 信息统计
        reportPayloadModes();

        // The listener removes itself only after a foreground event that has network, so an
        // offline foreground keeps it registered; at most one check runs per initialize.
        if (config.isAutoCheckUpgrade()) {
            AppState.addListener(new AppState.ForegroundListener() {
                @Override
                public void onForeground() {
                    if (NetworkUtils.isNetworkAvailable()) {
                        UpgradeController.getInstance().checkUpgrade(false);
                        AppState.removeListener(this);
                    }
                }

                @Override
                public void onBackground() {
                }
            });
        }
    }

    public static void checkJdMallUpgrade(JDMallUpgradeInfoCallBack jdMallUpgradeInfoCallBack) {
        // Marked before the request is sent, so the flag is set even if the request later fails.
        upgradeChecking = true;
        new JDMallUpgradeInfoRequester(jdMallUpgradeInfoCallBack).requestUpgradeInfo();
    }

    /**
     * 手动查询更新信息.
     */
    public static void checkUpgrade(VersionInfoCallback callback) {
        // Set before the request, even when the callback is null and nothing is sent.
        upgradeChecking = true;
        new UpgradeInfoRequester(callback).requestUpgradeInfo();
    }


    public static void setUuid(String uuid) {
        // Writes into the config stored by initialize, so initialize must have run first.
        config.setUuid(uuid);
    }

    /**
     * 下载apk包.
     *
     * @param url      - apk的下载地址.
     * @param callback - 下载apk结果回调.
     */
    public static void downloadApk(final String url, final ApkDownloadCallback callback) {
        // onStart comes before validation, so a missing app, empty URL or missing cache directory
        // gives onStart then onError on the caller's thread.
        if (callback != null) callback.onStart();
        if (getApplication() == null) {
            if (callback != null) callback.onError();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onError();
            return;
        }
        final File cacheDir = UpgradeManager.getApplication().getExternalCacheDir();
        if (cacheDir == null) {
            if (callback != null) callback.onError();
            return;
        }
        NetworkHelper.executor().execute(new Runnable() {
            @Override
            public void run() {
                // The name is a hash of the URL, so the same URL always maps to the same file path
                // in the external cache directory.
                String fileName = StringHelper.hash(url);
                String filePath = cacheDir.getAbsolutePath() + File.separator + fileName + ".apk";
                NetworkHelper.download(false, url, filePath, new NetworkHelper.DownloadListener() {
                    // Start was already reported before the task was queued, so the download's own
                    // start is not forwarded.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress, long downloadedSize, long totalSize) {
                        if (callback != null) callback.onProgress(progress, downloadedSize, totalSize);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        if (callback != null) callback.onSuccess(filePath);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        // The cause is dropped; the caller only learns that the download failed.
                        if (callback != null) callback.onError();
                    }
                });
            }
        });
    }

    public static void setWifiDownload(boolean isWifiDownload) {
        PreferenceStore.putBoolean("IS_WIFI_DOWNLOAD", isWifiDownload);
    }

    public static boolean isWifiDownload() {
        // Defaults to true when never set.
        return PreferenceStore.getBoolean("IS_WIFI_DOWNLOAD", true);
    }

    /**
     * 设置用户id.
     */
    public static void setUserId(String userId) {
        config.updateUserId(userId);
    }

    public static boolean isCustomRemindViewEnabled() {
        return config.isUseCustomRemindView();
    }

    public static boolean isAutoInstallAfterDownload() {
        return config.isAutoInstallAfterDownload();
    }

    public static UpgradeEventListener getUpgradeEventListener() {
        return config.getUpgradeEventListener();
    }

    public static RemindView getCustomRemindView() {
        return config.getCustomRemindView();
    }

    public static boolean isCustomDownloadViewEnabled() {
        return config.isUseCustomDownloadView();
    }

    public static DownloadView getCustomDownloadView() {
        return config.getCustomDownloadView();
    }

    public static String getApkFileName() {
        return AppState.getPackageName() + ".apk";
    }

    public static File getDownloadDir() {
        return FileUtils.getDownloadDir();
    }

    public static Context getApplication() {
        return application;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getUserId() {
        String userId = config.getUserId();
        // Null or empty ids become an empty string, so the request parameters always carry a
        // value.
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public static int getVersionCode() {
        int versionCode = config.getVersionCode();
        // -1 in the config means unset; for example, config -1 with an installed version code of
        // 42 returns 42.
        return versionCode == -1 ? AppState.getVersionCode() : versionCode;
    }

    public static String getUuid() {
        String uuid = config.getUuid();
        // An empty configured uuid falls back to the device id.
        return TextUtils.isEmpty(uuid) ? DeviceInfo.getDeviceId() : uuid;
    }

    public static String getVersionName() {
        String versionName = config.getVersionName();
        return TextUtils.isEmpty(versionName) ? AppState.getVersionName() : versionName;
    }

    public static String getPartner() {
        // Fallback order is the configured partner, then the AppState channel, then the literal
        // "default".
        String jdepin = config.getPartner();
        if (TextUtils.isEmpty(jdepin)) {
            jdepin = AppState.getChannel();
        }
        return TextUtils.isEmpty(jdepin) ? "default" : jdepin;
    }

    public static int getAcceptUpgradeType() {
        // UpgradeInfoRequester sends this as the type field only when it is positive.
        return config.getAcceptUpgradeType();
    }

    public static boolean isAutoDownloadWithWifi() {
        return config.isAutoDownloadWithWifi();
    }

    public static UpgradeDialogPopupRequest getDialogPopupRequest() {
        return config.getDialogPopupRequest();
    }

    public static Drawable getDialogBackgroundDrawable() {
        return config.getDialogBackgroundDrawable();
    }

    public static int getUpgradeHeaderResId() {
        return config.getUpgradeHeaderResId();
    }

    public static int getUpgradeConfirmResId() {
        return config.getUpgradeConfirmResId();
    }

    public static int getUpgradeCancelResId() {
        return config.getUpgradeCancelResId();
    }

    public static int getUpgradeDialogResId() {
        return config.getUpgradeDialogResId();
    }

    public static Drawable getLoadingProgressBarDrawable() {
        return config.getLoadingProgressBarDrawable();
    }
}
