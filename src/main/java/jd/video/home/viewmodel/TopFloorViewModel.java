/*
 * Fetches the shopping cart goods count and exposes it as a display string through cartNum.
 * requestCartNum issues a GET; on success the JSON "count" field is formatted and posted, and on
 * failure nothing happens. Because values are only posted, never cleared, observers keep the last
 * count shown until a new non-zero count arrives.
 */
package jd.video.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import jd.video.aac.LoadCallback;
import jd.video.aac.TvJsonViewModel;
import jd.video.log.VLog;
import jd.video.shoppingcart.http.ShoppingCartInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TopFloorViewModel extends TvJsonViewModel {

    private MutableLiveData<String> cartNum = new MutableLiveData<>();

    public TopFloorViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void onDestroy() {

    }

    public MutableLiveData<String> getCartNum() {
        return cartNum;
    }

    public void requestCartNum() {
        addGetJsonRequest(ShoppingCartInterface.getShopCartGoodsNumUrl(), new LoadCallback<String>() {
            @Override
            public void onSuccess(String value) {
                onShoppingGetGoodsNum(value);
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    /**
     * If the response is not JSON or lacks "count", the error is logged, count stays null and
     * nothing is posted.
     */
    private void onShoppingGetGoodsNum(String result) {
        if (result != null) {
            String count = null;
            try {
                JSONObject json = new JSONObject(result);
                count = json.getString("count");
            } catch (JSONException e) {
                VLog.e(getTag(), "get shopping car num error");
            }
            // An empty or "0" count posts nothing, so an earlier value such as "3" stays visible.
            if (count != null && !count.equals("") && !count.equals("0")) {
                // Counts above 99 are capped for display: "150" posts "99+", while "42" posts "42"
                // unchanged.
                if (Integer.valueOf(count) > 99) {
                    cartNum.postValue("99+");
                } else {
                    cartNum.postValue(count);
                }
            }
        }
    }
}
