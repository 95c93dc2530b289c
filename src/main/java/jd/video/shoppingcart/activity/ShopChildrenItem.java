/*
 * Binds one cart goods entry onto a row view that the caller has already inflated; this
 * RelativeLayout itself holds no content. initView caches the row's widgets in a ChildViewHolder
 * stored as the view's tag. It then fills in the check state, name, price, count, spec, image and
 * stock state, restores focus from goodsFocused, and wires the shared listeners with a position
 * tag. Gift and YanBao service rows are stacked inside the row 30 px apart. getMargin reports
 * their total height so the enclosing group can push the next row down, which means it must be
 * read after initView.
 */
package jd.video.shoppingcart.activity;

import android.content.Context;
import android.view.View;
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

public class ShopChildrenItem extends RelativeLayout {

    private final View mChildView;
    private final View.OnClickListener mClickLst;
    private final View.OnKeyListener mKeyLst;
    private final View.OnFocusChangeListener mFocusLst;
    private final Context mContext;
    private final ShoppingCartBean.GoodsItem mChildData;
    private final String mItemTag;
    private final JDCallback mJDCallback;
    private final Map<String, String> mStockStatus;
    /**
     * Vertical gap in pixels between stacked service rows.
     */
    private final int CONSTANTS_MARGIN = 30;   //服务之间的间距
    /**
     * current_margin is the top offset of the service row being added, current_margin_count counts
     * rows added so far, and total_margin is their combined height returned by getMargin.
     */
    private int current_margin = 0;
    private int current_margin_count = 0;
    private int total_margin = 0;

    public ShopChildrenItem(Context context, ShoppingCartBean.GoodsItem goodsData, View view, JDCallback cb, View.OnClickListener clicklistener,
                            View.OnKeyListener keylisterner, View.OnFocusChangeListener focuslisterner, String tag, Map<String, String> stockmap) {
        super(context);
        mContext = context;
        mChildData = goodsData;
        mChildView = view;
        mJDCallback = cb;
        mClickLst = clicklistener;
        mKeyLst = keylisterner;
        mFocusLst = focuslisterner;
        mItemTag = tag;
        mStockStatus = stockmap;
    }

