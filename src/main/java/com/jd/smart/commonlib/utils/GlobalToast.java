/*
 * Reuses one shared Toast, so a new message replaces the text of the one showing instead of
 * queuing another toast.
 */
package com.jd.smart.commonlib.utils;

import android.widget.Toast;

import com.jd.smart.commonlib.init.JDSmartSDK;

public class GlobalToast {

    private static Toast mToast;

    private GlobalToast() {}

    public static void showToast(String message) {
        if (mToast == null) {
            // Created on first use with the SDK's global context and long duration. Later calls
            // only change its text.
            mToast = Toast.makeText(JDSmartSDK.getInstance().getContext(), message, Toast.LENGTH_LONG);
        }else {
            mToast.setText(message);
        }
        mToast.show();
    }

    public static void showToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(JDSmartSDK.getInstance().getContext(), resId, Toast.LENGTH_LONG);
        } else {
            mToast.setText(resId);
        }
        mToast.show();
    }

    /**
     * Hides the current toast if one was ever created. The next show call reuses the same
     * instance.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
