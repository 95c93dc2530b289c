/*
 * Binds one suit (bundle) row of the cart: suit price and count, background, check state, a
 * vertical list of its goods, focus restore and button listeners. initView is the entry point. It
 * resets the layout state and calls addGoodsIntoSuit, which fills each goods item through
 * displayGoodsImage, addGiftInfo and addYanBaoInfo. It then restores focus and calls
 * registerKeyListener. current_margin and current_margin_count are shared between addGoodsIntoSuit
 * and the two add*Info methods: they space the service lines inside each goods item and are reset
 * for every item. If any goods is reported out of stock in mStockmap, the suit's add and reduce
 * buttons are disabled.
 */
package jd.video.shoppingcart.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Map;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.data.JDCallback;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.shoppingcart.model.ShoppingCartData;
import jd.video.util.Constants;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.StringUtils;

public class ShopSuitItem extends RelativeLayout {
    public RelativeLayout mChildRelativeLayout;       //group goods
    public Button mCheckGroupButton;                  //group check button
    public TextView mShopNameGroup;                   //group shop name
    private final Context mContext;                    //Context
    private final ShoppingCartBean.GroupItem mGropuItemData;        //group goods data
    private final View mSuitView;
    private final JDCallback mJDCb;                           //jd request callback
    /**
     * A comma-separated tag whose first part is parsed as the shop index. It is also set on the
     * four suit buttons, so the shared listeners can tell which row was used.
     */
    private final String mItemTag;
    private final OnClickListener mClickLst;
    private final OnKeyListener mKeyLst;
    private final OnFocusChangeListener mFocusLst;
    /**
     * Maps a SKU id, as a string, to the stock status text shown for that goods item.
     */
    private final Map<String, String> mStockmap;
    private final int CONSTANTS_MARGIN = 30;   //every item's distance
    /**
     * The top margin of the last service line added. addGoodsIntoSuit reads it after a goods
     * item's services are added.
     */
    private int current_margin = 0;
    /**
     * Counts the service lines added for the current goods item. Each line is placed count ×
     * CONSTANTS_MARGIN from the top.
     */
    private int current_margin_count = 0;
    /**
     * The vertical step between goods items: item idx starts at idx × 240, for example 0, 240,
     * 480.
     */
    private final int CONSTANT_SUIT_CHILD_ITEM_MARGIN = 240;  // every goods item size

    public ShopSuitItem(Context context, ShoppingCartBean.GroupItem Gropuitem, View view,
                        OnClickListener clicklistener, OnKeyListener keylisterner, OnFocusChangeListener focuslisterner,
                        JDCallback jdcb, String itemTag, Map<String, String> stockmap) {
        super(context);
        mContext = context;
        mGropuItemData = Gropuitem;
        mSuitView = view;
        mJDCb = jdcb;
        mItemTag = itemTag;
        mClickLst = clicklistener;
        mKeyLst = keylisterner;
        mFocusLst = focuslisterner;
        mStockmap = stockmap;
    }

