/*
 * Shows a category's products in a four-column TV grid beside a column of five sort options and a
 * delivery filter box, all driven by remote-control arrow keys. onCreate requests the list through
 * the view model, and the observer in initData either builds the grid adapter on the first
 * non-empty result or swaps the data in, fading the grid back in each time. dispatchKeyEvent
 * routes keys by selType either to the sort column or to the grid, tracking the selected cell in
 * selProduct itself and keeping the page counter in step. Releasing an up or down key starts a 400
 * ms timer on a scheduled pool, whose task posts a Handler message only when KeyEventTools reports
 * no further up or down press, so sort reloads and image or price refreshes run on the UI thread.
 * Prices arrive separately: the adapter asks for batches of sku ids, and onHttpResponse writes the
 * returned prices into the current item list by position.
 */
package jd.video.category;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.category.adapter.CategoryResultAdapter;
import jd.video.category.data.CategoryDetailBean;
import jd.video.category.viewmodel.CategoryResultViewModel;
import jd.video.log.VLog;
import jd.video.miaosha.SecondKillGoods;
import jd.video.property.GoodsInfo;
import jd.video.ui.HandlerMsgType;
import jd.video.util.AnimationUtils;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.KeyEventTools;
import jd.video.util.SharedPreferencesUtil;
import jd.video.view.NoDataView;
import jd.video.view.StateDrawableTextView;

/**
 * 分类结果商品界面
 **/
public class CategoryResultList extends TvLifecycleBaseActivity<CategoryResultViewModel, TvNavigator> {
    /**
     * Cells per grid row; used to turn selProduct into row and page numbers and to step the
     * selection one row up or down.
     */
    private final static int GRID_COLUMNS = 4;
    /**
     * Stays false until the delayed first-focus message has run, and while false dispatchKeyEvent
     * skips all custom key handling.
     */
    private boolean isGridViewInited = false;
    private TextView mPageNum;
    private TextView[] mSortIcons;
    /**
     * Index of the selected grid cell as tracked by the key handlers, -1 when focus is in the sort
     * column or a new sort is loading; item clicks read it rather than the clicked position.
     */
    private int selProduct = -1;
    /**
     * Index into mSortIcons, 0 through 4, of the sort option that has focus.
     */
    private int selSortItem = 0;
    /**
     * Sort rule last sent to the view model; it is the mSortIcons index, so 0 is sales and 4 is
     * new products.
     */
    private int nowSortRule = 0;
    private GridView mProductGrid;
    /**
     * Set when an up or down key moves between sort options, so releasing the key schedules a
     * reload with the new rule; cleared at the start of every sort-column key and by the rule
     * timer.
     */
    private boolean pressSortRuleWillWork = false;
    private Handler mHandler;
    /**
     * True from the moment a sort reload is triggered until the observer receives its result;
     * while true DPAD_RIGHT is swallowed.
     */
    private boolean isSortRefreshing = false;
    private NoDataView mNoProductsTip;
    /**
     * Which area owns the arrow keys: TYPE_SORT_RULE_INDEX for the sort column, TYPE_PRODUCT_INDEX
     * for the grid.
     */
    private int selType = TYPE_PRODUCT_INDEX;
    private static final int TYPE_SORT_RULE_INDEX = 0;
    private static final int TYPE_PRODUCT_INDEX = 1;
    /**
     * Single thread that hands fade animations to the UI thread; shut down in onDestroy.
     */
    private final ScheduledExecutorService aniWorker = Executors.newSingleThreadScheduledExecutor();
    private CategoryResultAdapter productWallBaseAdapter;
    /**
     * Shared pool for the 400 ms key-release timers of both startTimer and startTimerRule; shut
     * down by stopTimer, after which new schedules are skipped.
     */
    private final ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(10);;
    /**
     * Latest result from the view model, empty or not; grid clicks read their sku id from it.
     */
    private CategoryDetailBean newCategoryResultList;
    /**
     * Last non-empty result; price responses update its items, which the adapter shows.
     */
    private CategoryDetailBean categoryResultList;
    /** 京东配送选择框 */
    private RelativeLayout  jdDeliveryRl;
    /** 京东配送选择框图片 */
    private ImageView		jdDeliveryIv;
    /** 京东配送选择框文字 */
    private TextView		jdDeliveryTv;
    private int code;
    private String codeMess;


