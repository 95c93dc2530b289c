/*
 * Drives a D-pad checkout screen with side-by-side columns for delivery address, payment type and
 * coupons, plus a goods list, a price marquee and a confirm button. On create it requests the
 * current order and the user's addresses. The first good order response starts, once, the coupon
 * list, the payment-type query and the goods rows; later order responses only refresh price,
 * invoice text and the payment mark. Changing address, payment or coupon sends a save or toggle
 * request whose reply reaches mOrderCallBack, directly or through a new current-order fetch.
 * Confirming submits the order, hands off to payment, then runs a Timer countdown through
 * mHandler.
 */
package jd.video.settlement.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.common.base.BaseRequestOperation;
import jd.video.data.CurrentOrderBean;
import jd.video.data.OnlinePayItem;
import jd.video.data.address.UserAddressResult;
import jd.video.log.VLog;
import jd.video.property.MobilePay;
import jd.video.property.UserInfo;
import jd.video.settlement.http.OrderSettlementInterface;
import jd.video.settlement.http.OrderSettlementRequestOperation;
import jd.video.settlement.model.CalcuOrderBean;
import jd.video.settlement.model.OrderCouponListBean;
import jd.video.settlement.model.OrderCouponsBean;
import jd.video.settlement.model.OrderPaymentBean;
import jd.video.settlement.model.OrderPaymentItem;
import jd.video.settlement.model.OrderShowSkuItem;
import jd.video.settlement.model.PaymentInfoBean;
import jd.video.settlement.model.ShipmentTypeBean;
import jd.video.settlement.model.SubmitOrderBean;
import jd.video.settlement.model.entity.CashCouponsEntity;
import jd.video.settlement.model.entity.CommonEntity;
import jd.video.settlement.model.entity.SubmitOrderEntity;
import jd.video.settlement.view.MarqueeRecyclerView;
import jd.video.ui.HandlerMsgType;
import jd.video.ui.WeChatPayDialog;
import jd.video.union.UnionInfo;
import jd.video.util.AnimationUtils;
import jd.video.util.BuildPropertiesUtil;
import jd.video.util.Constants;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.RequestInfo;
import jd.video.util.ResponseUtils;
import jd.video.util.SkuIdHelper;
import jd.video.view.MarqueeTextView;
import jd.video.view.RoundAngleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单结算页面
 */
public class OrderSettlementActivity extends RootActivity {

    private static final int JINGJUAN = 0;
    private static final int DONGJUAN = 1;
    private static final int YSJUAN = 2;

    /**
     * Request tags for the tag-routed requests. onHttpResponse switches on these strings to pick a
     * parser, and for the payment-list and shipment tags it also sends the next request in the
     * chain.
     */
    public static final String GET_ADDRESS_TAG = "GET_ADDRESS_TAG";
    public static final String GET_PAYMENTLIST_TAG = "GET_PAYMENTLIST_TAG";

    public static final String GET_SHIPMENT_TAG = "GET_SHIPMENT_TAG";
    public static final String GET_CALCUORDER_TAG = "GET_CALCUORDER_TAG";
    public static final String GET_JOS_SUBMITORDER_TAG = "GET_JOS_SUBMITORDER_TAG";
    public static final String GET_COUPONLIST_TAG = "GET_COUPONLIST_TAG";
    public static final String GET_USECOUPON_TAG = "GET_USECOUPON_TAG";
    public static final String GET_CANCELCOUPON_TAG = "GET_CANCELCOUPON_TAG";
    private static final String TAG = OrderSettlementActivity.class.getSimpleName();

    /**
     * Gap between stacked items in a column. The item at index i sits FIRST_ITEM_MARGIN + i *
     * (COORDINATION_238 + ITEM_MARGIN) from the top, so index 0 is at FIRST_ITEM_MARGIN and index
     * 2 is two item-plus-gap slots further down.
     */
    private static final int ITEM_MARGIN = Constants.COORDINATION_50;
    private static final int FIRST_ITEM_MARGIN = Constants.COORDINATION_20;

    /**
     * Payment ids sent as paymentId to savePaymentShipment and matched in setSelectImg: 4 shows
     * the first button's mark, 1 the second's. Other code compares paymentId with the bare
     * literals 4 and 1, so these values must stay equal to those.
     */
    private static int ONLINE_PAY = 4;
    private static int COD_PAY = 1;
    private Context mContext;
    /**
     * Holds the columns side by side; the key handlers scroll it to 0, to COORDINATION_1200 or
     * fully right as focus crosses columns.
     */
    private HorizontalScrollView hScrollView;
    private RelativeLayout mScrollRes;
    private RelativeLayout mOrderInfoScrollRes; // 订单

    /**
     * Container of the two payment buttons; closeLayout keeps only the chosen one and openLayout
     * restores both from paymentItemList.
     */
    private RelativeLayout mPaymentScrollRes;

    /**
     * Scroller around the goods rows; handlerSkuEvent scrolls it one row height per key press
     * using skuIndex.
     */
    private ScrollView mOrderInfoScrollView;
    /**
     * Selection marks for the online button (first) and the on-delivery button (second);
     * setSelectImg and responsePaymentList show one and hide the other.
     */
    private ImageView mOrderPaySelectImg1;
    private ImageView mOrderPaySelectImg2;
    private RoundAngleView mOrderOnLinePayBtn;
    private RoundAngleView mOrderOnPayBtn;
    /**
     * Finish overlay, made visible together with mFinishBg and animated in by startAnimation after
     * an order goes through.
     */
    private LinearLayout mFinishLayout;

    private ImageView mFinishBg;
    private RelativeLayout mCouponScrollRes;
    private ScrollView mSvCoupon;

    private ScrollView mSvAddress;
    /**
     * Shows server error messages; every request helper clears it before sending.
     */
    private MarqueeTextView mOrderErrorInfo;

    /**
     * Hidden by responseShipment when the shipment data reports failure, which stops the order
     * from being confirmed.
     */
    private Button mConfirmOrderBtn;
    private TextView mTvFinalPay;
    private TextView mTvFreight;
    private TextView mTvTotalPrice;
    private TextView mTvDiscount;
    /**
     * Chosen address view. It is null until addresses arrive and stays null when the address list
     * is empty; then address clicks return early, onConsigneeAddressChecked sends nothing and the
     * payment column's left key only consumes the press.
     */
    private OrderSelectAddressItem selectAddressItem = null;

    /**
     * Coupon view that key handlers focus and that the coupon column collapses onto when it is the
     * placeholder. addCouponItem sets it to the placeholder, refreshCouponList to a selected
     * type-0 coupon, and a click on the expanded list to the clicked coupon.
     */
    private OrderCouponItem mSelectCouponItem = null;
    private final boolean isPayOn = false;
    /**
     * Last known payment id: 0 at start, then taken from the order response's payShipMap or set to
     * 4 by responsePaymentList. Equal to 4 means the online button gets focus and stays visible
     * when the payment column collapses; any other value picks the on-delivery button.
     */
    private int paymentId = 0;
    private TextView exitText;
    /**
     * Created by startTimer; stopTimer cancels both and sets them to null so a later startTimer
     * builds new ones, since a cancelled Timer cannot schedule again.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Built during onCreate on the main thread, so messages posted from the timer thread are
     * handled on the UI thread, where exitText may be changed.
     */
    private Handler mHandler;
    /**
     * Outer column views; closeLayout sets the height of the matching one to COORDINATION_425 and
     * openLayout sets it to MATCH_PARENT.
     */
    private View addressLayout;
    private View couponLayout;
    private View paymentTypeLayout;
    private ArrayList<HashMap<String, Object>> addressList;
    /**
     * Support-SKU lists for payment ids 4 and 1, filled by responsePaymentList; setNoPayonList
     * removes from the first list entries whose skuId is in the second.
     */
    private ArrayList<OrderPaymentBean.SupportSkus> onlineSkuList;
    private ArrayList<OrderPaymentBean.SupportSkus> payonSkuList;
    /**
     * Scrolling list of the price lines filled by showPrice.
     */
    private MarqueeRecyclerView marqueeRv;
    private TextView settlementInvoiceTv;
    /**
     * Summary tile of the coupon column, created in initView and given counts by couponsListener.
     * It is not in any layout until closeLayout shows it as the collapsed coupon column.
     */
    private OrderCouponItem.CouponInfoItem infoItem;
    /**
     * Set when a selected coupon has type 0. While true, confirming opens CouponPasswordDialog
     * before submitting. requestCancelCoupon, stopTimer and each toggle reply clear it before it
     * is counted again.
     */
    private boolean curCoupon; //标记是否使用京券

    private JSONObject response;

    /**
     * Ticks since startTimer; the handler finishes the activity once it passes 11.
     */
    private int mTimerCount = 0;
    /**
     * Each flag becomes true from closeLayout (when all its arguments are non-null) and false from
     * openLayout. Clicks read them to choose between expanding the column and acting on the
     * clicked item.
     */
    private boolean addressClosed = false;   //标记地址栏是否关闭
    private boolean paymentTypeClosed = false; //标记支付栏是否关闭
    private boolean couponClosed = false;   //标记优惠券栏是否关闭
    //地址列表
    private List<OrderSelectAddressItem> addressItemList = new ArrayList<>();
    /**
     * Both payment buttons in a fixed order, online first; openLayout re-adds them in this order
     * and gives each a top margin from its index.
     */
    private List<View> paymentItemList = new ArrayList<>();
    /**
     * Coupon views in display order. Each view's id equals its index here, which
     * couponsOnClickListener and handleCouponEvent use to find the clicked item and its
     * neighbours.
     */
    private final ArrayList<OrderCouponItem> mCouponList = new ArrayList<>();
    /**
     * Source of the coupon, toggle and submit request bodies. onCreate sets businessId on it
     * before any of those bodies is built.
     */
    private final CommonEntity commonEntity = new CommonEntity();
    /**
     * Makes syncOrderDetail run its setup only for the first good current-order response.
     */
    private boolean initCouponList = false;
    //标记是否使用过优惠券或者取消过优惠券
    private boolean useOrCancelCoupon = false;

    /**
     * Shipment types stored by responseShipment and sent back by requestCalcuOrder.
     */
    private int jdShipmentType;
    private int otherShipmentType;
    private int sopOtherShipmentType;

    private OrderPaymentBean paymentBean;

    /**
     * Read from the intent extras; stays null when the intent has none.
     */
    private String from;

    private ShipmentTypeBean shipmentBean;

    /**
     * Amount payable as text. showPrice sets it from the last fee entry and updatePrice from the
     * calculated price; payment calls, the pay dialog and click data read it.
     */
    private String factPrice;

    /**
     * Code and message of the last tag-routed response; each parser overwrites them.
     */
    private int code;
    private String codeMess;

    /**
     * Goods rows. Its size decides how payment starts: one row passes that row's SKU id and count
     * with single = 0, more rows pass no SKU details with single = 1.
     */
    private final ArrayList<OrderInfoItem> orderInfoItemList = new ArrayList<>();

