/*
 * Holds a fixed set of image-loader display options, built once and handed out by a lazily created
 * singleton. Each getter returns the same options object on every call, so all callers share it.
 * The sets differ in bitmap config (RGB_565 uses two bytes per pixel without alpha, ARGB_8888 four
 * bytes with alpha), in placeholder images for search products, in a 500 ms fade-in, and in memory
 * caching.
 */
package jd.video.util;

import android.graphics.Bitmap;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.display.JDFadeInBitmapDisplayer;

import jd.tv.shopping.R;

public class ImgLoaderDisplayOptions {
    private final String TAG = ImgLoaderDisplayOptions.class.getSimpleName();
    private JDDisplayImageOptions optionsWithNoLoadingImgRGB565 = new JDDisplayImageOptions().cacheInMemory(true)
            .cacheOnDisk(true).isScale(true).bitmapConfig(Bitmap.Config.RGB_565);
    //默认渐显出来的图片
    private JDDisplayImageOptions optionsImgRGB565WithFading = new JDDisplayImageOptions().cacheInMemory(true)
            .cacheOnDisk(true).isScale(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new JDFadeInBitmapDisplayer(500));

    private JDDisplayImageOptions optionsWithNoLoadingImgARGB8888 = new JDDisplayImageOptions().cacheInMemory(true)
            .cacheOnDisk(true).isScale(true).bitmapConfig(Bitmap.Config.ARGB_8888);

    /**
     * Configured the same way as searchProductOptions: the loading background shows for an empty
     * URI or a failed load, and the view is reset before each load.
     */
    private JDDisplayImageOptions searchProductOptionsLoading = new JDDisplayImageOptions()
            .showImageForEmptyUri(R.drawable.search_product_loading_bg) // resource or drawable
            .showImageOnFail(R.drawable.search_product_loading_bg) // resource or drawable
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true).cacheInMemory(true).isScale(true).bitmapConfig(Bitmap.Config.RGB_565);
    private JDDisplayImageOptions searchProductOptions = new JDDisplayImageOptions().showImageForEmptyUri(R.drawable.search_product_loading_bg) // resource or drawable
            .showImageOnFail(R.drawable.search_product_loading_bg) // resource or drawable
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true).cacheInMemory(true).isScale(true).bitmapConfig(Bitmap.Config.RGB_565);

    /**
     * Unlike the other sets, cacheInMemory is not called here; only disk caching is requested.
     */
    private JDDisplayImageOptions bigImgOptions = new JDDisplayImageOptions().cacheOnDisk(true).isScale(true).bitmapConfig(Bitmap.Config.RGB_565);

    private static ImgLoaderDisplayOptions instance = null;

    private ImgLoaderDisplayOptions() {
    }

    /**
     * Double-checked creation: the outer null check skips locking once the instance exists, and
     * the inner check inside the lock stops two threads from both creating it.
     */
    public static ImgLoaderDisplayOptions getInstance() {
        if (instance == null) {
            synchronized (ImgLoaderDisplayOptions.class) {
                if (instance == null) {
                    instance = new ImgLoaderDisplayOptions();
                }
            }
        }
        return instance;
    }

    public JDDisplayImageOptions getOptionsWithNoLoadingImgRGB565() {
        return optionsWithNoLoadingImgRGB565;
    }

    public JDDisplayImageOptions getOptionsWithNoLoadingImgARGB8888() {
        return optionsWithNoLoadingImgARGB8888;
    }

    public JDDisplayImageOptions getSearchProductOptionsLoading() {
        return searchProductOptionsLoading;
    }

    public JDDisplayImageOptions getSearchProductOptions() {
        return searchProductOptions;
    }

    public JDDisplayImageOptions getImgRGB565WithFadingOptions() {
        return optionsImgRGB565WithFading;
    }

    public JDDisplayImageOptions getBigImgOptions() {
        return bigImgOptions;
    }
}
