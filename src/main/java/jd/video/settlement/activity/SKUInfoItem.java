/*
 * Shows one SKU thumbnail, loaded from a network image path through the shared image loader. The
 * constructor inflates the item layout and prepares the display options once. setSkuImage() then
 * rewrites the path to request a sized variant and starts the load.
 */
package jd.video.settlement.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.util.Constants;

public class SKUInfoItem extends RelativeLayout {

    private final LayoutInflater mInflater;
    private ImageView mSkuImage;
    private final JDDisplayImageOptions options;

    public SKUInfoItem(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context.getApplicationContext());
        mInflater.inflate(R.layout.order_pay_sku_item, this);

        mSkuImage = (ImageView) findViewById(R.id.order_sku_img);

        // The same placeholder appears while loading, for an empty URI and on failure. RGB_565
        // stores 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of alpha.
        options = new JDDisplayImageOptions().
                showImageOnLoading(R.drawable.order_list_img).
                showImageForEmptyUri(R.drawable.order_list_img).
                showImageOnFail(R.drawable.order_list_img).
                cacheInMemory(true).
                cacheOnDisk(true).
                isScale(true).
                bitmapConfig(Bitmap.Config.RGB_565);
    }

    public void setSkuImage(String url) {
        if (mSkuImage == null) {
            mSkuImage = (ImageView) findViewById(R.id.order_sku_img);
        }
        if (mSkuImage != null) {
            // url must not be null. Every "/jfs/" segment gets a size prefix. For example,
            // "a/jfs/b.jpg" becomes "a/sNxN_jfs/b.jpg", with N = COORDINATION_188. The result is
            // then appended to a fixed host prefix.
            String img = url.replaceAll("/jfs/", "/s" + Constants.COORDINATION_188 + "x" + Constants.COORDINATION_188 + "_jfs/");
            TvImageUtil.displayImage("http://img30.360buyimg.com/da/" + img, mSkuImage, options);
        }
    }
}