    /**
     * Views are bound before the request because the delivery checkbox's selected state is read as
     * the filter flag; the first request uses sort rule 0, sales.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
		String catalogId = getIntent().getExtras().getString("categoryid");
		String skuid = getIntent().getExtras().getString("skuid");
        // The handler is needed by the grid-focus message and both timers, so it is set before any
        // result can arrive.
        mHandler=getUIMainHandler();
        getViewModel().requestCategoryResult(catalogId, skuid, nowSortRule, jdDeliveryIv.isSelected());
        initData();
        getIntent().getExtras();
    }

    /**
     * Registers the one observer of category results. A non-empty list becomes categoryResultList
     * and either creates the adapter the first time or replaces its data with the counter reset to
     * page 1; an empty or null result shows the no-data view and a toast and leaves the previous
     * list in categoryResultList. Either way the grid fades back in and isSortRefreshing is
     * cleared, which reopens DPAD_RIGHT after a sort.
     */
    private void initData(){
        getViewModel().getCategoryResult().observe(this, categoryDetailBean -> {
            newCategoryResultList = categoryDetailBean;
            if (newCategoryResultList!=null&&newCategoryResultList.items!=null&&newCategoryResultList.items.size()>0) {
                categoryResultList =  newCategoryResultList;
                mNoProductsTip.setVisibility(View.GONE);
                mProductGrid.setVisibility(View.VISIBLE);
                if (!isGridViewInited) {
                    initGridViewProduct();
                } else {
                    productWallBaseAdapter.changeData(categoryResultList.items);
                    productWallBaseAdapter.notifyDataSetChanged();
                    mPageNum.setVisibility(View.VISIBLE);
                    mPageNum.setText(
                            "1" + "/" + productWallBaseAdapter.getTotalPageNum());
                }
            } else {
                // 没有搜索结果的提示语
                noSearchResultToast();
            }
            startShowAnimation();
            isSortRefreshing = false;
        });
    }

    /**
     * Drops pending page-counter hide and first-focus messages so they do not fire while the
     * activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_HIDE_PAGENUM));
            mHandler.removeMessages(
                    HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_HIDE_PAGENUM));
            mHandler.removeMessages(
                    HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_GRIDVIEW_HASFOCUS));
        }
    }

    /**
     * Shuts both executors down before the base teardown so no further timer or animation tasks
     * are started.
     */
    @Override
    protected void onDestroy() {
        stopTimer();
        aniWorker.shutdownNow();
        super.onDestroy();
        setContentView(R.layout.nullview);
        System.gc();
    }

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    public CategoryResultViewModel createViewModel() {
        return getViewModel(CategoryResultViewModel.class);
    }

