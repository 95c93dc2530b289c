/*
 * Shows the results of a product search on a TV screen, with six sort options in a left column and
 * a four-column product grid on the right, driven by D-pad keys and by voice actions. Each request
 * goes through the view model with the search word, the sort index and the delivery checkbox
 * state, and the observer set up in initData fills the grid, fades it in and updates the row
 * label. mSelType decides whether dispatchKeyEvent routes keys to the sort column or to the grid,
 * while mSelProduct tracks the highlighted cell by hand alongside the GridView. Sort changes are
 * debounced through a delayed handler message that handleMessage turns into a new request. Until
 * that request's results arrive, mPressSortRuleWillWork and mIsSortRefreshing stop the RIGHT key
 * from entering the grid.
 */
package jd.video.search.searchresult;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.log.VLog;
import jd.video.miaosha.SecondKillGoods;
import jd.video.search.searchbar.OttSearchClient;
import jd.video.search.searchresult.model.SearchProductListBean;
import jd.video.search.searchresult.viewmodel.SearchResultListViewModel;
import jd.video.ui.HandlerMsgType;
import jd.video.util.AnimationUtils;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.KeyEventTools;
import jd.video.util.SharedPreferencesUtil;
import jd.video.view.NoDataView;
import jd.video.view.StateDrawableTextView;
import jd.video.voice.ResultInfo;
import jd.video.voice.VoiceReceiver;

public class SearchResultList extends TvLifecycleBaseActivity<SearchResultListViewModel, TvNavigator> {
    private static final String TAG = "SearchResultList";

    /**
     * Values of mSelType; dispatchKeyEvent picks the handler for the sort column or for the grid
     * from them.
     */
    private static final int LEFT_SORT_RULE = 0;
    private static final int RIGHT_PRODUCTS = 1;
    private Handler mHandler;

    private NoDataView mNoProductsTip;
    private ProductWallBaseAdapter mProductWallBaseAdapter;
    private GridView mProductGrid;
    private TextView mPageNum;
    /**
     * Indexed by mSelSortItem in the order 0 to 5 set up in findViewById; each view's tag holds
     * its own index.
     */
    private TextView[] mSortIcons;//分别是综合、销量、价格从低到高、价格从高到低、好评、新品
    //京东自营
    private RelativeLayout jdDeliveryRl;//综合里面的京东自营
    /**
     * Its selected state is the delivery filter flag that getSearchProducts sends with every
     * request, so toggling it takes effect only on the next request.
     */
    private ImageView jdDeliveryIv;//京东自营按钮
    private TextView jdDeliveryTv;//京东自营文字

    /**
     * A spoken price criterion picks ascending or descending order when it is a substring of one
     * of these strings, for example "从低到高" is found in SORT_UP.
     */
    private static final String SORT_UP = "从低到高从小到大从少到多";
    private static final String SORT_DOWN = "从高到低从大到小从多到少";

    private boolean mIsFirstLoad = true;
    /**
     * Index of the highlighted product cell, or -1 when the sort column has focus or a sort
     * refresh has just started.
     */
    private int mSelProduct = -1;
    private int mSelSortItem = 0;
    private String mSearchString;
    /**
     * Copied from mSelSortItem only when a debounced refresh actually runs, so it stays on the
     * last sort that was requested.
     */
    private int mNowSortRule = 0; //当前排序规则，默认是综合
    /**
     * True from a sort key or voice selection until the delayed refresh message has fired; while
     * true the RIGHT key cannot move into the grid.
     */
    private boolean mPressSortRuleWillWork = false; // 按键标志,减少请求次数

    private boolean mIsSortRefreshing = false; // 标志是否正在排序，用来防止两次排序请求
    private int mSelType = 0; // 0, 左边排序项 1,右边商品项
    private static final int GRID_COLUMNS = 4;

    // 二维码显示
    private boolean mIsQrCodeDisplayed = false;

