package jd.video.ui;

import android.view.View;
import android.view.animation.Animation;

/** Starts the exit animation of an old tile of HomePage's grid (scheduled; runs on the UI thread). */
final class HideAnimationTask implements Runnable {
    private final HomePage page;
    private final View videoView;
    private final Animation animation;

    HideAnimationTask(HomePage page, View videoView, Animation animation) {
        this.page = page;
        this.videoView = videoView;
        this.animation = animation;
    }

    @Override
    public void run() {
        // The task is started from a scheduler thread, so the animation is posted to the UI
        // thread.
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.startAnimation(animation);
            }
        });
    }
}
