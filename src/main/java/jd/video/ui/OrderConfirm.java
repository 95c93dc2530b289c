/*
 * Drives the order confirmation screen for one product, named by the "currentSkuId" string extra,
 * on a remote-controlled TV layout. onCreate starts three asynchronous loads: the product name and
 * image, the user's saved address list, and the server's current order. Their replies come back
 * through onHttpResponse, routed by request tag, or through handleMessage, and fill in price,
 * freight, quantity, address and the payment choice. checkEnableBuy decides whether the order
 * button is enabled and may switch the server-side payment to online, which triggers a fresh order
 * load. Submitting either opens the online payment dialog or goes straight to the finish panel,
 * whose one-second countdown then closes the activity.
 */
package jd.video.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.data.AddressList;
import jd.video.data.OnlinePayItem;
import jd.video.data.OrderPriceInfo;
import jd.video.log.VLog;
import jd.video.property.GoodsInfo;
import jd.video.property.UserInfo;
import jd.video.usercenter.UserCenterInterface;
import jd.video.util.Constants;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.RequestInfo;
import jd.video.util.SharedPreferencesUtil;
import jd.video.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户确认订单界面
 */

public class OrderConfirm extends RootActivity {

    private static final String TAG = OrderConfirm.class.getSimpleName();

    /**
     * Payment id sent to modifiyPay when the cash-on-delivery button is clicked; checkEnableBuy
     * compares the server's paymentId against the same literal "1".
     */
    private static final String CASH_ON_DELIVERY = "1";

    /**
     * Payment id for online payment; checkEnableBuy treats a server paymentId of "4" as online
     * payment already chosen, and showWeChat is called with 4 as its payment id.
     */
    private static final String ON_LINE_PAYMENT = "4";

    /**
     * Kept from the last current-order reply so that handleMessage can apply the default address
     * later, but only when that reply was a success.
     */
    private String codeMess;

    /**
     * Only the value 0, together with codeMess equal to "success" ignoring case, marks a usable
     * order reply.
     */
    private int code;

    private ListAdapter adapter;

    private ListView listView;

    private View itemView;

    private AddressList useraddress;

    private List<Map<String, Object>> listItems;

    private final Interpolator accelerator = new AccelerateInterpolator();

    private final Interpolator decelerator = new DecelerateInterpolator();

    /**
     * Index into the cached address list of the address shown on screen. ListAdapter draws the
     * default-address marker only on this row, and the dialog's click handler sends the entry at
     * this index to the server.
     */
    private int mCuridx = 0;

    private View addressView;

    /**
     * True while the address dialog is open, so another click on the modify-address area does not
     * open a second dialog. It is cleared on dismiss, on item click and on back.
     */
    private boolean mAddressIsShow = false;

    /**
     * Set once an address is on screen, taken either from the order reply or from the list entry
     * flagged as default. While it is false, later order or address replies may still replace the
     * shown address.
     */
    private boolean defaultAddressGetted = false;

    /**
     * Width and height in pixels applied to the address dialog's window after it is shown.
     */
    private final int ALERT_LAYOUT_WIDTH = Constants.COORDINATION_760;

    private final int ALERT_LAYOUT_HEIGHT = Constants.COORDINATION_898;

    /**
     * Width and height passed to getCustomGoodsUrl when the product image URL is built.
     */
    private final int ORDER_IMAGE_WIDTH = Constants.COORDINATION_634;

    private final int ORDER_IMAGE_HEIGHT = Constants.COORDINATION_860;

    private Button mBtnOrder;

    private LinearLayout mConfirmLayout;

    private LinearLayout mFinishLayout;

    private LinearLayout mUpdateAddress;

    private TextView priceText;

    private TextView exitText;

    private TextView goodsName;

    private TextView goodsFreight;

    private TextView totalPrice;

    private TextView mCustomerName;

    private TextView mCustomerPhone;

    private TextView mCustomerAddress;

    private TextView mPayMode;

    private TextView payText;

    private TextView onlinePayText;

    private TextView mtotalPrice;

    private TextView mtotalNum;

    private TextView mOrderNumTxt;

    private ImageView mFocusConfirmImg;

    private ImageView mFocusAddrBorder;

    private ImageView tvPayImage;

    private Button rdPay;

    private Button rdWeChat;

    /**
     * Product being ordered. It is used to request the name and image, to submit the order and to
     * build the online payment item.
     */
    private long mSkuId;

    private Context mContext;

    private Timer mTimer;

    private WeChatPayDialog weChatPay;

    /**
     * True when online payment is the chosen method. It is set by the two payment buttons and by
     * checkEnableBuy, and read when the order is submitted and when the submit reply arrives.
     */
    private boolean bWeChat;

    // 支付方式的提示图片
    private ImageView imgRd1;

    private ImageView imgRd2;

    // 自动跳转的定时任务
    private TimerTask mTimerTask;

    private Handler mHandler;

    /**
     * Countdown ticks handled so far, starting from zero.
     */
    private int mTimerCount = 0;

    /**
     * Becomes true after the first successful address-list load; until then showAddressDialog only
     * shows a please-wait toast.
     */
    private boolean isGetAddress = false;

    private JSONObject response;

    private ImageView mainImage;

    /**
     * Price sent with the order and shown to the user, formatted to two decimals in
     * onCurrOrderSuccess. It stays "0.0" until an order reply has been parsed.
     */
    private String factPrice = "0.0";

    private final GoodsInfo mGoodInfo = new GoodsInfo();

