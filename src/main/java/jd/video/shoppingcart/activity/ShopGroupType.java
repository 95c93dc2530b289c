/*
 * Renders one group of a shop's cart goods as stacked rows inside the group layout. Each goods
 * entry gets a freshly inflated item_elv_child view, bound by ShopChildrenItem and positioned by
 * top margin. A row sits one CONSTANT_CHILD_ITEM_MARGIN lower for each earlier row, plus the
 * service-row heights of all earlier rows. It carries the tag "shop,group,index" that the shared
 * listeners read. initView clears and rebuilds the rows on every call.
 */
package jd.video.shoppingcart.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import jd.tv.shopping.R;
import jd.video.data.JDCallback;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.shoppingcart.model.ShoppingCartData;
import jd.video.util.Constants;

public class ShopGroupType extends RelativeLayout {

    /**
     * Height step per goods row, taken from Constants.COORDINATION_270.
     */
    private final int CONSTANT_CHILD_ITEM_MARGIN = Constants.COORDINATION_270;
    public RelativeLayout mGroupRelativeLayout;
    public Button mShopCheckButton;
    public TextView mShopName;
    private final View mgroupView;
    private final View.OnClickListener mClickLst;
    private final View.OnKeyListener mKeyLst;
    private final View.OnFocusChangeListener mFocusLst;
    private final Context mContext;
    private final ShoppingCartBean.GroupItem groupItemData;
    private final JDCallback mJDCallback;
    private final Map<String, String> mStockStatus;
    private final int mShop_index;
    private final int mGroup_index;
    /**
     * Running sum of getMargin over the rows already placed; reset in initView so rebinding starts
     * from the top.
     */
    private int last_margin = 0;

    public ShopGroupType(Context context, ShoppingCartBean.GroupItem groupData, View view, JDCallback cb, View.OnClickListener clicklistener,
                         View.OnKeyListener keylisterner, View.OnFocusChangeListener focuslisterner, int shop_idx, int group_idx, Map<String, String> stockMap) {
        super(context);
        mContext = context;
        this.groupItemData = groupData;
        this.mgroupView = view;
        this.mJDCallback = cb;
        this.mClickLst = clicklistener;
        this.mKeyLst = keylisterner;
        this.mFocusLst = focuslisterner;
        this.mShop_index = shop_idx;
        this.mGroup_index = group_idx;
        this.mStockStatus = stockMap;
    }

    public void initView(Context context) {
        ShoppingCartData.groupViewHolder holder;
        // The holder caches only the group container; it is created once per group view and kept
        // in that view's tag.
        if (this.mgroupView.getTag() == null) {
            holder = ShoppingCartData.getInstance().new groupViewHolder();
            holder.groupLayout = (RelativeLayout) mgroupView.findViewById(R.id.shopChildRelativeLayout);
            mgroupView.setTag(holder);
        } else {
            holder = (ShoppingCartData.groupViewHolder) mgroupView.getTag();
        }
        last_margin = 0;
        // Clearing first keeps rows from being duplicated when the same group view is bound again.
        holder.groupLayout.removeAllViews();
        addGoodsIntoGroup(holder, context);
    }

    private void addGoodsIntoGroup(ShoppingCartData.groupViewHolder holder, Context context) {
        int idx = 0;
        for (ShoppingCartBean.GoodsItem item : this.groupItemData.goodsList) {
            String tag = mShop_index + "," + mGroup_index + "," + idx;
            // Inflating a new view each time means ShopChildrenItem always takes its first-pass
            // path and builds its service rows.
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_child, null);
            ShopChildrenItem goodsItem = new ShopChildrenItem(mContext, item, childView, mJDCallback, mClickLst, mKeyLst, mFocusLst, tag, mStockStatus);
            goodsItem.initView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With step K, if row 0 has 2 service rows (60 px), row 1 starts at K + 60, and row 2
            // at 2K + 60 plus row 1's service height.
            params.setMargins(0, CONSTANT_CHILD_ITEM_MARGIN * idx + last_margin, 0, 0);
            holder.groupLayout.addView(childView, params);
            idx++;
            // The margin is added after placement, so a row's services push down only the rows
            // after it.
            last_margin += goodsItem.getMargin();
        }
    }

}