    public void initView(Context context) {
        ShoppingCartData.ChildViewHolder holder;
        // Widget lookup runs once per row view; afterwards the tag caches the widgets so later
        // calls skip findViewById.
        if (mChildView.getTag() == null) {
            holder = ShoppingCartData.getInstance().new ChildViewHolder();
            holder.childDelBtn = (Button) mChildView.findViewById(R.id.tvDel);
            holder.childChkBtn = (Button) mChildView.findViewById(R.id.ivCheckGood);//checkIcon
            holder.childAddBtn = (Button) mChildView.findViewById(R.id.ivAdd);
            holder.childReduceBtn = (Button) mChildView.findViewById(R.id.ivReduce);
            holder.childName = (TextView) mChildView.findViewById(R.id.tvChildName);
            holder.goodsPromPrice = (TextView) mChildView.findViewById(R.id.tvPriceNew);
            holder.goodsNum = (TextView) mChildView.findViewById(R.id.tvNum2);
            holder.goodsSpec = (TextView) mChildView.findViewById(R.id.tvGoodsParam);
            holder.childImage = (ImageView) mChildView.findViewById(R.id.ivGoodsImg);//goodsImage
            holder.childImageCover = (ImageView) mChildView.findViewById(R.id.ivGoodsImg_cover);//parent_imageview_in_out_stock
            holder.childBackgroundRelativeLayout = (RelativeLayout) mChildView.findViewById(R.id.shoping_car_item_relative);
            holder.childBelowImageView = (ImageView) mChildView.findViewById(R.id.item_below_imageview);
            holder.childStockStatus = (TextView) mChildView.findViewById(R.id.tvStockStatus);
            holder.childStockOver = (TextView) mChildView.findViewById(R.id.item_textview_stock);
            holder.serviceRelativeLayout = (RelativeLayout) mChildView.findViewById(R.id.rl_addServiceInfo);
            // Service rows and margin counters are rebuilt only on this first pass. A view that
            // already carries a holder keeps its earlier service rows, and getMargin then returns
            // 0.
            holder.serviceRelativeLayout.removeAllViews();
            current_margin = 0;
            current_margin_count = 0;
            total_margin = 0;
            // Gifts are placed first and YanBao entries continue the same count. With 2 gifts and
            // 1 YanBao the tops are 0, 30 and 60, and the total is 90.
            addGiftInfo(holder.serviceRelativeLayout, mChildData);
            addYanBaoInfo(holder.serviceRelativeLayout, mChildData);
            mChildView.setTag(holder);
        } else {
            holder = (ShoppingCartData.ChildViewHolder) mChildView.getTag();
        }
        // bringToFront keeps the check button drawn above overlapping siblings in the row.
        holder.childChkBtn.bringToFront();
        // Only isChecked equal to 1 shows the checked drawable; any other value shows the
        // unselected one.
        if (mChildData.isChecked == 1) {
            holder.childChkBtn.setBackgroundResource(R.drawable.shopingcar_checked_button);
        } else
            holder.childChkBtn.setBackgroundResource(R.drawable.shopingcar_selected_button);

        String name = mChildData.goodsName;
        holder.childName.setText(name);
        // The tag has the form "shop,group,index", and its first field is the shop index; "2,0,3"
        // gives shop 2. That index is used to ask whether this sku is the shop's last child, which
        // picks the bottom or middle background.
        if (mItemTag.contains(",")) {
            String[] s = mItemTag.split(",");
            int shp_idx = Integer.parseInt(s[0]);
            if (ShoppingCartData.getInstance().isLastChild(shp_idx, "" + mChildData.goodsSkuId, 1))
                holder.childBackgroundRelativeLayout.setBackgroundResource(R.drawable.shoping_car_group_down);
            else
                holder.childBackgroundRelativeLayout.setBackgroundResource(R.drawable.shoping_car_group_middle);
        }

        // promotionPrice is a numeric string shown with two decimals; for example, "12.5" becomes
        // "12.50".
        DecimalFormat dfs = new DecimalFormat("0.00");
        String price = dfs.format(Float.parseFloat(mChildData.promotionPrice));
        holder.goodsPromPrice.setText(price);
        holder.goodsNum.setText("" + mChildData.goodsNum);
        // Spec text is set only when color or size has content; otherwise the layout's existing
        // text stays.
        if (StringUtils.isNotBlank(mChildData.color) || StringUtils.isNotBlank(mChildData.size))
            holder.goodsSpec.setText("规格 " + mChildData.color + " " + mChildData.size);

        displayGoodsImage(mChildData.imageUrl, holder.childImage);

        long skuid = mChildData.goodsSkuId;
        int goodsNum = mChildData.goodsNum;
        // Stock status is looked up by the sku id converted to a string key.
        String stockstaus = mStockStatus.get("" + skuid);
        // For an out-of-stock item, the count and both counter buttons are hidden and the cover
        // image is shown, while the check button stays visible.
        if ("无货".equals(stockstaus)) {
            holder.childStockOver.setVisibility(View.VISIBLE);
            holder.childStockOver.setText("无货");
            holder.childReduceBtn.setVisibility(View.INVISIBLE);
            holder.goodsNum.setVisibility(View.INVISIBLE);
            holder.childAddBtn.setVisibility(View.INVISIBLE);
            holder.childChkBtn.setVisibility(View.VISIBLE);
            holder.childImageCover.setVisibility(View.VISIBLE);
        } else {
            holder.childStockStatus.setText(stockstaus);
            // For a status containing "件", the first two characters and the last one are cut off
            // and spaces are removed, giving the available count. If that count is 5 and 5 or more
            // are already in the cart, the add button is made unclickable and unfocusable.
            if (StringUtils.isNotBlank(stockstaus) && stockstaus.indexOf("件") != -1) {
                //如果有库存判断库存满足的件数
                String _stockstaus = stockstaus.substring(2, stockstaus.length() - 1);
                int stock_negative = Integer.parseInt(stockstaus.substring(2, stockstaus.length() - 1).replace(" ", ""));
                // The current quantity is read back from the count text set above.
                int cnum = Integer.parseInt((String) holder.goodsNum.getText());
                if (stock_negative <= cnum) {
                    holder.childAddBtn.setClickable(false);
                    holder.childAddBtn.setFocusable(false);
                }
            }
        }

        // goodsFocused picks the control that takes focus on rebind: 3 delete, 4 add, 5 reduce, 6
        // check; other values request nothing.
        switch (mChildData.goodsFocused) {
            case 3:
                holder.childDelBtn.requestFocus();
                break;
            case 4:
                holder.childAddBtn.requestFocus();
                break;
            case 5:
                holder.childReduceBtn.requestFocus();
                break;
            case 6:
                holder.childChkBtn.requestFocus();
                break;
            default:
                break;
        }
        registerKeyListener(holder);
    }

