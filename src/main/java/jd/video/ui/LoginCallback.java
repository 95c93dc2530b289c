package jd.video.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import jd.video.api.ApiClient;
import jd.video.data.JDCallback;

/** LoginPage's answer to the product look-up: shows the product's image beside the QR code. */
final class LoginCallback extends JDCallback {
    private final LoginPage page;

    LoginCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void resolveNameAndUrl(View parentView, View tag) {
        String url = ApiClient.getInstance().getGoodsUrl();
        // The page may have stopped before the look-up answered, and without a goods URL there is
        // no image to load.
        if (page.stopped || url == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, page.productImage, page.imageOptions);
    }
}
