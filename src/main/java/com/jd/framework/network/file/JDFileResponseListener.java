package com.jd.framework.network.file;

import com.jd.framework.network.JDResponseListener;

/**
 * A response listener that also hears the progress of a file transfer and its pause (stop).
 */
public interface JDFileResponseListener<T> extends JDResponseListener<T> {
    void onPause();

    /**
     * progress counts bytes written, including a resumed start; max is the expected total.
     */
    void onProgress(int progress, int max);
}
