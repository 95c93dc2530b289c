/*
 * Wraps the universal-image-loader singleton and configures it lazily on the first call, with a
 * downloader that passes network image urls through Configuration.rewrite. The displayImage
 * overloads turn JDDisplayImageOptions and JDImageLoadingListener into the library's own types.
 * ListenerAdapter forwards the library's callbacks back to the caller, wrapping failure reasons in
 * JDFailReason.
 */
package com.jd.lib.devkit.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.devkit.Devkit;
import com.jd.lib.devkit.imageloader.assist.JDFailReason;
import com.jd.lib.devkit.network.Configuration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images with universal-image-loader, set up on first use; network images are fetched from
 * Configuration.rewrite(uri). Without an ImageView the image is only loaded (into the caches).
 */
public class JdImageLoader {

    /**
     * Synchronized and guarded by isInited so the singleton is configured once even when several
     * threads make the first call together; every public method goes through here, so none needs
     * init() to be called first.
     */
    private static synchronized ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context context = Devkit.getApplicationContext();
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .imageDownloader(new RewritingDownloader(context))
                    .build());
        }
        return loader;
    }

    /** Sets up universal-image-loader for the screens that call it directly. */
    public static void init() {
        loader();
    }

    public static void displayImage(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView);
    }

    public static void displayImage(String uri, ImageView imageView, JDDisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public static void displayImage(String uri, ImageView imageView, JDDisplayImageOptions options,
                                    JDImageLoadingListener listener) {
        // build() makes new library options from the shared builder on each call, so one
        // JDDisplayImageOptions can be reused across calls; a null options or listener is passed
        // to the library as null.
        DisplayImageOptions uilOptions = options == null ? null : options.build();
        ImageLoadingListener uilListener = listener == null ? null : new ListenerAdapter(listener);
        if (imageView == null) {
            loader().loadImage(uri, uilOptions, uilListener);
        } else {
            loader().displayImage(uri, imageView, uilOptions, uilListener);
        }
    }

    private static final class RewritingDownloader extends BaseImageDownloader {
        RewritingDownloader(Context context) {
            super(context);
        }

        /**
         * Only network fetches are redirected; the library still keys its memory and disk caches
         * by the original uri, so a rewritten image is cached under the url the caller passed.
         */
        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            return super.getStreamFromNetwork(Configuration.rewrite(imageUri), extra);
        }
    }

    private static final class ListenerAdapter implements ImageLoadingListener {
        private final JDImageLoadingListener listener;

        ListenerAdapter(JDImageLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The library's FailReason is wrapped in JDFailReason before the caller's listener
            // sees it.
            listener.onLoadingFailed(imageUri, view, new JDFailReason(failReason));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            listener.onLoadingCancelled(imageUri, view);
        }
    }
}