    /**
     * Back always goes to the base class, and until the grid has been initialised other keys pass
     * straight through as well. On key down, up and down presses are throttled and the page
     * counter refreshed before the area-specific handler runs, while left and right are filtered
     * by sort state and by the fast-key check. On key up of up or down the matching 400 ms timer
     * starts. Anything not consumed falls through to the base dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && isGridViewInited) {
            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
                    || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                if (selType == TYPE_PRODUCT_INDEX) {
                    // A result of 0 means the press came too fast and is dropped, with the
                    // threshold set to 150 ms while the adapter is in scroll state. A result of 1
                    // marks continuous fast presses and puts the adapter into scroll state, which
                    // the key-up timer later clears.
                    int retValue = KeyEventTools.isFastClickUpDownSearch();
                    if (retValue == 0) {
                        VLog.w(getTag(), "too fase up down key----selProduct:" + selProduct);
                        if (productWallBaseAdapter.getScrollState()) {
                            KeyEventTools.setUpDownInValidThreshold(150);
                        }
                        return true;
                    } else if (retValue == 1) {
                        VLog.w(getTag(), "---- Continuous fast key---- selProduct:" + selProduct);
                        productWallBaseAdapter.setScrollState(true);
                    }
                    mHandler.removeMessages(
                            HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_HIDE_PAGENUM));
                    if (mPageNum.getVisibility() == View.GONE) {
                        mPageNum.setVisibility(View.VISIBLE);
                    }
                    // Page is the selected row plus one, e.g. selProduct 9 gives 9 / 4 + 1 = 3.
                    mPageNum.setText(
                            (selProduct / GRID_COLUMNS + 1) + "/" + productWallBaseAdapter.getTotalPageNum());
                } else if (selType == TYPE_SORT_RULE_INDEX) {
                    // The last sort option, index 4, has nothing below it, so down is consumed
                    // here.
                    if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && selSortItem == 4) {
                        return true;
                    }
                    // Up from the first option leaves the sort list for the delivery box;
                    // returning true keeps handleSelSortRuleEvent from also running. The focus
                    // request is posted, so it runs after this dispatch returns.
                    if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && selSortItem == 0) {
                        jdDeliveryRl.setFocusable(true);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                jdDeliveryRl.requestFocus();
                            }
                        });
                        return true;
                    }
                }
            } else {
                // Moving right into the grid is blocked while a sort change is pending or loading,
                // since the grid contents are about to be replaced.
                if ((pressSortRuleWillWork || isSortRefreshing)
                        && KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                    return true;
                }
                if (KeyEventTools.isSearchFastKeyDown()) {
                    return true;
                }
            }
            if (selType == TYPE_SORT_RULE_INDEX) {
                if (handleSelSortRuleEvent(event.getKeyCode())) {
                    return true;
                }
            } else if (selType == TYPE_PRODUCT_INDEX) {
                if (handleSelProductEvent(event.getKeyCode())) {
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP
                && isGridViewInited) {
            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
                    || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                // Key release is where the pending work starts: a sort move schedules the reload,
                // and a grid scroll schedules the image and price refresh.
                if (selType == TYPE_SORT_RULE_INDEX && pressSortRuleWillWork) {
                    handleSortRuleRefreshEvent();
                } else if (selType == TYPE_PRODUCT_INDEX && productWallBaseAdapter != null
                        && productWallBaseAdapter.getScrollState()) { // must
                    // has
                    // KEY_DOWN
                    handleImgAndPriceRefreshEvent();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called on key release after a sort move; the reload itself is delayed by startTimerRule.
     */
    private synchronized void handleSortRuleRefreshEvent() {
        startTimerRule();
    }