    /**
     * Shared handler for the currentOrder, saveConsigneeAddress and savePaymentShipment replies.
     * All three are parsed as a full CurrentOrderBean, so each of them redraws price, invoice and
     * payment mark.
     */
    private final HttpGroup.OnCommonListener mOrderCallBack = new HttpGroup.OnCommonListener() {
        @Override
        public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            VLog.i(TAG,"onReady: " + System.currentTimeMillis());
        }

        @Override
        public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
            VLog.i(TAG,"onEnd: " + System.currentTimeMillis());
            // isDestroyed needs API 17; below it the check is skipped and a late reply can still
            // reach the views.
            if (Build.VERSION.SDK_INT >= 17) {
                if (isDestroyed()) {
                    return;
                }
            }
            VLog.i(TAG, "onEnd: " + httpResponse.getJSONObject().toString());
            JSONObject jsonObject = httpResponse.getJSONObject();
            try {
                // getString throws JSONException when code is missing, which lands in the catch.
                // Only the string "0" counts as success; any other code leaves the screen
                // unchanged.
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    Gson gson = new Gson();
                    // Replaces currentOrder as a whole; requestPayment, savePaymentShip and
                    // fillGoodsList read this object later.
                    currentOrder = gson.fromJson(httpResponse.getString(),CurrentOrderBean.class);
                    List<CurrentOrderBean.YunfeeListBean> list = currentOrder.getYunfeeList();
                    // showPrice reads the last entry, so it is only called with a non-empty list;
                    // with none the previous price stays shown.
                    if (list != null && !list.isEmpty()) {
                        showPrice(list);
                    }
                    StringBuilder sb = new StringBuilder();
                    // A response without getLastOderInfo() has no invoice; the check a few lines
                    // below guards the payment part the same way.
                    CurrentOrderBean.LastOderInfoBean.InvoiceBean invoiceBean =
                            currentOrder.getLastOderInfo() == null ? null
                                    : currentOrder.getLastOderInfo().getInvoice();
                    // Text is a label followed by title, contents type and type name separated by
                    // slashes, e.g. A, B, C gives label + A/B/C. Without an invoice the old text
                    // stays.
                    if (invoiceBean != null) {
                        sb.append("发票：");
                        sb.append(invoiceBean.getInvoiceTitle());
                        sb.append("/");
                        sb.append(invoiceBean.getInvoiceContentsType());
                        sb.append("/");
                        sb.append(invoiceBean.getInvoiceTypeName());

                        settlementInvoiceTv.setText(sb);
                    }
                    // Any level of this chain may be missing; only a complete chain updates
                    // paymentId and the selection mark.
                    if (currentOrder.getLastOderInfo() != null
                            && currentOrder.getLastOderInfo().getPayShipMap() != null &&
                            currentOrder.getLastOderInfo().getPayShipMap().getPayment() != null) {
                        paymentId = currentOrder.getLastOderInfo().getPayShipMap().getPayment()
                                .getPaymentId();
                        setSelectImg(paymentId);
                    }
                    // First good response runs the one-time setup; later ones stop after the
                    // updates above.
                    syncOrderDetail();
                    VLog.i(TAG,"onEnd2: " + System.currentTimeMillis());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(HttpRequest httpRequest, HttpError httpError) {

        }
    };

    /**
     * Last parsed current order, null until the first success. requestPayment checks for null;
     * savePaymentShip and fillGoodsList read it directly, so they must run after it is set.
     */
    private CurrentOrderBean currentOrder;

    /**
     * False until the coupon column first has content; until then payOnKeyListener consumes every
     * key-down except back.
     */
    private boolean mHasInitData = false;