    /**
     * Each of the four buttons carries the position tag, so one shared handler can tell which cart
     * entry and which control was used.
     */
    private void registerKeyListener(ShoppingCartData.ChildViewHolder holder) {
        holder.childDelBtn.setTag(mItemTag);
        holder.childDelBtn.setOnClickListener(mClickLst);
        holder.childDelBtn.setOnFocusChangeListener(mFocusLst);
        holder.childDelBtn.setOnKeyListener(mKeyLst);
        holder.childChkBtn.setTag(mItemTag);
        holder.childChkBtn.setOnClickListener(mClickLst);
        holder.childChkBtn.setOnKeyListener(mKeyLst);
        holder.childChkBtn.setOnFocusChangeListener(mFocusLst);
        holder.childAddBtn.setTag(mItemTag);
        holder.childAddBtn.setOnClickListener(mClickLst);
        holder.childAddBtn.setOnFocusChangeListener(mFocusLst);
        holder.childAddBtn.setOnKeyListener(mKeyLst);
        holder.childReduceBtn.setTag(mItemTag);
        holder.childReduceBtn.setOnClickListener(mClickLst);
        holder.childReduceBtn.setOnFocusChangeListener(mFocusLst);
        holder.childReduceBtn.setOnKeyListener(mKeyLst);
    }

    /**
     * Prefixes a fixed base to the relative url and rewrites every "/jfs/" segment into a sized
     * form built from Constants.COORDINATION_190. The image is then loaded with RGB565 options and
     * no loading image.
     */
    private void displayGoodsImage(String url, ImageView img) {
        url = "http://images.example/da/" + url;
        url = url.replaceAll("/jfs/", "/s" + Constants.COORDINATION_190 + "x" + Constants.COORDINATION_190 + "_jfs/");
        TvImageUtil.displayImage(url, img, ImgLoaderDisplayOptions.getInstance().getOptionsWithNoLoadingImgRGB565());
    }


    /**
     * Each gift becomes a type-1 ShopServicesItem view placed 30 px below the previous service
     * row; nothing is added when hasGiftInfo is false.
     */
    private void addGiftInfo(RelativeLayout addLayout, ShoppingCartBean.GoodsItem data) {
        if (data == null || !data.hasGiftInfo)
            return;
        for (ShoppingCartBean.GiftItem giftItem : data.giftList) {
            View gift_view = new ShopServicesItem(mContext, 1, data.goodsNum, giftItem, null).initServiceView();
            current_margin = current_margin_count * CONSTANTS_MARGIN;
            current_margin_count++;
            total_margin += CONSTANTS_MARGIN;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, current_margin, 0, 0);
            addLayout.addView(gift_view, params);
        }
    }

    /**
     * Stacks YanBao entries as type-2 service views, continuing the counters shared with the
     * gifts; nothing is added when hasYanBaoInfo is false.
     */
    private void addYanBaoInfo(RelativeLayout addLayout, ShoppingCartBean.GoodsItem data) {
        if (data == null || !data.hasYanBaoInfo)
            return;
        for (ShoppingCartBean.YanBaoSetItem YBItem : data.ybList) {
            View yb_view = new ShopServicesItem(mContext, 2, data.goodsNum, null, YBItem).initServiceView();
            current_margin = current_margin_count * CONSTANTS_MARGIN;
            current_margin_count++;
            total_margin += CONSTANTS_MARGIN;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, current_margin, 0, 0);
            addLayout.addView(yb_view, params);
        }
    }

    /**
     * Combined height of this row's service entries, CONSTANTS_MARGIN per entry, valid only after
     * initView.
     */
    public int getMargin() {
        return total_margin;
    }

}