    /**
     * Quantity string from the order reply, passed on to the online payment item request.
     */
    private String orderNum;

    // 回调的消息类型
    private int mHandlerType = -1;

    /**
     * Bound to the thread that builds the activity and fed by the timer's what-0 messages; any
     * other what is ignored. Each tick raises mTimerCount, so with a one-second period ticks 1 to
     * 10 show 11 down to 2 seconds, and tick 11 stops the timer and finishes the activity, about
     * eleven seconds after startTimer.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mTimerCount++;
                if (mTimerCount > 10) {
                    stopTimer();
                    finish();
                } else {
                    exitText.setText(12 - mTimerCount + "秒后，自动跳转到商品展示页面");
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm);
        // The id arrives as a string and is parsed here; a missing extras bundle or a non-numeric
        // value makes onCreate throw.
        mSkuId = Long.valueOf(this.getIntent().getExtras().getString("currentSkuId"));

        mContext = this;
        mBtnOrder = (Button) findViewById(R.id.Order);
        mConfirmLayout = (LinearLayout) findViewById(R.id.confirm_view);
        mFinishLayout = (LinearLayout) findViewById(R.id.finish_view);
        mUpdateAddress = (LinearLayout) findViewById(R.id.modify_address);
        priceText = (TextView) findViewById(R.id.goods_price);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsFreight = (TextView) findViewById(R.id.goods_freight);
        totalPrice = (TextView) findViewById(R.id.total_price);
        mCustomerName = (TextView) findViewById(R.id.user_name);
        mCustomerPhone = (TextView) findViewById(R.id.user_phone);
        mCustomerAddress = (TextView) findViewById(R.id.user_address);
        mPayMode = (TextView) findViewById(R.id.pay_mode_title);
        exitText = (TextView) findViewById(R.id.exit_text);
        mtotalPrice = (TextView) findViewById(R.id.goods_num_price);
        mtotalNum = (TextView) findViewById(R.id.goods_num);
        mOrderNumTxt = (TextView) findViewById(R.id.order_number);
        mFocusConfirmImg = (ImageView) findViewById(R.id.focus_btn_border);
        mFocusAddrBorder = (ImageView) findViewById(R.id.focus_addr_img_border);
        tvPayImage = (ImageView) findViewById(R.id.tv_pay_image);
        mainImage = (ImageView) findViewById(R.id.main_view);

        // requesetNameAndImage builds its URL from mGoodInfo, so the id must be set on it first.
        mGoodInfo.setRequestSkuId(String.valueOf(mSkuId));
        requesetNameAndImage(mGoodInfo);
        // Handler from the base activity that the address and order helpers receive for their
        // result messages; it must be set before the address request on the next line uses it.
        mHandler = getUIMainHandler();
        UserInfo.getInstance().getUserAddress(mHandler);
        // Stays disabled until checkEnableBuy sees a payment and shipment combination that allows
        // buying, so nothing can be submitted before prices are known.
        mBtnOrder.setEnabled(false);
        requestOrderInfoServer();
        mBtnOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The status sent with the order follows the chosen payment: BuyStatus value 1 for
                // online payment, 0 otherwise, each converted to a string.
                if (bWeChat) {
                    submitOrder(BuyStatus.BUY_STATUS_NOT_SUPPORT_PAY_ON_DELIVERY + "");
                } else {
                    submitOrder(BuyStatus.BUY_STATUS_OK + "");
                }
            }
        });

        // 确认支付
        mBtnOrder.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    mFocusConfirmImg.setVisibility(View.VISIBLE);
                } else {
                    mFocusConfirmImg.setVisibility(View.GONE);
                }

            }
        });
        mBtnOrder.setFocusable(true);
        // Focus starts on the order button so the remote's OK key acts on it at once.
        mBtnOrder.requestFocus();
        // 修改地址
        mUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAddressDialog();
            }
        });

        mBtnOrder.setOnHoverListener(new View.OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    mBtnOrder.setFocusable(true);
                    mBtnOrder.requestFocus();
                    // Hovering with a pointer moves focus to the button, which shows its border
                    // through the focus listener above, and runs the breathing animation until the
                    // pointer leaves.
                    Animation breathingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.breathing);
                    mBtnOrder.startAnimation(breathingAnimation);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    mBtnOrder.clearAnimation();
                    break;
                }
                return false;
            }
        });

        mUpdateAddress.setOnHoverListener(new View.OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    setAddressImgAnimation(true);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    setAddressImgAnimation(false);
                    break;
                }
                return false;
            }
        });

        mUpdateAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setAddressImgAnimation(hasFocus);
            }
        });

        // 支付方式的添加
        rdPay = (Button) findViewById(R.id.pay_Btn);
        rdWeChat = (Button) findViewById(R.id.onlinePay_Btn);
        payText = (TextView) findViewById(R.id.pay_txt);
        onlinePayText = (TextView) findViewById(R.id.onlinePay_txt);
        // 支付方式的图片提示
        imgRd1 = (ImageView) findViewById(R.id.img_rd1);
        imgRd2 = (ImageView) findViewById(R.id.img_rd2);

        // The cash-on-delivery label starts struck through; checkEnableBuy clears this only when
        // the server reports delivery payment as selectable.
        payText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Both payment buttons share one hover listener, which passes the hovered button to
        // payImgAnimation.
        rdPay.setOnHoverListener(hoverListener);
        rdWeChat.setOnHoverListener(hoverListener);

        rdPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgRd1.setVisibility(View.VISIBLE);
                } else {
                    imgRd1.setVisibility(View.GONE);
                }
            }
        });
        rdWeChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgRd2.setVisibility(View.VISIBLE);
                } else {
                    imgRd2.setVisibility(View.GONE);
                }
            }
        });

        // A payment click only records the choice and asks the server to change the payment. The
        // modify-pay reply then triggers a fresh order load, and its checkEnableBuy redraws the
        // buttons.
        rdPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                bWeChat = false;
                modifiyPay(CASH_ON_DELIVERY);

            }
        });
        rdWeChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                bWeChat = true;
                modifiyPay(ON_LINE_PAYMENT);

            }
        });
    }

    /**
     * 消息处理方法
     * 
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Messages whose what maps to no known type are dropped here and never reach the base
        // class.
        HandlerMsgType type = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (type == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }

        switch (type) {
        case ERROR_RESPONSE_MSG_TYPE:
            // 错误消息
            String reason = (String) msg.obj;
            int what = msg.arg1;

            VLog.e(TAG, "OrderCofirm request [" + what + "] failed, reason:" + reason);

            // mHandlerType tells which request the error belongs to. For -1, the order load, the
            // failure state is shown; for 0, a payment change, it is only logged again; after a
            // submission (1) only the general log line above is written.
            if (mHandlerType == -1) {
                onCurrOrderFailure();
            } else if (mHandlerType == 0) {
                VLog.e(TAG, "OrderConfirm request [" + what + "] fail to modify payment reason=" + reason);
            }
            break;

        case GET_ADDRESS_FAILD:
            VLog.e(TAG, "获取地址信息出错");
            break;
        case GET_ADDRESS_SUCCESS:
            isGetAddress = true;
            // Covers an order reply that succeeded when no address could be shown yet, for example
            // because the address list had not arrived. The default entry of the newly loaded list
            // is used instead.
            if (!defaultAddressGetted && code == 0 && "success".equalsIgnoreCase(codeMess)) {
                setDefaultAddress();
            }
            break;
        case UPDATE_ADDRESS_FAILD:
            VLog.e(TAG, "更改地址信息失败");
            break;
        case UPDATE_ADDRESS_SUCCESS:
            // The order is loaded again so price, freight and payment options are re-read after
            // the address change.
            requestOrderInfoServer();
            break;
        default:
            // 其他消息
            break;
        }
        // Every known message type, whether handled above or not, is also passed to the base
        // class.
        super.handleMessage(msg);
    }

    /*
     * 处理当前订单
     */
    private void onCurrentOrderResponse(JSONObject response) {
        // A null body is ignored, and so is any reply that is not code 0 with "success"; in both
        // cases the order button keeps its current state. code and codeMess are stored before the
        // check so handleMessage can read them later.
        if (response != null) {
            try {
                code = response.getInt("code");
                codeMess = response.getString("code_mess");
                if (codeMess.equalsIgnoreCase("success") && code == 0) {
                    onCurrOrderSuccess(response);
                }
            } catch (JSONException e) {
                VLog.e(TAG, "GetCurrentOrder JSONException:" + e.toString());
            } catch (JsonSyntaxException e) {
                VLog.e(TAG, "GetCurrentOrder JsonSyntaxException:" + e.toString());
            }
        }
    }