    /**
     * Handles keys while the sort column has focus. Right, up and down return true so they skip
     * the default dispatch; left and all other keys return false and are dispatched normally.
     */
    private boolean handleSelSortRuleEvent(int key) {
        pressSortRuleWillWork = false;
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves into the grid only when it is visible, marking the current sort
                // option selected and selecting the first cell; when the no-data view is shown the
                // key is still consumed.
                if (mProductGrid.getVisibility() == View.VISIBLE) {
                    selType = TYPE_PRODUCT_INDEX;
                    mSortIcons[selSortItem].setSelected(true);
                    mProductGrid.requestFocus();
                    selProduct = 0;
                    AnimationUtils.gridItemSelected(mProductGrid, selProduct);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up deselects the old option and flags pressSortRuleWillWork so the key release
                // reloads with the new option.
                if (selSortItem > 0) {
                    pressSortRuleWillWork = true;
                    mSortIcons[selSortItem].setSelected(false);
                    --selSortItem;
                    mSortIcons[selSortItem].requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Three down cases: options 1 to 3 step to the next one; at option 0 with the
                // delivery box focused, focus returns to option 0 without changing the index; at
                // option 0 otherwise it steps to option 1. Option 4 never gets here because
                // dispatchKeyEvent consumes it.
                if (selSortItem < 4 && selSortItem > 0) {
                    pressSortRuleWillWork = true;
                    mSortIcons[selSortItem].setSelected(false);
                    ++selSortItem;
                    mSortIcons[selSortItem].requestFocus();
                } else if (selSortItem == 0 && jdDeliveryRl.isFocused()) {
                    // 焦点从京东配送选择框移到销量
                    pressSortRuleWillWork = true;
                    mSortIcons[selSortItem].requestFocus();
                } else if (selSortItem == 0 && !jdDeliveryRl.isFocused()) {
                    // 焦点从销量移到下一项
                    pressSortRuleWillWork = true;
                    mSortIcons[selSortItem].setSelected(false);
                    ++selSortItem;
                    mSortIcons[selSortItem].requestFocus();
                }
                return true;
            default:
                return false;
        }
        return false;
    }

    /**
     * Binds all views and sets up the delivery box. Sort options are stored in on-screen order and
     * tagged with their index, which doubles as the sort rule sent to the view model; the general
     * option is hidden and sales starts selected.
     */
    private void findViewById() {
        mSortIcons = new StateDrawableTextView[5];
        mSortIcons[0] = (TextView) findViewById(R.id.sales);
        mSortIcons[1] = (TextView) findViewById(R.id.price_ascend);
        mSortIcons[2] = (TextView) findViewById(R.id.price_descend);
        mSortIcons[3] = (TextView) findViewById(R.id.good_comment);
        mSortIcons[4] = (TextView) findViewById(R.id.new_product);
        for (int i = 0; i < mSortIcons.length; ++i) {
            mSortIcons[i].setTag(Integer.valueOf(i));
        }
        findViewById(R.id.general).setVisibility(View.GONE);
        mSortIcons[0].setSelected(true);
        mNoProductsTip = (NoDataView) findViewById(R.id.no_products_tip);
        mProductGrid = (GridView) findViewById(R.id.product_grid);
        mPageNum = (TextView) findViewById(R.id.page_num_search);
        jdDeliveryRl = (RelativeLayout) findViewById(R.id.jd_delivery_rl);
        jdDeliveryIv = (ImageView) findViewById(R.id.jd_delivery_iv);
        jdDeliveryTv = (TextView) findViewById(R.id.jd_delivery_tv);

        // Clicking toggles the box's selected state, which is read only at the next request; the
        // focused images are used because a click arrives while the box has focus.
        jdDeliveryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (jdDeliveryIv.isSelected()) {
                    jdDeliveryIv.setSelected(false);
                    jdDeliveryIv.setImageResource(R.drawable.focus_no_checkbox);
                } else {
                    jdDeliveryIv.setSelected(true);
                    jdDeliveryIv.setImageResource(R.drawable.focus_checkbox);
                }
            }
        });

        // Gaining focus gives a white label and a focused image, losing it a translucent label and
        // an unfocused image, each matching the checked state.
        jdDeliveryRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocuse) {
                if (isFocuse) {
                    jdDeliveryTv.setTextColor(Color.parseColor("#FFFFFF"));
                    if (jdDeliveryIv.isSelected()) {
                        jdDeliveryIv.setImageResource(R.drawable.focus_checkbox);
                    } else {
                        jdDeliveryIv.setImageResource(R.drawable.focus_no_checkbox);
                    }
                } else {
                    if (jdDeliveryIv.isSelected()) {
                        jdDeliveryIv.setImageResource(R.drawable.no_foucs_checkbox);
                        jdDeliveryTv.setTextColor(Color.parseColor("#4DFFFFFF"));
                    } else {
                        jdDeliveryIv.setImageResource(R.drawable.default_checkbox);
                        jdDeliveryTv.setTextColor(Color.parseColor("#4DFFFFFF"));
                    }
                }
            }
        });
    }

    /**
     * Converts msg.what back into a HandlerMsgType and acts on the four types this screen posts;
     * unknown values are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }
        if (typeMsg == HandlerMsgType.SEARCHRESULT_GRIDVIEW_HASFOCUS) {
            initGridViewFocusForFirstTime();
        } else if (typeMsg == HandlerMsgType.SEARCH_REFRESH_IMGPRICE) {
            // Clears the scroll state set during fast presses, sets the up/down threshold back to
            // 200 ms and redraws the grid.
            productWallBaseAdapter.setScrollState(false);
            KeyEventTools.setUpDownInValidThreshold(200);
            productWallBaseAdapter.notifyDataSetChanged();
        } else if (typeMsg == HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH) {
            isSortRefreshing = true;
            refreshSortRuleInfo();
        } else if (typeMsg == HandlerMsgType.SEARCHRESULT_HIDE_PAGENUM) {
            if (mPageNum.getVisibility() == View.VISIBLE) {
                mPageNum.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fades the grid out, clears the cell selection and asks for the list again with the chosen
     * option as sort rule and the current delivery flag; the observer fades the grid back in when
     * data arrives.
     */
    private void refreshSortRuleInfo() {
        startHideAnimation();
        selProduct = -1;
        nowSortRule = selSortItem;
		String catalogId = getIntent().getExtras().getString("categoryid");
        String skuid = getIntent().getExtras().getString("skuid");
        getViewModel().requestCategoryResult(catalogId, skuid, nowSortRule, jdDeliveryIv.isSelected());
    }


    /**
     * Runs 500 ms after the adapter is created: selects cell 0 and shows page 1 if the grid has
     * cells, then sets isGridViewInited so custom key handling starts even for an empty grid.
     */
    private void initGridViewFocusForFirstTime() {
        selProduct = 0;
        if (mProductGrid != null && mProductGrid.getCount() > selProduct) {
            mPageNum.setVisibility(View.VISIBLE);
            mPageNum.setText(
                    (selProduct / GRID_COLUMNS + 1) + "/" + productWallBaseAdapter.getTotalPageNum());
            mProductGrid.requestFocus();
            AnimationUtils.gridItemSelected(mProductGrid, selProduct);
        }
        if (!isGridViewInited) {
            isGridViewInited = true;
        }
    }

    /**
     * Swaps the grid for the no-data view and asks the user to try other filters.
     */
    private void noSearchResultToast() {
        mNoProductsTip.setVisibility(View.VISIBLE);
        mProductGrid.setVisibility(View.GONE);
        GlobalToast.showToast("亲，没有找到相应产品，换个筛选条件再试试~");
    }

    /**
     * Builds the adapter once from the first non-empty result; later results go through
     * changeData. Each batch the adapter loads triggers a price request tagged with its start
     * position. Clicks open the detail screen for selProduct, the key-tracked cell, with
     * customtype 1 and ORDER_TYPE stored as 3; with selProduct at -1 a click does nothing.
     */
    private void initGridViewProduct() {
        productWallBaseAdapter = new CategoryResultAdapter(mContext, newCategoryResultList.items);
        mProductGrid.setAdapter(productWallBaseAdapter);
        // 商品项加载时请求对应的价格
        productWallBaseAdapter.setOnItemLoadListener((skuIds, position) -> {
            requestPriceWithRandomSkuIds(skuIds,position);
        });
        mProductGrid.setOnItemClickListener((parent, view, position, id) -> {
                    /**跳转商品详情*/
                    if (selProduct != -1) {
                        if (newCategoryResultList != null && newCategoryResultList.items != null
                                && newCategoryResultList.items.size() > selProduct) {
                            Bundle data = new Bundle();
                            data.putInt("customtype", 1);
                            String mSkuid = newCategoryResultList.items.get(selProduct).id;
                            VLog.i(getTag(), "onClick .... selProduct:" + selProduct + "mSkuid:" + mSkuid);
                            data.putString("skuid", mSkuid);
                            SharedPreferencesUtil.putString("ORDER_TYPE", "3");
                            openActivity(SecondKillGoods.class, data);
                        }
                    }
                }
        );
        // Until this delayed message runs, dispatchKeyEvent skips all custom key handling.
        mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_GRIDVIEW_HASFOCUS),500);
    }

    private void handleImgAndPriceRefreshEvent() {
        startTimer();
    }

    /**
     * Moves selProduct within the grid and animates the selected cell. Normal moves return false,
     * so the key also reaches the default dispatch; edge cases and the empty grid return true.
     */
    private boolean handleSelProductEvent(int key) {
        // getCount() includes the adapter's blank row of GRID_COLUMNS cells, so a count of
        // GRID_COLUMNS means no products and every arrow key is swallowed. totalNum is the product
        // count; every bound below is measured against it.
        if (mProductGrid != null && mProductGrid.getCount() != GRID_COLUMNS) {
            int totalNum = mProductGrid.getCount() - GRID_COLUMNS;
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left from the first column leaves the grid for the current sort option and
                    // clears the selection.
                    if (selProduct % GRID_COLUMNS != 0) {
                        --selProduct;
                        if (mProductGrid != null && totalNum > selProduct) {
                            AnimationUtils.gridItemSelected(mProductGrid, selProduct);
                        }
                    } else {
                        selType = TYPE_SORT_RULE_INDEX;
                        selProduct = -1;
                        AnimationUtils.gridItemSelected(mProductGrid, selProduct);
                        mSortIcons[selSortItem].requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right stops at the last product and at the last column of a row.
                    if (selProduct == totalNum - 1) {
                        return true;
                    }
                    if (selProduct % GRID_COLUMNS != GRID_COLUMNS - 1) {
                        ++selProduct;
                        if (mProductGrid != null && totalNum > selProduct) {
                            AnimationUtils.gridItemSelected(mProductGrid, selProduct);
                        }
                    } else {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up moves one row up from any row but the first, e.g. 6 to 2, and updates the
                    // page counter.
                    if (selProduct > (GRID_COLUMNS - 1)) {
                        selProduct = selProduct - GRID_COLUMNS;
                        if (mProductGrid != null && totalNum > selProduct) {
                            AnimationUtils.gridItemSelected(mProductGrid, selProduct);
                        }
                        mPageNum.setText((selProduct / GRID_COLUMNS + 1) + "/"
                                + productWallBaseAdapter.getTotalPageNum());
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down is blocked on the last row: with 10 products that is row (10 + 3) / 4 =
                    // 3, so from cell 9, (9 + 4) / 4 = 3 matches and the key is consumed.
                    // Otherwise it moves one row down but not past the last product: from 5, 9 < 9
                    // fails and selection goes to 9; from 2 it goes to 6.
                    if ((selProduct + GRID_COLUMNS) / GRID_COLUMNS == (totalNum + GRID_COLUMNS - 1)
                            / GRID_COLUMNS) {
                        return true;
                    } else {
                        if (selProduct + GRID_COLUMNS < totalNum - 1) {
                            selProduct = selProduct + GRID_COLUMNS;
                        } else {
                            selProduct = totalNum - 1;
                        }
                        if (mProductGrid != null && totalNum > selProduct) {
                            AnimationUtils.gridItemSelected(mProductGrid, selProduct);
                        }
                        mPageNum.setText((selProduct / GRID_COLUMNS + 1) + "/"
                                + productWallBaseAdapter.getTotalPageNum());
                    }
                    break;
                default:
                    return false;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Fades the grid to transparent in 100 ms; the animator is configured here and its start is
     * scheduled on aniWorker, which posts it to the UI thread.
     */
    void startHideAnimation() {
        final ViewPropertyAnimator animator = mProductGrid.animate();
        animator.setDuration(100);
        animator.alpha(0.0f);
        animator.setInterpolator(new LinearInterpolator());
        Runnable task = () -> {
            runOnUiThread(animator::start);
            VLog.i("Animation", "Start hide");
        };
        aniWorker.schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Mirror of startHideAnimation, fading back to full opacity; called after every result.
     */
    void startShowAnimation() {
        final ViewPropertyAnimator animator = mProductGrid.animate();
        animator.setDuration(100);
        animator.alpha(1.0f);
        animator.setInterpolator(new LinearInterpolator());
        Runnable task = () -> {
            runOnUiThread(animator::start);
            VLog.i("Animation", "Start show");
        };
        aniWorker.schedule(task, 0, TimeUnit.MILLISECONDS);

    }

    /**
     * The tag carries the batch's start position after a comma, e.g. PRODUCT_PRICE,8, so the
     * response can be matched to items.
     */
    private void requestPriceWithRandomSkuIds(List<String> skuIds, int position) {
        addGetRequest(GoodsInfo.getGoodsPriceRequestUrlWithRandomSkuIds(skuIds), "PRODUCT_PRICE"+","+position, this);
    }

    /**
     * Splits the tag into name and position; a tag without a comma leaves the name empty, so
     * nothing is updated. For PRODUCT_PRICE,8 the i-th returned price goes to item 8 + i, but only
     * when its requested sku id equals that item's id, and the loop stops at the end of either
     * list. Non-positive prices are stored as -1, and the grid is redrawn once after the loop.
     */
    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        String tag = httpRequest.getRequestTag();
        String reqTag = "";
        int position = 0;
        if(tag.contains(",")){
           String [] strs = tag.split(",");
           reqTag = strs[0];
           position = Integer.valueOf(strs[1]);
        }
        if ("PRODUCT_PRICE".equals(reqTag) &&productWallBaseAdapter != null) {
            GoodsInfo goodsInfo = new GoodsInfo();
            List<GoodsInfo.ProductPrice> productPrices = goodsInfo.parseGoodsPriceResponseWithRandomSkuIds(httpResponse.getJSONObject());
            for (int i = 0 ; i < productPrices.size() && position+i < categoryResultList.items.size();i++) {
                if(categoryResultList.items.get(position+i).id.equals(productPrices.get(i).getRequestSkuId())){
                    if (productPrices.get(i).getJDgoodsPrice() > 0) {
                        categoryResultList.items.get(position+i).jDgoodPrice = productPrices.get(i).getJDgoodsPrice();
                    } else {
                        categoryResultList.items.get(position+i).jDgoodPrice = -1;
                    }
                    if (productPrices.get(i).getMarketPrice() > 0) {
                        categoryResultList.items.get(position+i).marketPrice = productPrices.get(i).getMarketPrice();
                    } else {
                        categoryResultList.items.get(position+i).marketPrice = -1;
                    }
                    categoryResultList.items.get(position+i).priceTag = productPrices.get(i).getPriceTag();
                }
            }
            productWallBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After base handling, logs failures whose tag equals the bare price name.
     */
    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
        if ("PRODUCT_PRICE".equals(httpRequest.getRequestTag())) {
            VLog.d(getTag(), "Http Price failed:" + httpError);
        }

    }

    /**
     * Schedules the image and price refresh 400 ms after the key release; the task posts to the
     * Handler only if KeyEventTools reports no further up or down press, so the work happens on
     * the UI thread. Once the pool is shut down the call is skipped, and a rejection is logged
     * instead of thrown.
     */
    private void startTimer() {
        try {
            if (!mScheduledExecutorService.isShutdown()) {
                mScheduledExecutorService.schedule(() -> {
                    VLog.i(getTag(),"run 000--");
                    if (!KeyEventTools.isUpDownNoClickSearch()) {
                        VLog.i(getTag(),"run 111--");
                        mHandler.obtainMessage(
                                HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCH_REFRESH_IMGPRICE))
                                .sendToTarget();
                    }
                }, 400, TimeUnit.MILLISECONDS);
            }
        } catch (final RejectedExecutionException e) {
            VLog.e(getTag(), "catch RejectedExecutionException ...");
        }
    }

    /**
     * Shuts down the pool shared by both timers, cancelling pending runs; called from onDestroy.
     */
    private void stopTimer() {
        mScheduledExecutorService.shutdownNow();
    }

    /**
     * Same timing and check as startTimer, but posts the sort reload and moves the flags from
     * pending to refreshing on the pool thread.
     */
    private void startTimerRule() {
        try {
            if (!mScheduledExecutorService.isShutdown()) {
                mScheduledExecutorService.schedule(() -> {
                    if (!KeyEventTools.isUpDownNoClickSearch()) {
                        mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(
                                HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH)).sendToTarget();
                        pressSortRuleWillWork = false;
                        isSortRefreshing = true;
                    }
                }, 400, TimeUnit.MILLISECONDS);
            }
        } catch (final RejectedExecutionException e) {
            VLog.e(getTag(), "catch RejectedExecutionException ...");
        }
    }

    /**
     * Returning false means the inflated menu is not shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.root, menu);
        return false;
    }
}
