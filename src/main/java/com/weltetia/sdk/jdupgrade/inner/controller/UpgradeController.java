package com.weltetia.sdk.jdupgrade.inner.controller;

import android.app.Activity;

import com.weltetia.sdk.jdupgrade.VersionInfo;
import com.weltetia.sdk.jdupgrade.VersionInfoCallback;
import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;
import com.weltetia.sdk.jdupgrade.inner.ui.UpgradeWindow;
import com.weltetia.sdk.jdupgrade.inner.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Runs the automatic check: asks for a newer version and, when the server offers one (state 200)
 * and Wi-Fi downloads are allowed, downloads it; the upgrade window then follows the resumed
 * activity.
 */
public class UpgradeController {
    /**
     * One shared controller for the whole process.
     */
    private static final UpgradeController INSTANCE = new UpgradeController();
    private WeakReference<Activity> host;

    public static UpgradeController getInstance() {
        return INSTANCE;
    }

    /**
     * When manual is true, the check downloads without looking at the Wi-Fi download setting;
     * otherwise that setting must allow it.
     */
    public void checkUpgrade(final boolean manual) {
        UpgradeManager.checkUpgrade(new VersionInfoCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(VersionInfo info) {
                Logger.info("UpgradeController", "state " + info.state + " manual " + manual);
                // Only state 200 leads to a download. A failed check, or any other state, changes
                // nothing.
                if (info.state == 200 && (manual || UpgradeManager.isAutoDownloadWithWifi())) {
                    // The window state is set before the download starts, so it already points at
                    // this controller.
                    UpgradeWindow.controller = UpgradeController.this;
                    UpgradeWindow.active = true;
                    UpgradeManager.downloadApk(info.url, null);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /** The activity the upgrade window shows over. */
    public void attach(Activity activity) {
        host = new WeakReference<Activity>(activity);
    }
}
