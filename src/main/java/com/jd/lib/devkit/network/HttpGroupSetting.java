package com.jd.lib.devkit.network;

import android.app.Activity;
import android.view.ViewGroup;

import com.jd.lib.devkit.network.utils.HttpUiBaseHelper;

/**
 * What the requests of one HttpGroup share: the UI helper and the activity and layout it shows
 * progress in, the default request type and the factory of error alerts.
 */
public class HttpGroupSetting {

    private final HttpUiBaseHelper httpUiHelper;
    /**
     * Null until set. Progress effects need it.
     */
    private Activity myActivity;
    private ViewGroup progressBarRootLayout;
    /**
     * The type that requests with type 0 take. It is 0 itself until set.
     */
    private int type;

    public HttpGroupSetting(HttpUiBaseHelper httpUiHelper) {
        this.httpUiHelper = httpUiHelper;
    }

    public HttpUiBaseHelper getHttpUiHelper() {
        return httpUiHelper;
    }

    public Activity getMyActivity() {
        return myActivity;
    }

    public void setMyActivity(Activity myActivity) {
        this.myActivity = myActivity;
    }

    public ViewGroup getProgressBarRootLayout() {
        return progressBarRootLayout;
    }

    public void setProgressBarRootLayout(ViewGroup progressBarRootLayout) {
        this.progressBarRootLayout = progressBarRootLayout;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HttpErrorAlertControllerFactory getHttpErrorAlertControllerFactory() {
        // Always null here, so no error alert controller exists unless a subclass overrides this.
        return null;
    }
}
