package com.jd.lib.devkit;

/**
 * Listener for onDestroy of Activity
 *
 */
public interface IDestroyListener {
    /**
     * Called once from BaseActivity.onDestroy, after super.onDestroy, while the activity's lock is
     * held.
     */
    public void onDestroy();
}