    public OrderSettlementActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and the handler built before any request goes out, because the reply
        // callbacks write to these views.
        setContentView(R.layout.order_settlement);
        addressList = new ArrayList<>();
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
        }

        // Must come before the first order reply, whose setup builds the coupon request body from
        // commonEntity.
        commonEntity.setBusinessId(BuildPropertiesUtil.getBusinessId());

        initView();
        initTextView();
        initMyHandler();
        // Order and address requests run independently and either may answer first. The address
        // reply sends saveConsigneeAddress, whose reply also goes through mOrderCallBack.
        requestCurrentOrderData();

        requestUserAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only after creation.
        JDMaInterfaceUtil.getInstance().sendPvData(OrderSettlementActivity.class.getSimpleName(),
                "填写订单页");
    }

    /**
     * Body of the currentOrder request, holding only businessId. A JSONException is printed and an
     * empty object is returned.
     */
    private JSONObject getBusinessId() {
        JSONObject object = new JSONObject();
        try {
            object.put("businessId", BuildPropertiesUtil.getBusinessId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void requestCurrentOrderData() {
        OrderSettlementRequestOperation.addPostRequest(this, getBusinessId(),
                "currentOrder", mOrderCallBack);
    }

    /**
     * 切换默认收货地址
     */
    private void onConsigneeAddressChecked(OrderSelectAddressItem selectAddressItem) {
        // Nothing is sent without a selection, as after an empty address list.
        if (selectAddressItem == null) {
            return;
        }
        Object obj = selectAddressItem.getTag();
        JSONObject object = null;
        // Only tags set by invalidateAddressView hold an AddressBean; any other tag leaves the
        // body null, and the request is still sent.
        if (obj instanceof CurrentOrderBean.LastOderInfoBean.AddressBean) {
            CurrentOrderBean.LastOderInfoBean.AddressBean item =
                    (CurrentOrderBean.LastOderInfoBean.AddressBean) obj;
            object = getAddressParams(item);
        }
        OrderSettlementRequestOperation.addPostRequest(this, object,
                "saveConsigneeAddress", mOrderCallBack);
    }

    /**
     * 获取地址参数
     *
     * @param address 地址
     * @return 相应的Json
     */
    private JSONObject getAddressParams(CurrentOrderBean.LastOderInfoBean.AddressBean address) {
        // Serialises the bean with Gson and nests the re-parsed result as OrderStr next to
        // businessId. If that parse throws, the exception is printed and the object comes back
        // with neither key, since businessId is put after OrderStr.
        JSONObject object = new JSONObject();
        Gson gson = new Gson();
        try {
            String json = gson.toJson(address);
            object.put("OrderStr",new JSONObject(json));
            object.put("businessId", BuildPropertiesUtil.getBusinessId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取用户地址信息
     */
    private void requestUserAddress() {
        // Sent with no body. On success it builds the address column and focuses the selection.
        // Any exception, including a null result or a null list reaching invalidateAddressView, is
        // caught and printed.
        OrderSettlementRequestOperation.addPostRequest(this, null, "getAddressByPin",
                new HttpGroup.OnCommonListener() {
                    @Override
                    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                    }

                    @Override
                    public void onEnd(HttpRequest request, HttpResponse response) {
                        try {
                            Gson gson = new Gson();
                            UserAddressResult addressResult =
                                    gson.fromJson(response.getString(),UserAddressResult.class);
                            if (addressResult.isSuccess()) {
                                invalidateAddressView(addressResult);
                                if (selectAddressItem != null) {
                                    selectAddressItem.requestFocus();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(HttpRequest httpRequest, HttpError httpError) {
                        VLog.e(TAG, "获取地址信息出错");
                    }
                });
    }

    private void invalidateAddressView(UserAddressResult addressResult) {
        Log.i(TAG, "invalidateAddressView: " + addressResult);
        // An empty list gets one placeholder and returns early, so selectAddressItem stays null
        // and no consignee save is sent.
        if (addressResult.getAddressList().isEmpty()) {
            OrderSelectAddressItem addressItem = new OrderSelectAddressItem(mContext);
            addressItem.empty();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (Constants.COORDINATION_505, Constants.COORDINATION_238);
            lp.topMargin = FIRST_ITEM_MARGIN;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            mScrollRes.addView(addressItem, 0, lp);
            addressItemList.add(addressItem);
            return;
        }
        // Each view's id is its index in the list; addressOnClickListener, handleSelAddressEvent
        // and updateAddress compare ids with indexes.
        for (int i = 0; i < addressResult.getAddressList().size(); i++) {
            CurrentOrderBean.LastOderInfoBean.AddressBean address =
                    addressResult.getAddressList().get(i);
            OrderSelectAddressItem addressItem = new OrderSelectAddressItem(mContext);
            addressItem.setUserName(address.getName());
            addressItem.setUserPhone(address.getMobile());
            addressItem.setUserAddress(address.getWhere());
            addressItem.setDefaultAddress(address.isAddressDefault() ? "true" : "false");
            addressItem.setAddressId(address.getId() + "");
            addressItem.setId(i);
            addressItem.setFocusable(true);
            addressItem.setClickable(true);
            addressItem.setTag(address);
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams(Constants.COORDINATION_505,
                            Constants.COORDINATION_238);
            // Stacks items by index, e.g. index 1 starts FIRST_ITEM_MARGIN + COORDINATION_238 +
            // ITEM_MARGIN from the top.
            param.topMargin = FIRST_ITEM_MARGIN + (Constants.COORDINATION_238 + ITEM_MARGIN) * i;
            param.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            addressItem.setOnClickListener(addressOnClickListener);
            addressItem.setOnKeyListener(addressOnKeyListener);

            // A default address gets both marks and becomes the selection. With several defaults
            // the last one wins, because each call overwrites selectAddressItem.
            if (address.isAddressDefault()) {
                addressItem.getDefaultAddressImg().setVisibility(View.VISIBLE);
                addressItem.getSelectImg().setVisibility(View.VISIBLE);
                addSelectAddressItem(addressItem);
            }
            mScrollRes.addView(addressItem, i, param);
            addressItemList.add(addressItem);
        }
        // Fallback when no entry is marked default: the first item becomes the selection.
        if (selectAddressItem == null && addressItemList.size() > 0) {
            addressItemList.get(0).getSelectImg().setVisibility(View.VISIBLE);
            addSelectAddressItem(addressItemList.get(0));
        }
        //地址加载好后直接更新到获取并更新商品运费
        onConsigneeAddressChecked(selectAddressItem);

        // Zero-size spacer whose top margin lies below the last item, so the scroll content
        // extends past the final address and it can be scrolled fully into view.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0,0);
        param.topMargin = ITEM_MARGIN + addressItemList.size() *
                (Constants.COORDINATION_238 + ITEM_MARGIN);
        mScrollRes.addView(new View(this),addressList.size(),param);
    }

    /**
     * 首次获取订单后统一初始化，只执行一次
     */
    private void syncOrderDetail() {
        // The flag is set before the calls, so later order replies skip this block.
        if (!initCouponList) {
            initCouponList = true;
            initCouponView();
            requestPayment();
            fillGoodsList();
        }
    }

    /**
     * Adds rows only for entries whose isIsMainSku() is true. j counts rows separately from i, so
     * rows stay packed: entries [main, other, main] give rows 0 and 1, at tops COORDINATION_20 and
     * COORDINATION_20 + COORDINATION_161 + COORDINATION_40.
     */
    private void fillGoodsList() {
        List<CurrentOrderBean.LastOderInfoBean.CommoditiesBean> list =
                currentOrder.getLastOderInfo() == null ? null
                        : currentOrder.getLastOderInfo().getCommodities();
        if (list != null && list.size() > 0) {
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isIsMainSku()) {
                    OrderInfoItem orderInfoItem = new OrderInfoItem(mContext);
                    orderInfoItem.setSkuName(list.get(i).getName());
                    orderInfoItem.setSkuNum(list.get(i).getNum_int());
                    orderInfoItem.setSkuImage(currentOrder.getLastOderInfo().getImageDomain(),
                            list.get(i).getImageUrl());

                    String skuid = list.get(i).getId();
                    orderInfoItem.setSkuId(skuid);

                    // The tag holds the row index.
                    orderInfoItem.setTag(j);
                    orderInfoItem.setFocusable(true);
                    orderInfoItem.setClickable(true);
                    RelativeLayout.LayoutParams param =
                            new RelativeLayout.LayoutParams(Constants.COORDINATION_1190,
                                    Constants.COORDINATION_161);
                    param.setMargins(Constants.COORDINATION_60,
                            Constants.COORDINATION_20 + (Constants.COORDINATION_161 +
                                    Constants.COORDINATION_40) * j, 0, 0);
                    // All rows share this listener, which moves by skuIndex rather than by which
                    // row has focus.
                    orderInfoItem.setOnKeyListener(shipmentOnKeyListener);
                    mOrderInfoScrollRes.addView(orderInfoItem, j, param);
                    orderInfoItemList.add(orderInfoItem);
                    ++j;
                }
            }

            // Spacer below the last row so the final row can scroll fully into view.
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams(0,0);
            param.setMargins(Constants.COORDINATION_60,
                    orderInfoItemList.size() * (Constants.COORDINATION_161 +
                            Constants.COORDINATION_40),0,0);
            mOrderInfoScrollRes.addView(new View(this),orderInfoItemList.size(),param);

        }
    }

    private void initView() {
        addressLayout = findViewById(R.id.order_selectAddressLayout);
        hScrollView = (HorizontalScrollView) findViewById(R.id.order_horScrollview);
        mFinishLayout = (LinearLayout) findViewById(R.id.order_finish_view);
        mFinishBg = (ImageView) findViewById(R.id.order_finish_bg);
        mSvAddress = (ScrollView) findViewById(R.id.order_selectAddress_scrollView);
        mScrollRes = (RelativeLayout) findViewById(R.id.scrollview_resContent);
        mScrollRes.setFocusable(true);

        paymentTypeLayout = findViewById(R.id.order_paymentLayout);
        mPaymentScrollRes = (RelativeLayout) findViewById(R.id.layout_payment);
        mOrderPaySelectImg1 = (ImageView) findViewById(R.id.select_order_img1);
        mOrderPaySelectImg2 = (ImageView) findViewById(R.id.select_order_img2);
        mOrderOnLinePayBtn = (RoundAngleView) findViewById(R.id.order_onlinepay_layout);
        mOrderOnPayBtn = (RoundAngleView) findViewById(R.id.order_onpay_layout);
        mOrderOnLinePayBtn.setFocusable(true);
        mOrderOnPayBtn.setFocusable(true);
        mOrderOnLinePayBtn.setScaleable(true);
        mOrderOnPayBtn.setScaleable(true);
        // Order matters: openLayout re-adds online first, then on-delivery, and margins them by
        // position.
        paymentItemList.add(mOrderOnLinePayBtn);
        paymentItemList.add(mOrderOnPayBtn);
        mOrderOnLinePayBtn.setBorderPadding(Constants.COORDINATION_2);
        mOrderOnPayBtn.setBorderPadding(Constants.COORDINATION_2);

        mOrderOnLinePayBtn.setOnClickListener(buttonOnClickListener);
        mOrderOnLinePayBtn.setOnKeyListener(payOnKeyListener);
        mOrderOnPayBtn.setOnClickListener(buttonOnClickListener);
        mOrderOnPayBtn.setOnKeyListener(payOnKeyListener);

        couponLayout = findViewById(R.id.order_coupon_Layout);
        mCouponScrollRes = (RelativeLayout) findViewById(R.id.sv_coupon_resContent);
        mSvCoupon = (ScrollView) findViewById(R.id.order_coupon_scrollView);
        mCouponScrollRes.setFocusable(true);
        mOrderInfoScrollView =
                (ScrollView) findViewById(R.id.orderInfoScrollView);
        mOrderInfoScrollRes = (RelativeLayout) findViewById(R.id.info_resContent);
        mOrderInfoScrollRes.setFocusable(true);
        mConfirmOrderBtn = (Button) findViewById(R.id.btn_confirm_order);
        mConfirmOrderBtn.setOnClickListener(buttonOnClickListener);
        mConfirmOrderBtn.setOnKeyListener(detailOnKeyListener);
        // Gives the confirm button the common focus and hover behaviour from AnimationUtils.
        AnimationUtils.setCommonFocusAndHoverChange(mConfirmOrderBtn);
        settlementInvoiceTv = (TextView) findViewById(R.id.tv_settlement_invoice);
        marqueeRv = (MarqueeRecyclerView) findViewById(R.id.marquee_texts);
        marqueeRv.setTextColor(getResources().getColor(R.color.translucent_white));
        marqueeRv.setTextSize(Constants.COORDINATION_28);
        marqueeRv.setTextTopPadding(Constants.COORDINATION_20);
        marqueeRv.setSpeed(1);

        // Not added to any layout here; closeLayout places it in the coupon column when the column
        // collapses and the selection is not the placeholder.
        infoItem = new OrderCouponItem.CouponInfoItem(this);
        infoItem.setOnClickListener(couponsOnClickListener);
        infoItem.setOnKeyListener(couponsOnKeyListener);
    }

    private void initTextView() {
        mOrderErrorInfo = (MarqueeTextView) findViewById(R.id.order_errorinfo_text);
        mTvFinalPay = (TextView) findViewById(R.id.tv_final_pay);

        exitText = (TextView) findViewById(R.id.order_exit_text);
    }

    @Override
    protected void onDestroy() {
        VLog.w(TAG, "----->>onDestroy<<------");
        super.onDestroy();
    }

    /**
     *
     * 退出的动画
     */
    private void initMyHandler() {
        // Counts ticks posted by the timer task. The task first runs at once and then every 1000
        // ms, so the first tick shows 11 seconds, the fourth 8, and the twelfth, about 11 seconds
        // after the start, stops the timer and finishes the activity.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Values that HandlerMsgTypeUtil maps to INVALID_MSG_TYPE are dropped here.
                HandlerMsgType msgType = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
                if(msgType == HandlerMsgType.INVALID_MSG_TYPE) {
                    return;
                }
                switch (msgType) {
                    case START_ANIMATION:
                        mTimerCount++;
                        if (mTimerCount > 11) {
                            stopTimer();
                            finish();
                        } else {
                            // Evaluated left to right, so 12 - mTimerCount is an integer
                            // subtraction before the text is appended, e.g. count 3 shows 9
                            // followed by the message.
                            exitText.setText(12 - mTimerCount + "秒后，自动跳转到商品展示页面");
                        }
                        break;

                    default:
                        break;
                }
            }

        };
    }

    /**
     * Builds the paymentType body from the current order: FactPrice from virtualPay when present,
     * then transferJson and businessId when lastOderInfo exists. With no current order nothing is
     * sent. syncOrderDetail calls it once, and handleSelAddressEvent calls it again each time the
     * address column collapses.
     */
    private void requestPayment() { //获取支付方式
        try {
            JSONObject object = new JSONObject();
            Gson gson = new Gson();
            if (currentOrder == null) {
                return;
            }

            if (currentOrder.getLastOderInfo() != null) {
                if (currentOrder.getLastOderInfo().getVirtualPay() != null) {
                    object.put("FactPrice",
                            currentOrder.getLastOderInfo().getVirtualPay().getFactPrice());
                }

            }
            if (currentOrder.getLastOderInfo() != null){
                // The Gson text is re-parsed so transferJson nests as an object, not a string. A
                // null transferJson serialises to "null", which JSONObject rejects; the exception
                // is printed and no request is sent.
                String json = gson.toJson(currentOrder.getLastOderInfo().getTransferJson());
                object.put("transferJson",new JSONObject(json));
                object.put("businessId",BuildPropertiesUtil.getBusinessId());
            }
            OrderSettlementRequestOperation.addPostRequest(this,
                    object, "paymentType", new HttpGroup.OnCommonListener() {
                        @Override
                        public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                        }

                        @Override
                        public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                            JSONObject object = httpResponse.getJSONObject();
                            // The reply goes through responsePayMent, which ends by saving one
                            // payment choice with savePaymentShip.
                            responsePayMent(object);
                        }

                        @Override
                        public void onError(HttpRequest httpRequest, HttpError httpError) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the payment id as a string inside OrderStr, plus isLastOrder, solidCard and
     * isMSupportJZD when the order has params, transferJson and businessId. The reply is a full
     * current order handled by mOrderCallBack. currentOrder is read without a null check, so it
     * must already be parsed.
     */
    private void savePaymentShip(int paymentId) {
        JSONObject object = new JSONObject();
        JSONObject orderStr = new JSONObject();
        Gson gson = new Gson();

        try {
            orderStr.put("paymentId",paymentId + "");
            object.put("OrderStr",orderStr);
            if (currentOrder.getLastOderInfo() != null) {
                if (currentOrder.getLastOderInfo().getParam() != null) {
                    CurrentOrderBean.LastOderInfoBean.ParamBean paramBean =
                            currentOrder.getLastOderInfo().getParam();
                    boolean islastOrder = paramBean.isIsLastOrder();
                    object.put("isLastOrder",islastOrder);

                    boolean isSolidCard = paramBean.isSolidCard();
                    object.put("solidCard",isSolidCard);

                    boolean isMSupportJZD = paramBean.isIsMSupportJZD();
                    object.put("isMSupportJZD",isMSupportJZD);
                }
                String json = gson.toJson(currentOrder.getLastOderInfo().getTransferJson());
                object.put("transferJson",new JSONObject(json));
            }


            // If the transferJson parse throws, this put is skipped and the partial body is still
            // sent.
            object.put("businessId",BuildPropertiesUtil.getBusinessId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OrderSettlementRequestOperation.addPostRequest(this,
                object, "savePaymentShipment", mOrderCallBack);
    }

    private void initCouponView() {
        // The body comes from commonEntity, whose businessId onCreate has already set.
        OrderSettlementRequestOperation.syncCouponList(this,
                commonEntity.getBody(), couponsListener);
    }

    /**
     * Handles both the first coupon load and each use/cancel toggle; useOrCancelCoupon, set by
     * couponsOnClickListener before a toggle, tells the two apart.
     */
    private HttpGroup.OnCommonListener couponsListener =
            new BaseRequestOperation.SimpleOnCommonListener() {
        @Override
                public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
            super.onEnd(httpRequest, httpResponse);
            // Only replies that ResponseUtils.soaResponseSuccess accepts are parsed; others fall
            // through to the fallback at the end.
            if (ResponseUtils.soaResponseSuccess(httpResponse)) {
                Gson gson = new Gson();
                OrderCouponsBean couponsBean =
                        gson.fromJson(httpResponse.getString(), OrderCouponsBean.class);
                // The summary tile gets the count and discount before the coupon list itself is
                // checked.
                if (couponsBean.getUsedElecCoupons() != null) {
                    if (infoItem != null) {
                        infoItem.setCouponInfo(
                                couponsBean.getUsedElecCoupons().getAppSelectNum(),
                                couponsBean.getUsedElecCoupons().getDiscountFee());
                    }

                    List<OrderCouponsBean.UsedElecCouponsBean.CouponsBean> couponsBeans =
                            couponsBean.getUsedElecCoupons().getCoupons();
                    if (couponsBeans != null && couponsBeans.size() > 0) {
                        // Toggle reply: the flags are cleared, matching views by id get the new
                        // readonly and selected state, curCoupon is recounted from selected type-0
                        // coupons, and the current order is fetched again so the price reflects
                        // the coupon. Coupons missing from the reply keep their old state.
                        if (useOrCancelCoupon) {
                            useOrCancelCoupon = false;
                            curCoupon = false;
                            for (int i = 0; i < couponsBeans.size(); ++i) {
                                if (couponsBeans.get(i).isCanUsed()) {
                                    String id = couponsBeans.get(i).getId();
                                    boolean isReadOnly = couponsBeans.get(i).isReadOnly();
                                    boolean isSelectImg = couponsBeans.get(i).isSelected();
                                    for (int j = 0; j < mCouponList.size(); ++j) {
                                        OrderCouponItem couponItem = mCouponList.get(j);
                                        if (id.equals(couponItem.getCouponId())) {
                                            couponItem.setReadOnly(isReadOnly);
                                            couponItem.setSelectImg(isSelectImg);
                                            if (isSelectImg &&
                                                    couponItem.getCouponType() == 0) {
                                                curCoupon = true;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            requestCurrentOrderData();
                        } else {
                            // First load: builds the coupon views, then opens the key gate held by
                            // mHasInitData.
                            refreshCouponList(couponsBeans);
                            mHasInitData = true;
                        }

                        // Returning here skips the fallback, so a non-empty coupon list never adds
                        // a placeholder.
                        return;
                    }
                }

            }
            // Reached on a rejected reply or no coupons. On first load a placeholder is shown and
            // keys are enabled. During a toggle a toast appears instead and useOrCancelCoupon
            // stays true, so the next reply is also handled as a toggle.
            if (!useOrCancelCoupon) {
                addCouponItem();
                mHasInitData = true;
            } else {
                GlobalToast.showToast("服务器压力山大，请稍后重试~");
            }
        }
    };

    /**
     * Passes the view id, which equals the index, as the address id text, e.g. idx 2 sends "2". An
     * index out of range throws, and the exception is printed.
     */
    public void updateAddress(int idx) {
        try {
            String id = String.valueOf(addressItemList.get(idx).getId());
            UserInfo.getInstance().updateUserAddress(mHandler, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These helpers dereference selectAddressItem, so an address must be selected. In
     * onHttpResponse the payment-list reply sends the shipment request, and the shipment reply
     * sends the calc-order request.
     */
    private void requestPaymentList() {
        mOrderErrorInfo.setText("");
        addGetRequest(OrderSettlementInterface.getPaymentList(selectAddressItem.getAddressId()),
                GET_PAYMENTLIST_TAG);
    }

    private void requestShipment() {
        mOrderErrorInfo.setText("");
        addGetRequest(OrderSettlementInterface.getShipment(selectAddressItem.getAddressId(),
                paymentId), GET_SHIPMENT_TAG);
    }

    private void requestCalcuOrder() {
        mOrderErrorInfo.setText("");
        // Sends the three shipment types stored by responseShipment, so it only makes sense after
        // that reply.
        addPostRequest(OrderSettlementInterface.getCalcuOrderURL(),
                OrderSettlementInterface.getCalcuOrder
                        (selectAddressItem.getAddressId(), Integer.toString(paymentId),
                                jdShipmentType, otherShipmentType, sopOtherShipmentType),
                GET_CALCUORDER_TAG);
    }

    private void requestUseCoupon(String id, String key) {
        mOrderErrorInfo.setText("");
        addPostRequest(OrderSettlementInterface.getUseCouponUrl(),
                OrderSettlementInterface.getUseCoupon(id, key),
                GET_USECOUPON_TAG);
    }

    /**
     * Cancel reuses the use-body builder with another URL and clears curCoupon first. Its reply
     * goes to responseUseCoupon, which sets curCoupon again only for a selected type-0 coupon.
     */
    private void requestCancelCoupon(String id, String key) {
        mOrderErrorInfo.setText("");
        curCoupon = false;
        addPostRequest(OrderSettlementInterface.getCancelCouponUrl(),
                OrderSettlementInterface.getUseCoupon(id, key), GET_CANCELCOUPON_TAG);
    }

    /**
     * Joins non-empty SKU ids with commas and drops the trailing comma, e.g. "12", "" and "34"
     * give "12,34". Null or empty input, or only empty ids, gives "". Each element is
     * dereferenced, so elements must not be null.
     */
    public static <T extends SkuIdHelper> String getAllSkuIdString(Collection<T> skuIdHelpers) {
        String result = "";
        if (skuIdHelpers != null && skuIdHelpers.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (T helper : skuIdHelpers) {
                if (TextUtils.isEmpty(helper.getSkuId())) {
                    continue;
                }
                stringBuilder.append(helper.getSkuId()).append(",");
            }
            if (stringBuilder.length() >= 1) {
                result = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        }

        return result;
    }

    /**
     * With no union id the order is sent at once. Otherwise UnionInfo.getSe returns a jda value
     * stored on the entity, and its callback adds jdv and unpl before submitting the same entity.
     * A null reply still submits, without those two values.
     */
    private void requestSubmitOrder(String securityPayPassword) {
        mOrderErrorInfo.setText("");
        // allSkuList is filled by setSelectPayment; before that it is null and the id string is
        // "".
        String skuIds = getAllSkuIdString(allSkuList);
        final SubmitOrderEntity submitOrderEntity = new SubmitOrderEntity(commonEntity);
        submitOrderEntity.orderStr.securityPayPassword = securityPayPassword;
        if (TextUtils.isEmpty(BuildPropertiesUtil.getUnionId())) {
            submitOrder(submitOrderEntity);
        } else {
            String jda = UnionInfo.getSe(skuIds, new BaseRequestOperation.SimpleOnCommonListener() {

                @Override
                public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                    super.onEnd(httpRequest, httpResponse);
                    if (httpResponse != null) {
                        submitOrderEntity.union = true;
                        submitOrderEntity.se.set__jdv(httpResponse.getJSONObject().optString("jdv"));
                        submitOrderEntity.se.setUnpl(httpResponse.getJSONObject().optString("unpl"));
                    }
                    submitOrder(submitOrderEntity);
                }
            });
            submitOrderEntity.se.set__jda(jda);

        }
    }

    /**
     * On an accepted reply it reads submitOrder.flag. Payment id 1 starts MobilePay and the finish
     * animation; any other id opens the pay dialog through showChat. A rejected reply, a missing
     * submitOrder object or any exception shows the failure toast; a false flag also shows the
     * server message.
     */
    private void submitOrder(final SubmitOrderEntity submitOrderEntity) {
        OrderSettlementRequestOperation.submitOrder(this,
                submitOrderEntity.getBody(), new BaseRequestOperation.SimpleOnCommonListener() {
                    @Override
                    public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                        super.onEnd(httpRequest, httpResponse);
                        if (ResponseUtils.soaResponseSuccess(httpResponse)) {
                            try {
                                JSONObject object = httpResponse.getJSONObject().optJSONObject("submitOrder");
                                if (object != null) {
                                    Gson gson = new Gson();
                                    SubmitOrderBean submitOrderBean =
                                            gson.fromJson(object.toString(), SubmitOrderBean.class);
                                    if (submitOrderBean.isFlag()) {
                                        String orderId = String.valueOf(submitOrderBean.getOrderId());
                                        int paymentId = submitOrderBean.getIdPaymentType();
                                        String factPrice = String.valueOf(submitOrderBean.getFactPrice());
                                        // With more than one row, single is 1 and no SKU details
                                        // are sent. With one row, its id and count are sent with
                                        // single = 0. With no rows no payment call is made, but
                                        // the animation still starts.
                                        if (paymentId == 1) {
                                            if (orderInfoItemList.size() > 1) {
                                                int single = 1;
                                                MobilePay.getInstance().getOnlinePay(mContext, orderId, null,
                                                        factPrice, null, single, 0, paymentId);
                                            } else {
                                                int single = 0;
                                                if (orderInfoItemList != null &&
                                                        orderInfoItemList.size() != 0) {
                                                    String skuId = orderInfoItemList.get(0).getSkuId().toString();
                                                    String skuNum = orderInfoItemList.get(0).getSkuNum().toString();
                                                    MobilePay.getInstance().getOnlinePay(mContext, orderId,
                                                            skuId, factPrice, skuNum, single, 0, paymentId);
                                                }
                                            }
                                            startAnimation();
                                        } else {
                                            showChat(orderId);
                                        }
                                        GlobalToast.showToast("下单成功");
                                        HashMap<String, String> data = new HashMap<>(16);
                                        data.put("pay_mode", paymentId == 1 ? "cash on delivery" :
                                                "online payment");
                                    } else {
                                        GlobalToast.showToast("下单失败");
                                        mOrderErrorInfo.setText(submitOrderBean.getMessage());
                                    }
                                } else {
                                    GlobalToast.showToast("下单失败");
                                }

                            } catch (Exception e) {
                                GlobalToast.showToast("下单失败");

                            }
                        } else {
                            GlobalToast.showToast("下单失败");
                        }
                    }
                });
    }

    /**
     * Accepts only code 0 with code_mess "success" in any case, then needs data.success as the
     * text "true"; a missing key reads as "" and counts as false, which toasts the message and
     * hides the confirm button. On success it stores the three shipment types and rebuilds the
     * goods rows. A missing data key or wrong code type throws JSONException, which is logged with
     * the request info.
     */
    private void responseShipment(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                JSONObject newObject = response.getJSONObject("data");
                boolean flag = Boolean.parseBoolean(newObject.optString("success"));
                if (!flag) {
                    String message = newObject.optString("message");
                    GlobalToast.showToast(message);
                    mConfirmOrderBtn.setVisibility(View.INVISIBLE);
                    return;
                }
                shipmentBean = gson.fromJson(newObject.toString(), ShipmentTypeBean.class);
                if (shipmentBean != null) {
                    // The three group objects are dereferenced directly; only their SKU lists may
                    // be null.
                    List<ShipmentTypeBean.SKU> jdSkuList = shipmentBean.jdShipmentTypeVO.sku;
                    List<ShipmentTypeBean.SKU> otherSkuList = shipmentBean.otherShipmentTypeVO.sku;
                    List<ShipmentTypeBean.SKU> sopOtherSkuList = shipmentBean.sopOtherShipmentTypeVO.sku;

                    // Rows keep group order: every jd SKU first, then other, then sopOther, each
                    // as a map of skuId, name, skuImgUrl and num.
                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                    jdShipmentType = shipmentBean.jdShipmentTypeVO.shipmentType;
                    otherShipmentType = shipmentBean.otherShipmentTypeVO.shipmentType;
                    sopOtherShipmentType = shipmentBean.sopOtherShipmentTypeVO.shipmentType;
                    HashMap<String, Object> map;
                    if (jdSkuList != null) {
                        for (int i = 0; i < jdSkuList.size(); i++) {
                            map = new HashMap<>(16);
                            map.put("skuId", jdSkuList.get(i).skuId);
                            map.put("name", jdSkuList.get(i).name);
                            map.put("skuImgUrl", jdSkuList.get(i).skuImgUrl);
                            map.put("num", jdSkuList.get(i).num);
                            list.add(map);
                        }
                    }
                    if (otherSkuList != null) {
                        for (int i = 0; i < otherSkuList.size(); i++) {
                            map = new HashMap<>(16);
                            map.put("skuId", otherSkuList.get(i).skuId);
                            map.put("name", otherSkuList.get(i).name);
                            map.put("skuImgUrl", otherSkuList.get(i).skuImgUrl);
                            map.put("num", otherSkuList.get(i).num);
                            list.add(map);
                        }
                    }
                    if (sopOtherSkuList != null) {
                        for (int i = 0; i < sopOtherSkuList.size(); i++) {
                            map = new HashMap<>(16);
                            map.put("skuId", sopOtherSkuList.get(i).skuId);
                            map.put("name", sopOtherSkuList.get(i).name);
                            map.put("skuImgUrl", sopOtherSkuList.get(i).skuImgUrl);
                            map.put("num", sopOtherSkuList.get(i).num);
                            list.add(map);
                        }
                    }
                    if (orderInfoItemList != null) {
                        // Old views are removed before the empty check, so an empty combined list
                        // leaves the goods area blank.
                        mOrderInfoScrollRes.removeAllViews();
                    }
                    if (list.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        OrderInfoItem orderInfoItem = new OrderInfoItem(mContext);
                        orderInfoItem.setSkuName((String) list.get(i).get("name"));
                        orderInfoItem.setSkuNum((Integer) list.get(i).get("num"));
                        orderInfoItem.setSkuImage(null, (String) list.get(i).get("skuImgUrl"));

                        String skuid = list.get(i).get("skuId").toString();
                        orderInfoItem.setSkuId(skuid);

                        orderInfoItem.setTag(i);
                        orderInfoItem.setFocusable(true);
                        orderInfoItem.setClickable(true);
                        RelativeLayout.LayoutParams param =
                                new RelativeLayout.LayoutParams(Constants.COORDINATION_1190,
                                        Constants.COORDINATION_161);
                        param.setMargins(Constants.COORDINATION_60,
                                Constants.COORDINATION_20 + (Constants.COORDINATION_161 +
                                        Constants.COORDINATION_40) * i, 0, 0);
                        orderInfoItem.setOnKeyListener(shipmentOnKeyListener);
                        mOrderInfoScrollRes.addView(orderInfoItem, i, param);
                        orderInfoItemList.add(orderInfoItem);
                    }
                    // Spacer below the last row, placed one row slot per SKU down.
                    RelativeLayout.LayoutParams param =
                            new RelativeLayout.LayoutParams(0,0);
                    param.setMargins(Constants.COORDINATION_60,
                            list.size() * (Constants.COORDINATION_161 +
                                    Constants.COORDINATION_40),0,0);
                    mOrderInfoScrollRes.addView(new View(this),list.size(),param);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.e(TAG, "OrderSettlement Shipment onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * Sums freight from strings with Float.valueOf: general freight (0 when absent), plus each SOP
     * entry, plus each remote-region entry, e.g. "5" with SOP ["3", "2"] and no remote entries
     * gives 10.0. Both lists must be non-null and every freight numeric; a NumberFormatException
     * is not caught by the JSONException handler.
     */
    private void responseCalcuOrder(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                JSONObject newObject = response.getJSONObject("data");
                boolean flag = Boolean.parseBoolean(newObject.optString("success"));
                if (!flag) {
                    String message = newObject.optString("message");
                    GlobalToast.showToast(message);
                    return;
                }
                CalcuOrderBean calcuOrderBean
                        = gson.fromJson(newObject.toString(), CalcuOrderBean.class);

                String factPrice, freight, totalVenderCashBack, totalVenderPrimitivePrice,	totalVenderPromotionDiscount, totalOrderCouponDiscount;
                if (calcuOrderBean != null) {
                    factPrice = calcuOrderBean.factPrice;
                    float freightFactor = 0;
                    if (calcuOrderBean.orderFreight.generalFreight != null) {
                        freight = calcuOrderBean.orderFreight.generalFreight.freight;
                        freightFactor = Float.valueOf(freight);
                    }
                    List<CalcuOrderBean.SopFreightVO> sopVoList = calcuOrderBean.orderFreight.sopFreightMap;

                    for (int i = 0; i < sopVoList.size(); i++) {
                        freight = sopVoList.get(i).freight;
                        freightFactor = freightFactor + Float.valueOf(freight);
                    }
                    List<CalcuOrderBean.RemoteRegionFreightVO> remoteRegionFreightVOList =
                            calcuOrderBean.orderFreight.remoteRegionFreightList;
                    for (int i = 0; i < remoteRegionFreightVOList.size(); i++) {
                        freight = remoteRegionFreightVOList.get(i).freight;
                        freightFactor = freightFactor + Float.valueOf(freight);
                    }
                    totalVenderCashBack = calcuOrderBean.cartPrice.totalVenderCashBack;
                    totalVenderPrimitivePrice = calcuOrderBean.cartPrice.totalVenderPrimitivePrice;
                    totalVenderPromotionDiscount =
                            calcuOrderBean.cartPrice.totalVenderPromotionDiscount;
                    totalOrderCouponDiscount = calcuOrderBean.totalOrderCouponDiscount;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.e(TAG, "OrderSettlement CalcuOrder onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * Formats the payable amount with DecimalFormat("0.00") into factPrice, e.g. "12.5" becomes
     * "12.50". The discount shown is discount plus payBack, the total shown is totalPrice minus
     * promotionDiscount (100 and 15 give 85), and a positive payBack adds a cash-back note. Every
     * argument must parse as a float.
     */
    private void updatePrice(String priceTemp, String freight, String payBack,
                             String discount, String totalPrice, String promotionDiscount) {
        DecimalFormat dfs = new DecimalFormat("0.00");
        factPrice = dfs.format(Float.parseFloat(priceTemp));
        String payBackStr = "";
        if (Float.valueOf(payBack) > 0) {
            payBackStr = "（含返现" + payBack + "元）";
        }

        float total = Float.valueOf(discount) + Float.valueOf(payBack);
        mTvFinalPay.setText(String.format("%s%s", "¥", factPrice));
        mTvFreight.setText(getString(R.string.detail_freight, Float.parseFloat(freight)));
        float totalMoney = Float.parseFloat(totalPrice) - Float.parseFloat(promotionDiscount);
        mTvTotalPrice.setText(getString(R.string.detail_total_price, totalMoney));
        String des =
                getString(R.string.detail_discount, total) + payBackStr;
        mTvDiscount.setText(des);
    }

    /**
     * The last entry is the payable amount and the earlier ones are marquee lines. E.g. three
     * entries put the first two (via toString) and one blank line in the marquee, and show ¥ plus
     * the third's value. The list must be non-empty, which the caller checks.
     */
    private void showPrice(List<CurrentOrderBean.YunfeeListBean> list) {

        mTvFinalPay.setText(String.format("%s%s", "¥", list.get(list.size() - 1).getValue()));
        factPrice = list.get(list.size() - 1).getValue();
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < list.size() - 1; i++) {
            dataList.add(list.get(i).toString());
        }
        dataList.add("");
        marqueeRv.setDataList(dataList);
        marqueeRv.startSmoothScroll();

    }

    /**
     * Clears existing coupon views first. It adds a placeholder for an empty list, a rejected
     * status or a JSONException, and returns early when orderPrice.freightVO is missing.
     */
    private void responseCouponList(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                JSONObject newObject = response.getJSONObject("data");
                OrderCouponListBean couponBean
                        = gson.fromJson(newObject.toString(), OrderCouponListBean.class);
                List<OrderCouponListBean.CouponItem> couponList = couponBean.couponList;
                //先做清空操作
                if (mCouponList != null && mCouponList.size() > 0) {
                    mCouponList.clear();
                    mCouponScrollRes.removeAllViews();
                }
                if (couponList == null || couponList.size() <= 0) {
                    addCouponItem();
                }
                if (couponBean.orderPrice.freightVO == null) {
                    return;
                }
                String factPrice, orderTotalFee, orderCashBack, orderPrimitivePrice,
                        orderPromotionDiscount;
                factPrice = couponBean.orderPrice.factPrice;
                orderTotalFee = couponBean.orderPrice.orderTotalFee;
                orderCashBack = couponBean.orderPrice.orderCashBack;
                orderPrimitivePrice = couponBean.orderPrice.orderPrimitivePrice;
                orderPromotionDiscount = couponBean.orderPrice.orderPromotionDiscount;
            } else {
                addCouponItem();
            }
        } catch (JSONException e) {
            addCouponItem();
            e.printStackTrace();
            VLog.e(TAG, "OrderSettlement CouponList onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * Placeholder coupon with id 0 at the first position; it becomes mSelectCouponItem, so the
     * coupon column collapses onto it. It removes nothing, so callers that reload must clear
     * mCouponList and the container first.
     */
    private void addCouponItem() {
        OrderCouponItem couponItem0 = new OrderCouponItem(mContext);
        couponItem0.emptyCoupon();
        couponItem0.setFocusable(true);
        couponItem0.setClickable(true);
        couponItem0.setId(0);
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(Constants.COORDINATION_505,
                        Constants.COORDINATION_238);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        param.topMargin = FIRST_ITEM_MARGIN;
        mCouponScrollRes.addView(couponItem0, 0, param);
        couponItem0.setOnKeyListener(couponsOnKeyListener);
        couponItem0.setOnClickListener(couponsOnClickListener);
        mCouponList.add(couponItem0);
        mSelectCouponItem = couponItem0;
    }

    /**
     * 展开布局
     * @param parent 容器
     * @param mSelectedList 子布局
     * @param anotherView 控制父布局的view
     * @param <T> 实际匹配为View，OrderCouponItem，OrderSelectAddressItem
     * @return 布局是否仍为关闭状态。展开成功返回false
     */
    private static <T extends View> boolean openLayout(ViewGroup parent,
                                                       List<T> mSelectedList, View anotherView) {
        // Re-adds each item at its index with top margin FIRST_ITEM_MARGIN + i * (COORDINATION_238
        // + ITEM_MARGIN), lets the column fill its parent, and adds a zero-size spacer below the
        // last item. A null parent or list returns true, so the caller's closed flag stays set.
        if (parent == null || mSelectedList == null) {
            return true;
        }

        // Detaches the item closeLayout left in place, since addView rejects a child that still
        // has a parent.
        parent.removeAllViews();
        for (int i = 0; i < mSelectedList.size(); i++) {
            ViewGroup.LayoutParams param = mSelectedList.get(i).getLayoutParams();
            if (param instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) param).topMargin = FIRST_ITEM_MARGIN +
                        (Constants.COORDINATION_238 + ITEM_MARGIN) * i;
            }
            parent.addView(mSelectedList.get(i), i, param);
        }

        anotherView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0,0);
        param.topMargin = FIRST_ITEM_MARGIN + mSelectedList.size() *
                (Constants.COORDINATION_238 + ITEM_MARGIN);
        parent.addView(new View(parent.getContext()),mSelectedList.size(),param);
        return false;
    }

    /**
     * 关闭布局
     * @param parent 容器
     * @param mSelectedItem 选中的子布局
     * @param anotherView 控制父布局的view
     * @return 布局是否已关闭。关闭成功返回true
     */
    private static boolean closeLayout(ViewGroup parent,View mSelectedItem, View anotherView) {
        // Leaves only the selected item, pinned at FIRST_ITEM_MARGIN and centred, and shrinks the
        // column to COORDINATION_425. If any argument is null it returns false, so the caller's
        // closed flag stays false and the column stays open.
        if (parent == null || mSelectedItem == null || anotherView == null) {
            return false;
        }

        parent.removeAllViews();
        // addView without params keeps the item's own params; they are edited below and set again
        // so the layout picks up the change.
        parent.addView(mSelectedItem);

        ViewGroup.LayoutParams param = mSelectedItem.getLayoutParams();
        if (param instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) param).topMargin = FIRST_ITEM_MARGIN;
        }

        int layoutHeight = Constants.COORDINATION_425;
        anotherView.getLayoutParams().height = layoutHeight;

        if (param instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) param).addRule(
                    RelativeLayout.CENTER_HORIZONTAL,-1);
        }
        mSelectedItem.setLayoutParams(param);
        return true;
    }

    /**
     * Builds a view only for usable coupons; j numbers them without gaps and becomes the view id,
     * e.g. [usable, unusable, usable] gives ids 0 and 1. A selected type-0 coupon sets curCoupon
     * and becomes mSelectCouponItem. With no usable coupon it falls back to the placeholder;
     * otherwise it adds a spacer and gives infoItem centred layout params.
     */
    private void refreshCouponList(List<OrderCouponsBean.UsedElecCouponsBean.CouponsBean> list) {
        int j = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).isCanUsed()) {
                OrderCouponItem couponItem = new OrderCouponItem(mContext);
                couponItem.setCouponId(list.get(i).getId());
                couponItem.setCouponKey(list.get(i).getKey());
                int couponType = list.get(i).getCouponType();
                boolean isReadOnly = list.get(i).isReadOnly();
                couponItem.setCouponType(couponType,list.get(i).getName());
                couponItem.setVenderId(list.get(i).getVerderId());
                couponItem.setReadOnly(isReadOnly);

                // Validity range shown as begin-end, each side passed through
                // OrderCouponListBean.convertTimeFormat.
                String limitTime = String.format("%s-%s",
                        OrderCouponListBean.convertTimeFormat(list.get(i).getTimeBegin()),
                        OrderCouponListBean.convertTimeFormat(list.get(i).getTimeEnd()));
                couponItem.setCouponInfo(limitTime);

                String couponPrice = list.get(i).getDiscountStr();
                String couponCount = list.get(i).getCouponDiscount();
                couponItem.setCouponPrice(couponPrice, couponCount); //带格式的金额
                Boolean isSelectImg = list.get(i).isSelected();
                couponItem.setSelectImg(isSelectImg);
                if (isSelectImg && couponType == 0) {
                    curCoupon = true;
                    mSelectCouponItem = couponItem;
                }
                couponItem.setFocusable(true);
                couponItem.setClickable(true);
                couponItem.setId(j);
                RelativeLayout.LayoutParams param
                        = new RelativeLayout.LayoutParams(Constants.COORDINATION_505,
                        Constants.COORDINATION_238);
                param.topMargin = FIRST_ITEM_MARGIN +
                        (Constants.COORDINATION_238 + ITEM_MARGIN) * j;
                param.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
                couponItem.setOnKeyListener(couponsOnKeyListener);
                couponItem.setOnClickListener(couponsOnClickListener);
                mCouponScrollRes.addView(couponItem, j, param);
                mCouponList.add(couponItem);
                ++j;
            }
        }
        if (j == 0) { //没可用的优惠卷
            addCouponItem();
        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0,0);
            param.topMargin = ITEM_MARGIN +
                    mCouponList.size() * (Constants.COORDINATION_238 + ITEM_MARGIN);
            mCouponScrollRes.addView(new View(this),mCouponList.size(),param);
            if (infoItem != null) {
                RelativeLayout.LayoutParams infoParam
                        = new RelativeLayout.LayoutParams(Constants.COORDINATION_505, Constants.COORDINATION_238);
                infoParam.topMargin = FIRST_ITEM_MARGIN;
                infoParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
                infoItem.setLayoutParams(infoParam);
            }
        }
    }

    /**
     * Handles both use and cancel replies. After an accepted status and a true success flag, it
     * copies each returned coupon's readonly and selected state onto the view with the same id,
     * sets curCoupon for a selected type-0 coupon, then fetches the current order again. A false
     * flag shows the message in mOrderErrorInfo; an empty list changes nothing.
     */
    private void responseUseCoupon(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                JSONObject newObject = response.getJSONObject("data");
                OrderCouponListBean couponBean
                        = gson.fromJson(newObject.toString(), OrderCouponListBean.class);
                if (couponBean == null) {
                    return;
                }
                boolean flag = Boolean.parseBoolean(couponBean.success);
                if (!flag) {
                    String message = couponBean.message;
                    mOrderErrorInfo.setText(message);
                    return;
                }
                List<OrderCouponListBean.CouponItem> couponList = couponBean.couponList;
                if (couponList == null || couponList.size() == 0) {
                    return;
                }
                int num = 0;
                for (int i = 0; i < couponList.size(); ++i) {
                    String id = couponList.get(i).id;
                    boolean isReadOnly = couponList.get(i).readonly;
                    boolean isSelectImg = couponList.get(i).selected;
                    // Stops at the first view with the same id; a returned id with no view is
                    // ignored.
                    for (int j = 0; j < mCouponList.size(); ++j) {
                        OrderCouponItem couponItem = mCouponList.get(j);
                        if (id.equals(couponItem.getCouponId())) {
                            couponItem.setReadOnly(isReadOnly);
                            couponItem.setSelectImg(isSelectImg);
                            if (isSelectImg) {
                                ++num;
                                if (couponItem.getCouponType() == 0) {
                                    curCoupon = true;
                                }
                            }
                            break;
                        }
                    }
                }
                OrderCouponItem.CouponInfoItem infoItem = this.infoItem;
                requestCurrentOrderData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.e(TAG, "OrderSettlement UseCoupon onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    private int skuIndex = 0;

    private final View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.order_onpay_layout) {
                HashMap data = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                data.put("paytype", "1");
                JDMaInterfaceUtil.getInstance().sendClickData(
                        "tv_jdAPP_Order_1579506960955|4", data);
                // While the payment column is collapsed, a click only expands it and keeps focus
                // on this button. Otherwise on-delivery is saved directly when onlinePaySkuList is
                // empty, and an OrderPaymentDialog is shown when it holds SKUs from groups where
                // payment id 1 is unavailable.
                if (paymentTypeClosed) {
                    paymentTypeClosed = openLayout(mPaymentScrollRes, paymentItemList, paymentTypeLayout);
                    v.requestFocus();
                } else if (onlinePaySkuList != null && onlinePaySkuList.size() == 0) {
                    savePaymentShip(COD_PAY);
                } else {
                    OrderPaymentDialog dialog = new OrderPaymentDialog(mContext, onlinePaySkuList);
                    dialog.show();
                }
            } else if (id == R.id.order_onlinepay_layout) {
                HashMap data = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                data.put("paytype", 0);
                JDMaInterfaceUtil.getInstance().sendClickData(
                        "tv_jdAPP_Order_1579506960955|3", data);
                if (paymentTypeClosed) {
                    paymentTypeClosed = openLayout(mPaymentScrollRes, paymentItemList, paymentTypeLayout);
                    v.requestFocus();
                } else {
                    // Once expanded, online payment is saved without any check.
                    savePaymentShip(ONLINE_PAY);
                }
            } else if (id == R.id.btn_confirm_order) {
                HashMap data = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                data.put("skus", new Gson().toJson(allSkuList));
                data.put("factprice", factPrice);
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Order_1579506960955|6",data);
                // curCoupon decides whether a password is asked first; the entered password goes
                // into orderStr.securityPayPassword, otherwise "" is sent.
                if (curCoupon) {
                    CouponPasswordDialog dialog = new CouponPasswordDialog(mContext);
                    dialog.show();
                    dialog.setOnButtonClickListener(new CouponPasswordDialog.
                            OnDialogBtnClickListener() {
                        @Override
                        public void okButtonClick(String pwd) {
                            requestSubmitOrder(pwd);
                        }
                    });
                } else {
                    requestSubmitOrder("");
                }
            }
        }
    };

    /**
     * Back always passes on. Until mHasInitData is set, every other key-down is consumed so focus
     * cannot leave the payment column early. Left goes to the selected address, right moves into
     * the coupon column through handlePaymentEvent, and up and down switch between the two
     * buttons.
     */
    private final View.OnKeyListener payOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else if (!mHasInitData) {
                    return true;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (selectAddressItem == null) {
                            return true;
                        }
                        selectAddressItem.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // handleCouponEvent swallows a right press arriving within 60 ms of this
                        // stamp, so one quick press cannot cross two columns.
                        mStartTime = System.currentTimeMillis();
                        handlePaymentEvent();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mOrderOnLinePayBtn.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        mOrderOnPayBtn.requestFocus();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * While collapsed, a click only expands the column and refocuses the selection. Otherwise the
     * clicked item, found by matching its id to its index, gets the mark and becomes the
     * selection, and a consignee save is sent only if it differs from the previous selection.
     */
    private final View.OnClickListener addressOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Order_1579506960955|2");
            if (selectAddressItem == null) {
                return;
            }
            if (addressClosed) {
                addressClosed = openLayout(mScrollRes, addressItemList, addressLayout);
                selectAddressItem.requestFocus();
            } else {
                for (int i = 0; i < addressItemList.size(); i++) {
                    OrderSelectAddressItem addressItem = addressItemList.get(i);
                    if (i == id) {
                        addressItem.getSelectImg().setVisibility(View.VISIBLE);
                        if (selectAddressItem.getId() != id) {
                            onConsigneeAddressChecked(addressItem);
                        }
                        addSelectAddressItem(addressItem);
                    } else {
                        addressItem.getSelectImg().setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Time of the last right press on the payment column, read by handleCouponEvent.
     */
    private long mStartTime;

    /**
     * Marks the online button and sets paymentId to 4 when the list contains payment id 4, and
     * keeps the support SKUs of ids 4 and 1 for setNoPayonList. A list without id 4 leaves the
     * marks and paymentId as they were.
     */
    private void responsePaymentList(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                JSONObject newObject = response.getJSONObject("data");
                paymentBean = gson.fromJson(newObject.toString(), OrderPaymentBean.class);
                ArrayList<OrderPaymentBean.PaymentTypeVOList> tempArray =
                        (ArrayList<OrderPaymentBean.PaymentTypeVOList>) paymentBean.paymentTypeVOList;
                if (paymentBean != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        int pId =
                                tempArray.get(i).mainPaymentVO.paymentId;
                        if (pId == 4) { //在线支付
                            mOrderPaySelectImg1.setVisibility(View.VISIBLE);
                            mOrderPaySelectImg2.setVisibility(View.INVISIBLE);
                            onlineSkuList = (ArrayList<OrderPaymentBean.SupportSkus>) tempArray.get
                                    (i).mainPaymentVO.supportSkus;
                            paymentId = 4;
                        }
                        //货到付款支持sku列表
                        if (pId == 1) {
                            payonSkuList = (ArrayList<OrderPaymentBean.SupportSkus>) tempArray.get
                                    (i).mainPaymentVO.supportSkus;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.e(TAG, "OrderSettlement onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * Only an integer code 0 with a non-null paymentInfo array leads to setSelectPayment. Every
     * exception, including Gson mapping errors, is caught and logged.
     */
    private void responsePayMent(JSONObject response) {
        try {
            code = response.getInt("code");
            if (code == 0) {
                Gson gson = new Gson();
                if (!response.isNull("paymentInfo")) {
                    JSONArray array = response.getJSONArray("paymentInfo");
                    List<PaymentInfoBean> result = gson.fromJson(array.toString(),
                            new TypeToken<ArrayList<PaymentInfoBean>>(){}.getType());
                    setSelectPayment(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VLog.e(TAG, "OrderSettlement onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * Every group's showSku, built by setSelectPayment; sent as click data and joined into the
     * submit's SKU id string.
     */
    private ArrayList<OrderShowSkuItem> allSkuList;

    private ArrayList<OrderShowSkuItem> onlinePaySkuList;


    /**
     * Rebuilds allSkuList from every group, and onlinePaySkuList from groups whose payment id 1
     * entry is unavailable. It then saves online (4) if any group has id 4 selected, else
     * on-delivery (1). E.g. A {4 selected, 1 available} and B {1 unavailable} give online and
     * onlinePaySkuList = B's SKUs.
     */
    private void setSelectPayment(List<PaymentInfoBean> result) {
        boolean selectOline = false;
        onlinePaySkuList = new ArrayList<>();
        allSkuList = new ArrayList<>();

        for (PaymentInfoBean infoBean : result) {
            List<OrderPaymentItem> list = infoBean.payMentType;

            // Added before the null check, so a group with no payment list still counts toward
            // allSkuList.
            allSkuList.addAll(infoBean.showSku);

            if (list == null) {
                continue;
            }

            // break only leaves this inner loop; later groups are still read.
            for (OrderPaymentItem item : list) {
                if (item.selected && item.id == 4) {
                    selectOline = true;
                    break;
                }
            }

            for (OrderPaymentItem item : list) {
                if (item.id == 1) {
                    if (!item.available) {
                        onlinePaySkuList.addAll(infoBean.showSku);
                        break;
                    }
                }
            }
        }

        savePaymentShip(selectOline ? ONLINE_PAY : COD_PAY);
    }


    /**
     * Ids other than 4 and 1 leave both marks as they are.
     */
    private void setSelectImg(int id) {
        if (id == ONLINE_PAY) {
            mOrderPaySelectImg1.setVisibility(View.VISIBLE);
            mOrderPaySelectImg2.setVisibility(View.INVISIBLE);
        } else if (id == COD_PAY) {
            mOrderPaySelectImg1.setVisibility(View.INVISIBLE);
            mOrderPaySelectImg2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tag-routed submit reply. On code 0, "success" and data.success true, payment id 1 starts
     * MobilePay and the finish animation, otherwise showChat runs; it uses the paymentId and
     * factPrice fields, not values from the reply. getString throws when success, message or
     * orderId is missing, which shows the failure toast.
     */
    private void responseJosSubmitOrder(JSONObject response) {
        try {
            code = response.getInt("code");
            codeMess = response.getString("code_mess");
            if (codeMess.equalsIgnoreCase("success") && code == 0) {
                Gson gson = new Gson();
                JSONObject newObject = response.getJSONObject("data");
                boolean success = Boolean.valueOf(newObject.getString("success"));
                String message = newObject.getString("message");
                if (success) {
                    String orderId = newObject.getString("orderId");
                    if (paymentId == 1) { //货到付款
                        if (orderInfoItemList.size() > 1) {
                            int single = 1;
                            MobilePay.getInstance().getOnlinePay(mContext, orderId, null, factPrice,
                                    null, single, 0, paymentId);
                        } else {
                            int single = 0;
                            if (orderInfoItemList != null && orderInfoItemList.size() != 0) {
                                String skuId = orderInfoItemList.get(0).getSkuId().toString();
                                String skuNum = orderInfoItemList.get(0).getSkuNum().toString();
                                MobilePay.getInstance().getOnlinePay(mContext, orderId, skuId, factPrice,
                                        skuNum, single, 0, paymentId);
                            }
                        }
                        startAnimation();
                    } else {
                        showChat(orderId);
                    }

                    GlobalToast.showToast("下单成功");
                } else {
                    mOrderErrorInfo.setText(message);
                    GlobalToast.showToast("下单失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GlobalToast.showToast("下单失败");
            VLog.e(TAG, "OrderSettlement josSubmitOrder onFailure:" +
                    RequestInfo.getInstance().getRequestInfo() + " response:" +
                    response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * Opens WeChatPayDialog for the order and also calls OnlinePayItem.getPayItem with payment
     * type 4, in the same multi-row or single-row form as the MobilePay path. paySuccessBack sends
     * click data, closes the dialog and starts the countdown; keyCodeBack finishes the activity at
     * once.
     */
    private void showChat(String orderId) {
        final WeChatPayDialog chatPay = new WeChatPayDialog(mContext, orderId, factPrice);
        chatPay.show();

        if (orderInfoItemList.size() > 1) {
            int single = 1;
            OnlinePayItem.getInstance().getPayItem(mContext, orderId, null,
                    factPrice, null, "0", "", single, 0, 4);
        } else {
            int single = 0;
            if (orderInfoItemList != null && orderInfoItemList.size() != 0) {
                String skuId = orderInfoItemList.get(0).getSkuId().toString();
                String skuNum = orderInfoItemList.get(0).getSkuNum().toString();
                OnlinePayItem.getInstance().getPayItem(mContext, orderId, skuId, factPrice,
                        skuNum, "0", "", single, 0, 4);
            }
        }

        chatPay.setOnButtonClickListener(new WeChatPayDialog.OnDialogButtonClickListener() {
            @Override
            public void paySuccessBack() {
                VLog.i(TAG, "确认订单页支付成功！");

                HashMap data = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                data.put("skus", new Gson().toJson(allSkuList));
                data.put("factprice", factPrice);
                JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Pay_1579507270410|1",data);
                chatPay.dismiss();
                startAnimation();
            }

            @Override
            public void keyCodeBack() {
                finish();
            }
        });
    }

    private final ArrayList useCouponList = new ArrayList();

    /**
     * skuIndex tracks how many rows are scrolled past; each down press scrolls one row height
     * (COORDINATION_161 + COORDINATION_40) until the last row, then focus jumps to confirm. E.g.
     * three rows: down at 0 scrolls one row, at 1 two rows, at 2 focuses confirm. Scroll paths
     * return false so default focus search still runs.
     */
    private boolean handlerSkuEvent(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left prefers infoItem unless the placeholder is selected, then the selected
                // coupon, then the first list item.
                if (infoItem != null
                        && (mSelectCouponItem == null || mSelectCouponItem.hasCoupon())) {
                    infoItem.requestFocus();
                    return true;
                }
                if (mSelectCouponItem != null) {
                    mSelectCouponItem.requestFocus();
                    return true;
                }
                if (mCouponList != null && mCouponList.get(0) != null) {
                    mCouponList.get(0).requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (skuIndex < orderInfoItemList.size() - 1) {
                    mOrderInfoScrollView.scrollTo(0,++skuIndex * (Constants.COORDINATION_161 +
                            Constants.COORDINATION_40));
                } else {
                    mConfirmOrderBtn.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (skuIndex == 0) {
                    return true;
                }
                mOrderInfoScrollView.scrollTo(0,--skuIndex * (Constants.COORDINATION_161
                        + Constants.COORDINATION_40));
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                break;
        }
        return false;
    }

    private final View.OnClickListener couponsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap data = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
            // While collapsed, a click only expands the list and focuses the selected coupon or
            // the first one, recording its key, id, type and price for the click data.
            if (couponClosed) { //如果优惠券当前是关闭状态，点击它就显示它的收的优惠券列表
                couponClosed =
                        openLayout(mCouponScrollRes, mCouponList, couponLayout);
                if (mSelectCouponItem != null) {
                    data.put("couponkey", mSelectCouponItem.getCouponKey());
                    data.put("couponid", mSelectCouponItem.getCouponId());
                    data.put("coupontype", mSelectCouponItem.getCouponType());
                    data.put("couponprice", mSelectCouponItem.getCouponPrice());
                    mSelectCouponItem.requestFocus();
                } else {
                    mCouponList.get(0).requestFocus();
                    data.put("couponkey", mCouponList.get(0).getCouponKey());
                    data.put("couponid", mCouponList.get(0).getCouponId());
                    data.put("coupontype", mCouponList.get(0).getCouponType());
                    data.put("couponprice", mCouponList.get(0).getCouponPrice());
                }
            } else {
                int id = v.getId();
                for (int i = 0; i < mCouponList.size(); ++i) {
                    OrderCouponItem couponItem = mCouponList.get(i);
                    // A placeholder has no coupon; the handler returns here, before any toggle or
                    // click data is sent.
                    if (!couponItem.hasCoupon()) { //说明没可用优惠券
                        return;
                    }

                    if (i == id) {
                        mSelectCouponItem = mCouponList.get(i);
                        data.put("couponkey", mSelectCouponItem.getCouponKey());
                        data.put("couponid", mSelectCouponItem.getCouponId());
                        data.put("coupontype", mSelectCouponItem.getCouponType());
                        data.put("couponprice", mSelectCouponItem.getCouponPrice());
                        // A read-only coupon only shows a toast. Otherwise a toggle is sent with
                        // selected set to the opposite of the current mark, and couponsListener
                        // handles the reply.
                        if (mSelectCouponItem.getReadOnly()) {
                            GlobalToast.showToast("请先取消已勾选优惠券再进行选择");
                        } else  {
                            useOrCancelCoupon = true;
                            CashCouponsEntity cashCouponsEntity =
                                    new CashCouponsEntity(commonEntity);
                            cashCouponsEntity.getOrderStrBean().setKey(mSelectCouponItem.getCouponKey());
                            cashCouponsEntity.getOrderStrBean().setId(mSelectCouponItem.getCouponId());
                            cashCouponsEntity.getOrderStrBean().setSelected(!mSelectCouponItem.getSelectImg());
                            OrderSettlementRequestOperation.useOrCancelCoupon(OrderSettlementActivity.this,
                                    cashCouponsEntity.getBody(),
                                    couponsListener);
                        }
                    }
                }
            }
            JDMaInterfaceUtil.getInstance().sendClickData(
                    "tv_jdAPP_Order_1579506960955|5", data);
        }
    };

    /**
     * id is the coupon view's index in mCouponList. Left returns focus to the payment button
     * matching paymentId and scrolls to the start. Up at index 0 and down at the last index are
     * consumed; up at index 1 and down at the second-last index scroll the column to its end.
     */
    private boolean handleCouponEvent(int keyCode, int id) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (paymentId == 1) {
                    mOrderOnPayBtn.requestFocus();
                } else {
                    mOrderOnLinePayBtn.requestFocus();
                }

                hScrollView.smoothScrollTo(0,0);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                long mTime = System.currentTimeMillis();
                // E.g. a payment right press at 1000 ms and this one at 1040 ms: 40 < 60, so it is
                // swallowed.
                if (mTime - mStartTime < 60) {
                    return true;
                }
                // Collapses onto the placeholder when that is selected, otherwise onto infoItem,
                // then scrolls fully right and focuses confirm.
                if (mSelectCouponItem != null && !mSelectCouponItem.hasCoupon()) {
                    couponClosed = closeLayout(mCouponScrollRes, mSelectCouponItem, couponLayout);
                } else {
                    couponClosed =
                            closeLayout(mCouponScrollRes, infoItem, couponLayout);
                }
                hScrollView.fullScroll(View.FOCUS_RIGHT);
                mConfirmOrderBtn.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (id == 0) {
                    return true;
                }

                if (id == 1) {
                    mSvCoupon.fullScroll(ScrollView.FOCUS_UP);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (id == mCouponList.size() - 1) {
                    return true;
                }
                if (id == mCouponList.size() - 2) {
                    mSvCoupon.fullScroll(ScrollView.FOCUS_DOWN);
                    // After the full scroll, focus is put on the last item explicitly.
                    mCouponList.get(id + 1).requestFocus();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Vertical edges are handled like the coupon column. Right focuses the payment button matching
     * paymentId (4 online, otherwise on-delivery), collapses the address column onto the selection
     * and sends the paymentType request again.
     */
    private boolean handleSelAddressEvent(int keyCode, int id) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (id == 0) {
                    return true;
                }
                if (id == 1) {
                    mSvAddress.fullScroll(ScrollView.FOCUS_UP);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (id == addressItemList.size() - 1) {
                    return true;
                }
                if (id == addressItemList.size() - 2) {
                    mSvAddress.fullScroll(ScrollView.FOCUS_DOWN);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (paymentId == 4) {
                    mOrderOnLinePayBtn.requestFocus();
                } else {
                    mOrderOnPayBtn.requestFocus();
                }
                addressClosed = closeLayout(mScrollRes, selectAddressItem, addressLayout);
                requestPayment();
                return true;
            case KeyEvent.KEYCODE_ENTER:
                VLog.i(TAG, "mOrderPayModeLayout== 焦点在选择地址上");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * When the coupon column is collapsed, focus goes to the placeholder if it is selected, else
     * to infoItem; when expanded, to the selected coupon or the first one. The payment column then
     * collapses onto the button matching paymentId and the scroller moves to COORDINATION_1200.
     */
    private void handlePaymentEvent() {
        if (couponClosed) {
            if (mSelectCouponItem != null && !mSelectCouponItem.hasCoupon()) {
                mSelectCouponItem.requestFocus();
            } else {
                infoItem.requestFocus();
            }
        } else {
            if (mSelectCouponItem != null) {
                mSelectCouponItem.requestFocus();
            } else if (mCouponList != null && mCouponList.get(0) != null) {
                mCouponList.get(0).requestFocus();
            }
        }
        paymentTypeClosed = closeLayout(mPaymentScrollRes,
                paymentId == 4 ? mOrderOnLinePayBtn : mOrderOnPayBtn,
                paymentTypeLayout);
        hScrollView.smoothScrollTo(Constants.COORDINATION_1200,0);
    }

    /**
     * Only key-down is handled; key-up returns false so normal handling continues.
     */
    private final View.OnKeyListener addressOnKeyListener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleSelAddressEvent(keyCode,v.getId());
        }
        return false;
    };

    private final View.OnKeyListener shipmentOnKeyListener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return handlerSkuEvent(keyCode);
        }
        return false;
    };

    private final View.OnKeyListener couponsOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // getTag() here resolves to the activity's method, since View.OnKeyListener has none.
            VLog.i(getTag(),"x couponsOnKeyListener==" + keyCode);
            if (event.getAction()== KeyEvent.ACTION_DOWN) {
                int id = v.getId();

                return handleCouponEvent(keyCode, id);
            }
            return false;
        }
    };

    /**
     * Confirm button: right and down are consumed, up scrolls the goods list to the top and resets
     * skuIndex, and left goes to the coupon column in the same order as the goods rows. Only the
     * last fallback also scrolls to COORDINATION_1200.
     */
    private final View.OnKeyListener detailOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mOrderInfoScrollView.fullScroll(ScrollView.FOCUS_UP);
                        skuIndex = 0;
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (infoItem != null
                                && (mSelectCouponItem == null || mSelectCouponItem.hasCoupon())) {
                            infoItem.requestFocus();
                            return true;
                        }

                        if (mSelectCouponItem != null) {
                            mSelectCouponItem.requestFocus();
                            return true;
                        }

                        if (mCouponList != null && mCouponList.get(0) != null) {
                            mCouponList.get(0).requestFocus();
                        }
                        hScrollView.smoothScrollTo(Constants.COORDINATION_1200,0);
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * Shows the finish overlay with the slide-in animation, starts the countdown and sets
     * mIsAnimation, which makes dispatchKeyEvent drop non-back key-downs. startTimer's first tick
     * replaces the text set here.
     */
    private void startAnimation() {
        Animation mSlideIn = android.view.animation.AnimationUtils.loadAnimation
                (this, (R.anim.in));
        android.view.animation.AnimationUtils.loadAnimation(
                this, (R.anim.out));
        mFinishLayout.setVisibility(View.VISIBLE);
        mFinishBg.setVisibility(View.VISIBLE);
        mFinishLayout.startAnimation(mSlideIn);
        startTimer();
        String text = getResources().getString(R.string.jumptohomepage);
        exitText.setText(text);
        mIsAnimation = true;
    }

    private boolean mIsAnimation = false;

    /**
     * New objects are created only when none exist. Scheduling an already scheduled task throws
     * IllegalStateException, so this must not run again before stopTimer.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    mHandler.obtainMessage(HandlerMsgTypeUtil
                            .getMsgValueByType(HandlerMsgType.START_ANIMATION)).sendToTarget();

                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // No first delay, period 1000 ms. The task only posts START_ANIMATION, and mHandler
            // does the UI work.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Cancels both objects and sets them to null so startTimer can build new ones; also clears
     * mIsAnimation and curCoupon.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mIsAnimation = false;
        curCoupon = false;
    }

    private void addSelectAddressItem(OrderSelectAddressItem addressItem) {
        // Only records the selection; callers set the marks.
        selectAddressItem = addressItem;
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        // Routes tag-based replies by request tag; null JSON bodies are skipped. Both the use and
        // cancel coupon replies go to responseUseCoupon.
        super.onHttpResponse(httpRequest, httpResponse);
        JSONObject jsonObjectResponse = httpResponse.getJSONObject();
        switch (httpRequest.getRequestTag()) {
            case GET_COUPONLIST_TAG:
                if (jsonObjectResponse != null) {
                    responseCouponList(jsonObjectResponse);
                }
                break;
            case GET_PAYMENTLIST_TAG:
                if (jsonObjectResponse != null) {
                    responsePaymentList(jsonObjectResponse);
                    requestShipment();
                }
                break;
            case GET_USECOUPON_TAG:
                if (jsonObjectResponse != null) {
                    responseUseCoupon(jsonObjectResponse);
                }
                break;
            case GET_CANCELCOUPON_TAG:
                if (jsonObjectResponse != null) {
                    responseUseCoupon(jsonObjectResponse);
                }
                break;
            case GET_SHIPMENT_TAG:
                if (jsonObjectResponse != null) {
                    responseShipment(jsonObjectResponse);
                    requestCalcuOrder();
                }
                break;
            case GET_CALCUORDER_TAG:
                break;
            case GET_JOS_SUBMITORDER_TAG:
                if (jsonObjectResponse != null) {
                    responseJosSubmitOrder(jsonObjectResponse);
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back always reaches normal handling. While the finish overlay shows, other key-downs are
        // consumed, and key-ups still pass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && mIsAnimation) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Removes in place from onlineSkuList the entries whose skuId appears in payonSkuList, and
     * returns that same list, e.g. online [1, 2, 3] with on-delivery [2] leaves [1, 3]. If either
     * list is null, onlineSkuList is returned unchanged, possibly null.
     */
    public ArrayList<OrderPaymentBean.SupportSkus> setNoPayonList() {
        if (onlineSkuList != null && payonSkuList != null) {
            for (int i = 0; i < payonSkuList.size(); i++) {
                long skuId = payonSkuList.get(i).skuId;
                for (int j = 0; j < onlineSkuList.size(); j++) {
                    long messId = onlineSkuList.get(j).skuId;
                    if (skuId == messId) {
                        onlineSkuList.remove(j);
                    }
                }
            }
        }
        return onlineSkuList;
    }
}
