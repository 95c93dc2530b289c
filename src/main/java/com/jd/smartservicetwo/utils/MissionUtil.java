/*
 * Counts outstanding missions for a BaseActivity and shows a full-window overlay with a progress
 * bar while the count is above zero. addMission and removeMission share one lock on the count. The
 * first add places the overlay on the window's decor view, and the remove that brings the count to
 * zero posts the overlay's removal to the activity's handler. The decor view, overlay and progress
 * bar are created once and reused across cycles.
 */
package com.jd.smartservicetwo.utils;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.smart.commonlib.activity.BaseActivity;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smartservicetwo.R;
import com.jd.smart.commonlib.view.JDProgressBar;

public class MissionUtil {
    /**
     * The activity must be a BaseActivity: the cast fails otherwise, and its handler is needed to
     * remove the overlay.
     */
    public MissionUtil(Activity activity){
        this.activity = (BaseActivity) activity;
    }

    private int missionCount = 0;

    /**
     * Returns true only for the call that raises the count from 0 to 1, which also shows the
     * overlay; for example, two adds return true, then false.
     */
    public synchronized boolean addMission() {
        missionCount ++;
        if (missionCount == 1){
            firstMission();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the count drops to 0. Example: after two adds, removes return false,
     * then true; a further remove clamps the count back to 0 and returns false.
     */
    public synchronized boolean removeMission() {
        missionCount --;
        if (missionCount < 0){
            missionCount = 0;
            return false;
        }
        if (missionCount < 1){
            lastMission();
            return true;
        }
        return false;
    }

    private void firstMission(){
        // getModal runs before newProgressBar, which adds the bar into the modal and so needs the
        // modal to exist.
        final ViewGroup rootFrameLayout = getRootFrameLayout();
        final ViewGroup modal = getModal();
        progressBar = newProgressBar();
        if (modal != null && rootFrameLayout != null){
            // A view that already has a parent cannot be added again, so a modal that is still
            // attached is left in place.
            if (modal.getParent() == null){
                rootFrameLayout.addView(modal, new ViewGroup.LayoutParams(-1,-1));
            }
            //强制更新界面
            rootFrameLayout.invalidate();
        }
    }

    private void lastMission(){
        final ViewGroup rootFrameLayout = getRootFrameLayout();
        final ViewGroup modal = getModal();
        // Removal is posted rather than done directly, so it runs on the handler's thread after
        // any earlier posts.
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (MissionUtil.this) {
                    // A mission added after this was posted still needs the overlay.
                    if (missionCount > 0) {
                        return;
                    }
                    rootFrameLayout.removeView(modal);
                    //强制更新界面
                    rootFrameLayout.invalidate();
                }
            }
        });
    }

    private ViewGroup rootFrameLayout;
    private ViewGroup modal;
    private BaseActivity activity;

    private ViewGroup getModal(){
        if (this.modal != null){
            return this.modal;
        }
        this.modal = new RelativeLayout(activity);
        return this.modal;
    }

    private ViewGroup getRootFrameLayout() {
        if (this.rootFrameLayout != null){
            return this.rootFrameLayout;
        }
        // peekDecorView returns null while the window has no decor yet.
        rootFrameLayout = (ViewGroup) activity.getWindow().peekDecorView();
        if (this.rootFrameLayout == null && Looper.myLooper() == Looper.getMainLooper()){
            // Waiting on the UI thread would never see the decor appear, so create it here.
            this.rootFrameLayout = (ViewGroup) activity.getWindow().getDecorView();
        }
        // Off the UI thread this polls every 50 ms, recursing until the decor view appears.
        if (this.rootFrameLayout == null){
            // 窗口尚未创建，稍后重试
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            this.rootFrameLayout = getRootFrameLayout();
        }
        return this.rootFrameLayout;
    }


    private ProgressBar getLoadingProgressBar() {
        if (progressBar == null){
            progressBar = new JDProgressBar(JDSmartSDK.getInstance().getContext());
        }
        return progressBar;
    }

    private TextView progressTextView;

    private TextView getLoadingTextView() {
        if (this.progressTextView == null){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView progressTextView = new TextView(activity);
            progressTextView.setText("loading");
            progressTextView.setPadding(10,10,10,10);
            progressTextView.setLayoutParams(lp);
            progressTextView.setGravity(Gravity.CENTER);
            progressTextView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return this.progressTextView;
    }

    private ProgressBar progressBar;

    private ProgressBar newProgressBar() {
        // Detaching the cached bar first lets it be added again, because addView rejects a child
        // that still has a parent.
        modal.removeView(progressBar);
        try {
            progressBar = getLoadingProgressBar();
            modal.addView(progressBar);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return progressBar;
    }
}
