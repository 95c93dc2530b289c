package com.jd.lib.devkit.imageloader;

import android.graphics.Bitmap;

import com.jd.lib.devkit.imageloader.display.JDFadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How an image is shown: caches, scaling, bitmap config, fade-in and the placeholders while it
 * loads, when the uri is empty and when it fails. Built over universal-image-loader's options.
 */
public class JDDisplayImageOptions {

    /**
     * Each setter writes here and returns this, so a later call to the same setter replaces an
     * earlier one.
     */
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public JDDisplayImageOptions cacheInMemory(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public JDDisplayImageOptions cacheOnDisk(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** true: the image is scaled down to the view's size; false: it keeps its own size. */
    public JDDisplayImageOptions isScale(boolean isScale) {
        builder.imageScaleType(isScale ? ImageScaleType.EXACTLY : ImageScaleType.NONE);
        return this;
    }

    public JDDisplayImageOptions bitmapConfig(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public JDDisplayImageOptions displayer(JDFadeInBitmapDisplayer displayer) {
        builder.displayer(displayer);
        return this;
    }

    public JDDisplayImageOptions resetViewBeforeLoading(boolean reset) {
        builder.resetViewBeforeLoading(reset);
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    public JDDisplayImageOptions showImageForEmptyUri(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    /**
     * Called on every display, so changes made after one display apply to the next.
     */
    DisplayImageOptions build() {
        return builder.build();
    }
}
