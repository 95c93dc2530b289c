/*
 * Attaches a progress-effect listener to a request when the group setting's activity can show UI
 * feedback.
 */
package com.jd.lib.devkit.network;

import android.app.Activity;

import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.utils.HttpUiBaseHelper;
import com.jd.lib.devkit.network.utils.NewDefaultEffectHttpListener;
import com.jd.lib.devkit.utils.Log;

/**
 * 实现效果
 */
public class HttpUiHelper implements HttpUiBaseHelper {

    @Override
    public void tryEffect(HttpGroupSetting httpGroupSetting, HttpSetting httpSetting) {
        Log.d("test", "tryEffect:" + httpGroupSetting);
        // A null group setting does nothing, but once it is present httpSetting must be non-null.
        if (httpGroupSetting != null) {
            Activity activity = httpGroupSetting.getMyActivity();
            IMyActivity ima = null;
            Log.d("test", "activity:" + (activity instanceof IMyActivity));
            if (activity instanceof IMyActivity) {
                ima = (IMyActivity) activity;
            }
            // A listener is installed only when the request asks for effect 1, its effect state is
            // 0 and the activity implements IMyActivity. In every other case the request is left
            // unchanged.
            if (1 == httpSetting.getEffect()
                    && (httpSetting.getEffectState() == 0) && ima != null) {
                NewDefaultEffectHttpListener listener = new NewDefaultEffectHttpListener(httpSetting, ima);
                Log.d("test", "ProgressBarRootLayout:" + listener.getProgressBarRootLayout());
                // Falls back to the group's progress bar layout only when the listener has no
                // layout of its own, so a per-request layout takes precedence.
                if (listener.getProgressBarRootLayout() == null) {
                    listener.setProgressBarRootLayout(httpGroupSetting.getProgressBarRootLayout());
                }
                httpSetting.setListener(listener);
            }
        }
    }
}
