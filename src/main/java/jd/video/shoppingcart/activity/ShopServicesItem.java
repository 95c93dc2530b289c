/*
 * Builds one service line shown under a goods item. The flag selects what the line shows: 1 gives
 * a gift line with its total count, and any other value gives a YanBao line with its price and
 * quantity. The caller creates it with the matching item, leaves the other one null, and then
 * calls initServiceView to get the inflated view.
 */
package jd.video.shoppingcart.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.util.StringUtils;

public class ShopServicesItem extends RelativeLayout {
    private final Context mContext;
    private final int mFlag;  // Gift 1  YB 2
    private final int mGoodsNum;
    private final ShoppingCartBean.GiftItem mGiftItem;
    private final ShoppingCartBean.YanBaoSetItem mYBSetItem;

    public ShopServicesItem(Context context, int flag, int gnum, ShoppingCartBean.GiftItem gItem, ShoppingCartBean.YanBaoSetItem ybSetItem) {
        super(context);
        mContext = context;
        mFlag = flag;
        mGoodsNum = gnum;
        mGiftItem = gItem;
        mYBSetItem = ybSetItem;
    }

    /**
     * If the item for the chosen branch is null, the inflated view is returned with the layout's
     * default texts.
     */
    public View initServiceView() {
        View serviceView = LayoutInflater.from(mContext).inflate(R.layout.item_service, null);
        TextView service_name = (TextView) serviceView.findViewById(R.id.service_name);
        TextView service_info = (TextView) serviceView.findViewById(R.id.server_info);
        if (mFlag == 1) {

            if (mGiftItem != null) {
                String giftNum;
                // The gift count per goods is multiplied by the goods count. For example, giftNum
                // "2" and mGoodsNum 3 show "X6". A non-numeric giftNum makes parseInt throw
                // NumberFormatException.
                if (StringUtils.isNotBlank(mGiftItem.giftNum)) {
                    giftNum = "" + Integer.parseInt(mGiftItem.giftNum) * mGoodsNum;
                } else {
                    // A blank count is passed through unchanged instead of being multiplied.
                    giftNum = mGiftItem.giftNum;
                }
                service_name.setText("【赠品】 " + mGiftItem.giftName);
                service_info.setText("X" + giftNum);
            }
        } else {

            if (mYBSetItem != null) {
                String yanBaoPrice;
                if (StringUtils.isNotBlank(mYBSetItem.yanBaoPrice)) {
                    // Parsing and re-printing normalises the price through Float. For example,
                    // "99" becomes "99.0", so with 3 goods the info reads "99.0 X 3".
                    yanBaoPrice = "" + Float.parseFloat(mYBSetItem.yanBaoPrice);
                } else {
                    yanBaoPrice = mYBSetItem.yanBaoPrice;
                }
                service_name.setText("【延保】 " + mYBSetItem.yanBaoName);
                service_info.setText(yanBaoPrice + " X " + mGoodsNum);
            }
        }
        return serviceView;
    }
}
