/*
 * Builds a TV-style order settlement screen with panels for the delivery address, the payment
 * mode, the invoice and the order details, all moved through with the D-pad. onCreate finds the
 * views and attaches shared click, focus and key handler objects that each receive this activity.
 * It also adds a blue border image that moveHighlight animates to mark the focused item.
 * loadAddresses reads the address list from LoginSession and turns each entry into a map and an
 * item view stacked inside contentLayout. handleKeyNavigation either moves that border or scrolls
 * the list, and on RIGHT switches to the compact panel showing a copy of the chosen address.
 */
package jd.video.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.log.Logger;
import jd.video.account.LoginSession;
import jd.video.util.AppConstants;
import jd.video.util.TypefaceManager;
import jd.video.data.AddressList;
import jd.video.settlement.activity.OrderSelectAddressItem;

/**
 * 订单结算界面.
 */
public class OrderSettlement extends BaseActivity {

    /**
     * Tag passed to every Logger call in this class.
     */
    static final String TAG = OrderSettlement.class.getSimpleName();
    Button payModeBtn;
    Button invoiceBtn;
    Button addressModeBtn;
    HorizontalScrollView horScrollView;
    Button onlinePayBtn;
    Button onPayBtn;
    RelativeLayout onPayLayout;
    RelativeLayout onlinePayLayout;
    RelativeLayout paymentLayout;
    RelativeLayout paymentLayout2;
    RelativeLayout invoiceLayout;
    RelativeLayout invoiceLayout2;
    ImageView selectOrderImg1;
    ImageView selectOrderImg2;
    Button btnInvoiceSave;
    /**
     * Created in addHighlightView and animated by moveHighlight, which does nothing while this is
     * null; onDestroy clears it so later calls become no-ops.
     */
    public ImageView highlightView = null;
    RelativeLayout detailListLayout;
    Button btnConfirmOrder;
    RelativeLayout selectAddressLayout;
    RelativeLayout selectAddressLayout2;
    RelativeLayout contentLayout;
    /**
     * Filled by loadAddresses; position i holds the view whose id is i and whose data is
     * mAdressListMapData entry i. handleKeyNavigation compares indexes against its size to find
     * the first, second-to-last and last rows.
     */
    ArrayList<OrderSelectAddressItem> addressViews;
    /**
     * Base size of the highlight; moveHighlight divides the requested size by these to get scale
     * factors.
     */
    final int itemWidth = AppConstants.ADDRESS_ITEM_WIDTH;
    final int itemHeight = AppConstants.ADDRESS_ITEM_HEIGHT;
    final int leftMargin = AppConstants.HIGHLIGHT_LEFT_MARGIN;
    final private int topMargin = AppConstants.HIGHLIGHT_TOP_MARGIN;
    final int offsetY = AppConstants.ORDER_OFFSET_Y;
    /**
     * Last value chosen by handleKeyNavigation: an absolute y for the highlight in some branches,
     * a scroll delta for contentLayout in others.
     */
    int scrollOffset;
    /**
     * 地址数据.
     */
    private AddressList mAddressList;
    private RelativeLayout relativeLayout;
    private ScrollView addressScrollView;
    private Typeface typeface;
    /**
     * One map per address with keys name, phone, address, default_addr and addr_id; its indexes
     * line up with addressViews and selectedPosition.
     */
    private ArrayList<HashMap<String, Object>> mAdressListMapData;
    /**
     * 当前第几页.
     */
    int pageIndex = 1;
    private android.content.Context context;
    /**
     * Index of the address row that last received a key; refreshSelectedAddress copies the data at
     * this index.
     */
    private int selectedPosition;