    private void requestOrderInfoServer() {
        // Marks the pending request as the order load, so a later error message leads to
        // onCurrOrderFailure.
        mHandlerType = -1;
        // The helper builds the URL from the handler and the success message value. The tag given
        // to addGetRequest is what onHttpResponse matches to hand the reply to
        // onCurrentOrderResponse.
        String url = UserCenterInterface.getCurrentOrder(mHandler,
                HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.GET_CURRENTORDER_SUCCESS));
        addGetRequest(url, "GET_CURRENTORDER_SUCCESS");

    }

    /**
     * 地址选择栏点击时切换背景
     * 
     * @param hasFocus
     */
    private void setAddressImgAnimation(Boolean hasFocus) {
        // The blue border shows while the address area is focused or hovered; otherwise it is
        // removed from layout.
        if (hasFocus) {
            mFocusAddrBorder.setVisibility(View.VISIBLE);
            mFocusAddrBorder.setBackgroundResource(R.drawable.blue_border);
        } else {
            mFocusAddrBorder.setVisibility(View.GONE);
        }
    }

    /**
     * 提交订单后调用此方法显示结果
     * 
     * @param response 返回的结果
     */
    private void submitOrderSuccess(JSONObject response) {
        if (response == null) {
            return;
        }
        // Marks the last request as a submission, so handleMessage treats a later error as neither
        // a load failure nor a payment-change failure.
        mHandlerType = 1;
        String mOrderID;
        try {
            JSONObject data = response.getJSONObject("data");
            String flag = data.getString("resultFlag");
            // A "false" resultFlag means the server refused the order. Its message is shown in red
            // in the payment notice, and the confirm panel stays up.
            if (flag.equalsIgnoreCase("false")) {
                String message = data.getString("message");
                mPayMode.setVisibility(View.VISIBLE);
                mPayMode.setTextColor(Color.parseColor("#db3b44"));
                mPayMode.setText(message);
            } else {
                mOrderID = data.getString("orderId");
                TextPaint tp = mOrderNumTxt.getPaint();
                tp.setFakeBoldText(true);
                mOrderNumTxt.setText(getResources().getString(R.string.ordernumber) + mOrderID);
                if (bWeChat) {
                    String ordertype = SharedPreferencesUtil.getString("ORDER_TYPE");
                    // Any stored order type other than "0" to "3", or no stored value at all,
                    // falls back to "0"; a stored "7", for example, is sent as "0".
                    if (ordertype == null || (!"0".equals(ordertype) && !"1".equals(ordertype) && !"2".equals(ordertype)
                            && !"3".equals(ordertype))) {
                        ordertype = "0";
                    }
                    // The literal 4 is the same value as ON_LINE_PAYMENT.
                    showWeChat(mOrderID, factPrice, ordertype, 4);
                } else {
                    // Cash on delivery needs no further step, so the finish panel and countdown
                    // start right away.
                    startAnimation();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply missing data, resultFlag, message or orderId ends here with a log entry
            // before any of the screen changes above it take place.
            VLog.e(TAG, "submitOrder onFailure:" + (RequestInfo.getInstance()).getRequestInfo() + " response:"
                    + response.toString() + "throwable" + e.toString());
        }
    }

    /**
     * 显示或隐藏支付方式的图片提示
     * 
     * @param view
     * @param flag
     */
    private void payImgAnimation(final View view, final boolean flag) {
        // Only the two hint image ids are acted on; any other view id falls to default and changes
        // nothing.
        switch (view.getId()) {
        case R.id.img_rd1:
            if (flag) {
                imgRd1.setVisibility(View.VISIBLE);
            } else {
                imgRd1.setVisibility(View.GONE);
            }
            break;
        case R.id.img_rd2:
            if (flag) {
                imgRd2.setVisibility(View.VISIBLE);
            } else {
                imgRd2.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }

    private void showWeChat(final String orderId, final String fPrice, final String ordertype,
            final Integer paymentId) {
        // An existing dialog is reused as it is. A new one is built only when the field is null,
        // which paySuccessBack ensures by clearing it.
        if (weChatPay == null) {
            weChatPay = new WeChatPayDialog(mContext, orderId, fPrice);
        }
        weChatPay.setLocation(3);
        weChatPay.setLocX(Constants.COORDINATION_270);
        weChatPay.show();
        // If encoding fails, the address stays an empty string and the pay item request still goes
        // out.
        String addr = "";
        try {
            addr = URLEncoder.encode(mCustomerAddress.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The pay item request carries the order id, product id, price, the quantity from the
        // order reply, the order type and the URL-encoded address.
        OnlinePayItem.getInstance().getPayItem(mContext, orderId, Long.toString(mSkuId), fPrice, orderNum, ordertype,
                addr, 0, 0, paymentId);

        // While the payment dialog is open, the button text changes to mark the payment as
        // pending.
        mBtnOrder.setText("等待支付");

        weChatPay.setOnButtonClickListener(new WeChatPayDialog.OnDialogButtonClickListener() {

            @Override
            public void keyCodeBack() {
                // Back from the payment dialog leaves the whole confirm screen.
                finish();
            }

            @Override
            public void paySuccessBack() {
                // The dialog is dismissed and the field cleared before the finish panel starts, so
                // a later call builds a new dialog.
                weChatPay.dismiss();
                weChatPay = null;
                startAnimation();
            }

        });

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // When the order button is hidden, as after a failed order load, or disabled, the down key
        // is consumed by returning true and does not reach the default key handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!mBtnOrder.isShown() || !mBtnOrder.isEnabled()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Each resume shows the confirm panel and hides the finish panel, wherever the countdown
        // stood.
        mConfirmLayout.setVisibility(View.VISIBLE);
        mFinishLayout.setVisibility(View.GONE);
        super.onResume();
    }

    private void onCurrOrderSuccess(JSONObject response) {
        OrderPriceInfo orderPriceInfo = new OrderPriceInfo();
        try {
            JSONObject obj = response.getJSONObject("data").getJSONObject("orderVO")
                    .getJSONObject("orderPriceVO");
            String primitivePrice = obj.getString("cartTotalPrice");
            String totalFee = obj.getString("orderTotalFee");
            // The price shown and sent is the cart total plus the order fee. For cartTotalPrice
            // "99.9" and orderTotalFee "10", the sum 109.9 passes through a string and a float and
            // is formatted as "109.90".
            String priceTemp = String.valueOf(Double.parseDouble(primitivePrice) + Double.parseDouble(totalFee));
            DecimalFormat dfs = new DecimalFormat("0.00");
            factPrice = dfs.format(Float.parseFloat(priceTemp));
            orderPriceInfo.setFactPrice(factPrice);
            orderPriceInfo.setOrderTotalFee(totalFee);
            orderPriceInfo.setPrimitivePrice(primitivePrice);
            String factPriceStr = orderPriceInfo.getFactPrice();
            priceText.setText(this.getString(R.string.currency) + factPriceStr);

            // The fee is parsed as a double, so a fee like "10.5" is accepted.
            double freight = Double.parseDouble(totalFee);
            if (freight <= 0) {
                goodsFreight.setText(getResources().getString(R.string.nofreight));
            } else {
                goodsFreight.setText(getResources().getString(R.string.freight)
                        + getResources().getString(R.string.currency) + totalFee);
            }
            // Name and quantity come from the first supported SKU of the main payment type;
            // further entries in that array are not read.
            JSONObject goods = (JSONObject) response.getJSONObject("data").getJSONObject("orderVO")
                    .getJSONObject("combinationPaymentVO").getJSONObject("mainPaymentTypeVO")
                    .getJSONArray("supportedSkuVOs").get(0);
            String goodsname = goods.getString("skuName");
            String goodsNum = goods.getString("skuNum");
            goodsName.setText(goodsname);
            float singlePrice;
            int num = Integer.parseInt(goodsNum);
            orderNum = goodsNum;
            // The unit price is the cart total divided by the quantity and rounded to two
            // decimals: "100" over 3 gives 33.33. A quantity of zero or less shows the whole cart
            // total instead of dividing.
            if (num > 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                String tmp = df.format(Float.parseFloat(primitivePrice) / num);
                singlePrice = Float.parseFloat(tmp);
            } else {
                singlePrice = Float.parseFloat(primitivePrice);
            }
            mtotalPrice.setText("" + singlePrice);
            mtotalNum.setText("x" + goodsNum);

            // Runs before the address part, so the buttons and payment state are set even if the
            // address keys below are missing and throw.
            checkEnableBuy(response);

            // The order's own address is used only until one is on screen. After that, later order
            // reloads leave the shown address alone.
            if (!defaultAddressGetted) {
                JSONObject addressVO = response.getJSONObject("data").getJSONObject("orderVO").getJSONObject("addressVO");
                // The area name and the detail are joined with no separator.
                String userAddress = addressVO.getString("areaName") + addressVO.getString("addressDetail");
                String userName = addressVO.getString("name");
                String userMobile = addressVO.getString("mobile");

                // The order's address is shown only if address, name and phone are all non-blank.
                // Otherwise the list entry flagged as default is used, which needs the address
                // list to have arrived.
                if (StringUtils.isNotBlank(userAddress) && StringUtils.isNotBlank(userName)
                        && StringUtils.isNotBlank(userMobile)) {
                    mCustomerAddress.setText(userAddress);
                    mCustomerName.setText(userName);
                    mCustomerPhone.setText(userMobile);
                    defaultAddressGetted = true;
                } else {
                    setDefaultAddress();
                }
                // Finds the same address in the cached list so the dialog marks it; this runs
                // whether or not the order's address was complete.
                updateCurrentIdx(userName, userMobile, userAddress);
            }

        } catch (JSONException e) {
            VLog.e(TAG, "requestorder 参数:" + (RequestInfo.getInstance()).getRequestInfo() + "requestorder JSONException:"
                    + e.toString());
            e.printStackTrace();
        }
    }

    private void checkEnableBuy(JSONObject response) {
        if (response != null) {
            try {
                // Payment and shipment state sit in separate parts of orderVO; a missing key
                // anywhere here lands in the catch, which disables buying.
                String paymentId = response.getJSONObject("data").getJSONObject("orderVO")
                        .getJSONObject("combinationPaymentVO").getJSONObject("mainPaymentTypeVO")
                        .getString("paymentId");
                JSONObject shipment = response.getJSONObject("data").getJSONObject("orderVO")
                        .getJSONObject("combinationShipmentVO").getJSONObject("jdShipmentTypeVO");
                String selectedFlag = shipment.getString("selectedFlag");
                String shipmentType = shipment.getString("shipmentType");

                // Shown again here, undoing the hide from an earlier failed load.
                mBtnOrder.setVisibility(View.VISIBLE);
                // A "false" selectedFlag on the shipment removes cash on delivery: its button can
                // no longer be focused or clicked, its label is greyed and struck through, and
                // online payment is drawn as selected.
                if (selectedFlag.equalsIgnoreCase("false")) {
                    mPayMode.setVisibility(View.VISIBLE);
                    mPayMode.setText(getResources().getString(R.string.nosupportpay));
                    rdPay.setEnabled(false);
                    rdPay.setFocusable(false);
                    rdWeChat.setBackgroundResource(R.drawable.radio_select);
                    rdPay.setBackgroundResource(R.drawable.radio_unselect);
                    payText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    payText.setTextColor(Color.parseColor("#ababab"));
                } else {
                    mPayMode.setVisibility(View.GONE);
                    mPayMode.setText("");
                    payText.setText("货到付款");
                    payText.setTextColor(Color.parseColor("#ffffff"));
                    payText.getPaint().setAntiAlias(true);
                    payText.getPaint().setFlags(0);
                    // 设置选中状态
                    rdPay.setBackgroundResource(R.drawable.radio_select);
                    // 设置非选中状态
                    rdWeChat.setBackgroundResource(R.drawable.radio_default);

                    rdPay.setEnabled(true);
                    rdPay.setFocusable(true);
                }
                // Buying is allowed in two cases. paymentId "1" with selectedFlag "true" and
                // shipmentType "65" passes; paymentId "4", online payment, passes whatever the
                // shipment says.
                if (paymentId.equalsIgnoreCase("1") && selectedFlag.equalsIgnoreCase("true")
                        && shipmentType.equalsIgnoreCase("65")) {
                    mBtnOrder.setEnabled(true);
                } else if (paymentId.equalsIgnoreCase("4")) {
                    mBtnOrder.setEnabled(true);
                    // 设置选中状态
                    rdWeChat.setBackgroundResource(R.drawable.radio_select);
                    if (selectedFlag.equalsIgnoreCase("false")) {
                        rdPay.setBackgroundResource(R.drawable.radio_unselect);
                    } else {
                        rdPay.setBackgroundResource(R.drawable.radio_default);
                    }

                    bWeChat = true;

                } else {
                    // Any other combination blocks buying for now.
                    mBtnOrder.setEnabled(false);
                    // If the server does not hold paymentId "1" with shipmentType "65", the app
                    // asks it to switch to online payment. For example, paymentId "1" with another
                    // shipmentType is switched; the reply starts a new order load, which reaches
                    // the "4" branch and enables the button.
                    if (!paymentId.equalsIgnoreCase("1") || !shipmentType.equalsIgnoreCase("65")) {
                        mPayMode.setVisibility(View.VISIBLE);

                        mPayMode.setText(getResources().getString(R.string.nosupportpay));
                        // 设置选中状态

                        rdWeChat.setBackgroundResource(R.drawable.radio_select);
                        // 设置非选中状态
                        rdPay.setBackgroundResource(R.drawable.radio_unselect);

                        modifiyPay(ON_LINE_PAYMENT);
                    } else if (paymentId.equalsIgnoreCase("1") && shipmentType.equalsIgnoreCase("65")) {

                        // Remaining case: paymentId "1" and shipmentType "65" but selectedFlag not
                        // "true". Only the delivery notice is shown, and the button stays
                        // disabled.
                        if (selectedFlag.equalsIgnoreCase("false")) {
                            mPayMode.setVisibility(View.VISIBLE);
                            mPayMode.setText(getResources().getString(R.string.nosupportdelivery));
                        }
                    }

                }
            } catch (JSONException e) {
                VLog.e(TAG, "checkEnableBuy 参数:" + (RequestInfo.getInstance()).getRequestInfo() + "响应: "
                        + response.toString() + "json exception:" + e.toString());
                e.printStackTrace();
                // On a parse failure the order cannot be bought, so the button is disabled and the
                // prices are cleared.
                mBtnOrder.setEnabled(false);
                mPayMode.setVisibility(View.VISIBLE);
                mPayMode.setText(getResources().getString(R.string.order_fail));
                priceText.setText("");
                goodsFreight.setText("");
                totalPrice.setText("");
            }
        }
    }

    private void onCurrOrderFailure() {
        // Even without an order, the default address from the cached list is shown if the list has
        // already arrived.
        setDefaultAddress();
        mPayMode.setVisibility(View.VISIBLE);
        mPayMode.setText(R.string.order_fail);
        totalPrice.setText("");
        priceText.setText("");
        goodsFreight.setText("");
        // Hiding the button also makes onKeyDown swallow the down key.
        mBtnOrder.setVisibility(View.GONE);
    }

    public void modifiyPay(String paymentId) {

        // Marks the pending request as a payment change, so an error is only logged and does not
        // show the order failure state.
        mHandlerType = 0;
        SparseArray sparseArray = UserCenterInterface.getModifyPay(paymentId, mHandler,
                HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.GET_MODIFYPAY_SUCCESS));
        // The helper returns the URL at index 0 and the JSON body at index 1. The reply, tagged
        // "GET_MODIFYPAY_SUCCESS", triggers a new order load.
        addPostRequest((String) sparseArray.get(0), (JSONObject) sparseArray.get(1),
                "GET_MODIFYPAY_SUCCESS");
    }

    // 弹出dialog
    protected android.app.AlertDialog.Builder myBuilder() {
        // A fresh modify_address view is inflated on every call and kept in addressView, which
        // showAddressDialog then searches for the list.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        addressView = inflater.inflate(R.layout.modify_address, null);
        return builder.setView(addressView);
    }

    private void showAddressDialog() {
        // Three guards, in this order. An unloaded list shows a please-wait toast, a null cached
        // list shows a failure toast, and an already open dialog makes the click do nothing.
        if (!isGetAddress) {
            GlobalToast.showToast("亲，地址获取中，请稍候");
            return;
        }
        useraddress = UserInfo.getInstance().getAddress();
        if (useraddress == null) {
            GlobalToast.showToast("获取地址信息失败");
            return;
        }

        if (mAddressIsShow) {
            return;
        }
        int size = useraddress.getData().size();
        AlertDialog.Builder builder = myBuilder();
        // builder.show creates and shows the dialog. The window size is then set on the shown
        // dialog, and touches outside it do not close it.
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setLayout(ALERT_LAYOUT_WIDTH, ALERT_LAYOUT_HEIGHT);
        dialog.setCanceledOnTouchOutside(false);
        // Must run after myBuilder, because addressView is replaced on each call.
        listView = (ListView) addressView.findViewById(R.id.modifyAddressListView);
        // One map per saved address, in list order, so row positions match the indexes in
        // useraddress and mCuridx.
        listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < size; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>(16);
            listItem.put("adressName", useraddress.getData().get(i).getName());
            listItem.put("addressTel", useraddress.getData().get(i).getMobile());
            listItem.put("addressInfo", useraddress.getData().get(i).getFullAddress());
            listItems.add(listItem);
        }
        // These keys must match the ones read back in ListAdapter.getView.
        adapter = new ListAdapter(this, listItems, R.layout.order_address_item, new String[] { "adressName",
            "addressTel", "addressInfo" }, new int[] { R.id.address_name, R.id.address_tel, R.id.address_info });
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialog.show();
        // 消失的监听器
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                mAddressIsShow = false;
            }
        });

        // Set after the dismiss listener is attached; that listener and the click handler both
        // clear it again.
        mAddressIsShow = true;

        // Moving the remote's selection over the rows highlights the selected row and dims the one
        // highlighted before.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View convertView, int position, long id) {
                itemBackChanged(convertView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // A clicked row becomes current. notifyDataSetChanged moves the marker to it, the
                // screen shows its name, phone and address, the choice is sent to the server, and
                // the dialog closes.
                mCuridx = position;
                adapter.notifyDataSetChanged();
                mCustomerAddress.setText(useraddress.getData().get(mCuridx).getFullAddress());
                mCustomerName.setText(useraddress.getData().get(mCuridx).getName());
                mCustomerPhone.setText(useraddress.getData().get(mCuridx).getMobile());

                // 将选中的地址提交给服务器
                updateAddress(mCuridx);
                // Dismissing also fires the dismiss listener, which clears the same flag.
                dialog.dismiss();
                mAddressIsShow = false;
            }
        });
    }

    private void itemBackChanged(View view) {
        // The newly selected row gets full opacity, coloured name and phone, white address text
        // and a visible check image.
        ImageView itemImage = (ImageView) view.findViewById(R.id.item_image_btn);
        TextView txtAddressName = (TextView) view.findViewById(R.id.address_name);
        TextView txtAddressTel = (TextView) view.findViewById(R.id.address_tel);
        TextView txtAddressInfo = (TextView) view.findViewById(R.id.address_info);

        txtAddressName.setTextColor(Color.parseColor("#ffae00"));
        txtAddressTel.setTextColor(Color.parseColor("#ffae00"));
        txtAddressInfo.setTextColor(Color.parseColor("#ffffff"));
        txtAddressName.setAlpha(1.0f);
        txtAddressTel.setAlpha(1.0f);
        txtAddressInfo.setAlpha(1.0f);
        itemImage.setVisibility(View.VISIBLE);

        // itemView remembers the row highlighted last. On the very first call it is set to view,
        // so nothing is dimmed.
        if (itemView == null) {
            itemView = view;
        }
        // The earlier row is dimmed to 0.4 opacity with all text white, and its check image is
        // hidden but still takes space.
        if (itemView != view) {
            txtAddressName = (TextView) itemView.findViewById(R.id.address_name);
            txtAddressTel = (TextView) itemView.findViewById(R.id.address_tel);
            txtAddressInfo = (TextView) itemView.findViewById(R.id.address_info);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image_btn);
            txtAddressName.setTextColor(Color.parseColor("#ffffff"));
            txtAddressTel.setTextColor(Color.parseColor("#ffffff"));
            txtAddressInfo.setTextColor(Color.parseColor("#ffffff"));
            txtAddressName.setAlpha(0.4f);
            txtAddressTel.setAlpha(0.4f);
            txtAddressInfo.setAlpha(0.4f);
            itemImage.setVisibility(View.INVISIBLE);
        }
        itemView = view;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown timer so no further ticks are posted once the activity is destroyed.
        stopTimer();
        super.onDestroy();
    }

    /**
     * 修改用户当前地址信息
     * 
     * @param idx
     */
    public void updateAddress(int idx) {
        try {
            // The address id at idx is sent along with mHandler, and success arrives as
            // UPDATE_ADDRESS_SUCCESS, which reloads the order. Any exception, such as an index
            // outside the list, is only printed.
            UserInfo.getInstance().updateUserAddress(mHandler, useraddress.getData().get(idx).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitOrder(String index) {
        String customerAddress = mCustomerAddress.getText().toString();
        // versionName stays null if the package lookup fails and is passed on as null.
        String versionName = null;
        PackageInfo pi;
        try {
            pi = mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // The order carries the last computed factPrice and the address text now on screen. index
        // is the BuyStatus value as a string.
        SparseArray sparseArray = UserCenterInterface.submitOrderInfo(versionName, mSkuId, factPrice, index,
                customerAddress, mHandler, HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.SUBMITORDER_SUCCESS));
        addPostRequest((String) sparseArray.get(0), (JSONObject) sparseArray.get(1),
                "SUBMITORDER_SUCCESS");
    }

    private void requesetNameAndImage(GoodsInfo goodInfo) {
        // The reply is tagged "PRODUCT_NAME_AND_IMGURL" and handled in onHttpResponse.
        String url = goodInfo.getGoodsNameAndImageRequestUrl();
        addGetRequest(url, "PRODUCT_NAME_AND_IMGURL");
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);

        int requestType;
        // Tags map to request kinds: 0 for product info, 1 for submit, 2 for the current order and
        // 3 for a payment change. Unknown tags get -1 and match no case in the switch.
        String requestTag = httpRequest.getRequestTag();
        if ("PRODUCT_NAME_AND_IMGURL".equals(requestTag)) {
            requestType = 0;
        } else if ("SUBMITORDER_SUCCESS".equals(requestTag)) {
            requestType = 1;
        } else if ("GET_CURRENTORDER_SUCCESS".equals(requestTag)) {
            requestType = 2;
        } else if ("GET_MODIFYPAY_SUCCESS".equals(requestTag)) {
            requestType = 3;
        } else {
            requestType = -1;
        }

        switch (requestType) {
        case 0:
            mGoodInfo.parseGoodsNameAndImageResponse(httpResponse.getJSONObject());
            onNameAndImageResponse();
            break;

        // The modify-pay body is not inspected; any reply simply reloads the order, whose fields
        // then reflect the new payment.
        case 3:
            requestOrderInfoServer();
            break;

        case 2:
            onCurrentOrderResponse(httpResponse.getJSONObject());
            break;

        case 1:
            submitOrderSuccess(httpResponse.getJSONObject());
            break;
        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
    }

    private void onNameAndImageResponse() {
        String imgUrl = mGoodInfo.getCustomGoodsUrl(ORDER_IMAGE_WIDTH, ORDER_IMAGE_HEIGHT);
        setProductImage(imgUrl);
    }

    private void setProductImage(String imgUrl) {
        TvImageUtil.displayImage(imgUrl, mainImage, ImgLoaderDisplayOptions.getInstance()
                .getImgRGB565WithFadingOptions());
    }

    /*
     * 设置默认地址
     */
    private void setDefaultAddress() {
        // Reads the cached address list. With no list, an empty list or no entry flagged as
        // default, nothing on screen changes and defaultAddressGetted stays false.
        useraddress = UserInfo.getInstance().getAddress();
        if (useraddress != null) {
            int size = useraddress.getData().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // The first entry whose flag equals "true", ignoring case, wins, and later
                    // entries are not checked.
                    if (useraddress.getData().get(i).getAddressDefault().equalsIgnoreCase("true")) {
                        mCuridx = i;
                        defaultAddressGetted = true;
                        mCustomerAddress.setText(useraddress.getData().get(mCuridx).getFullAddress());
                        mCustomerName.setText(useraddress.getData().get(mCuridx).getName());
                        mCustomerPhone.setText(useraddress.getData().get(mCuridx).getMobile());
                        break;
                    }
                }
            }
        }
    }

    private void startAnimation() {
        // The finish panel slides in while the confirm panel animates out.
        Animation mSlideIn = AnimationUtils.loadAnimation(this, R.anim.in);
        Animation mSlideOut = AnimationUtils.loadAnimation(this, R.anim.out);
        mFinishLayout.setVisibility(View.VISIBLE);
        mFinishLayout.startAnimation(mSlideIn);
        mConfirmLayout.startAnimation(mSlideOut);
        // Disabled so the order cannot be submitted again from the finish panel.
        mBtnOrder.setEnabled(false);
        // The text set below shows until the handler's first tick, which is queued at once and
        // replaces it with the seconds countdown.
        startTimer();
        exitText.setText(getResources().getString(R.string.jumptohomepage));
    }

    // 定时器
    private void startTimer() {
        // Timer and task are built lazily and reused while non-null; stopTimer clears both.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage(0).sendToTarget();
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // The first run is immediate, then one every 1000 ms on the timer's own thread. run
            // only posts a message, so the UI is updated on the handler's thread.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    private void stopTimer() {
        // cancel stops the timer thread and purge drops cancelled tasks. Clearing the fields lets
        // startTimer build fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 更新商品订单默认地址选项
     * 
     * @param name 名称
     * @param phone 电话
     * @param address 地址
     */
    private void updateCurrentIdx(String name, String phone, String address) {

        // Matches name and phone ignoring case, and the full address with all spaces removed, so
        // "A Road 1" and "ARoad1" count as equal. The first match sets mCuridx; with no match it
        // keeps its old value.
        useraddress = UserInfo.getInstance().getAddress();
        if (useraddress != null) {
            int size = useraddress.getData().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String addr = address.replace(" ", "");
                    String temp = useraddress.getData().get(i).getFullAddress().replace(" ", "");
                    if (useraddress.getData().get(i).getName().equalsIgnoreCase(name)
                            && useraddress.getData().get(i).getMobile().equalsIgnoreCase(phone)
                            && temp.equalsIgnoreCase(addr)) {
                        mCuridx = i;
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mAddressIsShow = false;

    }

    /**
     * Holds a row's views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public ImageView imgDefaultAddress;

        public TextView txtAddressName;

        public TextView txtAddressTel;

        public TextView txtAddressInfo;
    }

    // 自定义SimpleAdapter
    public class ListAdapter extends SimpleAdapter {

        public ListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated here rather than by SimpleAdapter's own binding. A recycled view
            // reuses the ViewHolder stored in its tag, and the text is read from the outer
            // listItems, the list passed to the constructor.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.order_address_item, null);
                holder.imgDefaultAddress = (ImageView) convertView.findViewById(R.id.default_address_bg);
                holder.txtAddressName = (TextView) convertView.findViewById(R.id.address_name);
                holder.txtAddressTel = (TextView) convertView.findViewById(R.id.address_tel);
                holder.txtAddressInfo = (TextView) convertView.findViewById(R.id.address_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置文字和图片。
            holder.txtAddressName.setText((String) listItems.get(position).get("adressName"));
            holder.txtAddressTel.setText((String) listItems.get(position).get("addressTel"));
            holder.txtAddressInfo.setText((String) listItems.get(position).get("addressInfo"));

            // Only the row at mCuridx shows the default-address image; the others keep its space
            // but hide it.
            if (position != mCuridx) {
                holder.imgDefaultAddress.setVisibility(View.INVISIBLE);
            } else {
                holder.imgDefaultAddress.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    /**
     * Attached to both payment buttons in onCreate; returning false leaves the hover event open to
     * further handling.
     */
    private final View.OnHoverListener hoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                payImgAnimation(v, true);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                break;

            case MotionEvent.ACTION_HOVER_EXIT:
                payImgAnimation(v, false);
                break;

            default:
                break;
            }
            return false;
        }
    };

    /**
     * Status codes sent with a submitted order, as strings; onCreate picks between the first two
     * by payment method.
     */
    class BuyStatus {

        public static final int BUY_STATUS_OK = 0;

        public static final int BUY_STATUS_NOT_SUPPORT_PAY_ON_DELIVERY = 1;

        public static final int BUY_STATUS_NOT_SUPPORT_SHIPMENT = 2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {

        getMenuInflater().inflate(R.menu.root, menu1);

        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

}
