package jd.video.ui;

import android.view.View;
import android.view.animation.Animation;

/** Fades a new tile of HomePage's grid in with its entrance animation (scheduled; runs on the UI thread). */
final class ShowAnimationTask implements Runnable {
    private final HomePage page;
    private final View videoView;
    private final Animation animation;

    ShowAnimationTask(HomePage page, View videoView, Animation animation) {
        this.page = page;
        this.videoView = videoView;
        this.animation = animation;
    }

    @Override
    public void run() {
        // The scheduler may call run off the UI thread, so the view work is posted to it. The 200
        // ms fade to full alpha runs alongside the entrance animation.
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.animate().alpha(1.0f).setDuration(200).start();
                videoView.startAnimation(animation);
            }
        });
    }
}