    /**
     * Must run on each bind, because it clears and rebuilds the goods list and resets the margin
     * state before listeners are attached.
     */
    public void initView(Context context) {
        ShoppingCartData.SuitViewHolder suitHolder;
        // A null tag means the row view is bound for the first time. Otherwise the cached holder
        // is reused.
        if (mSuitView.getTag() == null) {
            suitHolder = ShoppingCartData.getInstance().new SuitViewHolder();
            suitHolder.suitDelBtn = (Button) mSuitView.findViewById(R.id.suitDel);
            suitHolder.suitChkBtn = (Button) mSuitView.findViewById(R.id.suitCheckGood);
            suitHolder.suitAddBtn = (Button) mSuitView.findViewById(R.id.suitAdd);
            suitHolder.suitReduceBtn = (Button) mSuitView.findViewById(R.id.suitReduce);
            suitHolder.suitIcon = (ImageView) mSuitView.findViewById(R.id.suitIcon);
            suitHolder.suitPromPrice = (TextView) mSuitView.findViewById(R.id.suitPrice);
            suitHolder.suitNum = (TextView) mSuitView.findViewById(R.id.suitNum);
            suitHolder.rlAddLayout = (RelativeLayout) mSuitView.findViewById(R.id.rl_addGoods);
            suitHolder.suitBackgroundRelativeLayout = (RelativeLayout) mSuitView.findViewById(R.id.shoping_car_suit_item_relative);
            suitHolder.suitBelowImageView = (ImageView) mSuitView.findViewById(R.id.item_suit_below_imageview);
            mSuitView.setTag(suitHolder);
        } else {
            suitHolder = (ShoppingCartData.SuitViewHolder) mSuitView.getTag();
        }

        // The price always shows two decimals. For example, 12.5 is shown as "12.50".
        DecimalFormat dfs = new DecimalFormat("0.00");
        String price = dfs.format(mGropuItemData.suitPrice);
        suitHolder.suitPromPrice.setText(price);
        suitHolder.suitNum.setText(mGropuItemData.suitNum + "");
        //for background
        if (mItemTag.contains(",")) {
            // For a tag such as "3,1" the shop index is 3. A tag without a comma leaves the
            // background untouched.
            String[] s = mItemTag.split(",");
            int shp_idx = Integer.parseInt(s[0]);
            // 2: suit type
            if (ShoppingCartData.getInstance().isLastChild(shp_idx, mGropuItemData.promoId, 2)) {
                suitHolder.suitBackgroundRelativeLayout.setBackgroundResource(R.drawable.shoping_car_group_suit);
            } else {
                suitHolder.suitBackgroundRelativeLayout.setBackgroundResource(R.drawable.shoping_car_group_middle);
            }
        }
        //for check
        suitHolder.suitChkBtn.bringToFront();
        // Only the value 1 counts as checked; every other value shows the unchecked drawable.
        if (mGropuItemData.suitChecked == 1) {
            suitHolder.suitChkBtn.setBackgroundResource(R.drawable.shopingcar_checked_button);
        } else {
            suitHolder.suitChkBtn.setBackgroundResource(R.drawable.shopingcar_selected_button);

        }
        //get good item info.
        suitHolder.rlAddLayout.removeAllViews();

        // The margin state is reset so that leftovers from an earlier bind don't shift the first
        // goods item.
        current_margin = 0;
        current_margin_count = 0;
        addGoodsIntoSuit(suitHolder, context);

        //for focus: 7 delete, 8 plus, 9 minus, 10 check
        switch (mGropuItemData.groupFocused) {
            // Values other than 7 to 10 request no focus here.
            case 7:
                suitHolder.suitDelBtn.requestFocus();
                break;
            case 8:
                suitHolder.suitAddBtn.requestFocus();
                break;
            case 9:
                suitHolder.suitReduceBtn.requestFocus();
                break;
            case 10:
                suitHolder.suitChkBtn.requestFocus();
                break;
        }
        registerKeyListener(suitHolder);

    }

    /**
     * All four buttons share the same tag and the same click and focus listeners. Only the check
     * button also gets the key listener.
     */
    private void registerKeyListener(ShoppingCartData.SuitViewHolder suitHolder) {
        suitHolder.suitDelBtn.setTag(mItemTag);
        suitHolder.suitDelBtn.setOnClickListener(mClickLst);
        suitHolder.suitDelBtn.setOnFocusChangeListener(mFocusLst);

        suitHolder.suitChkBtn.setTag(mItemTag);
        suitHolder.suitChkBtn.setOnClickListener(mClickLst);
        suitHolder.suitChkBtn.setOnKeyListener(mKeyLst);
        suitHolder.suitChkBtn.setOnFocusChangeListener(mFocusLst);

        suitHolder.suitAddBtn.setTag(mItemTag);
        suitHolder.suitAddBtn.setOnClickListener(mClickLst);
        suitHolder.suitAddBtn.setOnFocusChangeListener(mFocusLst);

        suitHolder.suitReduceBtn.setTag(mItemTag);
        suitHolder.suitReduceBtn.setOnClickListener(mClickLst);
        suitHolder.suitReduceBtn.setOnFocusChangeListener(mFocusLst);
    }

