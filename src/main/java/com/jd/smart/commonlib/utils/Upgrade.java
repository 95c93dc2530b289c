package com.jd.smart.commonlib.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.jd.smart.commonlib.view.UpgradeAlertDialog;
import com.weltetia.sdk.jdupgrade.JDUpgrade;
import com.weltetia.sdk.jdupgrade.VersionInfo;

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
    }

    public static void showInstallDialog(Activity activity) {
        if (TextUtils.isEmpty(downloadFilePath) || versionInfo == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        sDialog = new UpgradeAlertDialog(activity);
        sDialog.show();
        sDialog.setData(versionInfo);
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
