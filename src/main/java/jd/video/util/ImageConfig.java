package jd.video.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal-Image-Loader options of the old screens, created once: plain display (memory and disk
 * cache, RGB_565), banners (fading in over 500 ms) and product tiles (reset before loading, so a
 * recycled tile never shows the previous product).
 */
public class ImageConfig {

    private static ImageConfig instance;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private final DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(500)).build();

    private final DisplayImageOptions productOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private ImageConfig() {
    }

    public static synchronized ImageConfig getInstance() {
        if (instance == null) {
            instance = new ImageConfig();
        }
        return instance;
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public DisplayImageOptions getBannerOptions() {
        return bannerOptions;
    }

    public DisplayImageOptions getProductOptions() {
        return productOptions;
    }
}
