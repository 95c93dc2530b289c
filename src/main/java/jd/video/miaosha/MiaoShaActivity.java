/*
 * Drives a TV flash-sale screen that shows a column of five time-slot tabs drawn on a
 * ScaleSurfaceView and a product grid in a ScrollFragment, four products per row and at most 100
 * products. Data arrives through tagged GET requests. onHttpResponse parses each reply into
 * mMiaoShaList, then posts a handler message so handleMessage rebuilds the tabs, the countdown and
 * the products. Remote-control keys go through dispatchKeyEvent, which debounces them and routes
 * them by focusSelection to the tab or product handlers. Key-up restarts short Timers whose tasks
 * post messages that refresh product images or reload the chosen tab. Voice actions share the same
 * selTab and selProduct state through selectLeftTab and selectProduct.
 */
package jd.video.miaosha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.utils.MiaoShaUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.data.SendStatisticInfo;
import jd.video.data.TypeDataStatistics;
import jd.video.log.VLog;
import jd.video.miaosha.countdown.JDMiaoShaUtil;
import jd.video.miaosha.countdown.MyCountdownTimer;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.ui.HandlerMsgType;
import jd.video.util.DateAndTime;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.KeyEventTools;
import jd.video.voice.ResultInfo;
import jd.video.voice.VoiceReceiver;

import org.json.JSONObject;

/**
 * Implements ScrollFragment.Callbacks so the product fragment can report that it finished drawing,
 * that an item was clicked, and that a product was selected.
 */
public class MiaoShaActivity extends RootActivity implements ScrollFragment.Callbacks {

    private RelativeLayout pageRes;

    // define constants
    private final String MIAOSHA_SESSION_TAG = "miaosha_session_tag";

    /**
     * Shows whether the countdown runs until the slot starts or until it ends; the label is chosen
     * in initHeaderView.
     */
    private TextView countDownTip;
    /**
     * Holds the hh:mm:ss text written by the countdown listener.
     */
    private TextView countDownText;

    private ScaleSurfaceView scaleSurfaceView;

    /**
     * Created once in onCreate and refilled by every successful response, so the product getters
     * used in startNewActivity always read the latest parsed data.
     */
    private MiaoShaList mMiaoShaList;
    /**
     * Replaced after each successful parse; it supplies the gid for single-tab requests and the
     * time ranges used to match voice commands.
     */
    public List<MiaoShaList.MiaoShaTabs.MiaoShaTab> miaoShaTabs;
    /**
     * Replaced after each successful parse; its size, capped at 100, bounds every grid movement.
     */
    public List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaProductList;

    private final SparseArray<List<MiaoShaList.MiaoShaProducts.MiaoShaProduct>> miaoShaProductTabsArray = new SparseArray<>();

    /**
     * Current countdown; only one exists at a time, because initCountDown cancels the old one and
     * onStop cancels it and sets it to null.
     */
    private JDMiaoShaUtil jdMiaoShaUtil;

    // 当前焦点所在的位置（0：tab ; 1：product）
    private int focusSelection = -1;
    // tab所在位置的index
    private int selTab = -1;
    /**
     * Tab that held focus before the last up or down move; focusTabChange redraws from it.
     */
    private int preSelTab = -1;
    // product所在index
    private int selProduct = -1;
    /**
     * Previous product index, passed to focusItemChanged alongside the new one so the fragment can
     * move the selection frame.
     */
    private int preSelProduct = -1;

    /**
     * Set in onStop so that onRestart rebuilds the countdown that onStop cancelled.
     */
    private boolean isFromStop = false;

    // 秒杀界面逻辑初始化标志，0：初始化未完成，1：初始化完成
    private int miaoshaLayoutInit = 0;

    /**
     * Debounce timer for refreshing product images after a key is released on the grid.
     */
    private Timer mTimer;
    /**
     * Looked up lazily from the layout the first time data arrives, so it may be null before then.
     */
    private ScrollFragment productFragment;

    private boolean pressWillRefresh = false;// 按键时滚动条将要刷新标志
    private final boolean initItemFinished = false; //item是否加载完毕
    /**
     * Passed to updateFragmentView; it stays true until the one-second ADD_VIEW_TEST message has
     * been handled.
     */
    private boolean isInitFirstTime = true;//是否首次初始化
    /**
     * Statistics record for the current tab, fetched by getMSStatData; vertical grid moves
     * increment the per-row click counters in it.
     */
    TypeDataStatistics mMSStatData;
    /**
     * Set on every resume and handed to uploadMSClickInfo on stop, so each upload covers one
     * visible period.
     */
    private long mStartTime;

    // 用户按下tab时短暂的延迟刷新逻辑
    private boolean pressTabWillWork = false;
    /**
     * Debounce timer that delays reloading a tab's products until up/down presses on the tabs
     * stop.
     */
    private Timer mTimerTab;
    /**
     * True from the moment the tab timer posts REFRESH_TAB_PRODUCT until that message or the
     * single-tab reply is handled; while it is set with tab focus, RIGHT is swallowed.
     */
    private boolean isTabRefreshing = false;
    /**
     * One-shot timer that posts ADD_VIEW_TEST one second after the first full load.
     */
    private Timer mTimerView;
    /**
     * Tab whose data was last requested; REFRESH_TAB_PRODUCT sends no request when the selected
     * tab still equals it.
     */
    private int preRefreshTab = -1;

