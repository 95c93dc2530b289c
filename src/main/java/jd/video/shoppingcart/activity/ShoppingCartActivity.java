/*
 * The TV shopping cart screen. It supplies its layout, CartViewModel and TvNavigator to the
 * lifecycle base activity through the factory overrides. onCreate then looks up the views, wires
 * the select-all, settle and delete-selected buttons to this activity, and calls the adapter and
 * observer setup. onClick dispatches by view id to the matching handler.
 */
package jd.video.shoppingcart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.shoppingcart.viewmodel.CartViewModel;

public class ShoppingCartActivity extends TvLifecycleBaseActivity<CartViewModel, TvNavigator> implements View.OnClickListener {
    private Button mBtnSelAll;
    private Button mBtnSettle, mBtnDelAll;
    private RelativeLayout mSettleInfoLayout, mEmptyLayout;
    private ExpandableListView mShoppingCartListView;
    private TextView mTvSelNum, mTvSelPrice, mTvSelDiscount;
    private TextView mTvPromoPrice;
    private View mBtnFocus;

    @Override
    protected TvNavigator createNavigator() {
        // The navigator is keyed by the base activity's manager key.
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.shopping_car;
    }

    @Override
    public CartViewModel createViewModel() {
        // The view model instance is fetched by its class through the base activity.
        return getViewModel(CartViewModel.class);
    }

    /**
     * The steps run in this order because initEvent uses the buttons that initView looks up.
     * Swapping the two calls would leave the buttons null when their listeners are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();        //初始化界面
        initEvent();
        initAdapter();

        initObserver();

    }

    private void initView() {
        mBtnSelAll = (Button) findViewById(R.id.ivSelectAll);  // 全选
        mBtnSettle = (Button) findViewById(R.id.btnSettle);      // 去结算
        mBtnDelAll = (Button) findViewById(R.id.del_Selected_All);      // 删除所选

        mEmptyLayout = (RelativeLayout) findViewById(R.id.rlShoppingCartEmpty); // 空页面
        mSettleInfoLayout = (RelativeLayout) findViewById(R.id.rlRightBar);   // 结算导航
        mTvSelNum = (TextView) findViewById(R.id.selectd_goods_number);
        mTvSelPrice = (TextView) findViewById(R.id.totalPrice);
        mTvSelDiscount = (TextView) findViewById(R.id.rePrice);

        mTvPromoPrice = (TextView) findViewById(R.id.promoPrice);
        mShoppingCartListView = (ExpandableListView) findViewById(R.id.expandableListView);
    }

    private void initEvent() {
        mBtnSelAll.setOnClickListener(this);
        mBtnSettle.setOnClickListener(this);
        mBtnDelAll.setOnClickListener(this);
    }

    private void initAdapter() {

    }

    private void initObserver() {
    }


    @Override
    public void onClick(View v) {
        // All three buttons share this listener, so the view id decides which action runs.
        int vId = v.getId();
        if (vId == R.id.ivSelectAll) {// 全选
            // Passes the select-all button's current selected state to the handler.
            selectAll(v.isSelected());
        } else if (vId == R.id.btnSettle) {// 结算
            settle();
        } else if (vId == R.id.del_Selected_All) {// 删除所选
            deleteSel();
        }
    }

    private void selectAll(boolean isSel) {

        // Clears the stored focus target.
        mBtnFocus= null;
    }

    private void settle() {

    }

    private void deleteSel() {

    }
}
