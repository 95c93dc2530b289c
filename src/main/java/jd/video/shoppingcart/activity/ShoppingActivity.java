/*
 * Runs the TV shopping-cart screen: it loads the cart from the server, shows shops with their
 * goods or suits in an expandable list, and sends every check, quantity and delete action back to
 * the server, redrawing from the server's answer. Each cart load or change starts the same chain:
 * the reply is parsed into the ShoppingCartData singleton, a stock-status request follows, then a
 * shop-name request, and only that last step's handler message refills the adapter, recomputes the
 * right-hand totals and re-enables input. The mClickable flag blocks new actions while that chain
 * runs; it is set back on completion, on a failed cart reply or on any HTTP error. Remote-control
 * focus is kept by hand: key and focus listeners remember the last touched row and the kind of
 * button, and the totals pass writes that into the model's focus fields before the list is shown
 * again.
 */
package jd.video.shoppingcart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.data.AddressItem;
import jd.video.data.JDCallback;
import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.settlement.activity.OrderSettlementActivity;
import jd.video.shoppingcart.adapter.MyExpandableListAdapter;
import jd.video.shoppingcart.http.ShoppingCartInterface;
import jd.video.shoppingcart.model.ShoppingCartBean;
import jd.video.shoppingcart.model.ShoppingCartData;
import jd.video.shoppingcart.model.UserShoppingBean;
import jd.video.ui.HandlerMsgType;
import jd.video.util.CustomAlertDialog;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ResponseUtils;
import jd.video.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车页面
 */
public class ShoppingActivity extends RootActivity {
    private static final String TAG = ShoppingActivity.class.getSimpleName();
    private Context mcontext;

    private RelativeLayout mShoppingCartEmpty;  //显示购物车为空的页面
    private RelativeLayout mRightRelLayout;     //右侧结算栏

    private Button mSelectAllButton;            //选中所有
    private Button mSettleButton;               //结算
    private Button mDelAllButton;               //删除商品
    private TextView mRightTotalChkedItems;     //购物车中右侧栏的已选择的商品数量
    private TextView mRightTotalChkedPrices;    //购物车中右侧栏的结算的总金额
    private TextView mRightTotalPromPrices;     //购物车中右侧栏的促销金额
    private TextView mRightRealPriceTextView;   //原来实付的显示
    private TextView mRightTotalRePrices;       //购物车中右侧栏的已经节省的总金额
    private TextView mRightTotalSelected;       //购物车中右侧栏的已选择的商品
    private TextView mRightUnitGoods;           //购物车中右侧栏的“件商品”

    private ExpandableListView mExpandableListView;
    /**
     * Shop list taken from the ShoppingCartData singleton after each parse; it is null until the
     * first successful load, and the index checks in this class test against it through
     * checkParamValid.
     */
    ArrayList<ShoppingCartBean> mshCartList = null;

    /**
     * Mirrors the server's isAllSelected flag after each totals pass; the select-all click uses it
     * to choose between the check-all and uncheck-all requests.
     */
    private boolean misAllBtnChecked = false;

    /**
     * The base activity's UI handler; it is given to the address lookup and also receives the
     * message that ends the refresh chain.
     */
    private Handler mHandler;

    /**
     * Area ids cached from the default address when GET_ADDRESS_SUCCESS arrives; getAllStockStatus
     * prefers them and reads the default address itself if any of the three is blank.
     */
    private String mProvinceId;
    private String mCityId;
    private String mTownId;
    private AddressItem addrDefItem;

    /**
     * Number of checked pieces computed by updateTotalPriceForCheckedItem; the delete-checked
     * button opens its dialog only when this is above zero, and the dialog text shows it.
     */
    private int mTotalCheckItemNum;

    /**
     * Start time in milliseconds for the timing logs; it is reset on every click.
     */
    private long nowTime;
    /**
     * Request code that onActivityResult matches to the login screen.
     */
    private static final int LOGIN_REQ_CODE = 0;
    /**
     * Request tags: onHttpResponse switches on these strings to route each reply, so each one must
     * stay distinct from the others.
     */
    private static final String REQUEST_ORDERLIST_TAG = "REQUEST_ORDERLIST_TAG";
    private static final String GET_STOCKSTATUS_TAG = "GET_STOCKSTATUS_TAG";
    private static final String GET_SHOPPINGNAMELIST_TAG = "GET_SHOPPINGNAMELIST_TAG";
    private static final String DEL_GOODSFROMCAR_TAG = "DEL_GOODSFROMCAR_TAG";
    private static final String CHECK_ONESHOP_TAG = "CHECK_ONESHOP_TAG";
    private static final String UNCHECK_ONESHOP_TAG = "UNCHECK_ONESHOP_TAG";
    private static final String CHECK_ALLITEMS_TAG = "CHECK_ALLITEMS_TAG";
    private static final String UNCHECK_ALLITEMS_TAG = "UNCHECK_ALLITEMS_TAG";
    private static final String CHECK_ITEM_TAG = "CHECK_ITEM_TAG";
    private static final String UNCHECK_ITEM_TAG = "UNCHECK_ITEM_TAG";
    private static final String UPDATE_GOODSNUM_TAG = "UPDATE_GOODSNUM_TAG";
    private static final String DEL_CHECKEDGOODSFROMCAR_TAG = "DEL_CHECKEDGOODSFROMCAR_TAG";
    /**
     * Vender id to shop title, rebuilt from each successful shop-name reply; the entry under "0"
     * is added with a fixed title on every successful parse.
     */
    private final Map<String, String> mShopNameList = new HashMap<String, String>();
    /**
     * SKU id as a decimal string mapped to the stock text shown for it, filled by saveStockStatus;
     * an entry containing 无货 blocks settlement through isSkuHasStock.
     */
    private final Map<String, String> mStockStatusList = new HashMap<String, String>();

    /**
     * Input gate: actions that send a request clear it first and return early while it is false;
     * it becomes true again when the shop-name message refreshes the list, when a cart reply
     * fails, or on any HTTP error.
     */
    private boolean mClickable = true;
    private boolean initial = false;


    /**
     * 遥控器操作焦点标识
     */
    private int mItem_focus = -1;
    private final int mGroup_focus = -1;
    private final String mTempTag = null;
    /**
     * Indexes of the shop, group and goods item last acted on, with -1 meaning that level is not
     * set; updateTotalPriceForCheckedItem uses them together with mItem_focus to mark the focused
     * row in the model.
     */
    private int mShop_idx = -1;
    private int mGroup_idx = -1;
    private int mItem_idx = -1;

    /**
     * List button the user left with the RIGHT key; LEFT on the settle or select-all button
     * returns focus here. It is cleared in onResume, on select-all and after deleting checked
     * goods.
     */
    private Button mFocusBtton = null;
    /**
     * Set when the delete-checked dialog is confirmed, so the next cart reply sets the remembered
     * focus kind to the delete-checked button (index 1).
     */
    private boolean isClickDelAllButton = false;

    private boolean mRequestComplete = false;