    /**
     * Worker threads only post each animator start back to the UI thread through runOnUiThread;
     * the pool is shut down in onDestroy.
     */
    private final ThreadPoolExecutor mAniWorker = new ThreadPoolExecutor(5, 8, 1000L,
            TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(100), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "GridViewAnimThread");
        }
    });

    /**
     * Maps voice actions onto the same paging, opening and sorting helpers that key handling uses;
     * actions not listed are ignored, as is a null result.
     */
    VoiceReceiver.OnVoiceListener  onVoiceListener = new VoiceReceiver.OnVoiceListener() {
        @Override
        public void onReceive(String action, ResultInfo resultInfo) {
            if (resultInfo == null) {
                return;
            }
            switch (action){
                case "ACTION_CHANGE_DOWN":
                case "ACTION_ROW_CHANGE_DOWN":
                    pageDown(resultInfo.getNum());
                    break;

                case "ACTION_CHANGE_UP":
                case "ACTION_ROW_CHANGE_UP":
                    pageUp(resultInfo.getNum());
                    break;

                case "ACTION_CHANGE_TO":
                case "ACTION_ROW_CHANGE_TO":
                    pageTo(resultInfo.getNum());
                    break;

                case "ACTION_SELECT_PRODUCT":
                    openProduct(resultInfo.getRow(),resultInfo.getCol());
                    break;

                case "ACTION_SORT_SEARCH":
                    selectLeftTab(resultInfo.getFilter(),resultInfo.getFilter1(),resultInfo.getCri() );
                    break;

                case "ACTION_UNSELECT_JINGDONG_DELIVERY":
                    // Passing "cancel" as the second filter clears the delivery checkbox before
                    // the sort tab is reselected.
                    selectLeftTab(resultInfo.getFilter(),"cancel",resultInfo.getCri() );
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (voiceReceiver !=null){
            voiceReceiver.setOnVoiceListener(onVoiceListener);
        }
        // Views are bound and the adapter attached before intent() issues the first request,
        // because getSearchProducts reads the checkbox state.
        mHandler = getUIMainHandler();
        findViewById();
        initGridViewProduct();
        intent(getIntent());

        initData();
    }

    /**
     * Reads the search word and the QR-code flag from the extras and requests results with the
     * current sort rule; used both on creation and for a new intent.
     */
    private void intent(Intent intent) {
        if (intent == null) {
            return;
        }
        mSearchString = intent.getExtras().getString("searchword");
        mIsQrCodeDisplayed = intent.getExtras().getBoolean("isQrCodeDisplayed");
        VLog.i(getTag(), "onCreate searchString:" + mSearchString);
        getSearchProducts(mNowSortRule, mSearchString);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.i(getTag(), "onNewIntent");
        intent(intent);
    }

    private void initData() {
        // A null value is ignored, and an empty list only swaps the grid for the no-data view.
        getViewModel().getSearchProducts().observe(this, productListBean -> {
            if (productListBean == null) return;
            if (productListBean.getProductList() == null || productListBean.getProductList().size() == 0) {
                showEmpty();
            } else {
                mIsSortRefreshing = false;
                hideEmpty();
                // Scrolls back to the top because the list is replaced. After a sort refresh
                // mSelProduct is -1, so no cell is highlighted until the user enters the grid
                // again.
                mProductGrid.setSelection(0);
                mProductWallBaseAdapter.replace(productListBean.getProductList());
                if (mSelProduct > 0) {
                    mSelProduct = 0;
                    AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                }
                startShowAnimation();
                mPageNum.setVisibility(View.VISIBLE);
                mPageNum.setText(getPageNumString());
                // Only the first non-empty result moves focus into the grid; later results leave
                // focus where it is.
                if (mIsFirstLoad) {
                    initGridViewFocusForFirstTime();
                }
            }
        });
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
    public SearchResultListViewModel createViewModel() {
        return getViewModel(SearchResultListViewModel.class);
    }

    private void findViewById() {
        // The array has the StateDrawableTextView type but is declared as TextView so the elements
        // can be used as plain TextViews.
        mSortIcons = new StateDrawableTextView[6];
        mSortIcons[0] = (TextView) findViewById(R.id.general);
        mSortIcons[1] = (TextView) findViewById(R.id.sales);
        mSortIcons[2] = (TextView) findViewById(R.id.price_ascend);
        mSortIcons[3] = (TextView) findViewById(R.id.price_descend);
        mSortIcons[4] = (TextView) findViewById(R.id.good_comment);
        mSortIcons[5] = (TextView) findViewById(R.id.new_product);
        for (int i = 0; i < mSortIcons.length; i++) {
            mSortIcons[i].setTag(Integer.valueOf(i));
        }
        mSortIcons[0].setSelected(true);
        mNoProductsTip = (NoDataView) findViewById(R.id.no_products_tip);
        mProductGrid = (GridView) findViewById(R.id.product_grid);
        mPageNum = (TextView) findViewById(R.id.page_num_search);

        jdDeliveryRl = (RelativeLayout) findViewById(R.id.jd_delivery_rl);
        jdDeliveryIv = (ImageView) findViewById(R.id.jd_delivery_iv);
        jdDeliveryTv = (TextView) findViewById(R.id.jd_delivery_tv);
        jdDeliveryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only flips the checkbox and its image; the new state is sent with the
                // next request made by a sort refresh.
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Search_1579507892214|19");
                boolean selected = jdDeliveryIv.isSelected();
                if (selected) {
                    jdDeliveryIv.setSelected(false);
                    jdDeliveryIv.setImageResource(R.drawable.focus_no_checkbox);
                } else {
                    jdDeliveryIv.setSelected(true);
                    jdDeliveryIv.setImageResource(R.drawable.focus_checkbox);
                }
            }
        });
        jdDeliveryRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // The image reflects both focus and checked state, and the text is full white when
                // focused and partly transparent white when not.
                if (focused) {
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
     * Every request sends the current delivery checkbox state along with the word and the sort
     * index.
     */
    private void getSearchProducts(int sortrule, String searchString) {
        getViewModel().requestSearchProducts(searchString, sortrule, jdDeliveryIv.isSelected());
    }

    /**
     * 第一次加载后，焦点直接移到中间第一个商品
     */
    private synchronized void initGridViewFocusForFirstTime() {
        mSelProduct = 0;
        if (mProductGrid.getCount() > mSelProduct) {
            mSelType = RIGHT_PRODUCTS;
            mProductGrid.requestFocus();
            AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
        }
        mIsFirstLoad = false;
    }

    /**
     * Numbers rows rather than pages of products: mSelProduct 9 gives 9/4 = 2, so the label starts
     * with "3/". A value of -1 also gives row 0 through integer division, so the label starts with
     * "1/".
     */
    private String getPageNumString() {
        if (mProductWallBaseAdapter != null) {
            return (mSelProduct / GRID_COLUMNS) + 1 + "/" + mProductWallBaseAdapter.getTotalPageNum();
        } else {
            return "";
        }
    }

    private void initGridViewProduct() {
        mProductWallBaseAdapter = new ProductWallBaseAdapter();
        mProductGrid.setAdapter(mProductWallBaseAdapter);
        // The product is taken from mSelProduct, which the key and voice handlers keep up to date,
        // not from the clicked position.
        mProductGrid.setOnItemClickListener((parent, view, position, id) -> {
            HashMap param = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
            param.put("position",mSelProduct);
            SearchProductListBean.ProductBean productBean = mProductWallBaseAdapter.getSearchProduct(mSelProduct);
            param.put("sku",productBean.getSkuId());
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Search_1579507892214|20",param);
            if (mSelProduct != -1) {
                openSecondKillGoods(productBean);
            }
        });
    }

    /**
     * Passes the SKU with customtype 1 and stores ORDER_TYPE "2" in shared preferences before
     * opening the goods page.
     */
    private void openSecondKillGoods(SearchProductListBean.ProductBean productBean) {
        Bundle arguments = new Bundle();
        arguments.putInt("customtype", 1);
        String mSkuid = productBean.getSkuId();
        VLog.i(getTag(), "onClick .... selProduct:" + mSelProduct + "mSkuid:" + mSkuid);
        arguments.putString("skuid", mSkuid);
        SharedPreferencesUtil.putString("ORDER_TYPE", "2");
        openActivity(SecondKillGoods.class, arguments);

    }

    private void showEmpty() {
        if (mProductGrid.getVisibility() == View.VISIBLE) {
            mProductGrid.setVisibility(View.GONE);
        }
        if (mNoProductsTip.getVisibility() == View.GONE) {
            mNoProductsTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty() {
        if (mProductGrid.getVisibility() == View.GONE) {
            mProductGrid.setVisibility(View.VISIBLE);
        }
        if (mNoProductsTip.getVisibility() == View.VISIBLE) {
            mNoProductsTip.setVisibility(View.GONE);
        }
    }

    private void showPageNum() {
        if (mPageNum.getVisibility() == View.GONE) {
            mPageNum.setVisibility(View.VISIBLE);
        }
    }

    private void hidePageNum() {
        if (mPageNum.getVisibility() == View.VISIBLE) {
            mPageNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaInterfaceUtil.getInstance().sendPvData(SearchResultList.class.getSimpleName(), "搜索结果页");
        // Only when the QR code was shown is this activity's handler registered with
        // OttSearchClient, which is the path by which SEARCH_KEYWORD_FROM_SERVER messages can
        // reach handleMessage.
        if (mIsQrCodeDisplayed) {
            OttSearchClient.setOttHandler(mHandler);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending hide-label, refresh-finished and has-focus messages so they do not run
        // while the activity is stopped.
        mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_HIDE_PAGENUM));
        mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED));
        mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_GRIDVIEW_HASFOCUS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAniWorker.shutdown();
    }

    /**
     * Handles keys while the sort column is active. UP and DOWN move the sort selection and
     * restart a 400 ms refresh timer, so several quick presses cost one request. RIGHT enters the
     * grid.
     */
    private boolean handleLeftTypeKeyEvent(KeyEvent event) {
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            // If no refresh is pending, the last one has already fired, so the flag blocking RIGHT
            // can be cleared.
            if (!mHandler.hasMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH))) {
                mPressSortRuleWillWork = false;
            }
            final int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mSelSortItem <= 0) {
                    jdDeliveryRl.setFocusable(true);
                    // At the top item, focus moves to the delivery row instead. It is posted so
                    // that the move happens after the current key dispatch.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            jdDeliveryRl.requestFocus();
                        }
                    });
                    return true;
                } else {
                    mPressSortRuleWillWork = true;
                    mSortIcons[mSelSortItem].setSelected(false);
                    mSelSortItem--;
                    mSortIcons[mSelSortItem].requestFocus();
                    mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH));
                    mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH), 400);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mSelSortItem >= (mSortIcons.length - 1)) {
                    return true;
                } else {
                    mPressSortRuleWillWork = true;
                    mSortIcons[mSelSortItem].setSelected(false);
                    // When the delivery row has focus, mSelSortItem is still 0, so DOWN returns
                    // focus to the first sort item instead of skipping it.
                    if (!jdDeliveryRl.isFocused()) {
                        mSelSortItem++;
                    }
                    mSortIcons[mSelSortItem].requestFocus();
                    mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH));
                    mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH), 400);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT is swallowed while a refresh is pending or running, so the grid cannot be
                // entered with stale results.
                if (mPressSortRuleWillWork || mIsSortRefreshing) {
                    return true;
                }

                mSelType = RIGHT_PRODUCTS;
                // Marks the active sort option, since UP and DOWN cleared the selected state of
                // the items they left.
                mSortIcons[mSelSortItem].setSelected(true);

                mProductGrid.requestFocus();
                mSelProduct = 0;
                AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                return true;
            }
        }

        // ACTION_UP and other keys go to the framework's dispatch directly, bypassing this class's
        // routing.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles keys while the grid is active. isFastClickUpDownSearch throttles UP and DOWN: 0
     * drops the press, and 1 marks the adapter as scrolling.
     */
    private boolean handleRightProductsKeyEvent(KeyEvent event) {
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                int value = KeyEventTools.isFastClickUpDownSearch();
                if (value == 0) {
                    if (mProductWallBaseAdapter.isIsScrollState()) {
                        KeyEventTools.setUpDownInValidThreshold(150);
                    }
                    return true;
                } else if (value == 1) {  //GridView开始滚动，不显示商品价格和图片
                    mProductWallBaseAdapter.setIsScrollState(true);
                }
                mPageNum.setText(getPageNumString());
                showPageNum();
            }
            // Every ACTION_DOWN in the grid, including throttle-approved UP and DOWN, then updates
            // mSelProduct for the key.
            return handleProductsVaildActionDownEvent(event);
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            // On key release the 400 ms REFRESH_IMGPRICE timer restarts, so images and prices
            // return only after scrolling stops.
            if (mProductWallBaseAdapter.isIsScrollState()) {
                //GridView滚动结束显示商品图片价格，注意，这里有个400ms的延迟
                mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCH_REFRESH_IMGPRICE));
                mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCH_REFRESH_IMGPRICE), 400);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves mSelProduct by hand for the pressed key. The last GRID_COLUMNS cells of the grid are
     * not counted as products, so only indices below count - 4 are valid. Keys not consumed here
     * still reach the framework afterwards.
     */
    private boolean handleProductsVaildActionDownEvent(KeyEvent event) {
        int productCount = mProductGrid.getCount();
        // A count of exactly four means no real products, so every key is swallowed.
        if (productCount == GRID_COLUMNS) {
            return true;
        }
        int validProductCount = productCount - GRID_COLUMNS;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                VLog.i(getTag(), "OnKey  up -------- selProduct:" + mSelProduct);
                // 处理商品项的上下左右某些键的按键响应
                if (mSelProduct > 3) {
                    mSelProduct -= GRID_COLUMNS;
                    if (mProductGrid != null && validProductCount > mSelProduct) {
                        AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                    }
                    mPageNum.setText(getPageNumString());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Swallows DOWN on the last row. With 10 products the rows are 0 to 2 and (10 + 3)
                // / 4 = 3, so index 8 gives (8 + 4) / 4 = 3 and the press stops there.
                if ((mSelProduct + GRID_COLUMNS) / GRID_COLUMNS == (validProductCount + GRID_COLUMNS - 1) / GRID_COLUMNS) {
                    return true;
                }
                // If the cell below lies past the last product, the selection jumps to the last
                // product: with 10 products, index 6 goes to 9 rather than 10.
                if (mSelProduct + GRID_COLUMNS < validProductCount - 1) {
                    mSelProduct += GRID_COLUMNS;
                } else {
                    mSelProduct = validProductCount - 1;
                }
                if (mProductGrid != null && validProductCount > mSelProduct) {
                    AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                }
                mPageNum.setText(getPageNumString());
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // LEFT from the first column hands control back to the sort column and resets
                // mSelProduct to -1.
                if (mSelProduct % GRID_COLUMNS != 0) {
                    mSelProduct -= 1;
                    AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                } else {
                    mSelType = LEFT_SORT_RULE;
                    mSelProduct = -1;
                    AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                    mSortIcons[mSelSortItem].requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // RIGHT is swallowed at the last product and in the fourth column, so the
                // selection never wraps to the next row.
                if (mSelProduct == validProductCount - 1) {
                    return true;
                }
                if ((mSelProduct % GRID_COLUMNS) != 3) {
                    mSelProduct += 1;
                    if (mProductGrid != null && validProductCount > mSelProduct) {
                        AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
                    }
                } else {
                    return true;
                }
                break;
            default:
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Routes every key event by mSelType. Any other value falls through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VLog.e("SearchResultList", "selType = " + mSelType);
        switch (mSelType) {
            case LEFT_SORT_RULE:
                return handleLeftTypeKeyEvent(event);
            case RIGHT_PRODUCTS:
                return handleRightProductsKeyEvent(event);
            default:
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are matched by HandlerMsgType, not by raw what values; values that map to
        // INVALID_MSG_TYPE are ignored.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }
        if (typeMsg == HandlerMsgType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED) {
            mIsSortRefreshing = false;
        } else if (typeMsg == HandlerMsgType.SEARCH_REFRESH_IMGPRICE) {
            //GridView滚动结束显示商品图片和价格
            VLog.i(getTag(), "----SEARCH_REFRESH_IMGPRICE------");
            mProductWallBaseAdapter.setIsScrollState(false);
            KeyEventTools.setUpDownInValidThreshold(200);
            mProductWallBaseAdapter.notifyDataSetChanged();
        } else if (typeMsg == HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH) {
            VLog.i(getTag(), "-------SEARCHRESULT_SORTRULE_REFRESH--------");
            // The click event id ends in 13 plus the sort index, so price ascending (index 2)
            // reports "|15".
            int i = 13 + mSelSortItem;
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Search_1579507892214|" + i);
            refreshSortRuleInfo();
        } else if (typeMsg == HandlerMsgType.SEARCHRESULT_HIDE_PAGENUM) {
            hidePageNum();
        } else if (typeMsg == HandlerMsgType.ERROR_RESPONSE_MSG_TYPE) {
            String reason = "";
            if (msg.obj instanceof String) {
                reason = (String) msg.obj;
            }
            int what = msg.arg1;
            VLog.e(getTag(), "SearchResultList request [" + what + "] failed, reason:" + reason);
        } else if (typeMsg == HandlerMsgType.SEARCH_KEYWORD_FROM_SERVER) {
            // A keyword from OttSearchClient replaces the current search word and is searched with
            // the current sort rule.
            mSearchString = (String) msg.obj;
            GlobalToast.showToast("正在为您搜索：" + mSearchString + "，请稍后...");
            if (mNoProductsTip.getVisibility() == View.VISIBLE) {
                mNoProductsTip.setVisibility(View.INVISIBLE);
            }
            getSearchProducts(mNowSortRule, mSearchString);
        }
    }

    /**
     * Runs when the debounced refresh fires. It fades the grid out, clears the selection so the
     * observer highlights nothing, saves the sort index and requests again. mIsSortRefreshing
     * stays true until non-empty results arrive or REFRESH_FINISHED is handled.
     */
    private synchronized void refreshSortRuleInfo() {
        mIsSortRefreshing = true;
        startHideAnimation();
        mSelProduct = -1;
        mNowSortRule = mSelSortItem;  //保存当前排序规则
        getSearchProducts(mNowSortRule, mSearchString);
    }

    /**
     * The animator is set up on the calling thread: 100 ms, linear, fading to fully transparent.
     * Only its start is routed through mAniWorker and back to the UI thread.
     */
    void startHideAnimation() {
        final ViewPropertyAnimator localViewPropertyAnimator = mProductGrid.animate();
        localViewPropertyAnimator.setDuration(100L);
        localViewPropertyAnimator.alpha(0.0F);
        localViewPropertyAnimator.setInterpolator(new LinearInterpolator());
        Runnable localRunnable = () -> runOnUiThread(localViewPropertyAnimator::start);
        mAniWorker.execute(localRunnable);
    }

    /**
     * Mirrors startHideAnimation but fades back to fully opaque; the observer calls it after new
     * results are placed in the grid.
     */
    void startShowAnimation() {
        final ViewPropertyAnimator localViewPropertyAnimator = mProductGrid.animate();
        localViewPropertyAnimator.setDuration(100L);
        localViewPropertyAnimator.alpha(1.0F);
        localViewPropertyAnimator.setInterpolator(new LinearInterpolator());
        Runnable localRunnable = () -> runOnUiThread(localViewPropertyAnimator::start);
        mAniWorker.execute(localRunnable);
    }

    /**
     * Moves up by whole rows. Rows that would go above the top are given back, and the highlight
     * moves only if at least one row was moved. For example, index 5 and 3 rows gives -7, then -3,
     * then 1 with one row left, so cell 1 is highlighted.
     */
    private void pageUp(int row) {
        mSelProduct -= row * GRID_COLUMNS;
        while (mSelProduct < 0) {
            mSelProduct += GRID_COLUMNS;
            row--;
        }
        if (row > 0) {
            AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
        }
        mPageNum.setText(getPageNumString());
    }

    /**
     * With 10 products, index 2 and 3 rows gives 14, then 10, then 6 with one row left, so cell 6
     * is highlighted.
     */
    private void pageDown(int row) {
        if (mProductGrid == null) return;
        int productCount = mProductGrid.getCount();
        int validProductCount = productCount - GRID_COLUMNS;
        mSelProduct += row * GRID_COLUMNS;
        // Clamps row by row until the index is below count - 4, the first filler cell. The index
        // stays in the same column.
        while (mSelProduct >= validProductCount) {
            mSelProduct -= GRID_COLUMNS;
            row--;
        }
        if (row > 0) {
            AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
        }
        mPageNum.setText(getPageNumString());
    }

    /**
     * "page" is a 1-based grid row, matching the row numbers in getPageNumString. With 10
     * products, page 5 gives 16, then 12, then 8, so the first cell of the last row is selected. A
     * negative result highlights nothing.
     */
    private void pageTo(int page) {
        if (mProductGrid == null) return;
        int productCount = mProductGrid.getCount();
        int validProductCount = productCount - GRID_COLUMNS;
        mSelProduct = (page - 1) * GRID_COLUMNS;
        while (mSelProduct >= validProductCount) {
            mSelProduct -= GRID_COLUMNS;
        }
        if (mSelProduct >= 0) {
            AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
        }
        mPageNum.setText(getPageNumString());
    }

    /**
     * Positions outside 0 to count - 5 are ignored. Otherwise the product is highlighted and
     * opened directly.
     */
    private void openProduct(int position) {
        if (mProductGrid == null) return;
        if (position < 0) return;
        int productCount = mProductGrid.getCount();
        int validProductCount = productCount - GRID_COLUMNS;
        if (position >= validProductCount) return;
        mSelProduct = position;
        AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
        openSecondKillGoods(mProductWallBaseAdapter.getSearchProduct(mSelProduct));
    }

    /**
     * Row and column are 1-based: row 2, column 3 gives 4 + 3 - 1 = 6.
     */
    private void openProduct(int row, int col) {
        int pos = (row-1) * GRID_COLUMNS + col -1;
        openProduct(pos);
        mPageNum.setText(getPageNumString());
    }

    /**
     * Shared by all voice sort commands. It moves the sort selection, pulls key routing back to
     * the sort column, and restarts the same 400 ms refresh timer that key navigation uses.
     */
    private void selectLeftTab(int index) {
        mSortIcons[mSelSortItem].setSelected(false);
        mSelSortItem = index;
        mPressSortRuleWillWork = true;
        if (mSelType == RIGHT_PRODUCTS) {
            mSelType = LEFT_SORT_RULE;
            mSelProduct = -1;
            AnimationUtils.gridItemSelected(mProductGrid, mSelProduct);
        }
        mSortIcons[mSelSortItem].requestFocus();
        mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH));
        mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SEARCHRESULT_SORTRULE_REFRESH), 400);
    }

    /**
     * Applies the delivery change from filter1 first, so the refresh that selectLeftTab schedules
     * sends the new checkbox state.
     */
    private void selectLeftTab(String filter, String filter1, String cri) {
        if (TextUtils.isEmpty(filter)) return;

        if ("cancel".equals(filter1) ){
            jdDeliveryIv.setSelected(false);
            jdDeliveryIv.setImageResource(R.drawable.focus_no_checkbox);
        }else if("京东配送".equals(filter1)){
            jdDeliveryIv.setSelected(true);
            jdDeliveryIv.setImageResource(R.drawable.focus_checkbox);
        }

        // Spoken filter names map to result codes 0 to 4. Price uses cri to pick icon 2 or 3,
        // which shifts the last two codes up by one icon index.
        int result = -1;
        switch (filter){
            case "综合":
                result = 0;
                break;
            case "销量":
                result = 1;
                break;
            case "价格":
                result = 2;
                break;
            case "好评":
                result = 3;
                break;
            case "新品":
                result = 4;
                break;

            default:
                break;
        }
        if (result == 0) {
            selectLeftTab(0);
        } else if (result == 1) {
            selectLeftTab(1);
        } else if (result == 2) {
            // If cri matches neither direction, no tab is selected and no refresh is scheduled.
            if (SORT_UP.contains(cri)) {
                selectLeftTab(2);
            } else if (SORT_DOWN.contains(cri)) {
                selectLeftTab(3);
            }
        } else if (result == 3) {
            selectLeftTab(4);
        } else if (result == 4) {
            selectLeftTab(5);
        } else {
            // An unknown filter reselects the current tab, which still schedules a refresh so that
            // a delivery checkbox change is applied.
            selectLeftTab(mSelSortItem);
        }
    }
}
