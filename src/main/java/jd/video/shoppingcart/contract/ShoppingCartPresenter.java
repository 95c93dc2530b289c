/*
 * Concrete cart presenter: start triggers a cart sync, and responses come back through the base
 * class's main-thread event handler. There they are told apart by request tag.
 */
package jd.video.shoppingcart.contract;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import jd.video.shoppingcart.http.CartRequestOperation;

public class ShoppingCartPresenter extends ShoppingCartContract.AbstractCartPresenter {

    /**
     * Tags name the request a response belongs to; onHttpResponse compares them with the request's
     * getJdRequestTag.
     */
    private final static String UPDATE_GOODSNUM_TAG = "UPDATE_GOODSNUM_TAG";
    private final static String DEL_CHECKEDGOODSFROMCAR_TAG = "DEL_CHECKEDGOODSFROMCAR_TAG";
    private final static String DEL_GOODSFROMCAR_TAG = "DEL_GOODSFROMCAR_TAG";
    private final static String CHECK_ALLITEMS_TAG = "CHECK_ALLITEMS_TAG";
    private final static String UNCHECK_ONESHOP_TAG = "UNCHECK_ONESHOP_TAG";
    private final static String CHECK_ONESHOP_TAG = "CHECK_ONESHOP_TAG";
    private final static String UNCHECK_ITEM_TAG = "UNCHECK_ITEM_TAG";
    private final static String CHECK_ITEM_TAG = "CHECK_ITEM_TAG";
    private final static String GET_SHOPPINGNAMELIST_TAG = "GET_SHOPPINGNAMELIST_TAG";
    private final static String UNCHECK_ALLITEMS_TAG = "UNCHECK_ALLITEMS_TAG";
    private final static String REQUEST_ORDERLIST_TAG = "REQUEST_ORDERLIST_TAG";
    private final static String GET_STOCKSTATUS_TAG = "GET_STOCKSTATUS_TAG";
    @Override
    public void start() {
        // Starting the presenter loads the cart straight away.
        syncCart();
    }



    /**
     * 同步购物车
     */
    @Override
    public void syncCart() {
        // No activity is passed, and the presenter itself is the listener, so results return
        // through onEnd or onError and then through the event bus.
        CartRequestOperation.syncCart(null, REQUEST_ORDERLIST_TAG, this);
    }


    @Override
    protected void onHttpResponse(HttpRequest request, HttpResponse response) {
        // A String switch compares with equals, so the tag must match the constant's text exactly;
        // a null tag throws NullPointerException.
        switch (request.getJdRequestTag()) {
          case REQUEST_ORDERLIST_TAG:
              break;
        }
    }

    @Override
    protected void onHttpError(HttpRequest request, HttpError response) {

    }
}