    //定义焦点常量
    class FOCUS_ITEM_IDX {
        /**
         * Values 3 to 10 belong to a single row: updateTotalPriceForCheckedItem copies mItem_focus
         * into a goods item when it is at least 3 and into a group when it is at least 7, so the
         * suit values must stay last and in this range.
         */
        public static final int ALL_ITEMS_SELECT_FOCUS_IDX = 0; // 全选
        public static final int ALL_CHECKED_ITEMS_DELETE_FOCUS_IDX = 1; // 删除已选的商品
        public static final int ONE_SHOP_SELECT_FOCUS_IDX = 2; // 商家选中
        public static final int ONE_ITEM_DEL_SELECT_FOCUS_IDX = 3; // 单个商品删除
        public static final int ONE_ITEM_ADD_SELECT_FOCUS_IDX = 4; // 单个商品增加
        public static final int ONE_ITEM_REDUCE_SELECT_FOCUS_IDX = 5;   // 单个商品减少
        public static final int ONE_ITEM_CHECKED_SELECT_FOCUS_IDX = 6; // 单个商品选中
        public static final int SUIT_DELETE_SELECT_FOCUS_IDX = 7;      // 套装删除
        public static final int SUIT_ADD_SELECT_FOCUS_IDX = 8;         // 套装增加
        public static final int SUIT_REDUCE_SELECT_FOCUS_IDX = 9;      // 套装减少
        public static final int SUIT_CHECK_SELECT_FOCUS_IDX = 10;      // 套装选中
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the start for the create-time log below.
        nowTime = System.currentTimeMillis();
        setContentView(R.layout.shopping_car);
        mcontext = this;
        findViewByid();
        initHandler();
        // The adapter is created after findViewByid because it is attached to the
        // mExpandableListView found there.
        initExpandListAdapter();


        VLog.tm(TAG, "#### create time", nowTime, System.currentTimeMillis());


        //下面为各控件的监听
        mSelectAllButton.setOnClickListener(viewClickListener);         //全选键
        mSelectAllButton.setOnKeyListener(viewKeyListener);

        mSettleButton.setOnClickListener(viewClickListener);            //结算键
        mSettleButton.setOnKeyListener(viewKeyListener);

        mDelAllButton.setOnKeyListener(viewKeyListener);                //删除全部
        mDelAllButton.setOnClickListener(viewClickListener);

        // The settle button starts with focus, so a D-pad user lands on the right-hand bar.
        mSettleButton.requestFocus();

        this.getIntent().getExtras();

        // Without a login the cart is not requested here; onActivityResult starts the same loads
        // once login succeeds, and a cancelled login closes the screen.
        if (!UserUtil.hasLogin()) {
            VLog.e(getTag(), "UserInfo NO_PIN");
            // 没有登陆转到登录页面
            showLoginActivity();
        } else {
            // Address and cart requests run side by side; the stock lookup later uses whichever
            // area ids have arrived by then.
            UserInfo.getInstance().getUserAddress(mHandler); // 请求获取地址
            requestOrderList(); // 请求购物车列表
        }
    }

