/*
 * Builds HttpGroup instances through HttpGroupUtils and keeps the last group built from a setting,
 * so it can be reused and later destroyed. Only the setting overload, and the activity overloads
 * that route through it, store the group. The plain type overloads return a fresh group without
 * storing it. Call destroyHttpGroup to release the stored group, so that the next activity call
 * builds a new one.
 */
package com.jd.lib.devkit.network;

import android.app.Activity;
import android.view.ViewGroup;

import com.jd.lib.devkit.IMyActivity;

public class HttpGroupUtil {

    /**
     * Holds the last group built from a setting; it is null until then and again after
     * destroyHttpGroup.
     */
    private HttpGroup httpGroup = null;

    /**
     * Callback方式：使用AsynPool实现，GroupType=1000
     */
    public HttpGroup getHttpGroupaAsynPool() {
        return getHttpGroupaAsynPool(1000);
    }

    /**
     * Callback方式：使用AsynPool实现
     *
     * @param type GroupType
     */
    public HttpGroup getHttpGroupaAsynPool(int type) {
        return HttpGroupUtils.getHttpGroupaAsynPool(type);
    }

    /**
     * Callback方式：使用AsynPool实现，特定的设置
     *
     * @param setting
     */
    public HttpGroup getHttpGroupaAsynPool(HttpGroupSetting setting) {
        httpGroup = HttpGroup.getHttpGroup(setting);
        return httpGroup;
    }

    /**
     * Callback方式：使用AsynPool实现，GroupType=1000,支持MyActivity直接提示
     * 已创建过的HttpGroup直接复用
     */
    public HttpGroup getHttpGroupaAsynPool(IMyActivity context, ViewGroup progressBarLayout) {
        // If a group is already stored, it is returned as is and the given context and layout are
        // ignored.
        if (httpGroup != null) {
            return httpGroup;
        }
        return getHttpGroupaAsynPool(context, 1000, progressBarLayout);
    }

    /**
     * Callback方式：使用AsynPool实现，支持MyActivity直接提示
     *
     * @param type GroupType
     */
    public HttpGroup getHttpGroupaAsynPool(IMyActivity context, int type, ViewGroup progressBarLayout) {
        HttpGroupSetting httpGroupSetting = HttpGroupUtils.createNewSettings();
        // The cast requires context to also be an Activity; otherwise it throws
        // ClassCastException.
        httpGroupSetting.setMyActivity((Activity) context);
        httpGroupSetting.setType(type);
        httpGroupSetting.setProgressBarRootLayout(progressBarLayout);
        return getHttpGroupaAsynPool(httpGroupSetting);
    }

    public void destroyHttpGroup() {
        if (httpGroup != null) {
            httpGroup.onDestroy();
            httpGroup = null;
        }
    }
}
