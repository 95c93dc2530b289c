package com.jd.lib.devkit.imageloader;

import android.widget.ImageView;

/**
 * Loads an image into an ImageView and reports to the listener (through JdImageLoader).
 */
public class JdFrescoUtils {

    /**
     * Goes through universal-image-loader; a null imageView only loads into the caches.
     */
    public static void loadImage(String uri, ImageView imageView, JDDisplayImageOptions options,
                                 JDImageLoadingListener listener) {
        JdImageLoader.displayImage(uri, imageView, options, listener);
    }
}
