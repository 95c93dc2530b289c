package jd.video.util;

import android.content.Context;

import jd.video.net.AutoUpdateManager;

/**
 * The old home screen's name for AutoUpdateManager: check() asks the server for a newer version
 * and offers it in a dialog. The second constructor argument (the callers pass "") is not used.
 */
public class UpdateChecker extends AutoUpdateManager {

    /**
     * The second argument is dropped; only the context reaches AutoUpdateManager.
     */
    public UpdateChecker(Context context, String unused) {
        super(context);
    }

    public void check() {
        checkVersion();
    }
}