    /**
     * Static handler set in onCreate and cleared in onDestroy; timer tasks and response parsing
     * post their UI work through it.
     */
    static private Handler mHander;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voice listener is attached before the layout, so voice actions can arrive while the
        // data lists are still null; each voice path checks for that.
        voiceReceiver.setOnVoiceListener(onVoiceListener);
        setContentView(R.layout.activity_miao_sha);

        // 数据类初始化
        mMiaoShaList = new MiaoShaList();

        initView();
        // Must be set before the first request is sent, because onMiaoShaDataResponse posts
        // nothing while mHander is null.
        mHander = getUIMainHandler();
        // 秒杀加载数据
        focusSelection = 0;
        selTab = 0;
        // A full request uses gid 0, which makes the reply post MIAOSHA_REQUEST_SUCCEED.
        requestMiaoshaData(true);

        getIntent().getExtras();
    }

    /**
     * The first call sets miaoshaLayoutInit to 1, which unlocks key handling in dispatchKeyEvent;
     * later calls change nothing.
     */
    @Override
    public void onRefreshFinished() {
        // 秒杀item初始化结束，初始化逻辑结束
        if (0 == miaoshaLayoutInit) {
            miaoshaLayoutInit = 1;
        }
    }

    @Override
    public void onClickProductItem(int selIndex) {
        startNewActivity(selIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Called by the fragment and by selectProduct. When focus is on the tabs, the tab is redrawn
     * without its red line and focus moves to the products.
     */
    @Override
    public void setSelProduct(int index) {
        selProduct = index;

        if (0 == focusSelection) {
            scaleSurfaceView.drawTabs(selTab);
            scaleSurfaceView.clearRedLine(selTab);
            focusSelection = 1;
        }
    }

    // 析构和进入函数
    @Override
    protected void onResume() {
        super.onResume();

        mStartTime = System.currentTimeMillis();

        // The surface callback is added and the surface is set up again on every resume.
        scaleSurfaceView.getHolder().addCallback(scaleSurfaceView);
        scaleSurfaceView.initSurfaceView();
    }

    @Override
    protected void onStop() {
        // 暂停来临
        SparseArray btsend = SendStatisticInfo.getInstance().uploadMSClickInfo(mStartTime);
        // uploadMSClickInfo returns a pair: a String at index 0 and a JSONObject at index 1. Both
        // are handed to addPostRequest; a null result means nothing is sent.
        if (btsend != null) {
            String arg1 = (String) btsend.get(0);
            JSONObject arg2 = (JSONObject) btsend.get(1);
            addPostRequest(arg1, arg2, null);
        }

        isFromStop = true;
        // The countdown is stopped so it no longer writes text or requests data while the screen
        // is stopped; onRestart recreates it through initHeaderView.
        if (null != jdMiaoShaUtil) {
            jdMiaoShaUtil.countdownCancel();
            jdMiaoShaUtil = null;
        }

        // Any pending image refresh or tab reload is dropped; the one-shot view timer is stopped
        // only in onDestroy.
        stopTimer();
        stopTimerTab();

        MiaoShaUtil.setMiaoShaLeaveTime(System.currentTimeMillis());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // 从停止状态重新启动
        getMSStatData();
        // Statistics are fetched again first; then the countdown for the still-selected tab is
        // rebuilt.
        if (isFromStop) {
            VLog.i(getTag(), "onRestart");
            initHeaderView(selTab);
            isFromStop = false;
        }

        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The one-shot view timer is stopped before the handler is cleared.
        stopTimerView();
        // Once this is null, a late data reply is still parsed but posts no UI message.
        mHander = null;
        setContentView(R.layout.nullview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        pageRes = (RelativeLayout) findViewById(R.id.pageRes);

        // 自定义
        scaleSurfaceView = (ScaleSurfaceView) findViewById(R.id.scale_surfaceView);

        // 左下角倒计时内容
        countDownTip = (TextView) findViewById(R.id.countdown_tip_text);
        countDownText = (TextView) findViewById(R.id.countdown_text);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Message ids are mapped back to HandlerMsgType, and unknown ids are ignored.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if(typeMsg == HandlerMsgType.INVALID_MSG_TYPE){
            return;
        }

        // Full load: the screen returns to tab 0 and product 0, and the countdown, the tabs and
        // the product list are rebuilt in that order.
        if(typeMsg == HandlerMsgType.MIAOSHA_REQUEST_SUCCEED){//初始化：更新时间轴、商品显示静态页面
            selTab = 0;

            // On the first load the fragment is looked up and given its initial items before any
            // product data is pushed.
            if (null == productFragment) {
                productFragment = (ScrollFragment) getFragmentManager().findFragmentById(R.id.product_fragment);
                if (null != productFragment) {
                    productFragment.initProductItem(0, 12);
                }
            }

            // 光标移到第一个
            if (null != productFragment) {
                // This clears the frame at the old selection before selProduct is reset to 0
                // below.
                productFragment.focusItemChanged(-1, selProduct);
            }

            focusSelection = 0;
            selProduct = 0;//记录焦点位置

            if (null != productFragment) {
                productFragment.ScrollToFront();
            }
            // Marks tab 0 as already requested, so a later tab refresh that lands back on tab 0
            // sends no second request.
            preRefreshTab = 0;
            initHeaderView(0);
            initMiaoShaTabLayout(0);
            refreshMiaoShaProductFragment(miaoShaProductList);

            getMSStatData();

            // Schedules ADD_VIEW_TEST one second later.
            startTimerView();
        }else if(typeMsg == HandlerMsgType.MIAOSHA_ONETAB_REQUEST_SUCCEED){//单个tab数据更新
            VLog.i(getTag(), "------->> refresh other tab page <<-------");
            // 更新文本数据
            initHeaderView(selTab);

            refreshMiaoShaProductFragment(miaoShaProductList);
            isTabRefreshing = false;

            getMSStatData();
        }else if(typeMsg == HandlerMsgType.MIAOSHA_PRODUCT_REFRESH){//部分图片更新
            // Posted by the 200 ms product timer after grid keys are released.
            productFragment.refreshImage(selProduct);
        }else if(typeMsg == HandlerMsgType.REFRESH_TAB_PRODUCT){
            // Requests only when the selection has moved since the last request. For example,
            // pressing down and then up before the 400 ms timer fires leaves selTab equal to
            // preRefreshTab, so nothing is requested. preRefreshTab is updated when the request is
            // sent, not when the reply arrives.
            if (selTab != preRefreshTab) {
                hidePreTabPruduct();//隐藏非当前选中tab
                requestMiaoshaData(false);//重新请求服务器该tab的最新数据
                preRefreshTab = selTab;
            }
            isTabRefreshing = false;
        }else if(typeMsg == HandlerMsgType.ADD_VIEW_TEST){
          // After this runs, isInitFirstTime is false, so every later updateFragmentView call
          // receives false.
          if(null != productFragment){
              productFragment.addProductItem(88, false);
              isInitFirstTime = false;
          }
        }
    }

    /**
     * 分发键盘事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always passed on; every other key is consumed whether or not it is handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // 初始化逻辑结束才进行按键处理
        if (event.getAction() == KeyEvent.ACTION_DOWN && (1 == miaoshaLayoutInit)) {
            //当按键处于上下时进行标识连续点击
            if(KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()){
                //焦点在tab上时，边界按键及连续按键无效
                if(focusSelection == 0){
                    // Tabs are indexed 0 to 4, so down on the last tab and up on the first are
                    // swallowed before any debounce check.
                    if(KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && selTab == 4){
                        return true;
                    }
                    if(KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && selTab == 0){
                        return true;
                    }
                    // Repeated up/down presses on the tabs that come too fast are dropped.
                    if (KeyEventTools.isFastDoubleClickDownTab()) {
                        return true;
                    }
                }

                //焦点在商品上时，做滚动防抖处理
                if(focusSelection == 1) {
                    // On the grid, fast repeated vertical presses are dropped so scrolling keeps
                    // up.
                    if(KeyEventTools.isFastDoubleClickDownProduct()){
                        return true;
                    }
                }
            } else {
                // 其它按键的连续按下防抖
                if (KeyEventTools.isFastKeyDown()) {
                    // Non-vertical keys share a separate debounce check.
                    return true;
                }
            }

            // While a tab change waits for its timer or its reload, RIGHT is ignored, so focus
            // stays on the tabs until the new tab's products have been requested and handled.
            if((pressTabWillWork || isTabRefreshing) && focusSelection == 0){
                if(KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()){
                    return true;
                }
            }

            // 按下
            switch (focusSelection) {
                // Focus value 0 means the tabs hold focus, and 1 means the grid does.
                case 0:
                    handleSelTabEvent(event.getKeyCode());
                    break;
                case 1:
                    handleSelProductEvent(event.getKeyCode());
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && (1 == miaoshaLayoutInit)) {
            // 抬起
            switch (focusSelection) {
                case 0:
                    // Key-up after a real tab move restarts the 400 ms tab timer, so a burst of
                    // presses reloads only once, after the last release.
                    if((KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode())
                        && pressTabWillWork){
                        handleSelTabRefreshEvent();
                    }
                    break;
                case 1:
                    // Every key-up on the grid restarts the 200 ms image-refresh timer.
                    handleSelProductRefreshEvent();
                    break;
            }
            // Key-up events are consumed whether or not they are acted on.
            return true;
        }

        return true;
    }

    /**
     * Cancelling before scheduling means that each call replaces any pending tab reload instead of
     * adding another one.
     */
    public synchronized void handleSelTabRefreshEvent(){
        stopTimerTab();
        startTimerTab();
    }

    // 处理上下左右事件
    public synchronized void handleSelTabEvent(int kCode) {
        // This is cleared on every press and set again only by up or down moves that actually
        // change the tab, which is what the key-up path checks.
        pressTabWillWork = false;
        switch (kCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;

            // Focus enters the grid at the remembered product, or at product 0 if none was chosen
            // yet.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (-1 == selProduct) {
                    selProduct = 0;
                }
                focusSelection = 1;

                scaleSurfaceView.drawTabs(selTab);
                scaleSurfaceView.clearRedLine(selTab);
                productFragment.focusItemChanged(selProduct, preSelProduct);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Moving to another tab resets the product to 0 and redraws only the tabs; the
                // data reload waits for the key-up timer.
                if (selTab > 0) {
                    pressTabWillWork = true;
                    selProduct = 0;
                    preSelTab = selTab;
                    selTab--;
                    focusTabChange(selTab, preSelTab);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (selTab < 4) {
                    pressTabWillWork = true;
                    selProduct = 0;
                    preSelTab = selTab;
                    selTab++;
                    focusTabChange(selTab, preSelTab);
                }
                break;
        }
    }

    /**
     * Called on key-up with grid focus; it replaces any pending image refresh with one 200 ms from
     * now.
     */
    private void handleSelProductRefreshEvent(){
        // 按键松开
        stopTimer(); // 取消之前的定时器
        startTimer(); // 延迟刷新商品图片
    }

    // 处理上下左右事件
    private synchronized void handleSelProductEvent(int kCode) {
        // Records whether focus actually moved, which gates the redraw at the end.
        boolean isHandle = false;
        pressWillRefresh = false;

        // Before the first data reply there is nothing to navigate.
        if (null == miaoShaProductList) {
            return;
        }

        // 最多显示100个商品
        int itemCount = miaoShaProductList.size() <= 100 ? miaoShaProductList.size() : 100;

        // Grid index = row * 4 + column, with row and column counted from 0.
        switch (kCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // In column 0, left returns focus to the tabs; elsewhere it steps one product
                // left. For example, left from 4 goes to the tabs, and left from 5 goes to 4.
                if (selProduct % 4 == 0) {
                    // 焦点回到tab
                    focusSelection = 0;
                    isHandle = true;
                } else if (selProduct > 0) {
                    isHandle = true;
                    preSelProduct = selProduct;
                    selProduct--;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 如果是本行的最后一个位置，不作处理
                if (selProduct % 4 != 3 && selProduct != itemCount - 1) {
                    isHandle = true;
                    preSelProduct = selProduct;
                    selProduct++;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up works only below the first row (index 4 or higher).
                if (selProduct > 3) {
                    isHandle = true;
                    // 根据所在行决定滚动方式
                    if (selProduct > (itemCount - 1) / 4 * 4 - 1) {
                        productFragment.ScrollUpOneLine(2);
                        pressWillRefresh = true;
                    } else if (selProduct > 7) {
                        productFragment.ScrollUpOneLine(1);
                        pressWillRefresh = true;
                    } else {
                        productFragment.ScrollUpOneLine(0);
                    }

                    // curIndex - 1 is the zero-based row of the current product; that row's page
                    // counter is incremented only when the row exists in the statistics list.
                    int curIndex = selProduct / 4 + 1;
                    if (null != mMSStatData && (curIndex - 1) >= 0 && null != mMSStatData.mPageListInfo
                            && (curIndex - 1) < mMSStatData.mPageListInfo.size()) {
                        mMSStatData.mPageListInfo.get(curIndex - 1).mPageClickCount++;// 点击次数
                    }

                    preSelProduct = selProduct;
                    selProduct -= 4;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                // 在前一行的位置处于末页倒数第二行，当前位置处于末页
                if ((selProduct + 1 + 3) / 4 == (itemCount + 3) / 4 - 1) {
                    isHandle = true;
                    productFragment.ScrollDownOneLine(2);
                    pressWillRefresh = true;

                    int curIndex = selProduct / 4 + 1;
                    if (null != mMSStatData && (curIndex - 1) >= 0 && null != mMSStatData.mPageListInfo
                            && (curIndex - 1) < mMSStatData.mPageListInfo.size()) {
                        mMSStatData.mPageListInfo.get(curIndex - 1).mPageClickCount++;// 点击次数
                    }

                    // 光标移到末行，末行不足时停在最后一个位置
                    if (selProduct + 4 < itemCount) {
                        preSelProduct = selProduct;
                        selProduct += 4;
                    } else {
                        preSelProduct = selProduct;
                        selProduct = itemCount - 1;
                    }
                } else if ((selProduct + 1 + 3) / 4 != (itemCount + 3) / 4) {
                    isHandle = true;
                    if (selProduct < 4) {
                        productFragment.ScrollDownOneLine(0);
                    } else {
                        productFragment.ScrollDownOneLine(1);
                    }

                    int curIndex = selProduct / 4 + 1;
                    if (null != mMSStatData && (curIndex - 1) >= 0 && (curIndex - 1) < mMSStatData.mPageListInfo.size()) {
                        mMSStatData.mPageListInfo.get(curIndex - 1).mPageClickCount++;// 点击次数
                    }

                    pressWillRefresh = true;
                    productFragment.refreshTextInfo(selProduct);

                    // 屏幕内移动：只需要删除上次位置的选中框，然后选中当前位置
                    preSelProduct = selProduct;
                    selProduct += 4;
                }
                break;

            // Enter or center opens the detail screen for the focused product without moving
            // focus.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                startNewActivity(selProduct);
                break;

            default:
                break;
        }

        // 只有移动之后才需要才处理
        if (isHandle) {
            // Focus value 0 here can only come from left in column 0. In that case the grid frame
            // is cleared, and the tab is redrawn with its red line.
            switch (focusSelection) {
                case 0:
                    // 取消商品选中框
                    productFragment.focusItemChanged(-1, selProduct);
                    // 重绘tab
                    scaleSurfaceView.drawTabs(selTab);
                    // 绘制红线
                    scaleSurfaceView.drawRedLine(selTab);
                    break;

                case 1:
                    // 场次变化：显示选中位置边框+左右拉伸
                    productFragment.focusItemChanged(selProduct, preSelProduct);
                    break;
            }
        }
    }

    /**
     * Every extra is read from mMiaoShaList at selIndex, so selIndex must be a valid index into
     * the current product list.
     */
    private void startNewActivity(int selIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("customtype", 4);

        bundle.putInt("sel_Index", selIndex);
        bundle.putString("skuid", mMiaoShaList.getProductWareId(selIndex));
        bundle.putString("goodsname", mMiaoShaList.getProductWname(selIndex));
        bundle.putString("tagtext",
                mMiaoShaList.getMiaoShaProducts().get(selIndex).tagText);
        bundle.putInt("selrate", mMiaoShaList.getProductSoldRate(selIndex));
        bundle.putString("msprice", mMiaoShaList.getProductMiaoShaPrice(selIndex));
        bundle.putString("jdprice", mMiaoShaList.getProductJdPrice(selIndex));

        openActivity(SecondKillGoods.class, bundle);
    }

    //焦点变化
    private void focusTabChange(int selTab, int preSelTab) {
        // A preSelTab of -1 means no earlier tab exists, so no redraw happens.
        if (preSelTab > -1) {
            scaleSurfaceView.focusTabChanged(selTab, preSelTab);
        }
    }

    /**
     * Asks the fragment to move its current product view out before new tab data replaces it.
     */
    private synchronized void hidePreTabPruduct(){
        if(productFragment != null){
            productFragment.outToUpView();
        }
    }

    // 初始化秒杀tab及底部商品内容
    public void initMiaoShaTabLayout(int tabIndex) {

        // Exactly five labels are always built, indices 0 to 4, which matches the tab bounds
        // checked in the key handlers.
        String[] tabsText = new String[5];
        for (int i = 0; i < 5; i++) {
            tabsText[i] = mMiaoShaList.getTabText(i);
        }

        scaleSurfaceView.initTabs(tabsText);
        scaleSurfaceView.drawTabs(tabIndex);
        scaleSurfaceView.drawRedLine(tabIndex);
    }

    // 初始化左下角倒计时
    public void initHeaderView(int tabIndex) {
        // A negative remaining time means the slot has not started. The sign chooses the label,
        // and initCountDown uses the magnitude.
        long timeRemain = mMiaoShaList.getTabTimeRemain(tabIndex);// 剩余秒数
        if (timeRemain < 0) {
            countDownTip.setText("距开始");
        } else {
            countDownTip.setText("距结束");
        }

        initCountDown(timeRemain);
    }

    /**
     * Looks up the fragment if it is not known yet; it does nothing if the fragment is still
     * missing.
     */
    public void refreshMiaoShaProductFragment(List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaProductList) {
        if (productFragment == null) {
            productFragment = (ScrollFragment) getFragmentManager().findFragmentById(R.id.product_fragment);
        }

        if (productFragment != null) {
            productFragment.updateFragmentView(miaoShaProductList, isInitFirstTime);
        }
    }

    // 初始化倒计时
    private void initCountDown(long timeRemain) {
        // The previous countdown is cancelled so that only one listener writes countDownText.
        if (null != jdMiaoShaUtil) {
            jdMiaoShaUtil.countdownCancel();
        }

        jdMiaoShaUtil = new JDMiaoShaUtil();
        long end;
        long startTime = System.currentTimeMillis();
        // The time at which the data was fetched, compared with the current time in milliseconds
        // below.
        long getTime = mMiaoShaList.getMiaoShaTabGetTime();

        // end = |remaining seconds| * 1000 minus the milliseconds since the fetch. For example,
        // 3600 s remaining, fetched 5000 ms ago, gives 3,595,000 ms.
        if (timeRemain >= 0)
            end = timeRemain * 1000 - (startTime - getTime);// 倒计时结束时间=动态数据服务返回结束值-数据获取离当前一段时间差
        else
            end = -timeRemain * 1000 - (startTime - getTime);

        // When the countdown finishes, all tabs are requested again; that full reload returns the
        // screen to tab 0 and product 0.
        JDMiaoShaUtil.CountDownListener listener = new JDMiaoShaUtil.CountDownListener() {
            @Override
            public boolean finish(MyCountdownTimer mcdt, long endTitme, int token) {
                countDownText.setText("00:00:00");

                hidePreTabPruduct();//隐藏非当前选中tab
                // 重新请求秒杀服务器
                requestMiaoshaData(true);
                return false;
            }

            @Override
            public void changed(MyCountdownTimer mcdt, long endTitme, long[] arg, int token) {
                // arg holds hours, minutes and seconds, each padded to two digits. For example,
                // {1, 5, 30} is shown as "01:05:30".
                if (null == arg) {
                    return;
                }

                try {
                    String hour = arg[0] + "";
                    String min = arg[1] + "";
                    String se = arg[2] + "";
                    countDownText.setText((hour.length() > 1 ? hour : ("0" + hour)) + ":" + (min.length() > 1 ? min : ("0" + min)) + ":"
                            + (se.length() > 1 ? se : ("0" + se)));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        jdMiaoShaUtil.setCountdown(0, end, listener);
    }

    /**
     * The task runs on the Timer thread and only posts a message, so the image refresh itself
     * happens in handleMessage. It is skipped when KeyEventTools reports no recent up/down click.
     */
    private void startTimer() {
        if (null == mTimer) {
            mTimer = new Timer();
        }

        if (null != mTimer) {
            try {
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        if(!KeyEventTools.isUpDownNoClickProduct()) {
                            mHander.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.MIAOSHA_PRODUCT_REFRESH)).sendToTarget();
                        }
                    }
                }, 200);
            } catch (IllegalStateException e) {
                VLog.e(getTag(), "catch IllegalStateException ...");
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next start creates
     * a fresh one.
     */
    private void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Waits 400 ms. If a recent up/down click on the tabs is reported, the task posts the reload
     * message, then marks the change as no longer pending but now refreshing.
     */
    private void startTimerTab() {
        if (null == mTimerTab) {
            mTimerTab = new Timer();
        }

        if (null != mTimerTab) {
            try {
                mTimerTab.schedule(new TimerTask() {
                    public void run() {
                        if(!KeyEventTools.isUpDownNoClickTab()) {
                            mHander.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.REFRESH_TAB_PRODUCT)).sendToTarget();

                            pressTabWillWork = false;
                            isTabRefreshing = true;
                        }
                    }
                }, 400);
            } catch (IllegalStateException e) {
                VLog.e(getTag(), "catch IllegalStateException ...");
            }
        }
    }

    private void stopTimerTab() {
        if (null != mTimerTab) {
            mTimerTab.cancel();
            mTimerTab.purge();
            mTimerTab = null;
        }
    }

    /**
     * One-shot: the task posts ADD_VIEW_TEST after 1000 ms and then cancels its own timer.
     */
    private void startTimerView() {
        if (null == mTimerView) {
            mTimerView = new Timer();
        }

        if (null != mTimerView) {
            try {
                mTimerView.schedule(new TimerTask() {
                    public void run() {
                        mHander.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.ADD_VIEW_TEST)).sendToTarget();
                        stopTimerView();
                    }
                }, 1000);
            } catch(IllegalArgumentException e) {
                VLog.e(getTag(), "startTimerView IllegalArgumentException");
            } catch (IllegalStateException e) {
                VLog.e(getTag(), "startTimerView IllegalStateException");
            }
        }
    }

    private void stopTimerView() {
        if (null != mTimerView) {
            mTimerView.cancel();
            mTimerView.purge();
            mTimerView = null;
        }
    }

    /**
     * Caps the item count at 100 and counts pages as rows, so 10 items give (10 + 3) / 4 = 3. It
     * then fetches the record for the selected tab's gid and group time and counts one visit. If
     * the tab list is too short, the previous record is kept and counted again.
     */
    private void getMSStatData(){
        int itemCount = 0;
        if(miaoShaProductList != null){
            int size = miaoShaProductList.size();
            if(100 < size){
                itemCount = 100;
            }else{
                itemCount = size;
            }

            int tabPage = (itemCount + 3) / 4;
            String currentTabInfo = "";
            int cGid = 0;
            if(miaoShaTabs != null && miaoShaTabs.size() > selTab) {
                currentTabInfo = miaoShaTabs.get(selTab).groupTime;
                cGid = miaoShaTabs.get(selTab).gid;
                mMSStatData = SendStatisticInfo.getInstance().getOneItemStatData(cGid, currentTabInfo, tabPage, 2);
            }

            if(mMSStatData != null){
                mMSStatData.mItemClickCount++;//点击次数
            }
        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
    }

    /**
     * Request tags have the form "<name>,<gid>", as built in requestMiaoshaData. A tag without a
     * comma leaves requestTag empty and is ignored.
     */
    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        String tag = httpRequest.getRequestTag();
        if (TextUtils.isEmpty(tag)) return;

        String requestTag = "";
        int gid = 0;
        if (tag.contains(",")) {
            String[] item = tag.split(",");

            requestTag = item[0];
            gid = Integer.valueOf(item[1]);
        }
        if (MIAOSHA_SESSION_TAG.equals(requestTag)) {
            onMiaoShaDataResponse(httpResponse.getJSONObject(), gid);
        }
    }

    /**
     * Only code 0 is parsed; any other code is just logged.
     */
    private void onMiaoShaDataResponse(JSONObject response, int gid) {
        int code = response.optInt("code");
        if (0 != code) {
            if (null != mHander) {
                VLog.e(getTag(), "onMiaoShaDataResponse error --->>code:" + code);
            }
        } else if (0 == code) {// 数据完整才开始解析
            VLog.i(getTag(), "~~~~~~~finish parse,begin to refresh UI~~~~~~~~~~~");
            mMiaoShaList.toMiaoShaList(response, false);

            // 数据类整理
            miaoShaTabs = mMiaoShaList.getMiaoShaTabs();
            miaoShaProductList = mMiaoShaList.getMiaoShaProducts();

            // 界面处理逻辑
            if (null == mHander) {
                return;
            }
            // gid 0 marks a full request and gets the full rebuild; any other gid refreshes only
            // the current tab.
            if(gid == 0){//更新所有
                mHander.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.MIAOSHA_REQUEST_SUCCEED)).sendToTarget();
            }else{//更新某一页
                mHander.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.MIAOSHA_ONETAB_REQUEST_SUCCEED)).sendToTarget();
            }
        }
    }

    /**
     * A full request uses gid 0. Otherwise the selected tab's gid is used, which needs the tab
     * list from a previous reply.
     */
    private void requestMiaoshaData(boolean getALL) {
        if (getALL) {// 更新所有
            addGetRequest(MiaoShaInterface.getMiaoShaListRequestUrl(0), MIAOSHA_SESSION_TAG+","+0);
        } else {
            if (miaoShaTabs != null) {
                addGetRequest(MiaoShaInterface.getMiaoShaListRequestUrl(miaoShaTabs.get(selTab).gid), MIAOSHA_SESSION_TAG+","+miaoShaTabs.get(selTab).gid);
            }
        }
    }

    /**
     * Tries the 12-hour text first, then the 24-hour text. It moves the tab selection and redraws
     * the tabs, then uses the same 400 ms timer as key-up, so the reload arrives through
     * REFRESH_TAB_PRODUCT. Focus is not changed.
     */
    private void selectLeftTab(String hour_12, String hour_24) {
        int index = getVoiceSelTabIndex(hour_12);
        if (index < 0) {
            index = getVoiceSelTabIndex(hour_24);
        }

        if (index < 0) {
            return;
        }

        pressTabWillWork = true;
        selProduct = 0;
        preSelTab = selTab;
        selTab = index;

        initMiaoShaTabLayout(selTab);

        handleSelTabRefreshEvent();
    }

    /**
     * Builds "<date> <hour>:00" strings for today and tomorrow in the default date format and
     * parses both with DateAndTime.getLongTime. An empty hour gives -1.
     */
    private int getVoiceSelTabIndex(String hour) {
        if (TextUtils.isEmpty(hour)) {
            return -1;
        }

        DateFormat format = SimpleDateFormat.getDateInstance();
        Calendar calendar = Calendar.getInstance();

        Date curDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date nextDate = calendar.getTime();

        String curHour = format.format(curDate) + " " + hour + ":00";
        String nextHour = format.format(nextDate) + " " + hour + ":00";

        return getVoiceTimeIndex(DateAndTime.getLongTime(curHour), DateAndTime.getLongTime(nextHour));
    }

    /**
     * Returns the first tab whose open interval (start, end) contains today's instant or
     * tomorrow's. Tabs are checked in order, and an instant equal to a start or end time matches
     * no tab.
     */
    private int getVoiceTimeIndex(long currentTime, long nextTime) {
        if (null == miaoShaTabs || miaoShaTabs.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < miaoShaTabs.size(); i++) {
            MiaoShaList.MiaoShaTabs.MiaoShaTab tab = miaoShaTabs.get(i);
            if (DateAndTime.getLongTime(tab.startTime) < currentTime && currentTime < DateAndTime.getLongTime(tab.endTime)) {
                return i;
            }

            if (DateAndTime.getLongTime(tab.startTime) < nextTime && nextTime < DateAndTime.getLongTime(tab.endTime)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The plain and ROW_ variants of each paging action are handled the same way; unknown actions
     * and a null info are ignored.
     */
    VoiceReceiver.OnVoiceListener onVoiceListener = new VoiceReceiver.OnVoiceListener() {
        @Override
        public void onReceive(String action, ResultInfo info) {
            if (info == null) {
                return;
            }
            switch (action) {
                case "ACTION_FILTER_SECKILL":
                    selectLeftTab(info.getHour_12(), info.getHour_24());
                    break;
                case "ACTION_CHANGE_UP":
                case "ACTION_ROW_CHANGE_UP":
                    pageUp(info.getNum());
                    break;
                case "ACTION_CHANGE_DOWN":
                case "ACTION_ROW_CHANGE_DOWN":
                    pageDown(info.getNum());
                    break;
                case "ACTION_CHANGE_TO":
                case "ACTION_ROW_CHANGE_TO":
                    pageTo(info.getNum());
                    break;
                case "ACTION_SELECT_PRODUCT":
                    openProduct(info.getRow(), info.getCol());
                    break;
                default:
                    break;
            }
        }
    };

    private void pageUp() {
        pressWillRefresh = false;

        int itemCount = 0;
        if (miaoShaProductList.size() <= 100) {
            itemCount = miaoShaProductList.size();
        } else {
            itemCount = 100;
        }

        if (selProduct > 3) {

            if (selProduct > (itemCount - 1) / 4 * 4 - 1) {// 可见item总数减1是最后一个item位置index，然后转化为所在行首个索引值位置，即为最后一行起始位置
                productFragment.ScrollUpOneLine(2);
                pressWillRefresh = true;
            } else if (selProduct > 7) {
                productFragment.ScrollUpOneLine(1);
                pressWillRefresh = true;
            } else {
                productFragment.ScrollUpOneLine(0);
            }

            int curIndex = selProduct / 4 + 1;
            if (null != mMSStatData && (curIndex - 1) >= 0 && null != mMSStatData.mPageListInfo && (curIndex - 1) < mMSStatData.mPageListInfo.size()) {
                mMSStatData.mPageListInfo.get(curIndex - 1).mPageClickCount++;// 点击次数
            }

            preSelProduct = selProduct;
            selProduct -= 4;
        }

        productFragment.focusItemChanged(selProduct, preSelProduct);
    }

    private void pageDown() {
        pressWillRefresh = false;

        int itemCount = 0;
        if (miaoShaProductList.size() <= 100) {
            itemCount = miaoShaProductList.size();
        } else {
            itemCount = 100;
        }

        // 在前一行的位置处于末页倒数第二行，当前位置处于末页
        if ((selProduct + 1 + 3) / 4 == (itemCount + 3) / 4 - 1) {
            productFragment.ScrollDownOneLine(2);
            pressWillRefresh = true;

            int curIndex = selProduct / 4 + 1;
            if (null != mMSStatData && (curIndex - 1) >= 0 && null != mMSStatData.mPageListInfo && (curIndex - 1) < mMSStatData.mPageListInfo.size()) {
                mMSStatData.mPageListInfo.get(curIndex - 1).mPageClickCount++;// 点击次数
            }

            // 光标移到末行，末行不足时停在最后一个位置
            if (selProduct + 4 < itemCount) {
                preSelProduct = selProduct;
                selProduct += 4;
            } else {
                preSelProduct = selProduct;
                selProduct = itemCount - 1;
            }
        } else if ((selProduct + 1 + 3) / 4 != (itemCount + 3) / 4) {
            if (selProduct < 4) {
                productFragment.ScrollDownOneLine(0);
            } else {
                productFragment.ScrollDownOneLine(1);
            }

            int curIndex = selProduct / 4 + 1;
            if (null != mMSStatData && (curIndex - 1) >= 0 && (curIndex - 1) < mMSStatData.mPageListInfo.size()) {
                mMSStatData.mPageListInfo.get(curIndex - 1).mPageClickCount++;// 点击次数
            }

            pressWillRefresh = true;
            productFragment.refreshTextInfo(selProduct);

            // 屏幕内移动：只需要删除上次位置的选中框，然后选中当前位置
            preSelProduct = selProduct;
            selProduct += 4;
        }

        productFragment.focusItemChanged(selProduct, preSelProduct);
    }

    private void openProduct(int pos) {
        selectProduct(pos);
        startNewActivity(selProduct);
    }

    /**
     * Row and column are 1-based. For example, row 2, column 3 gives index 6. Positions outside
     * the capped item count are ignored.
     */
    private void openProduct(int row, int col) {
        int pos = (row - 1) * 4 + col - 1;
        int itemCount = null == miaoShaProductList ? 0 : (miaoShaProductList.size() <= 100 ? miaoShaProductList.size() : 100);
        if (pos < 0 || pos >= itemCount) {
            return;
        }
        selectProduct(pos);
        startNewActivity(selProduct);
    }

    /**
     * setSelProduct moves focus into the grid if the tabs held it; the fragment then scrolls from
     * the old index to the new one.
     */
    private void selectProduct(int pos) {
        int oldIndex = selProduct;
        selProduct = pos;
        setSelProduct(selProduct);

        productFragment.scrollToPosition(selProduct, oldIndex);
    }

    /**
     * 向上移动num行
     *
     * @param num 行数
     */
    private void pageUp(int num) {
        // Drops one row at a time until the index is no longer negative. For example, from 6 with
        // num 3: -6, then -2, then 2, leaving num at 1, so 2 is selected. From 2 with num 1, num
        // falls to 0 and nothing moves.
        int pos = selProduct - 4 * num;

        while (pos < 0) {
            pos += 4;
            num--;
        }

        if (num > 0) {
            selectProduct(pos);
        }
    }

    /**
     * 向下移动num行
     *
     * @param num 行数
     */
    private void pageDown(int num) {
        // Drops one row at a time until the index is inside the list. For example, with 10 items,
        // from 5 with num 2: 13 becomes 9 with num 1, so 9 is selected.
        if (null == miaoShaProductList) {
            return;
        }
        int itemCount = miaoShaProductList.size() <= 100 ? miaoShaProductList.size() : 100;

        int pos = selProduct + 4 * num;

        while (pos >= itemCount) {
            pos -= 4;
            num--;
        }

        if (num > 0) {
            selectProduct(pos);
        }
    }

    /**
     * 跳转到指定行
     *
     * @param num 行号
     */
    private void pageTo(int num) {
        // For example, with 10 items and num 5: 16, then 12, then 8, leaving num at 3, so 8 (the
        // first item of row 3) is selected. num 0 gives -4 and no move.
        if (null == miaoShaProductList) {
            return;
        }
        int itemCount = miaoShaProductList.size() <= 100 ? miaoShaProductList.size() : 100;

        // The target index is 4 * (num - 1), then reduced one row at a time while it is at or past
        // the capped item count. It moves only if num stays above zero.
        int pos = 4 * (num - 1);

        while (pos >= itemCount) {
            pos -= 4;
            num--;
        }

        if (num > 0) {
            selectProduct(pos);
        }
    }

}