    /**
     * 显示登录页面
     */
    private void showLoginActivity() {
        openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_OK) { //登录成功
            UserInfo.getInstance().getUserAddress(mHandler); // 请求获取地址
            requestOrderList(); // 请求购物车列表
        } else if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_CANCELED) { // 取消登录
            finish(); // 关闭购物车界面
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Reloads the cart each time the screen comes back after being stopped, so changes made
        // elsewhere show up; the request is queued before the base class restart runs.
        requestOrderList();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ma数据调用
        JDMaInterfaceUtil.getInstance().sendPvData(getClass().getSimpleName(), "购物车");

        // With no remembered list button, LEFT from the bar falls back to the default focus search
        // until a row button is chosen again.
        mFocusBtton = null;
    }

    /**
     * Shows either the empty-cart layout or the list plus right bar, decided only by whether
     * mshCartList has entries.
     */
    private void showShoppingCartData() {
        if (mshCartList != null && mshCartList.size() > 0) { //商品存在时
            mShoppingCartEmpty.setVisibility(View.INVISIBLE);
            mExpandableListView.setVisibility(View.VISIBLE);
            mRightRelLayout.setVisibility(View.VISIBLE);  //第二个控件出现
        } else { //商品不存在时
            mShoppingCartEmpty.setVisibility(View.VISIBLE);
            mExpandableListView.setVisibility(View.INVISIBLE);
            mRightRelLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initHandler() {
        mHandler = getUIMainHandler();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        final HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }

        // Error messages are only logged; the screen state is left as it is.
        if (typeMsg == HandlerMsgType.ERROR_RESPONSE_MSG_TYPE) {
            if (!(msg.obj instanceof String)) {
                return;
            }

            String reason = (String) msg.obj;
            VLog.e(TAG, "shopping cart get error reason=" + reason + " what=" + msg.arg1);
        } else if (typeMsg == HandlerMsgType.GET_ADDRESS_FAILD) {
            GlobalToast.showToast("亲，购物车获取地址失败了");
        } else if (typeMsg == HandlerMsgType.GET_ADDRESS_SUCCESS) {
            // If there is no default address the cached area ids keep their earlier values.
            addrDefItem = UserInfo.getInstance().getDefaultAddress();
            VLog.i(TAG, "!!!! get shopping cart address success");
            if (addrDefItem != null) {
                mProvinceId = addrDefItem.getProvinceId();
                mCityId = addrDefItem.getCityId();
                mTownId = addrDefItem.getTownId();
            }
        } else if (typeMsg == HandlerMsgType.SHOPPING_CART_GET_ALL_VENDER_NAME_MSG_TYPE) {
            {
                // End of the refresh chain: the adapter gets the parsed list, input is re-enabled
                // and totals are recomputed before the groups are expanded.
                mAdapter.setList(mshCartList);
                mAdapter.notifyDataSetChanged();
                mClickable = true;
                showShoppingCartData();
                updateTotalPriceForCheckedItem();
                expandAllGroup();
            }
        }
    }

    /**
     * Only a reply that ResponseUtils accepts replaces the map; otherwise the previous names stay.
     * A vender id repeated in shopInfos keeps the last title read for it.
     */
    private void parseShopNameList(final JSONObject response) {
        if (ResponseUtils.responseSuccess(response)) {
            if (mShopNameList.size() > 0) {
                mShopNameList.clear();
            }

            JSONObject resData = response.optJSONObject("data");
            JSONArray shopInfos = resData.optJSONArray("shopInfos");
            mShopNameList.put("0", "京东自营");
            if (shopInfos != null) {
                for (int idx = 0; idx < shopInfos.length(); idx++) {
                    JSONObject shopItem = shopInfos.optJSONObject(idx);
                    mShopNameList.put(shopItem.optString("venderId"), shopItem.optString("title"));
                }

            }

        }
    }

    /**
     * Reads stock state by scanning the raw data text instead of parsing it as JSON. For each cart
     * SKU it finds the SKU digits, skips three more characters, keeps everything up to the next
     * '}', and takes the text between the first ':' and the first ',' as the status. Example: for
     * text "123":{"s":"34","m":"0"} and SKU 123, the cut starts at "s" and the status is "34" with
     * its quotes, which is why saveStockStatus compares against quoted strings.
     */
    private void parseStockList(final JSONObject response) {
        if (null == response) {
            return;
        }
        // A reply whose code_mess is not success leaves the previous stock map untouched.
        if ((response instanceof JSONObject)) {
            JSONObject resData = response;
            if (!"success".equals(resData.optString("code_mess"))) {
                return;
            }
        }

        if (mStockStatusList != null && mStockStatusList.size() > 0) {
            mStockStatusList.clear();
        }

        String data = response.optString("data");

        try {
            // An exception while cutting the text for any SKU ends the loop in the catch below;
            // entries already saved for earlier SKUs stay in the map.
            for (long skuid : (ShoppingCartData.getInstance().getSkuidList())) {
                String sku = skuid + "";

                int skuIdx = data.indexOf(sku);
                String strTemp = data.substring(sku.length() + skuIdx + 3);
                String skuStr = strTemp.substring(0, strTemp.indexOf("}"));

                String stockStatus = skuStr.substring(skuStr.indexOf(":") + 1, skuStr.indexOf(","));

                String strTemp1 = skuStr.substring(skuStr.indexOf(",") + 1);
                String sIm = strTemp1.substring(strTemp1.indexOf(":") + 1, strTemp1.indexOf(","));

                String numStrTemp = strTemp1.substring(skuStr.indexOf(",") + 1);
                String numStr = numStrTemp.substring(numStrTemp.indexOf(":") + 1);

                saveStockStatus(sku, stockStatus, numStr);

                if ("\"1\"".equals(sIm)) {
                }

            }
        } catch (Exception ex) {
            VLog.e(TAG, "getStockStatus get stock status error, data=" + data + "   error=" + ex.toString());
        }
    }

    /**
     * Turns a quoted status code into display text. For "33", "39" or "40" with a count other than
     * "-1" it stores the remaining count, so status "33" with count "5" gives 仅剩 5件; "34" gives 无货
     * and "36" gives 预定; any other code stores an empty string, so every SKU that reaches this
     * method gets an entry.
     */
    private void saveStockStatus(String skuid, String stockStatus, String stockNum) {
        String stockTxt = "";
        if ("\"33\"".equals(stockStatus) || "\"39\"".equals(stockStatus) ||
                "\"40\"".equals(stockStatus)) {
            if (!"\"-1\"".equals(stockNum)) {
                stockTxt = "仅剩 " + stockNum.replace("\"", "") + "件";
            }
        } else if ("\"34\"".equals(stockStatus)) { //无货
            stockTxt = "无货";
        } else if ("\"36\"".equals(stockStatus)) { //预定
            stockTxt = "预定";
        }

        mStockStatusList.put(skuid, stockTxt);
    }

    /**
     * Returns null while no names are loaded or when the vender id is absent, and the row helper
     * then receives null as the name.
     */
    private String getShpNameByVerder(String VerderId) {
        if ((mShopNameList != null) && (mShopNameList.size() > 0)) {
            return mShopNameList.get(VerderId);
        }

        return null;
    }

    MyExpandableListAdapter mAdapter;



    /**
     * Callback handed to every row helper; it applies shop names and stock state to row views
     * using the same status codes as saveStockStatus.
     */
    private final JDCallback mShopCallback = new JDCallback() {
        @Override
        public void resolveShopName(String shopName, TextView shopTxt) {
            // Writes the name only when it differs from what the TextView already shows.
            if (shopTxt != null && !shopName.equals(shopTxt.getText())) {
                shopTxt.setText(shopName);
            }
            super.resolveShopName(shopName, shopTxt);
        }

        @Override
        public void resolveStockStatus(String stockStatus, String stockNum, TextView stockTxt, Button reduceButton, TextView count, Button addButton, Button checkButton, ImageView coverImage, TextView stockOver) {
            if (stockTxt != null) {
                if ("\"33\"".equals(stockStatus) || "\"39\"".equals(stockStatus) ||
                        "\"40\"".equals(stockStatus)) {
                    if (!"\"-1\"".equals(stockNum)) {
                        stockTxt.setText("仅剩 " + stockNum.replace("\"", "") + "件");
                    }
                } else if ("\"34\"".equals(stockStatus)) { //无货
                    // An out-of-stock row hides its quantity controls and check button and shows
                    // the cover image, so the item cannot be changed from its own buttons.
                    stockOver.setVisibility(View.VISIBLE);
                    stockOver.setText("无货");
                    reduceButton.setVisibility(View.INVISIBLE);
                    count.setVisibility(View.INVISIBLE);
                    addButton.setVisibility(View.INVISIBLE);
                    checkButton.setVisibility(View.INVISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                } else if ("\"36\"".equals(stockStatus)) { //预定
                    stockTxt.setText("预定 ");
                }
            }
            super.resolveStockStatus(stockStatus, stockNum, stockTxt, reduceButton, count, addButton, checkButton, coverImage,stockOver);
        }
    };

    private void initExpandListAdapter() {
        // Anonymous adapter subclass: the base class inflates new row views, and these overrides
        // bind each view to the current mshCartList entry through helper objects.
        mAdapter = new MyExpandableListAdapter(this) {
            //两种布局,一种是组,一种是子
            @Override
            public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                View view = null;
                // A recycled group view is reused as it is; the helper below binds its content
                // again.
                if (convertView == null) {
                    view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
                } else {
                    view = convertView;
                }

                if ((mshCartList != null) &&
                        (groupPosition < mshCartList.size())) {
                    ShoppingCartBean data = mshCartList.get(groupPosition);
                    if (data == null) {
                        return view;
                    }

                    ShopItemType shopitem = new ShopItemType(mcontext, data,
                            getShpNameByVerder(data.venderId), view, mShopCallback);
                    shopitem.initView();

                    ShoppingCartData.shopViewHolder holder = (ShoppingCartData.shopViewHolder) view.getTag();
                    // The top image is hidden for the first shop and shown for every later one;
                    // both branches are needed because recycled views carry the previous setting.
                    if (groupPosition == 0) {
                        holder.shopTopImageView.setVisibility(View.GONE);
                    } else {
                        holder.shopTopImageView.setVisibility(View.VISIBLE);
                    }


                    //设置勾选button的标签
                    holder.shopCheckBtn.setTag(groupPosition);
                    // The check button's tag holds the group position as an Integer; the
                    // ivCheckShop click branch casts it back to index mshCartList, so it is set
                    // again on every bind of a recycled view.
                    holder.shopCheckBtn.setOnClickListener(viewClickListener);
                    holder.shopCheckBtn.setOnKeyListener(viewKeyListener);


                }

                return view;
            }

            @Override
            public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
                        //converView 为重用视图, parent为父控件
                if (!checkParamValid(groupPosition, childPosition, -1)) {
                    return convertView;
                }

                // Child rows come in layouts chosen by ShoppingCartData: types 1 and 3 use the
                // normal goods layout and type 2 the suit layout; any other type returns
                // convertView unchanged.
                int type = ShoppingCartData.getInstance().getChildType(groupPosition, childPosition);

                View view = null;
                switch (type) {
                    case 1:
                    case 3:
                    {
                        // A recycled view is reused only when its holder class matches this
                        // layout, because convertView may come from a row of the other layout;
                        // otherwise the base adapter makes a new view.
                        if ((convertView != null) &&
                                (convertView.getTag() instanceof ShoppingCartData.groupViewHolder)) {
                            view = convertView;
                        } else {
                            view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
                        }

                        if (!checkParamValid(groupPosition, childPosition, -1)) {
                            return view;
                        }
                        // ShopGroupType binds one normal group row, wiring its buttons to this
                        // activity's listeners and passing the stock map for its stock texts.
                        ShopGroupType groupitem = new ShopGroupType(mcontext, mshCartList.get(groupPosition).groupList.get(childPosition),
                                view, mShopCallback, viewClickListener, viewKeyListener, viewFocusListener, groupPosition, childPosition,mStockStatusList);
                        groupitem.initView(mcontext);
                    }

                    return view;
                    case 2: { // 套装
                        if ((convertView != null) &&
                                (convertView.getTag() instanceof ShoppingCartData.SuitViewHolder)) {
                            view = convertView;
                        } else {
                            view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
                        }
                        ShoppingCartBean.GroupItem groupData = mshCartList.get(groupPosition).groupList.get(childPosition);
                        if (groupData == null) {
                            return view;
                        }
                        // Tag in the form group,child,0, such as "1,2,0"; focusSuitAction and
                        // operateSuitAction read only the first two fields.
                        final String goodsTag = groupPosition + "," + childPosition + "," + 0;
                        ShopSuitItem suitItem = new ShopSuitItem(mcontext, groupData, view,
                                viewClickListener, viewKeyListener, viewFocusListener, mShopCallback, goodsTag,mStockStatusList);

                        suitItem.initView(mcontext);
                    }
                    return view;
                }

                return convertView;
            }

        };

        mExpandableListView.setAdapter(mAdapter);
        // Lets D-pad focus reach the buttons inside rows instead of stopping on whole rows.
        mExpandableListView.setItemsCanFocus(true);

        // Passing null removes the default expand indicator.
        mExpandableListView.setGroupIndicator(null);
        mAdapter.setListener(viewClickListener, viewKeyListener);
    }

    /**
     * Handles every cart-changing reply and the initial list. A failed reply shows the empty-cart
     * layout and re-enables input. A good reply replaces the list in ShoppingCartData and starts
     * the stock request; the adapter is refreshed later by the shop-name step, so mClickable stays
     * false until then.
     */
    private void notifyDataupdate(final JSONObject response) {
        if (null == response) {
            // On a null or failed response the chain stops here, so mClickable is restored on
            // this path.
            mRequestComplete = true;
            mClickable = true;
            return;
        }

        if (response instanceof JSONObject) {
            JSONObject resData = response;
            if (!"success".equals(resData.optString("code_mess"))) {
                mShoppingCartEmpty.setVisibility(View.VISIBLE);
                mExpandableListView.setVisibility(View.INVISIBLE);
                mRightRelLayout.setVisibility(View.INVISIBLE);
                mRequestComplete = true;
                mClickable = true;
                return;
            }
        }

        if (mshCartList != null) {
            mshCartList.clear();
        }

        VLog.tm(TAG, "#### notifyDataupdate elplase time is = ", nowTime, System.currentTimeMillis());
        ShoppingCartData.getInstance().parseShoppingCartList(response); // 数据解析
        mshCartList = ShoppingCartData.getInstance().getShoppingCartList();

        // Next link of the chain; its reply triggers the shop-name request.
        getAllStockStatus();

        if (isClickDelAllButton) {
            // 删除已选的商品后焦点回到删除按钮
            mItem_focus = 1;
            isClickDelAllButton = false;
        }
        VLog.tm(TAG, "#### notifyDataupdate elplase end time is = ", nowTime, System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        // The singleton cart data is released together with this screen.
        ShoppingCartData.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * Remote-control navigation between the list and the right-hand bar. Returning true consumes
     * the key and stops the default focus search; returning false lets it run.
     */
    View.OnKeyListener viewKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            int viewId = v.getId();
            // RIGHT from a goods check button remembers it and jumps to settle; UP makes
            // select-all unfocusable so the upward focus search cannot land on it.
            if (viewId == R.id.ivCheckGood) {      //正常的选择按钮
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { //如果按了右键
                        mFocusBtton = (Button) v;   //把焦点按钮设置为选择框
                        mSelectAllButton.setFocusable(true);    //选中所有设置为可选择
                        mSettleButton.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mSelectAllButton.setFocusable(false);   //选择全部焦点不可选择
                        return false;
                    }
                }

                return false;
            } else if (viewId == R.id.btnSettle) {    //结算按钮
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // UP goes to select-all, LEFT returns to the remembered list button if there
                    // is one, and DOWN is swallowed so focus cannot leave the bar downward.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mSelectAllButton.setFocusable(true);
                        mSelectAllButton.requestFocus();    //选择全部焦点可选择
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mFocusBtton != null) {
                            mFocusBtton.requestFocus();     //选择单品焦点可选择
                            return true;
                        } else {
                            return false;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //向下按键
                        return true;
                    }
                }

                return false;
            } else if (viewId == R.id.ivCheckShop) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mFocusBtton = (Button) v;
                        mSettleButton.requestFocus();
                        return true;
                    }
                    return false;
                }
                return false;

            } else if (viewId == R.id.suitCheckGood) {     //套装焦点移动
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mFocusBtton = (Button) v;
                        mSettleButton.requestFocus();
                        return true;
                    }

                    return false;
                }
                return false;

            } else if (viewId == R.id.ivSelectAll) {
                // DOWN goes to settle, UP is swallowed at the top of the bar, and LEFT returns to
                // the remembered list button.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mSettleButton.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mFocusBtton != null) {
                            mFocusBtton.requestFocus();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
                return false;

            } else if (viewId == R.id.del_Selected_All) {
                // DOWN goes to settle and UP is swallowed; other keys use the default navigation.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mSettleButton.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                    return false;
                }
                return false;

            } else if (viewId == R.id.ivAdd        //单个商品的加号
                    || viewId == R.id.ivReduce     //单个商品的减号
                    || viewId == R.id.tvDel        //单个商品删除
                    || viewId == R.id.suitAdd      //套装增加
                    || viewId == R.id.suitReduce   //套装减少
                    || viewId == R.id.suitDel) {   //套装删除
                // While a request is pending every key-down on these buttons is consumed, which
                // keeps the key from reaching the button's own handling, including moving focus
                // away, until mClickable is back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return !mClickable;
                } else {
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Records which kind of control holds focus in mItem_focus; suit controls go through
     * focusSuitAction, which also records their shop and group indexes.
     */
    View.OnFocusChangeListener viewFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int viewId = v.getId();
            if (viewId == R.id.tvDel) {    //商品删除
                if (hasFocus) {
                    mItem_focus = FOCUS_ITEM_IDX.ONE_ITEM_DEL_SELECT_FOCUS_IDX;
                }
            } else if (viewId == R.id.ivCheckShop) {
                if (hasFocus) {
                    mItem_focus = FOCUS_ITEM_IDX.ONE_SHOP_SELECT_FOCUS_IDX;
                }
            } else if (viewId == R.id.ivSelectAll) {      //全选按钮,获得焦点,则焦点赋为0
                if (hasFocus) {
                    mItem_focus = FOCUS_ITEM_IDX.ALL_ITEMS_SELECT_FOCUS_IDX;
                }
            } else if (viewId == R.id.ivCheckGood) {      //复选框,获得焦点,则焦点赋为6
                if (hasFocus) {
                    mItem_focus = FOCUS_ITEM_IDX.ONE_ITEM_CHECKED_SELECT_FOCUS_IDX;
                }
            } else if (viewId == R.id.ivAdd) {            //加号获得焦点,则焦点赋为4
                if (hasFocus) {
                    mItem_focus = FOCUS_ITEM_IDX.ONE_ITEM_ADD_SELECT_FOCUS_IDX;
                }
            } else if (viewId == R.id.ivReduce) {         //减号获得焦点,则焦点赋为5
                if (hasFocus) {
                    mItem_focus = FOCUS_ITEM_IDX.ONE_ITEM_REDUCE_SELECT_FOCUS_IDX;
                }
            } else if (viewId == R.id.del_Selected_All) { //删除按钮
                mItem_focus = FOCUS_ITEM_IDX.ALL_CHECKED_ITEMS_DELETE_FOCUS_IDX;
            } else if (viewId == R.id.btnSettle) {        //结算键
            } else if (viewId == R.id.suitDel) {
                if (hasFocus) {
                    focusSuitAction(R.id.suitDel, (String) v.getTag(), v);
                }
            } else if (viewId == R.id.suitAdd) {
                if (hasFocus) {
                    focusSuitAction(R.id.suitAdd, (String) v.getTag(), v);
                }
            } else if (viewId == R.id.suitReduce) {
                if (hasFocus) {
                    focusSuitAction(R.id.suitReduce, (String) v.getTag(), v);
                }
            } else if (viewId == R.id.suitCheckGood) {
                if (hasFocus) {
                    focusSuitAction(R.id.suitCheckGood, (String) v.getTag(), v);
                }
            }
        }
    };

    //所有的监听及与服务器的交互
    View.OnClickListener viewClickListener = new View.OnClickListener() {
        // Parsed values live in the listener and are overwritten on each click.
        String tag;
        int shp_idx = 0;
        int gp_idx = 0;
        int item_idx = 0;
        @Override
        public void onClick(View v)
                //判断,更新,及 与服务器的交互
        {
            // Restarts the timing used by the refresh-chain logs.
            nowTime = System.currentTimeMillis();
            int viewId = v.getId();
            if (viewId == R.id.tvDel) {      //删除商品
                tag = (String) v.getTag();
                if (!mClickable) {
                    return;
                }

                mClickable = false;
                if (tag.contains(",")) {
                    // A tag of "0,1,2" selects shop 0, group 1 and goods 2.
                    String[] id = tag.split(",");
                    shp_idx = Integer.parseInt(id[0]);
                    gp_idx = Integer.parseInt(id[1]);
                    item_idx = Integer.parseInt(id[2]);

                    if (checkParamValid(shp_idx, gp_idx, item_idx)) {
                        // The request carries the SKU, a count of 1, the group's item type and its
                        // promotion id.
                        long skuid = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsSkuId;
                        int itemtype = mshCartList.get(shp_idx).groupList.get(gp_idx).itemType; // 商品类型
                        String targetid = mshCartList.get(shp_idx).groupList.get(gp_idx).promoId; // 促销类型
                        delGoodsfromCart(skuid + "", 1, itemtype, targetid); // 调用删除接口

                        mShop_idx = shp_idx;
                        mGroup_idx = gp_idx;
                        mItem_idx = item_idx;
                    }
                }
            } else if (viewId == R.id.ivCheckShop) {
                // The name lookup and the click event for the shop under vender id "0" happen
                // before the input gate, so that event is sent even while a request is pending.
                String shopName = getShpNameByVerder(mshCartList.get((Integer) v.getTag()).venderId);
                if ("京东自营".equals(shopName)) {
                    JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ShopCart_1579507491498|2");
                }

                if (!mClickable) {
                    return;
                }

                mClickable = false;
                shp_idx = (Integer) v.getTag();
                // Toggles from the shopSelected flag computed in the last totals pass.
                if (mshCartList.get(shp_idx).shopSelected == false) {
                    checkOneShop(mshCartList.get(shp_idx)); // 选中该商家的所有商品
                } else {
                    uncheckOneShop(mshCartList.get(shp_idx)); // 取消选中该商家的所有商品
                }

                mShop_idx = shp_idx;
                // Only the shop is remembered; group and item are cleared.
                mGroup_idx = -1;
                mItem_idx = -1;
            } else if (viewId == R.id.ivSelectAll) {  //全选按钮
                mFocusBtton = null;//将焦点初始为null

                // Toggles from the last server select-all flag.
                if (misAllBtnChecked == false) { //实际上是按了全选按钮,没有被选中的时候
                    checkAllItems();
                } else {                         //按钮被选中的时候
                    uncheckAllItems();
                }

                mShop_idx = -1;
                mGroup_idx = -1;
                mItem_idx = -1;
            } else if (viewId == R.id.ivCheckGood) {  //选择按钮
                if (!mClickable) {
                    return;
                }

                mClickable = false;

                tag = (String) v.getTag();

                if (tag.contains(",")) {
                    String[] id = tag.split(",");

                    shp_idx = Integer.parseInt(id[0]);
                    gp_idx = Integer.parseInt(id[1]);
                    item_idx = Integer.parseInt(id[2]);

                    long skuid = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsSkuId;
                    int itemtype = mshCartList.get(shp_idx).groupList.get(gp_idx).itemType;
                    int number = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsNum;
                    String targetid = mshCartList.get(shp_idx).groupList.get(gp_idx).promoId;

                    // An isChecked of 1 means checked; any other value sends the check request.
                    // The current goodsNum goes with the request.
                    if ((mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).isChecked) != 1) {
                        checkItem(skuid + "", number, itemtype, targetid);
                    } else {
                        uncheckItem(skuid + "", number, itemtype, targetid);
                    }

                    mShop_idx = shp_idx;
                    mGroup_idx = gp_idx;
                    mItem_idx = item_idx;
                }
            } else if (viewId == R.id.ivAdd) {        //数量加号
                if (!mClickable) {
                    return;
                }
                mClickable = false;

                tag = (String) v.getTag();

                if (tag.contains(",")) {
                    String[] id = tag.split(",");

                    shp_idx = Integer.parseInt(id[0]);
                    gp_idx = Integer.parseInt(id[1]);
                    item_idx = Integer.parseInt(id[2]);

                    // The new total is sent, not a step: a count of 2 becomes an update to 3.
                    int count = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsNum;
                    count++;

                    long skuid = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsSkuId;
                    int itemtype = mshCartList.get(shp_idx).groupList.get(gp_idx).itemType;
                    String targetid = mshCartList.get(shp_idx).groupList.get(gp_idx).promoId;
                    updateGoodsNum(skuid + "", count, itemtype, targetid);

                    mShop_idx = shp_idx;
                    mGroup_idx = gp_idx;
                    mItem_idx = item_idx;
                }
            } else if (viewId == R.id.ivReduce) { // 点击数量减号
                if (!mClickable) {
                    return;
                }

                tag = (String) v.getTag();

                if (tag.contains(",")) {
                    String[] id = tag.split(",");

                    shp_idx = Integer.parseInt(id[0]);
                    gp_idx = Integer.parseInt(id[1]);
                    item_idx = Integer.parseInt(id[2]);

                    int count = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsNum;
                    // A count of 1 cannot go lower, so nothing is sent and input stays enabled;
                    // from 3 the update sends 2.
                    if (count > 1) {
                        count--;

                        mClickable = false;

                        long skuid = mshCartList.get(shp_idx).groupList.get(gp_idx).goodsList.get(item_idx).goodsSkuId;
                        int itemtype = mshCartList.get(shp_idx).groupList.get(gp_idx).itemType;
                        String targetid = mshCartList.get(shp_idx).groupList.get(gp_idx).promoId;
                        updateGoodsNum(skuid + "", count, itemtype, targetid);

                        mShop_idx = shp_idx;
                        mGroup_idx = gp_idx;
                        mItem_idx = item_idx;
                    }
                }
            } else if (viewId == R.id.del_Selected_All) { //删除已经选中的商品
                // The dialog is offered only when the last totals pass counted checked pieces.
                if (mTotalCheckItemNum > 0) {
                    showConfirmDialog(); // 确认对话框
                } else {
                    GlobalToast.showToast("暂无选中商品");
                }
            } else if (viewId == R.id.btnSettle) { // 按下结算键
                // The settle click is logged before any check runs.
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_ShopCart_1579507491498|3");

                // Settlement checks run in order: a total price shown as "0.00", a checked SKU
                // marked out of stock, no default address, and an empty cart; only when all pass
                // does the settlement screen open.
                if(mRightTotalChkedPrices.getText().toString().equals("0.00")) {
                    GlobalToast.showToast("请至少选择一个商品！");
                } else if(!checkSelectGoodsStockStatus()) {
                    GlobalToast.showToast("所选商品列表有无货商品！");
                } else {
                    AddressItem   addrItem = UserInfo.getInstance().getDefaultAddress();
                    if(addrItem == null) {
                        GlobalToast.showToast("亲，你还没有收货地址");
                    } else {
                        // 购物车为空，直接返回
                        if(mShoppingCartEmpty.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        openActivity(OrderSettlementActivity.class);
                    }
                }
            } else if (viewId == R.id.suitDel) {//点击套装下面的删除
                // Suit controls are handled in operateSuitAction, which reads shop and group from
                // the tag.
                operateSuitAction(R.id.suitDel, (String) v.getTag(), v);
            } else if (viewId == R.id.suitAdd) {
                operateSuitAction(R.id.suitAdd, (String) v.getTag(), v);
            } else if (viewId == R.id.suitReduce) {
                operateSuitAction(R.id.suitReduce, (String) v.getTag(), v);
            } else if (viewId == R.id.suitCheckGood) { //点击套装下面的全选
                operateSuitAction(R.id.suitCheckGood, (String) v.getTag(), v);
            }
        }
    };

    /**
     * Every group is expanded after each refresh, so every shop shows its rows.
     */
    private void expandAllGroup() {
        if (mshCartList != null) {
            for (int i = 0; i < mshCartList.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    private void findViewByid()
            //按id通过findViewbyId找到相应的控件
    {
        mSelectAllButton = (Button) findViewById(R.id.ivSelectAll);    //右侧栏的全选按钮
        mSettleButton = (Button) findViewById(R.id.btnSettle);
        mDelAllButton = (Button) findViewById(R.id.del_Selected_All);   //右侧栏的全部删除按钮

        mRightRelLayout = (RelativeLayout) findViewById(R.id.rlRightBar);
        mShoppingCartEmpty = (RelativeLayout) findViewById(R.id.rlShoppingCartEmpty);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mRightTotalChkedItems =  (TextView)findViewById(R.id.selectd_goods_number); //已选商品数量
        mRightTotalChkedPrices = (TextView)findViewById(R.id.shoping_car_seleted_all_textview);
        mRightTotalPromPrices  = (TextView)findViewById(R.id.promoPrice);//促销价格
        // This later assignment replaces the earlier one, so mRightTotalChkedPrices ends up on
        // R.id.totalPrice; that is the view the totals pass writes and the settle check reads.
        mRightTotalChkedPrices = (TextView) findViewById(R.id.totalPrice); //商品总价
        mRightRealPriceTextView= (TextView) findViewById(R.id.shoping_real_price);  //实付
        mRightTotalRePrices    = (TextView) findViewById(R.id.rePrice);
        mRightTotalSelected    = (TextView) findViewById(R.id.shoping_car_seleted_all_textview)  ;
        mRightUnitGoods        = (TextView) findViewById(R.id.shoping_car_unit_textView);    //件商品单位

    }

    // 删除对话框
    private void showConfirmDialog() {
        CustomAlertDialog dialog;

        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        // The cancel label is passed as the positive text and the confirm label as the negative
        // text; the deletion is wired to cancelButtonClick below.
        String positiveButtonStr = "取消";
        String negativeButtonStr = "确定";

        String title = "";
        // With 3 checked pieces the message asks about deleting 3 items.
        String message = String.format(Locale.getDefault(), "亲，您确定要删除这%d件商品吗?", mTotalCheckItemNum);

        dialog = new CustomAlertDialog(this, title, message, positiveButtonStr, negativeButtonStr,
                cancelable, canceledOnTouchOutside);

        dialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {
            @Override
            public void okButtonClick() {
                // 点击取消时啥也不做
            }

            @Override
            public void cancelButtonClick() { // 点击确定按钮,允许删除
                // Read by notifyDataupdate so the focus kind points at the delete-checked button
                // after the reply.
                isClickDelAllButton = true;
                delCheckedGoodsfromCart(); // 删除购物车商品
                mFocusBtton = null;
            }
        });
    }

    /**
     * A suit (itemType 5) counts as selected through its suitChecked flag, which then checks every
     * goods in it; other groups are checked goods by goods. Any selected SKU whose stock text
     * contains 无货 fails, and shops with a null groupList are skipped.
     */
    private boolean checkSelectGoodsStockStatus() {
        if(mshCartList != null) {
            for(ShoppingCartBean shopBean : mshCartList) {
                if(shopBean.groupList == null) {
                    continue;
                }
                for(ShoppingCartBean.GroupItem gpBean : shopBean.groupList) {
                    for(ShoppingCartBean.GoodsItem item : gpBean.goodsList) {
                        if (gpBean.itemType == 5) {
                            if(gpBean.suitChecked == 1) {
                                if(!isSkuHasStock(item.goodsSkuId))
                                    return false;
                            }
                        } else {
                            if(item.isChecked == 1) {
                                if(!isSkuHasStock(item.goodsSkuId))
                                    return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    private boolean isSkuHasStock(long skuid)
    {
        // A SKU with no entry or blank text counts as in stock.
        String stock = mStockStatusList.get(skuid + "");
        if(StringUtils.isNotBlank(stock) && stock.contains("无货")) {
            return false;
        }

        return true;
    }

    // 显示结算价钱等信息在结算标签上
    private void updateTotalPriceForCheckedItem() {
        // Walks every goods item to count checked pieces and set each shop's shopSelected; the
        // money figures come from the server's UserShoppingBean instead.
        boolean isShopChked = true;
        mTotalCheckItemNum = 0;
        if(mshCartList == null) {
            return;
        }

        for(ShoppingCartBean shopBean : mshCartList) {
            if(shopBean.groupList != null) {
                isShopChked = true;
                for(ShoppingCartBean.GroupItem gpBean : shopBean.groupList) {
                    for(ShoppingCartBean.GoodsItem item : gpBean.goodsList) {
                        if (gpBean.itemType == 5) {
                            if(gpBean.suitChecked == 1) {
                                // A checked suit counts its goods times the suit count: two goods
                                // of 1 piece each in a suit of 3 add 6.
                                mTotalCheckItemNum += item.goodsNum * gpBean.suitNum;
                            }
                        } else {
                            if (item.isChecked == 1) {
                                mTotalCheckItemNum += item.goodsNum;
                            } else {
                                // Any unchecked non-suit goods clears the shop flag; suit groups
                                // never change it.
                                isShopChked = false;
                            }
                        }
                        // Focus marks are reset on every item before the remembered one is set
                        // again below.
                        item.goodsFocused = -1;
                    }
                }
            }

            shopBean.shopSelected = isShopChked;
        }

        // Goods focus needs all three indexes and a focus kind of at least 3; suit kinds 7 to 10
        // also pass this test.
        if(mShop_idx != -1 && mGroup_idx != -1 && mItem_idx != -1 && mItem_focus >= FOCUS_ITEM_IDX.ONE_ITEM_DEL_SELECT_FOCUS_IDX) {
            if(checkParamValid(mShop_idx, mGroup_idx, mItem_idx)) {
                mshCartList.get(mShop_idx).groupList.get(mGroup_idx).goodsList.get(mItem_idx).goodsFocused = mItem_focus;
            }
        }

        // Suit focus is stored on the group when the kind is 7 or more, with no item index needed.
        if(mShop_idx != -1 && mGroup_idx != -1 && mItem_focus >= FOCUS_ITEM_IDX.SUIT_DELETE_SELECT_FOCUS_IDX) {
            if(checkParamValid(mShop_idx, mGroup_idx, -1)){
                mshCartList.get(mShop_idx).groupList.get(mGroup_idx).groupFocused = mItem_focus;
            }
        }

        // 更新已选商品个数
        mRightTotalChkedItems.setText(String.valueOf(mTotalCheckItemNum));
        // 更新购物车总价按钮
        UserShoppingBean data = ShoppingCartData.getInstance().
                getUserShoppingData();

        // The select-all state comes from the server rather than from the count above.
        misAllBtnChecked = data.isAllSelected;

        // 购物车全选按钮选中也设置为true
        if (misAllBtnChecked) {     //如果选按钮还在被选择的状态的时候
            mSelectAllButton.setBackgroundResource(R.drawable.shopingcar_checked_button);
        } else {
            mSelectAllButton.setBackgroundResource(R.drawable.shopingcar_selected_button);
        }

        mRightTotalChkedPrices.setText(data.totalPrice); //实付
        mRightTotalRePrices.setText(data.reTotalPrice); //节省
        mRightTotalPromPrices.setText(data.promTotalPrice); //费用
    }

    /**
     * Checks only upper bounds. Passing -1 as itemidx skips the goods check, since -1 is below any
     * size, and a null list lets every index pass.
     */
    private boolean checkParamValid(int shpidx, int gpidx, int itemidx)
            /* 检查索引的有效性 */
    {
        if(mshCartList != null) {
            if(shpidx >= mshCartList.size()) {
                return false;
            }

            if(gpidx >= mshCartList.get(shpidx).groupList.size()) {
                return false;
            } else {
                if(itemidx >= mshCartList.get(shpidx).groupList.get(gpidx).goodsList.size()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Parses shop and group from a suit control's tag, remembers them, and sets the suit focus
     * kind only when that group exists. A tag without a comma falls back to shop 0, group 0
     * without updating the remembered indexes.
     */
    private void focusSuitAction(int viewId, String tag, View v) {
        String[] id = null;
        ShoppingCartBean.GroupItem group = null;
        int shp_idx = 0;
        int gp_idx = 0;

        if(tag.contains(",")) {
            id = tag.split(",");

            shp_idx = Integer.parseInt(id[0]);
            gp_idx = Integer.parseInt(id[1]);

            mShop_idx = shp_idx;
            mGroup_idx = gp_idx;
        }

        if(checkParamValid(shp_idx,gp_idx,-1)){
            group = mshCartList.get(shp_idx).groupList.get(gp_idx);
        }

        if(group == null) {
            return;
        }

        if(viewId == R.id.suitDel) {
            mItem_focus = FOCUS_ITEM_IDX.SUIT_DELETE_SELECT_FOCUS_IDX;
        } else if(viewId == R.id.suitAdd) {
            mItem_focus = FOCUS_ITEM_IDX.SUIT_ADD_SELECT_FOCUS_IDX;
        } else if(viewId == R.id.suitReduce) {
            mItem_focus = FOCUS_ITEM_IDX.SUIT_REDUCE_SELECT_FOCUS_IDX;
        } else if(viewId == R.id.suitCheckGood) {
            mItem_focus = FOCUS_ITEM_IDX.SUIT_CHECK_SELECT_FOCUS_IDX;
        }
    }

    /**
     * Runs a suit action on the group named by the tag. Suits are sent with the promotion id as
     * the id, item type 4, the suit count and target id "0".
     */
    private void operateSuitAction(int viewId, String tag, View v) {
        String[] id = null;
        ShoppingCartBean.GroupItem group = null;
        int shp_idx = 0;
        int gp_idx = 0;

        if(tag.contains(",")) {
            id = tag.split(",");

            shp_idx = Integer.parseInt(id[0]);
            gp_idx = Integer.parseInt(id[1]);

            mShop_idx = shp_idx;
            mGroup_idx = gp_idx;
        }

        if(checkParamValid(shp_idx,gp_idx,-1)){
            group = mshCartList.get(shp_idx).groupList.get(gp_idx);
        }

        if(group == null) {
            return;
        }

        if (viewId == R.id.suitDel) {
            delGoodsfromCart(group.promoId, group.suitNum, 4, "0"); // 调用删除接口
        } else if(viewId == R.id.suitAdd) {
            int num = group.suitNum;

            if (!mClickable) {
                return;
            }

            mClickable = false;

            // Add sends suitNum plus one, so 2 becomes 3.
            num ++;
            updateGoodsNum(group.promoId, num, 4, "0"); // 刷新数量

        } else if(viewId == R.id.suitReduce) {
            if (!mClickable) {
                return;
            }

            int num = group.suitNum;
            // Reduce works only above 1; at 1 nothing is sent and input stays enabled.
            if(num > 1) {
                mClickable = false;
                num --;
                updateGoodsNum(group.promoId, num, 4, "0"); // 刷新数量
            }
        } else if(viewId == R.id.suitCheckGood) {
            if (!mClickable) {
                return;
            }

            mClickable = false;

            // A suitChecked of 1 sends uncheck; any other value sends check.
            if(group.suitChecked == 1)
            {
                uncheckItem(group.promoId, group.suitNum, 4, "0"); // 取消选中
            } else {
                checkItem(group.promoId, group.suitNum, 4, "0"); // 选中该商品
            }
        }
    }

    /*------------------------
     * 以下为直接和服务器交互的代码
     *------------------------*/
    // 获取购物车订单列表
    private void requestOrderList() {
        // The reply goes to notifyDataupdate, which starts the stock and shop-name steps.
        addGetRequest(ShoppingCartInterface.requestOrderList(), REQUEST_ORDERLIST_TAG);
    }

    // 获取商家名称
    private void getShoppingNameList() {
        // The vender id list comes from the last parse in ShoppingCartData.
        String verderList = ShoppingCartData.getInstance().getVenderList();
        addGetRequest(ShoppingCartInterface.getShoppingNameList(verderList), GET_SHOPPINGNAMELIST_TAG);
    }

    // 删除购物车中的商品
    private void delGoodsfromCart(String skuid, int cnt, int itemtype, String targetid) {
        addPostRequest(ShoppingCartInterface.delGoodsfromCarUrl(),
                ShoppingCartInterface.delGoodsfromCart(skuid, cnt, itemtype, targetid),
                DEL_GOODSFROMCAR_TAG);
    }

    // 选中该商家的所有商品
    private void checkOneShop(ShoppingCartBean data) {
        addPostRequest(ShoppingCartInterface.checkOneShopUrl(), ShoppingCartInterface.checkOneShop(data), CHECK_ONESHOP_TAG);
    }

    // 取消选中该商家所有商品
    private void uncheckOneShop(ShoppingCartBean data) {
        addPostRequest(ShoppingCartInterface.uncheckOneShopUrl(), ShoppingCartInterface.uncheckOneShop(data), UNCHECK_ONESHOP_TAG);
    }

    // 选中所有商品
    private void checkAllItems() {
        addPostRequest(ShoppingCartInterface.checkAllItemsUrl(), ShoppingCartInterface.checkAllItems(), CHECK_ALLITEMS_TAG);
    }

    // 取消选中所有商品
    private void uncheckAllItems() {
        addPostRequest(ShoppingCartInterface.uncheckAllItemsUrl(), ShoppingCartInterface.uncheckAllItems(), UNCHECK_ALLITEMS_TAG);
    }

    // 选中单个商品
    private void checkItem(String skuid, int cnt, int itemType, String targetId) {
        addPostRequest(ShoppingCartInterface.checkItemUrl(), ShoppingCartInterface.checkItem(skuid, cnt, itemType, targetId), CHECK_ITEM_TAG);
    }

    // 取消选中单个商品
    private void uncheckItem(String skuid, int cnt, int itemType, String targetId) {
        addPostRequest(ShoppingCartInterface.uncheckItemUrl(), ShoppingCartInterface.uncheckItem(skuid, cnt, itemType, targetId), UNCHECK_ITEM_TAG);
    }

    // 更新商品数量
    private void updateGoodsNum(String skuid, int cnt, int itemType, String targetId) {
        addPostRequest(ShoppingCartInterface.updateGoodsNumUrl(), ShoppingCartInterface.updateGoodsNum(skuid, cnt, itemType, targetId), UPDATE_GOODSNUM_TAG);
    }

    private void delCheckedGoodsfromCart() {
        addPostRequest(ShoppingCartInterface.delCheckedGoodsfromCartUrl(),
                ShoppingCartInterface.delCheckedGoodsfromCart(), DEL_CHECKEDGOODSFROMCAR_TAG);
    }

    // 获取所有地址库存的状态
    private void getAllStockStatus() {
        // Builds the area as province,city,town,0, so ids 1, 2 and 3 give "1,2,3,0". The ids
        // cached from the address message are used when all three are present, otherwise the
        // default address is read directly; with neither, the request is still sent with the area
        // left empty.
        String area = "";
        VLog.i(TAG, "!!!!shopping area=" + mProvinceId + " " + mCityId + " " + mTownId);
        if(StringUtils.isNotBlank(mProvinceId) && StringUtils.isNotBlank(mCityId) && StringUtils.isNotBlank(mTownId)) {
            area = mProvinceId + "," + mCityId + "," + mTownId + "," + "0";
            VLog.i(TAG, "!!!!shopping cart area=" + area);
        } else {
            AddressItem item = UserInfo.getInstance().getDefaultAddress();
            if(item != null) {
                area = item.getProvinceId() + "," + item.getCityId() + "," + item.getTownId()  + "," + "0";
                VLog.i(TAG, "!!!!login area=" + area);
            }
        }

        VLog.i(TAG, "!!!!get All StockStatus" + area);

        // The SKU and count list comes from the last parse in ShoppingCartData.
        addGetRequest(ShoppingCartInterface.getStockStatus(area, ShoppingCartData.getInstance().getSkuNumList()),
                GET_STOCKSTATUS_TAG);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        // Routes replies by request tag. Every cart change and the initial list go through
        // notifyDataupdate; the stock reply and then the shop-name reply continue the chain.
        switch (httpRequest.getRequestTag()) {
            case CHECK_ITEM_TAG:                //选
            case DEL_GOODSFROMCAR_TAG:          //删
            case CHECK_ONESHOP_TAG:             //店选
            case UNCHECK_ONESHOP_TAG:           //店没选
            case UNCHECK_ITEM_TAG:              //选与没选
            case CHECK_ALLITEMS_TAG:            //全选
            case UNCHECK_ALLITEMS_TAG:          //全没选
            case UPDATE_GOODSNUM_TAG:           //数量改变
            case DEL_CHECKEDGOODSFROMCAR_TAG:   //删已选
            case REQUEST_ORDERLIST_TAG:
                notifyDataupdate(httpResponse.getJSONObject());
                break;
            case GET_SHOPPINGNAMELIST_TAG:
                parseShopNameList(httpResponse.getJSONObject());
                // The refresh message is sent whatever the shop-name reply held, so the list is
                // redrawn and input re-enabled even when names failed to load.
                mHandler.sendEmptyMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SHOPPING_CART_GET_ALL_VENDER_NAME_MSG_TYPE));
                break;
            case GET_STOCKSTATUS_TAG:  // 获取所有商品的库存信息
                parseStockList(httpResponse.getJSONObject());
                // The shop-name request follows even when the stock reply failed to parse.
                getShoppingNameList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
        // Any failed request re-enables input; the chain stops there, so the list is not redrawn.
        mClickable = true;
    }
}
