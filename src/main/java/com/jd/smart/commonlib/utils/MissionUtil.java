/*
 * Counts in-flight requests for one activity and shows a full-window modal holding a progress bar
 * while the count is above zero. addMission and removeMission are synchronized. The step from zero
 * to one attaches the modal to the window's decor view on the calling thread. The step from one to
 * zero posts the modal's removal to the activity's handler, and that task re-checks the count
 * under the same lock. The modal, decor view and progress bar are created lazily and cached for
 * the life of this object.
 */
package com.jd.smart.commonlib.utils;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.smart.commonlib.R;
import com.jd.smart.commonlib.activity.BaseActivity;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.view.JDProgressBar;

/**
 * 自动存在与销毁的联网模态
 *
 */
public class MissionUtil {
    /**
     * 根页面
     */
    private ViewGroup rootFrameLayout;
    /**
     * 当前联网任务数
     */
    private int missionCount = 0;
    /**
     * 当前的Activity
     */
    private BaseActivity activity;
    /**
     * Modal(模态）控制器
     */
    private ViewGroup modal;
    /**
     * Loading状态的进度条
     */
    private ProgressBar progressBar;
    /**
     * Loading TextView
     */
    private TextView progressTextView;

    /**
     * 自动销毁联网模态
     *
     * @param activity
     */
    public MissionUtil(Activity activity) {
        // Throws ClassCastException for any Activity that is not a BaseActivity; lastMission needs
        // BaseActivity's handler.
        this.activity = (BaseActivity) activity;
    }

    /**
     * @return 是否第一个请求
     */
    public synchronized boolean addMission() {
        // 增加正在执行的请求
        missionCount++;
        // Only the change from zero to one shows the modal. For example, three overlapping adds
        // show it once and return true, false, false.
        if (missionCount == 1) {
            firstMission();
            return true;
        }
        return false;
    }

    /**
     * @return 是否最后一个结束请求
     */
    public synchronized boolean removeMission() {
        missionCount--;
        // An unmatched remove resets the count to zero and returns false without touching the
        // modal, so extra callbacks cannot drive the count negative.
        if (missionCount < 0) {
            missionCount = 0;
            return false;
        }
        // For example, after two adds the first remove leaves 1 and returns false. The second
        // remove leaves 0, schedules the removal and returns true.
        if (missionCount < 1) {
            lastMission();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 第一次请求时
     */
    private void firstMission() {
        // Both getters run before the null check, and getRootFrameLayout may block the caller
        // while it waits for the decor view.
        ViewGroup rootFrameLayout = getRootFrameLayout();
        ViewGroup modal = getModal();
        // Relies on getModal having set the modal field just above, because newProgressBar reads
        // that field directly.
        newProgressBar();

        if (modal == null || rootFrameLayout == null) {
            return;
        }

        // Skips adding when the modal is still attached, for example when a new mission starts
        // before the posted removal has run. Adding a view that already has a parent would throw
        // IllegalStateException.
        if (modal.getParent() == null) {
            rootFrameLayout.addView(modal, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootFrameLayout.invalidate();
    }

    /**
     * 最后一次请求时
     */
    private void lastMission() {
        // Captured on the calling thread so the posted task removes the same cached views.
        final ViewGroup rootFrameLayout = getRootFrameLayout();
        final ViewGroup modal = getModal();

        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (MissionUtil.this) {
                    // A mission added after this was posted still needs the modal.
                    if (missionCount > 0) {
                        return;
                    }
                    rootFrameLayout.removeView(modal);
                    rootFrameLayout.invalidate();
                }
            }
        });
    }

    /**
     * @return Modal(模态）控制器
     */
    private ViewGroup getModal() {
        if (modal != null) {
            return modal;
        }
        // Created once and reused for every later mission, so the attached-check in firstMission
        // sees the same instance.
        modal = new RelativeLayout(activity);
        return modal;
    }

    /**
     * @return 根节点
     */
    private ViewGroup getRootFrameLayout() {
        if (rootFrameLayout != null) {
            return rootFrameLayout;
        }
        // peekDecorView returns null until the window's decor exists; off the UI thread the
        // recursion then retries every 50 ms with no upper limit.
        rootFrameLayout = (ViewGroup) activity.getWindow().peekDecorView();
        if (rootFrameLayout == null && Looper.myLooper() == Looper.getMainLooper()) {
            // Waiting on the UI thread would never see the decor appear, so create it here.
            rootFrameLayout = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (rootFrameLayout == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            rootFrameLayout = getRootFrameLayout();
        }
        return rootFrameLayout;
    }

    /**
     * @return Loading状态的进度条
     */
    private ProgressBar getLoadingProgressBar() {
        if (progressBar == null) {
            // Built with the SDK context rather than the activity, and reused across missions.
            progressBar = new JDProgressBar(JDSmartSDK.getInstance().getContext());
        }
        return progressBar;
    }

    /**
     * @return Loading提示状态的文案
     */
    private TextView getLoadingTextView() {
        if (this.progressTextView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView progressTextView = new TextView(activity);
            progressTextView.setText("loading");
            progressTextView.setPadding(10, 10, 10, 10);
            progressTextView.setLayoutParams(layoutParams);
            progressTextView.setGravity(Gravity.CENTER);
            progressTextView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return this.progressTextView;
    }

    /**
     * 将Loading进度条重新加入模态
     */
    private void newProgressBar() {
        // Detaches the cached bar so the addView below never receives a view that already has a
        // parent. On the first call progressBar is still null.
        modal.removeView(progressBar);

        // Any failure while creating or adding the bar is printed and ignored, leaving the modal
        // without a bar.
        try {
            progressBar = getLoadingProgressBar();
            modal.addView(progressBar);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
