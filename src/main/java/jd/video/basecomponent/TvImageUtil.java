/*
 * Static wrappers over the devkit image loader, so callers pass only a URI, an optional target
 * view, options and a listener. The four-argument form goes through JdFrescoUtils.loadImage; the
 * other forms use JdImageLoader.
 */
package jd.video.basecomponent;

import android.widget.ImageView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.JDImageLoadingListener;
import com.jd.lib.devkit.imageloader.JdFrescoUtils;
import com.jd.lib.devkit.imageloader.JdImageLoader;

public class TvImageUtil {

    public static void displayImage(String uri, ImageView imageView) {
        JdImageLoader.displayImage(uri, imageView);
    }

    public static void displayImage(String uri, ImageView imageView, JDDisplayImageOptions options) {
        JdImageLoader.displayImage(uri, imageView, options, null);
    }

    /**
     * No target view is given, so what happens to the loaded image is left to JdImageLoader.
     */
    public static void displayImage(String uri, JDDisplayImageOptions options) {
        JdImageLoader.displayImage(uri, null, options);
    }

    public static void displayImage(String uri, ImageView imageView, JDDisplayImageOptions options, JDImageLoadingListener jdImageLoadingListener) {
        JdFrescoUtils.loadImage(uri, imageView, options, jdImageLoadingListener);
    }

}
