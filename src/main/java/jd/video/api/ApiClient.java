package jd.video.api;

import android.content.Context;
import android.view.View;

import jd.video.data.JDCallback;
import jd.video.property.GoodsInfo;

/**
 * The older screens' product look-up: GoodsInfo's name-and-image request under one shared
 * instance, so the callback reads the parsed name and image from here.
 */
public class ApiClient extends GoodsInfo {
    private static ApiClient instance;

    /**
     * One shared instance, because the parsed name and image are kept on the GoodsInfo instance
     * the callback reads.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Name and image of skuId; callback.resolveNameAndUrl(view1, view2) runs on the main thread. */
    public void requestSkuDetail(Context context, String skuId, View view1, View view2, JDCallback callback) {
        // context is not passed on. The request runs with what GoodsInfo holds.
        requestGoodsNameAndImage(skuId, view1, view2, callback);
    }
}
