/*
 * Shows messages through one shared Toast. It is created on first use with the SDK context and
 * LENGTH_LONG, then reused by updating its text, so a new message replaces the one on screen
 * instead of queueing behind it.
 */
package jd.video.util;

import android.widget.Toast;

import com.jd.smart.commonlib.init.JDSmartSDK;

public class GlobalToast {

    private static Toast mToast;

    private GlobalToast() {

    }

    public static void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(JDSmartSDK.getInstance().getContext(), message, Toast.LENGTH_LONG);
        } else {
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
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


}