    /**
     * Each goods item gets its own inflated child view, with its gift and YanBao lines added into
     * that child. The child is then placed at idx × 240 plus the last service margin. Example:
     * item 0 with one gift and one YanBao has lines at 0 and 30, so the item is placed at 30; item
     * 1 with no services is placed at 240.
     */
    private void addGoodsIntoSuit(ShoppingCartData.SuitViewHolder suitHolder, Context context) {
        int idx = 0;
        // Set once any goods item is out of stock. It then stays true for the remaining items in
        // the loop.
        boolean shortStock = false;
        for (ShoppingCartBean.GoodsItem item : mGropuItemData.goodsList) {
            View suitItem = LayoutInflater.from(mContext).inflate(R.layout.item_suit_child, null);
            ImageView suitItemImg = (ImageView) suitItem.findViewById(R.id.suit_item_img);
            displayGoodsImage(item.imageUrl, suitItemImg);
            TextView suitItemName = (TextView) suitItem.findViewById(R.id.suit_item_name);
            suitItemName.setText(item.goodsName);
            TextView suitItemSpec = (TextView) suitItem.findViewById(R.id.suit_item_spec);
            // The spec line is written when either color or size is non-blank.
            if (StringUtils.isNotBlank(item.color) || StringUtils.isNotBlank(item.size)) {
                suitItemSpec.setText("规格 " + item.color + " " + item.size);
            }
            TextView suitItemPrice = (TextView) suitItem.findViewById(R.id.suit_item_price);
            suitItemPrice.setText(item.promotionPrice);
            TextView suitItemNum = (TextView) suitItem.findViewById(R.id.suit_item_num);
            suitItemNum.setText("1件/套x" + mGropuItemData.suitNum);
            TextView suitStockStatus = (TextView) suitItem.findViewById(R.id.suitStockStatus);
            // The SKU id is turned into a string key. A missing key gives null as the status text.
            String stockstaus = mStockmap.get(item.goodsSkuId + "");
            suitStockStatus.setText(stockstaus);
            if ("无货".equals(stockstaus)) {
                shortStock = true;
            }
            RelativeLayout serviceRL = (RelativeLayout) suitItem.findViewById(R.id.rl_suitServiceInfo);
            addGiftInfo(serviceRL, item);
            addYanBaoInfo(serviceRL, item);

            if (item != null) {
                // The image below the suit is made visible when any goods item has a non-empty
                // gift or YanBao list. This method only ever sets it to visible.
                if (item.hasGiftInfo && item.giftList.size() > 0) {
                    suitHolder.suitBelowImageView.setVisibility(VISIBLE);
                }
            }

            if (item != null) {
                if (item.hasYanBaoInfo && item.ybList.size() > 0) {
                    suitHolder.suitBelowImageView.setVisibility(VISIBLE);
                }
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, idx * CONSTANT_SUIT_CHILD_ITEM_MARGIN + current_margin, 0, 0);   // margin
            suitHolder.rlAddLayout.addView(suitItem, params);

            // Resets the counters so that the next goods item's service lines start again at 0.
            current_margin_count = 0;
            current_margin = 0;
            idx++;
        }

        // The add and reduce buttons are switched together. When any item is out of stock, both
        // lose focusability and clickability, so the suit quantity can't be changed.
        if (shortStock) {
            suitHolder.suitAddBtn.setFocusable(false);
            suitHolder.suitAddBtn.setClickable(false);
            suitHolder.suitReduceBtn.setFocusable(false);
            suitHolder.suitReduceBtn.setClickable(false);
        } else {
            suitHolder.suitAddBtn.setFocusable(true);
            suitHolder.suitAddBtn.setClickable(true);
            suitHolder.suitReduceBtn.setFocusable(true);
            suitHolder.suitReduceBtn.setClickable(true);
        }
    }

    /**
     * Prepends a fixed image host to the path and rewrites each "/jfs/" segment into a
     * size-prefixed one. The size is built from Constants.COORDINATION_190 for both width and
     * height.
     */
    private void displayGoodsImage(String imgurl, ImageView imgView) {
        TvImageUtil.displayImage(("http://img.shop.example/da/" + imgurl).replaceAll("/jfs/", "/s" + Constants.COORDINATION_190 + "x" + Constants.COORDINATION_190 + "_jfs/"), imgView, ImgLoaderDisplayOptions.getInstance().getOptionsWithNoLoadingImgRGB565());
    }

    // add gift information
    private void addGiftInfo(RelativeLayout addLayout, ShoppingCartBean.GoodsItem data) {
        // Each gift line is placed at current_margin_count × 30, so the lines go 0, 30, 60. The
        // gift count is scaled by the goods item's goodsNum.
        if (null != data && data.hasGiftInfo) {

            for (ShoppingCartBean.GiftItem giftitem : data.giftList) {
                View giftView = null;
                ShopServicesItem gift = new ShopServicesItem(mContext, 1, data.goodsNum, giftitem, null);
                giftView = gift.initServiceView();
                current_margin = current_margin_count * CONSTANTS_MARGIN;
                current_margin_count++;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, current_margin, 0, 0);
                addLayout.addView(giftView, params);
            }
        }
    }

    // add yanbao information
    private void addYanBaoInfo(RelativeLayout addLayout, ShoppingCartBean.GoodsItem data) {
        // Continues the same counter as addGiftInfo, so YanBao lines stack below the gifts. For
        // example, with 2 gifts the first YanBao line is placed at 60.
        if (null != data && data.hasYanBaoInfo) {

            for (ShoppingCartBean.YanBaoSetItem YBitem : data.ybList) {
                View ybView = null;
                ShopServicesItem yb = new ShopServicesItem(mContext, 2, data.goodsNum, null, YBitem);
                ybView = yb.initServiceView();
                current_margin = current_margin_count * CONSTANTS_MARGIN;
                current_margin_count++;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, current_margin, 0, 0);
                addLayout.addView(ybView, params);
            }
        }
    }
}
