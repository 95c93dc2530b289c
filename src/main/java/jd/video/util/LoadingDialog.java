package jd.video.util;

import android.content.Context;

/**
 * The old screens' name for LoadingImageCircle (the full-screen spinning popup), with the
 * show/dismiss aliases they call.
 */
public class LoadingDialog extends LoadingImageCircle {

    public LoadingDialog(Context context, String loadingText) {
        super(context, loadingText);
    }

    /**
     * showDialog and showLoading both call show(), dismissDialog and hideLoading both call
     * dismiss(), so each pair is interchangeable.
     */
    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
