/*
 * Exposes only the cause of universal-image-loader's FailReason, read from the wrapped object on
 * each call.
 */
package com.jd.lib.devkit.imageloader.assist;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Why an image failed to load.
 */
public class JDFailReason {

    private final FailReason failReason;

    public JDFailReason(FailReason failReason) {
        this.failReason = failReason;
    }

    public Throwable getCause() {
        return failReason.getCause();
    }
}