    /**
     * 当前选中的地址.
     */
    private OrderSelectAddressItem selectedAddressView = null;
    /**
     * 地址数据监听.
     */
    private Handler handler;
    /**
     * 点击事件监听.
     */
    private final View.OnClickListener onClickListener = new OnOrderClickHandler(this);
    /**
     * 焦点事件监听.
     */
    private final View.OnFocusChangeListener onFocusListener = new OnOrderFocusHandler(this);
    /**
     * 按键事件监听.
     */
    private final View.OnKeyListener payKeyListener = new PayKeyHandler(this);
    /**
     * Each key listener below is bound to one control or group (address-mode button, pay-mode
     * button, invoice button, invoice save, confirm order), so key handling differs per control.
     */
    private final View.OnKeyListener addressKeyListener = new AddressModeKeyHandler(this);
    private final View.OnKeyListener payModeKeyListener = new PayModeKeyHandler(this);
    private final View.OnKeyListener invoiceKeyListener = new InvoiceKeyHandler(this);
    private final View.OnKeyListener invoiceSaveKeyListener = new InvoiceSaveKeyHandler(this);
    private final View.OnKeyListener confirmKeyListener = new ConfirmKeyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews and applyTypeface, which look up views in this layout.
        setContentView(R.layout.old_order_settlement);
        mAdressListMapData = new ArrayList<HashMap<String, Object>>();
        context = OrderSettlement.this;
        //统一的字体设置.
        typeface = TypefaceManager.getInstance().getTypeface();
        // Order matters: applyTypeface uses button fields assigned in initViews, and
        // addHighlightView adds to relativeLayout, also found there.
        initViews();
        applyTypeface();
        registerListener();
        addHighlightView();
    }

    /**
     * 应用字体.
     */
    private void applyTypeface() {
        // Each label is looked up by id and given the shared typeface; a missing id would make
        // findViewById return null and the call fail.
        TextView addressText = (TextView) findViewById(R.id.select_address_text);
        addressText.setTypeface(typeface);
        TextView addressText2 = (TextView) findViewById(R.id.select_address_text2);
        addressText2.setTypeface(typeface);

        //支付方式.
        TextView payWayTitle = (TextView) findViewById(R.id.order_pay_text);
        payWayTitle.setTypeface(typeface);
        TextView payWayTitle2 = (TextView) findViewById(R.id.order_pay_text2);
        payWayTitle2.setTypeface(typeface);

        TextView totalPriceTitle = (TextView) findViewById(R.id.order_totalPrice_text);
        totalPriceTitle.setTypeface(typeface);
        TextView backTitle = (TextView) findViewById(R.id.order_back_text);
        backTitle.setTypeface(typeface);
        TextView freightTitle = (TextView) findViewById(R.id.order_freight_text);
        freightTitle.setTypeface(typeface);
        TextView sumTitle = (TextView) findViewById(R.id.order_sum_text);
        sumTitle.setTypeface(typeface);

        //发票开头.
        TextView invoiceTitle = (TextView) findViewById(R.id.order_invoice_text);
        invoiceTitle.setTypeface(typeface);
        TextView invoiceTitle2 = (TextView) findViewById(R.id.order_invoice_text2);
        invoiceTitle2.setTypeface(typeface);
        //发票类型.
        TextView invoiceMsgTitle = (TextView) findViewById(R.id.order_invoiceTitle_text);
        invoiceMsgTitle.setTypeface(typeface);
        TextView invoiceMsgTitle2 = (TextView) findViewById(R.id.order_invoiceTitle_text2);
        invoiceMsgTitle2.setTypeface(typeface);
        //发票内容.
        TextView invoiceMsgText = (TextView) findViewById(R.id.order_invoiceContent_text);
        invoiceMsgText.setTypeface(typeface);
        TextView invoiceMsgText2 = (TextView) findViewById(R.id.order_invoiceContent_text2);
        invoiceMsgText2.setTypeface(typeface);

        //详情开头.
        TextView detail = (TextView) findViewById(R.id.order_detail_text);
        detail.setTypeface(typeface);

        TextView detailInfo = (TextView) findViewById(R.id.order_detailInfo_text);
        detailInfo.setTypeface(typeface);

        TextView detailAddress = (TextView) findViewById(R.id.order_detailAddress_text);
        detailAddress.setTypeface(typeface);

        TextView detailInvoice = (TextView) findViewById(R.id.order_detailInvoice_text);
        detailInvoice.setTypeface(typeface);

        TextView detailTotal = (TextView) findViewById(R.id.order_detailTotal_text);
        detailTotal.setTypeface(typeface);

        TextView detailTotalSum = (TextView) findViewById(R.id.order_detailTotalSum_text);
        detailTotalSum.setTypeface(typeface);

        // These button fields are set in initViews, so this method has to run after it.
        onlinePayBtn.setTypeface(typeface);
        onPayBtn.setTypeface(typeface);
        payModeBtn.setTypeface(typeface);
        btnInvoiceSave.setTypeface(typeface);
        btnConfirmOrder.setTypeface(typeface);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "----->>onDestroy<<------");
        super.onDestroy();
        // Cleared after super.onDestroy so any late moveHighlight call skips the animation.
        highlightView = null;
    }

    /**
     * 初始化UI 组件.
     */
    private void initViews() {


        //父类 scrollView
        addressScrollView = (ScrollView) findViewById(R.id.order_selectAddress_scrollView);
        horScrollView = (HorizontalScrollView) findViewById(R.id.order_horScrollview);
        selectAddressLayout = (RelativeLayout) findViewById(R.id.order_selectAddressLayout);
        selectAddressLayout2 = (RelativeLayout) findViewById(R.id.order_selectAddressLayout2);
        relativeLayout = (RelativeLayout) findViewById(R.id.order_relativeLayout);
        addressModeBtn = (Button) findViewById(R.id.order_addressmode_btn);
        contentLayout = (RelativeLayout) findViewById(R.id.scrollview_resContent);
        // Address item views are added into this layout by loadAddresses, and handleKeyNavigation
        // scrolls it with scrollBy and scrollTo.
        contentLayout.setFocusable(true);
        // The compact address panel stays hidden until RIGHT is pressed on an address row.
        selectAddressLayout2.setVisibility(View.GONE);
        addressModeBtn.setOnClickListener(onClickListener);
        addressModeBtn.setOnKeyListener(addressKeyListener);
        addressModeBtn.setOnFocusChangeListener(onFocusListener);


        //支付方式.
        onPayLayout = (RelativeLayout) findViewById(R.id.order_onpay_layout);
        onlinePayLayout = (RelativeLayout) findViewById(R.id.order_onlinepay_layout);
        paymentLayout = (RelativeLayout) findViewById(R.id.order_paymentLayout);
        paymentLayout2 = (RelativeLayout) findViewById(R.id.order_paymentLayout2);
        //支付选择图标
        selectOrderImg1 = (ImageView) findViewById(R.id.select_order_img1);
        selectOrderImg2 = (ImageView) findViewById(R.id.select_order_img2);
        //隐藏小面版.
        paymentLayout2.setVisibility(View.INVISIBLE);
        onlinePayBtn = (Button) findViewById(R.id.order_onlinepay_btn);
        onPayBtn = (Button) findViewById(R.id.order_onpay_btn);
        payModeBtn = (Button) findViewById(R.id.order_paymode_btn);
        //设置焦点跟事件.
        onlinePayBtn.setFocusable(true);
        onPayBtn.setFocusable(true);
        payModeBtn.setFocusable(true);
        onlinePayBtn.setOnClickListener(onClickListener);
        onlinePayBtn.setOnKeyListener(payKeyListener);
        onlinePayBtn.setOnFocusChangeListener(onFocusListener);
        onPayBtn.setOnClickListener(onClickListener);
        onPayBtn.setOnKeyListener(payKeyListener);
        onPayBtn.setOnFocusChangeListener(onFocusListener);
        payModeBtn.setOnClickListener(onClickListener);
        payModeBtn.setOnFocusChangeListener(onFocusListener);
        payModeBtn.setOnKeyListener(payModeKeyListener);


        //发票开关业务
        invoiceLayout = (RelativeLayout) findViewById(R.id.order_invoice_Layout);
        invoiceLayout2 = (RelativeLayout) findViewById(R.id.order_invoiceLayout2);
        //隐藏小面版.
        invoiceLayout2.setVisibility(View.INVISIBLE);
        //开具发票
        invoiceBtn = (Button) findViewById(R.id.order_invoice_btn);
        //发票类型 耗材
        //haocai type
        Button haoCaiBtn = (Button) findViewById(R.id.order_haocai_btn);
        //发票类型 明细
        //mingxi type
        Button mingxiBtn = (Button) findViewById(R.id.order_mingxi_btn);
        //发票类型 办公
        //bangong type
        Button bangongBtn = (Button) findViewById(R.id.order_bangong_btn);
        //发票类型 配件
        //peijian type
        Button peijianBtn = (Button) findViewById(R.id.order_peijian_btn);
        btnInvoiceSave = (Button) findViewById(R.id.btn_invoice_save);
        btnInvoiceSave.setOnClickListener(onClickListener);
        btnInvoiceSave.setOnKeyListener(invoiceSaveKeyListener);
        btnInvoiceSave.setOnFocusChangeListener(onFocusListener);

        invoiceBtn.setOnFocusChangeListener(onFocusListener);
        invoiceBtn.setOnKeyListener(invoiceKeyListener);
        invoiceBtn.setOnClickListener(onClickListener);


        //订单详情
        detailListLayout = (RelativeLayout) findViewById(R.id.order_detailList_Layout);
        btnConfirmOrder = (Button) findViewById(R.id.btn_confirm_order);
        btnConfirmOrder.setOnClickListener(onClickListener);
        btnConfirmOrder.setOnKeyListener(confirmKeyListener);
        btnConfirmOrder.setOnFocusChangeListener(onFocusListener);
        //控制字体.
        haoCaiBtn.setTypeface(typeface);
        mingxiBtn.setTypeface(typeface);
        bangongBtn.setTypeface(typeface);
        peijianBtn.setTypeface(typeface);
    }

    private void registerListener() {
        // The handler gets one reply, the user's address list; LoginSession keeps no reference to
        // it, so there is nothing to unregister at onDestroy.
        handler = new AddressDataHandler(this);
        // The address data arrives through this handler rather than being read synchronously in
        // onCreate.
        LoginSession.getInstance().registerHandler(handler);
    }

    /**
     * 移动蓝框.
     */
    public void moveHighlight(final int fScaleX, final int fScaleY, final float targetX, final float targetY) {
        if (highlightView != null) {

            // Raises the border above its siblings in relativeLayout so items added later do not
            // cover it.
            highlightView.bringToFront();
            ViewPropertyAnimator animator = highlightView.animate();
            animator.setDuration(300);
            // Scale is requested size over base size, cast to float first so it is not integer
            // division; passing itemWidth gives 1.0, passing twice itemWidth gives 2.0.
            animator.scaleX((float) fScaleX / itemWidth);
            animator.scaleY((float) fScaleY / itemHeight);
            // x and y are absolute positions within the parent, not offsets; all four properties
            // animate together over 300 ms.
            animator.x(targetX);
            animator.y(targetY);
            animator.start();
        }
    }

    private void addHighlightView() {
        highlightView = new ImageView(this);
        highlightView.setBackgroundResource(R.drawable.blue_border);
        // The border starts itemWidth wide and HIGHLIGHT_HEIGHT tall at the fixed highlight
        // margins, which are the coordinates moveHighlight later animates away from.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, AppConstants.HIGHLIGHT_HEIGHT);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        highlightView.setLayoutParams(params);
        relativeLayout.addView(highlightView);
        highlightView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载配送地址.
     */
    final void loadAddresses() {
        // If the list is null, has null data or is empty, nothing is added and addressViews stays
        // as it was.
        mAddressList = LoginSession.getInstance().getAddressList();
        if (mAddressList != null && mAddressList.getData() != null && mAddressList.getData().size() > 0) {
            int realCount = mAddressList.getData().size();
            for (int i = 0; i < realCount; i++) {
                // Each address entry is copied into a map first; the views below are built from
                // these maps, not from the list directly.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", mAddressList.getData().get(i).getName());
                map.put("phone", mAddressList.getData().get(i).getMobile());
                map.put("address", mAddressList.getData().get(i).getFullAddress());
                map.put("default_addr", mAddressList.getData().get(i).getAddressDefault());
                map.put("addr_id", mAddressList.getData().get(i).getId());
                mAdressListMapData.add(map);
            }
            // A fresh list is made each time this runs, while mAdressListMapData keeps its earlier
            // entries.
            addressViews = new ArrayList<OrderSelectAddressItem>();
            if (mAdressListMapData != null && mAdressListMapData.size() > 0) {
                int mSize = mAdressListMapData.size();
                for (int i = 0; i < mSize; i++) {
                    OrderSelectAddressItem addressView = new OrderSelectAddressItem(context);
                    addressView.setUserName((String) mAdressListMapData.get(i).get("name"));
                    addressView.setUserPhone((String) mAdressListMapData.get(i).get("phone"));
                    addressView.setUserAddress((String) mAdressListMapData.get(i).get("address"));
                    addressView.setDefaultAddress((String) mAdressListMapData.get(i).get("default_addr"));
                    addressView.setAddressId((String) mAdressListMapData.get(i).get("addr_id"));
                    // The view id equals its row index, matching its position in addressViews and
                    // mAdressListMapData.
                    addressView.setId(i);
                    addressView.setFocusable(true);
                    addressView.setClickable(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConstants.ADDRESS_VIEW_WIDTH, AppConstants.ADDRESS_VIEW_HEIGHT);
                    // The top margin is the row height times the index, so row 0 sits at 0, row 2
                    // at twice ADDRESS_VIEW_HEIGHT, and so on down the layout.
                    params.setMargins(0, (AppConstants.ADDRESS_VIEW_HEIGHT) * i, 0, 0);
                    //设置监听.
                    addressView.setOnClickListener(new AddressClickHandler(this));
                    addressView.setOnFocusChangeListener(new AddressFocusHandler(this));
                    addressView.setOnKeyListener(new AddressKeyHandler(this));
                    //添加默认地址选中状态...
                    if (mAdressListMapData.get(i).get("default_addr").equals("true")) {
                        addressView.getSelectImg().setVisibility(View.VISIBLE);
                    }
                    // Inserted at child index i so children keep the same order as the data.
                    contentLayout.addView(addressView, i, params);
                    addressViews.add(addressView);
                }
            }
        }
    }

    /**
     * 滚动控制.
     */
    final boolean handleKeyNavigation(int keyCode, int index) {
        // Recorded before the switch, so even keys that are ignored update the row
        // refreshSelectedAddress will copy.
        this.selectedPosition = index;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                //第一行按上直接不滚动，避免出现空白
                if (index == 0) {
                } else if (index == 1) {
                    // UP onto the first row moves the border to y = itemHeight minus
                    // ADDRESS_SPACING instead of scrolling.
                    scrollOffset = itemHeight - AppConstants.ADDRESS_SPACING;
                    moveHighlight(itemWidth, itemHeight, leftMargin, scrollOffset);
                } else {
                    // UP from the last row moves the border to y = 2 × itemHeight; UP from any
                    // other middle row scrolls the list back by one row plus spacing.
                    if (index == addressViews.size() - 1) {
                        scrollOffset = (itemHeight) * 2;
                        moveHighlight(itemWidth, itemHeight, leftMargin, scrollOffset);
                    } else {
                        //未尾页上移动标尺.
                        scrollOffset = -(itemHeight + AppConstants.ADDRESS_SPACING);
                        contentLayout.scrollBy(0, scrollOffset);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN on the last row is consumed and changes nothing.
                if (index >= addressViews.size() - 1) {
                    return true;
                }
                // Example with 5 rows (0–4): DOWN from 0 moves the border to 2 × itemHeight, from
                // 1 and 2 scrolls one row plus spacing, from 3 moves it to 3 × itemHeight plus
                // LAST_ADDRESS_EXTRA_OFFSET, and from 4 is consumed above.
                if (index == 0) {
                    scrollOffset = (itemHeight) * 2;
                    moveHighlight(itemWidth, itemHeight, leftMargin, scrollOffset);
                } else if (index == (addressViews.size() - 2)) {
                    scrollOffset = itemHeight * 3 + AppConstants.LAST_ADDRESS_EXTRA_OFFSET;
                    moveHighlight(itemWidth, itemHeight, leftMargin, scrollOffset);
                } else {
                    scrollOffset = (itemHeight + AppConstants.ADDRESS_SPACING);
                    contentLayout.scrollBy(0, scrollOffset);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.info(TAG, "address==right");
                //跳转到下一个界面
                onlinePayBtn.requestFocus();
                selectAddressLayout.setVisibility(View.GONE);
                selectAddressLayout2.setVisibility(View.VISIBLE);
                //重置选中地址
                refreshSelectedAddress();
                // Resets the list scroll so the rows start at the top again the next time they are
                // shown.
                contentLayout.scrollTo(0, 0);
                return true;
            // Returning false leaves ENTER unconsumed so the view's normal handling, such as its
            // click listener, still runs.
            case KeyEvent.KEYCODE_ENTER:
                Logger.info(TAG, "mOrderPayModeLayout== 焦点在选择地址上");
                return false;
        }
        // Any other key is not consumed.
        return false;
    }

    /**
     * Returns early when no address data exists; otherwise replaces the previous copy so the
     * compact panel holds only one.
     */
    private void refreshSelectedAddress() {
        if (mAdressListMapData == null || mAdressListMapData.size() <= 0) {
            return;
        }
        //重置
        if (selectedAddressView != null) {
            selectAddressLayout2.removeView(selectedAddressView);
        }
        // Built from the map at selectedPosition, so the copy shows the row last navigated from.
        selectedAddressView = new OrderSelectAddressItem(context);
        selectedAddressView.setUserName((String) mAdressListMapData.get(selectedPosition).get("name"));
        selectedAddressView.setUserPhone((String) mAdressListMapData.get(selectedPosition).get("phone"));
        selectedAddressView.setUserAddress((String) mAdressListMapData.get(selectedPosition).get("address"));
        selectedAddressView.setDefaultAddress((String) mAdressListMapData.get(selectedPosition).get("default_addr"));
        selectedAddressView.setAddressId((String) mAdressListMapData.get(selectedPosition).get("addr_id"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        params.setMargins(0, AppConstants.SELECTED_ADDRESS_TOP_MARGIN, 0, 0);
        // Inserted as the first child at a fixed top margin, itemWidth by itemHeight in size.
        selectAddressLayout2.addView(selectedAddressView, 0, params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
