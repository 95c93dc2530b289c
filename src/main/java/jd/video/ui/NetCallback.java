package jd.video.ui;

import jd.tv.shopping.R;
import jd.video.data.NetUpdateCallback;
import jd.video.util.Utils;

/** HomePage's network events: a toast for each; after the network went down the lists are fetched again on resume. */
final class NetCallback extends NetUpdateCallback {
    private final HomePage page;

    NetCallback(HomePage page) {
        this.page = page;
    }

    @Override
    public void onNetworkEvent(int event, String info) {
        if (event == EVENT_NETWORK_DOWN) {
            // Only a lost network flags a reload, which happens on resume and not when the network
            // returns. Event codes not listed here show no toast.
            page.needReloadFlag = true;
            Utils.showToast(page, page.getString(R.string.network_error), R.drawable.toast_err);
        } else if (event == EVENT_NETWORK_WIFI_UP) {
            Utils.showToast(page, page.getString(R.string.wifi_connect), R.drawable.toast_smile);
        } else if (event == EVENT_NETWORK_ETH_UP) {
            Utils.showToast(page, page.getString(R.string.eth_connect), R.drawable.toast_smile);
        }
    }
}
