/*
 * Wraps a request's listener so that a spinner shows while the request runs. The constructor only
 * reads the setting's current listener and does not install itself, so the caller must then set
 * this object as the setting's listener before the setting's on* calls reach it. onStart posts
 * showProgress to the activity, while onEnd, onError and onCancel post hideProgress. Each of them
 * then forwards to the wrapped listener on the calling thread. Registering as a destroy listener
 * lets onDestroy drop the activity, after which nothing more is posted.
 */
package com.jd.lib.devkit.network.utils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jd.lib.devkit.IDestroyListener;
import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;

/**
 * Shows a progress bar in the activity (in the given layout, else its content view) while a
 * request runs, and forwards the callbacks to the listener the setting had before.
 */
public class NewDefaultEffectHttpListener implements HttpGroup.OnStartListener, HttpGroup.OnEndListener,
        HttpGroup.OnErrorListener, HttpGroup.OnCancelListener, IDestroyListener {

    /**
     * Captured once in the constructor; later setListener calls on the setting do not change it.
     */
    private final HttpGroup.HttpTaskListener listener;
    /**
     * Cleared by onDestroy; while null, onStart and clearMisson post nothing.
     */
    private IMyActivity ima;
    /**
     * Optional container for the bar; when null, the activity's android.R.id.content view is used.
     */
    private ViewGroup progressBarRootLayout;
    /**
     * Non-null only while a bar is attached, which stops showProgress from adding a second one.
     */
    private ProgressBar progressBar;

    public NewDefaultEffectHttpListener(HttpSetting setting, IMyActivity ima) {
        this.listener = setting.getListener();
        this.ima = ima;
        ima.addDestroyListener(this);
    }

    public ViewGroup getProgressBarRootLayout() {
        return progressBarRootLayout;
    }

    public void setProgressBarRootLayout(ViewGroup progressBarRootLayout) {
        this.progressBarRootLayout = progressBarRootLayout;
    }

    @Override
    public void onStart() {
        // Copied into a local final so the Runnable has the activity even if onDestroy clears the
        // field before the Runnable runs.
        final IMyActivity activity = ima;
        if (activity != null) {
            activity.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(activity);
                }
            });
        }
        // Forwarding happens right after posting, so the wrapped onStart may run before the bar
        // appears.
        if (listener instanceof HttpGroup.OnStartListener) {
            ((HttpGroup.OnStartListener) listener).onStart();
        }
    }

    @Override
    public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
        // Hiding is posted first, and the wrapped listener is called whether or not a bar was ever
        // shown.
        clearMisson();
        if (listener instanceof HttpGroup.OnEndListener) {
            ((HttpGroup.OnEndListener) listener).onEnd(httpRequest, httpResponse);
        }
    }

    @Override
    public void onError(HttpRequest httpRequest, HttpError httpError) {
        clearMisson();
        if (listener instanceof HttpGroup.OnErrorListener) {
            ((HttpGroup.OnErrorListener) listener).onError(httpRequest, httpError);
        }
    }

    @Override
    public void onCancel() {
        clearMisson();
        if (listener instanceof HttpGroup.OnCancelListener) {
            ((HttpGroup.OnCancelListener) listener).onCancel();
        }
    }

    /** Removes the progress bar. */
    public void clearMisson() {
        // Only posts the work; the removal itself happens later in hideProgress.
        IMyActivity activity = ima;
        if (activity != null) {
            activity.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        ima = null;
        progressBarRootLayout = null;
    }

    private void showProgress(IMyActivity activity) {
        // Returns early when a bar already exists, so repeated starts show just one bar, or when
        // onDestroy ran between the post and the run.
        if (progressBar != null || ima == null) {
            return;
        }
        ViewGroup root = progressBarRootLayout;
        if (root == null) {
            root = (ViewGroup) activity.getThisActivity().findViewById(android.R.id.content);
        }
        // Without a content view, no bar is created at all.
        if (root == null) {
            return;
        }
        progressBar = new ProgressBar(activity.getThisActivity());
        // Inside a FrameLayout the bar is centred at wrap_content size; other layouts add it at
        // the end with their default layout params.
        if (root instanceof FrameLayout) {
            root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            root.addView(progressBar);
        }
    }

    private void hideProgress() {
        // Copes with a bar that was never shown or is already detached; the field is reset either
        // way, so the next start can add a fresh bar.
        if (progressBar != null && progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        progressBar = null;
    }
}
