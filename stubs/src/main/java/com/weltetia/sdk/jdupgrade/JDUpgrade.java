// Stand-in for the upgrade SDK facade (outside SDK, not in any registry): starts the SDK's own
// UpgradeManager, passes version checks and downloads to it, and installs a downloaded package
// through the system installer, as the SDK does on devices of this app's target level.
package com.weltetia.sdk.jdupgrade;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;

import java.io.File;

public class JDUpgrade {
    private static final String APP_KEY = "tv-shopping";
    private static final String APP_SECRET = "";
    private static Application sApplication;

    public static synchronized void init(Application application) {
        sApplication = application;
        UpgradeManager.initialize(application, APP_KEY, APP_SECRET, new UpgradeConfig.Builder().build());
    }

    public static void checkUpgrade(VersionInfoCallback callback) {
        UpgradeManager.checkUpgrade(callback);
    }

    public static void downloadApk(String url, ApkDownloadCallback callback) {
        UpgradeManager.downloadApk(url, callback);
    }

    /** Returns false when the SDK was not initialised or the file is missing. */
    public static synchronized boolean installApk(String path) {
        if (sApplication == null || path == null || !new File(path).isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApplication.startActivity(intent);
        return true;
    }
}
