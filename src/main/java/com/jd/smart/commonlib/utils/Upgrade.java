/*
 * Ties the upgrade SDK to the app's screens in two steps. init checks for a new version and, when
 * one is offered, downloads it. showInstallDialog later shows the dialog, but only if that
 * download finished. The two public static fields carry the result between these steps and stay
 * null until a download succeeds.
 */
package com.jd.smart.commonlib.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.jd.smart.commonlib.view.UpgradeAlertDialog;
import com.weltetia.sdk.jdupgrade.ApkDownloadCallback;
import com.weltetia.sdk.jdupgrade.JDUpgrade;
import com.weltetia.sdk.jdupgrade.VersionInfo;
import com.weltetia.sdk.jdupgrade.VersionInfoCallback;

/**
 * The app's side of the upgrade SDK: once a newer package is downloaded (downloadFilePath and its
 * VersionInfo), a screen offers to install it with UpgradeAlertDialog.
 */
public class Upgrade {

    public static String downloadFilePath;
    public static VersionInfo versionInfo;

    private static UpgradeAlertDialog sDialog;

    public static void init(Application application) {
        JDUpgrade.init(application);
        // A newer version (state 200) is downloaded at once; the install dialog offers it after.
        JDUpgrade.checkUpgrade(new VersionInfoCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final VersionInfo info) {
                // Any other state or an empty url ends here, so nothing is downloaded and
                // showInstallDialog stays a no-op.
                if (info.state != 200 || TextUtils.isEmpty(info.url)) {
                    return;
                }
                JDUpgrade.downloadApk(info.url, new ApkDownloadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress, long downloadedSize, long totalSize) {
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // Both fields are set together only here, from the info captured by the
                        // outer callback.
                        versionInfo = info;
                        downloadFilePath = filePath;
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    public static void showInstallDialog(Activity activity) {
        if (TextUtils.isEmpty(downloadFilePath) || versionInfo == null || activity.isFinishing()) {
            return;
        }
        // Closes the dialog from an earlier call first, so sDialog tracks at most one dialog.
        dismiss();
        sDialog = new UpgradeAlertDialog(activity);
        sDialog.show();
        sDialog.setData(versionInfo);
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so neither the dialog nor its activity
        // stays referenced.
        sDialog = null;
    }
}
