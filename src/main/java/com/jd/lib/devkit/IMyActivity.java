package com.jd.lib.devkit;

import android.app.Activity;
import android.os.Handler;

/**
 * Lets helpers reach the real activity, its Handler and its destroy hooks without depending on
 * BaseActivity.
 */
public interface IMyActivity {

    /**
     * 获得内部实际的activity对象
     *
     * @return 被包含的 activity 对象
     */
    public Activity getThisActivity();

    /**
     * 模态框显示时的回调
     */
    public void onShowModal();

    /**
     * 模态框被取消时的回调
     */
    public void onHideModal();

    /**
     * 向 Activity 添加一个销毁时的监听器
     *
     * @param listener
     */
    public void addDestroyListener(IDestroyListener listener);

    /**
     * 获得线程 Handler
     *
     * @return
     */
    public Handler getHandler();

    /**
     * 向 handler 中推入一个Runnable
     *
     * @param runnable
     */
    public void post(Runnable runnable);

    /**
     * 向 handler 中推入一个Runnable
     *
     * @param runnable
     * @param delayMillis 延迟时间
     */
    public void post(Runnable runnable, int delayMillis);
}
