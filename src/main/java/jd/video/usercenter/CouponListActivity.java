/*
 * Shows a D-pad driven coupon screen: a column of three coupon categories (useable, used, old) on
 * the left and a four-column coupon grid on the right. On create it sends three list requests and
 * one count request, and onHttpResponse routes each reply by its request tag. The count reply
 * labels the category buttons and posts a delayed COUPON_SORTRULE_REFRESH, which fills the grid
 * from the bean for selleftType. dispatchKeyEvent sends keys to the category column while selType
 * is 0 and to the grid while it is 1. Moving between categories restarts a 400 ms timer that posts
 * the same refresh. Index 0, 1 and 2 name the same category in ll, mTypeButtonArray, mTypeStrArray
 * and the refresh switch.
 */
package jd.video.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.log.VLog;
import jd.video.ui.HandlerMsgType;
import jd.video.usercenter.adapter.AppWallBaseAdapter;
import jd.video.usercenter.entity.CouponListBean;
import jd.video.util.Constants;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.KeyEventTools;
import jd.video.view.FocusGridView;
import jd.video.view.NoDataView;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListActivity extends RootActivity {
    private static final String TAG = CouponListActivity.class.getSimpleName();
    Context mContext;
    /**
     * Cells per grid row. Every row step in the key handlers adds or subtracts this value, and the
     * grid count is taken to include this many filler cells.
     */
    private static final int GRID_COLUMNS = 4;
    //TOP
    private RelativeLayout mGridviewRes;
    private NoDataView mCouponEmpty;
    //LEFT
    private RelativeLayout mUseableLl;
    private RelativeLayout mUsedLl;
    private RelativeLayout mOldLl;
    private TextView mUseableButton;
    private TextView mUsedButton;
    private TextView mOldButton;
    //RIGHT = BOTTOM
    private FocusGridView couponGrid;
    AppWallBaseAdapter appWallBaseAdapter;
    /**
     * xOffset, yOffset, selLineInSceen and the values of selected, last and isSelect are not read
     * by the key or refresh paths shown here.
     */
    private float xOffset;
    private float yOffset;
    /**
     * Derived from the grid container's layout margins in findViewById, so they are only valid
     * after that call.
     */
    private int mLeftOffset;
    private int mTopOffset;
    /**
     * Count labels from the count reply. Each is the server string, or "99+" once the count
     * reaches 99.
     */
    private String mUsableCount;
    private String mUsedCount;
    private String mOldCout;
    /**
     * Category rows indexed by selleftType: 0 useable, 1 used, 2 old.
     */
    private RelativeLayout[] ll;
    /**
     * Each bean is parsed from its own list reply. It stays null until that reply parses, and the
     * refresh then shows the no-data view.
     */
    private CouponListBean mUseableCouponBean;
    private CouponListBean mUsedCouponBean;
    private CouponListBean mOldCouponBean;
    private Handler mHandler;

    private ArrayList<TextView> mTypeButtonArray;

    private ArrayList<String> mTypeNameArray;

    /**
     * Checked before focus may move right into the grid. addGridShow resets it to false.
     */
    private boolean isCouponInLoading;

    private Timer mTimerSort;
    int selected = -1;
    int last = -1;
    boolean isSelect = false;

    private boolean isLoadComplete = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        setContentView(R.layout.coupon_main_activity);
        mContext = this;
        // The handler must exist before the count request, because that reply posts its refresh
        // through mHandler.
        initHandler();
        findViewById();
        // The three list requests go out before the count request, so their replies can be parsed
        // before the delayed refresh that the count reply posts.
        getCouponListInfoByType();
        // mTypeButtonArray and mTypeNameArray must be built before the count reply arrives,
        // because that reply writes into both.
        initTypeButton();
        if(mHandler != null) {
            String url = CouponListInterface.getInstance().getCouponListNumber();
            addGetRequest(url,"COUPON_LIST_NUM_MSG_TYPE");
           }
        mUseableLl.requestFocus();
    }

    private void findViewById() {
        mGridviewRes = (RelativeLayout) findViewById(R.id.coupon_gridview_res);
        couponGrid = (FocusGridView) findViewById(R.id.app_wall) ;
        mUseableButton = (TextView) findViewById(R.id.useable_button);
        mUsedButton = (TextView) findViewById(R.id.used_button);
        mOldButton = (TextView) findViewById(R.id.old_button);

        // Offsets are measured from the grid container's margins, shifted by fixed layout
        // constants.
        mLeftOffset = ((RelativeLayout.LayoutParams)mGridviewRes.getLayoutParams()).leftMargin - Constants.COORDINATION_23;
        mTopOffset = ((RelativeLayout.LayoutParams)mGridviewRes.getLayoutParams()).topMargin + Constants.COORDINATION_55;
        mCouponEmpty = (NoDataView) findViewById(R.id.coupon_empty_image);
        mUseableLl = (RelativeLayout) findViewById(R.id.ll_useable);
        mUsedLl = (RelativeLayout) findViewById(R.id.ll_used);
        mOldLl = (RelativeLayout) findViewById(R.id.ll_old);
        // Order must match selleftType and the request types "0", "1" and "2".
        ll = new RelativeLayout[3];
        ll[0] = mUseableLl;
        ll[1] = mUsedLl;
        ll[2] = mOldLl;
    }

    /**
     * 0 routes keys to the category column and 1 to the coupon grid. preSelType records the
     * previous value.
     */
    private int selType = 0;//0 ==>leftType ==>1==>rightProduct
    private int preSelType = 0;
    /**
     * Category whose list the grid shows. It is kept in the range 0 to 2 by the UP and DOWN
     * handling.
     */
    private int selleftType = 0;
    /**
     * Set when UP or DOWN moves the category. The following key release then starts the refresh
     * timer, and the timer clears the flag once it posts.
     */
    private boolean pressSortRuleWillWork = false;
    /**
     * Index of the selected coupon in the grid. addGridShow resets it to 0 after each refill.
     */
    private int selProduct = -1;
    private int selLineInSceen = 1;

   //保持底色
    private void showTypeTvBackground(int currentType){
        mTypeButtonArray.get(currentType).setBackgroundResource(R.drawable.coupon_type_bg);
    }
   //保持底色
    private void hideTypeTvBackground(int currentType){
          mTypeButtonArray.get(currentType).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_white));
     }
    private void initTypeButton() {
        mTypeButtonArray = new ArrayList<>();
        mTypeButtonArray.add(mUseableButton);
        mTypeButtonArray.add(mUsedButton);
        mTypeButtonArray.add(mOldButton);
        mTypeNameArray = new ArrayList<>();
        for(int i=0;i<mTypeButtonArray.size();i++) {
            if(i==0){
                mTypeButtonArray.get(i).setBackgroundResource(R.drawable.coupon_type_bg);
            }
            mTypeButtonArray.get(i).setFocusable(false);
            mTypeButtonArray.get(i).setBackgroundResource(0);
            // Tags are 100, 101 and 102 for category indexes 0, 1 and 2.
            mTypeButtonArray.get(i).setTag(i+100);
        }
    }

    /**
     * Creates the adapter and click listener once, then only swaps the data on later refreshes.
     */
    private void addGridShow(CouponListBean bean) {
        if (appWallBaseAdapter == null) {
            appWallBaseAdapter = new AppWallBaseAdapter(this);
            couponGrid.setAdapter(appWallBaseAdapter);
            couponGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e(TAG, "onItemClick: "+selProduct);
                }
            });
        }
        appWallBaseAdapter.replace(bean);
        // The grid scrolls to the previous selection before selProduct is reset. After the reset,
        // entering the grid from the left starts at the first coupon.
        couponGrid.smoothScrollToPosition(selProduct);
        selProduct = 0;
        isCouponInLoading = false;
    }
    private void initHandler() {
        mHandler = getUIMainHandler();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Maps the raw what value back to the enum, and unknown values are ignored.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil
                .getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }
        switch (typeMsg) {
            case COUPON_LIST_FLY_BORDER:
                // A pending isSelect flag cancels one update and is then cleared. Otherwise
                // selected takes last, or 0 when last is -1, and last is reset to -1.
                if(isSelect){
                    isSelect = false;
                    break;
                }

                if(this.last ==-1){
                    this.selected = 0;
                }else {
                    this.selected = this.last;
                }

                this.last = -1;
                break;
            case COUPON_SORTRULE_REFRESH:
                // Shows the bean for the current left type. An empty or null coupon list shows the
                // no-data view instead of the grid. The bean itself must already be parsed, or
                // the no-data view is shown.
                switch (selleftType) {
                    case 0:
                        if (mUseableCouponBean != null && mUseableCouponBean.couponlist!=null && mUseableCouponBean.couponlist.size() > 0) {
                            mCouponEmpty.setVisibility(View.INVISIBLE);
                            couponGrid.setVisibility(View.VISIBLE);
                            addGridShow(mUseableCouponBean);
                        } else {
                            couponGrid.setVisibility(View.INVISIBLE);
                            mCouponEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case 1:
                        if (mUsedCouponBean != null && mUsedCouponBean.couponlist!=null && mUsedCouponBean.couponlist.size() > 0) {
                            mCouponEmpty.setVisibility(View.INVISIBLE);
                            couponGrid.setVisibility(View.VISIBLE);
                            addGridShow(mUsedCouponBean);
                        } else {
                            couponGrid.setVisibility(View.INVISIBLE);
                            mCouponEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case 2:
                        if (mOldCouponBean != null && mOldCouponBean.couponlist!=null &&  mOldCouponBean.couponlist.size() > 0) {
                            mCouponEmpty.setVisibility(View.INVISIBLE);
                            couponGrid.setVisibility(View.VISIBLE);
                            addGridShow(mOldCouponBean);
                        } else {
                            couponGrid.setVisibility(View.INVISIBLE);
                            mCouponEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                }
                break;
        }

    }
    /**
     * Only this reply sets isLoadComplete. If data is missing or will not parse, the stack trace
     * is printed and the bean keeps its old value.
     */
    private void onUseableResponse(JSONObject response) {
        VLog.e(getTag(), "onUseableResponse：" + response.toString());
        try {
            Gson gson = new Gson();
            mUseableCouponBean = gson.fromJson(response.getJSONObject("data").toString(),CouponListBean.class);
            isLoadComplete = true;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void onUsedResponse(JSONObject response) {
        VLog.e(getTag(), "onUsedResponse：" + response.toString());
        try {
            Gson gson = new Gson();
            mUsedCouponBean = gson.fromJson(response.getJSONObject("data").toString(),CouponListBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void onOldResponse(JSONObject response) {
        VLog.e(getTag(), "onOldResponse：" + response.toString());
        try {
            Gson gson = new Gson();
            mOldCouponBean = gson.fromJson(response.getJSONObject("data").toString(),CouponListBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns the three counts into button labels and then schedules the first grid refresh 100 ms
     * later.
     */
    private void onCouponListNumResponse(JSONObject response) {
        try {
            JSONObject typeObject = response.getJSONObject("data");
            mOldCout = typeObject.getString("oldcount");
            mUsableCount = typeObject.getString("usablecount");
            mUsedCount = typeObject.getString("usedcount");
            // Capped for display. For example, "120" becomes "99+" and "5" stays "5". A count of
            // exactly 99 also shows "99+".
            mOldCout=Integer.parseInt(mOldCout)>= 99 ? "99+" : mOldCout;
            mUsableCount=Integer.parseInt(mUsableCount)>= 99 ? "99+" : mUsableCount;
            mUsedCount=Integer.parseInt(mUsedCount)>= 99 ? "99+" : mUsedCount;


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Labels are appended at indexes 0, 1 and 2 to match mTypeButtonArray. They are appended
        // even when the JSON parse above failed part way.
        mTypeNameArray.add("可使用(" + mUsableCount + ")");
        mTypeNameArray.add("已使用(" + mUsedCount + ")");
        mTypeNameArray.add("已过期(" + mOldCout + ")");
        for(int i=0;i<mTypeButtonArray.size();i++) {
            mTypeButtonArray.get(i).setText(mTypeNameArray.get(i));
        }
        mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.COUPON_SORTRULE_REFRESH), 100);
    }
    @Override
    public void onHttpResponse(HttpRequest httpRequest,
                              HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        String requestTag = httpRequest.getRequestTag();
        // The tags are the ones passed to addGetRequest in onCreate and getCouponListInfo, and
        // replies with other tags are ignored.
        switch (requestTag) {
            case "COUPON_LIST_NUM_MSG_TYPE":
                onCouponListNumResponse(httpResponse.getJSONObject());
                break;
            case "COUPON_LIST_INFO_MSG_TYPE_USED":
                onUsedResponse(httpResponse.getJSONObject());
                break;
            case "COUPON_LIST_INFO_MSG_TYPE_OLD":
                onOldResponse(httpResponse.getJSONObject());
                break;
            case "COUPON_LIST_INFO_MSG_TYPE_USEABLE":
                onUseableResponse(httpResponse.getJSONObject());
                break;
            default:
                break;
        }
    }

    /**
     * Coupon type values sent to the list endpoint, in category order.
     */
    private final String[] mTypeStrArray = new String[] { "0", "1", "2" };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getCouponListInfoByType() {
        String useableUrl = CouponListInterface.getInstance().getCouponListInfo(mTypeStrArray[0]);
        addGetRequest(useableUrl,"COUPON_LIST_INFO_MSG_TYPE_USEABLE");

        String usedUrl = CouponListInterface.getInstance().getCouponListInfo(mTypeStrArray[1]);
        addGetRequest(usedUrl,"COUPON_LIST_INFO_MSG_TYPE_USED");

        String oldUrl = CouponListInterface.getInstance().getCouponListInfo(mTypeStrArray[2]);
        addGetRequest(oldUrl, "COUPON_LIST_INFO_MSG_TYPE_OLD");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes a key with no other effect, which is how an adapterless grid ignores
     * input.
     */
    private boolean handleRightProductsKeyEvent(KeyEvent event) {
        if(couponGrid.getAdapter()==null){
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                // Fast UP/DOWN repeats are filtered by KeyEventTools. A result of 0 drops the key,
                // and also sets a 150 ms threshold while the adapter reports scrolling. A result
                // of 1 marks the adapter as scrolling and lets the move go ahead.
                int keyType = KeyEventTools.isFastClickUpDownSearch();
                if(keyType==0){
                    if(appWallBaseAdapter.getScrollState()){
                        KeyEventTools.setUpDownInValidThreshold(150);
                    }
                    return true;
                }else if(keyType==1){
                    appWallBaseAdapter.setScrollState(true);
                }
            }

            return handleProductsVaildActionDownEvent(event);
        }
        // Key releases and other actions get the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    private boolean handleProductsVaildActionDownEvent(KeyEvent event) {
        // A grid holding only its 4 filler cells swallows all keys. totalNum is the count minus
        // those fillers, i.e. the number of coupons. For example, 10 coupons give a count of 14
        // and a totalNum of 10, so DOWN from index 1 reaches index 5 because 1+4 is below 10.
        if(couponGrid.getCount() == GRID_COLUMNS ){
            return true;
        }
        int totalNum = couponGrid.getCount() - GRID_COLUMNS;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // UP from the top row is consumed. For example, index 2 is below 4 and stays where
                // it is.
                if(selProduct < GRID_COLUMNS)
                    return true;
                selProduct -= GRID_COLUMNS;
                couponGrid.setSelection(selProduct);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (selProduct + GRID_COLUMNS >= totalNum)
                    return true;
                selProduct += GRID_COLUMNS;
                couponGrid.setSelection(selProduct);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.e(TAG, "handleProductsVaildActionDownEvent: mCurrentType = "+selType);
                // LEFT from any column but the first moves one cell. From the first column, for
                // example index 4 (4 % 4 == 0), focus goes back to the current category and key
                // routing switches to the column.
                if(selProduct%GRID_COLUMNS != 0){
                    selProduct -=1;
                    couponGrid.setSelection(selProduct);
                }else {
                    selType = 0;
                    preSelType = 1;
                    selType = 0;
                    hideTypeTvBackground(selleftType);
                    ll[selleftType].requestFocus();

                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // RIGHT stops at the last coupon and at the last column. For example, index 7
                // gives 7 % 4 == 3 and is consumed.
                if(selProduct == totalNum-1)
                    return true;
                if (selProduct%GRID_COLUMNS == GRID_COLUMNS - 1){
                    return true;
                }else {
                    selProduct += 1;
                    couponGrid.setSelection(selProduct);
                }
                break;
        }
        // After the selection is updated, the key still goes through the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * UP and DOWN move focus one category and arm the refresh, RIGHT enters the grid, and a
     * release after a move starts the delayed refresh. Any other key returns false.
     */
    private boolean handleLeftTypeKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                if (selleftType <= 0) {
                    return true;
                }
                // The row being left loses its selected state before focus moves, so at most one
                // row shows as selected.
                ll[selleftType].setSelected(false);
                ll[--selleftType].requestFocus();
                pressSortRuleWillWork=true;
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                if(selleftType >= 2){
                    return true;
                }
                ll[selleftType].setSelected(false);
                ll[++selleftType].requestFocus();
                pressSortRuleWillWork = true;
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                // The grid cannot be entered while a load is pending, while it is hidden, or when it
                // holds only its 4 filler cells. Entering it marks the current type with a
                // background and a selected state.
                if(isCouponInLoading||couponGrid.getVisibility()!=View.VISIBLE||couponGrid.getCount()<=GRID_COLUMNS)
                    return true;
                selType = 1;
                showTypeTvBackground(selleftType);
                ll[selleftType].setSelected(true);
                couponGrid.requestFocus();
                couponGrid.setSelection(selProduct);
                return true;
            }
        }else if(event.getAction() == KeyEvent.ACTION_UP){
            // The refresh is started on key release. Repeated presses each restart the 400 ms
            // timer, so only the last settled category loads.
            if(pressSortRuleWillWork){
                handleLeftRefreshEvent();
            }
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VLog.e(TAG, "mCurrentGridItem = "+couponGrid);
        // BACK bypasses the selType routing so the default back handling always runs.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return super.dispatchKeyEvent(event);
        }
        switch(selType){
            case 0://0 ==>leftType ==>1==>rightProduct
                return handleLeftTypeKeyEvent(event);
            case 1:
                return handleRightProductsKeyEvent(event);
            default:
                return super.dispatchKeyEvent(event);

        }
    }

    /**
     * *
     * 左侧分类刷新商品
     */
    private void handleLeftRefreshEvent(){
        // Cancelling first means a quick run of moves leaves only one pending task.
        stopTimerRule();
        startTimerRule();
    }

    /**
     * A new Timer is made whenever the field is null. stopTimerRule nulls it because a cancelled
     * Timer cannot accept new tasks.
     */
    private void startTimerRule() {
        if (null == mTimerSort) {
            mTimerSort = new Timer();
        }
        if (null != mTimerSort) {
            mTimerSort.schedule(new TimerTask() {

                public void run() {
                    // Runs on the Timer thread, so the refresh is posted to mHandler rather than
                    // touching views here. If the KeyEventTools check returns true, nothing is
                    // posted and pressSortRuleWillWork stays set.
                    if(!KeyEventTools.isUpDownNoClickSearch() ) {
                        mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.COUPON_SORTRULE_REFRESH))
                                .sendToTarget();
                        pressSortRuleWillWork = false;

                    }
                }
            }, 400); //延时400ms执行run方法的内容
        }
    }

    private void stopTimerRule() {
        if (null != mTimerSort) {
            mTimerSort.cancel();
            mTimerSort.purge();
            mTimerSort = null;
        }
    }

    /**
     * Scrolls the list by y pixels by reflectively calling trackMotionScroll with -y for both
     * arguments on the UI thread. A null list does nothing.
     */
    public void scrollVertical(final AbsListView listView, final int y) {
        if (listView == null) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                invokeMethod(listView, "trackMotionScroll", new Object[] {-y, -y}, new Class[] {int.class, int.class});
            }
        });
    }

    /**
     * Searches the object's class and then each superclass, stopping before Object, for a declared
     * method with the given parameter types. The first match is made accessible and invoked. Each
     * level without a match prints a stack trace. The method returns the call's result, or null
     * when the object is null, no method is found or the call fails.
     */
    public Object invokeMethod(Object object, String methodName, Object[] params, Class<?>[] paramTypes) {
        if(object==null){
            return null;
        }
        Class<?> c = object.getClass();
        Method method = null;
        for(; c != Object.class ; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(methodName, paramTypes);
                break;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Object o = null;
        if (method != null) {
            method.setAccessible(true);
            try {
                o = method.invoke(object, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return o;
    }

}
