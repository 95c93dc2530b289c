/*
 * Binds one shop header row of the shopping cart. It reuses a view holder cached in the row view's
 * tag, or creates one, then shows the shop name and sets the check button background from the
 * shop's selected flag. The constructor only stores its inputs, so initView must be called
 * afterwards to fill the row.
 */
package jd.video.shoppingcart.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.data.JDCallback;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.shoppingcart.model.ShoppingCartData;

public class ShopItemType extends RelativeLayout {
    private final Context mContext;                    //Context
    private final ShoppingCartBean mShopData;
    public ImageView mShopTopImageView;                //top image view
    public RelativeLayout mGroupRelativeLayout;
    public Button mShopCheckButton;                    //shop check button
    public TextView mShopName;
    public String mShpName;
    private final JDCallback mJDCallback;            //JDCallback
    private final View mShopView;

    public ShopItemType(Context context, ShoppingCartBean shopData, String shpname, View shopview, JDCallback jdcb ) {
        super(context);
        mContext = context;
        mShopData = shopData;
        mShpName = shpname;
        mShopView = shopview;
        mJDCallback = jdcb;
    }

    /**
     * Looks up the child views only on the first bind of a row view. Later binds of the same
     * recycled view read the holder back from its tag, which saves repeated findViewById calls.
     */
    public void initView() {
        ShoppingCartData.shopViewHolder shopHolder;
        if (mShopView.getTag() == null) {
            // The holder is an inner class of ShoppingCartData, so it is created through the
            // singleton instance.
            shopHolder = ShoppingCartData.getInstance().new shopViewHolder();
            shopHolder.shopCheckBtn = (Button) mShopView.findViewById(R.id.ivCheckShop);
            shopHolder.shopName = (TextView) mShopView.findViewById(R.id.tvShopName);
            shopHolder.relLayout = (RelativeLayout) mShopView.findViewById(R.id.tvShoprl);
            shopHolder.shopTopImageView = (ImageView) mShopView.findViewById(R.id.shop_top_imageView);
            mShopView.setTag(shopHolder);
        } else {
            shopHolder = (ShoppingCartData.shopViewHolder) mShopView.getTag();
        }

        // A null or empty name falls back to a fixed label, so the name text never shows blank
        // from this method.
        if (mShpName == null || "".equals(mShpName)) {
            shopHolder.shopName.setText("京东自营");
        } else {
            shopHolder.shopName.setText(mShpName);
        }
        // shopSelected picks the checked drawable; false picks the unselected one.
        if (mShopData.shopSelected) {
            shopHolder.shopCheckBtn.setBackgroundResource(R.drawable.shopingcar_checked_button);
        } else {
            shopHolder.shopCheckBtn.setBackgroundResource(R.drawable.shopingcar_selected_button);
        }
    }
}
