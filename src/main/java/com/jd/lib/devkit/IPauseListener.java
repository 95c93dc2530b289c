package com.jd.lib.devkit;

/**
 * Listener for onPause of Activity
 *
 */
public interface IPauseListener {
    /**
     * Called on every BaseActivity.onPause, after super.onPause, while the activity's lock is
     * held.
     */
    public void onPause();
}
