/*
 * Drives the checkout screen. The view model publishes delivery, payment-type and coupon entities
 * as LiveData, and this activity observes them. Each update sets a section title and hands the
 * entity's data to that section's adapter. The layout, navigator and view model come from the
 * factory overrides used by the lifecycle base class.
 */
package jd.video.settlement.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.log.VLog;
import jd.video.settlement.adapter.BaseAdapter;
import jd.video.settlement.adapter.CouponAdapter;
import jd.video.settlement.adapter.DeliveryAdapter;
import jd.video.settlement.adapter.PaymentTypeAdapter;
import jd.video.settlement.model.entity.CouponInfoEntity;
import jd.video.settlement.model.entity.DeliveryInfoEntity;
import jd.video.settlement.model.entity.PaymentTypeEntity;
import jd.video.settlement.viewmodel.SettlementViewModel;

/**
 * 结算页
 */
public class SettlementActivity extends TvLifecycleBaseActivity<SettlementViewModel, TvNavigator> {

    private ViewGroup mAddressLayout;
    private ViewGroup mPaymentLayout;
    private ViewGroup mCouponLayout;
    private RecyclerView mRvDelivery;
    private RecyclerView mRvPaymentType;
    private RecyclerView mRvCoupon;
    private RecyclerView mRvProducts;
    private Button mBtnOrder;
    private TextView mTvOrderErrorInfo;
    private BaseAdapter mDeliveryAdapter;
    private BaseAdapter mPaymentTypeAdapter;
    private BaseAdapter mCouponAdapter;
    private TextView mTvFinalPay;
    private TextView mTvDiscount;
    private TextView mTvFreight;
    private TextView mTvTotalPay;

    private LinearLayout mFinishLayout;

    private ImageView mFinishBg;
    private TextView mDeliveryTitle;
    private TextView mPaymentTypeTitle;
    private TextView mCouponTitle;
    private TextView exitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initAdapter needs the RecyclerViews found in initView, and the
        // observers call the adapters and title views, so all three steps must run first.
        super.onCreate(savedInstanceState);
        initView();
        initAdapter();
        initObserver();
    }

    private void initObserver() {
        // Observing with this activity as owner ties delivery to its lifecycle. A null entity is
        // only logged, so the section keeps whatever it showed before.
        getViewModel().getLiveData(DeliveryInfoEntity.class).observe(this, deliveryInfoEntity -> {
            if (deliveryInfoEntity != null) {
                mDeliveryTitle.setText(deliveryInfoEntity.title);
                mDeliveryAdapter.update(deliveryInfoEntity.data);
            } else {
                VLog.e(getTag(), "Delivery information entity is null.");
            }
        });

        getViewModel().getLiveData(PaymentTypeEntity.class).observe(this, paymentTypeEntity -> {
            if (paymentTypeEntity != null) {
                mPaymentTypeTitle.setText(paymentTypeEntity.title);
                mPaymentTypeAdapter.update(paymentTypeEntity.data);
            } else {
                VLog.e(getTag(), "Payment type information entity is null.");
            }
        });

        getViewModel().getLiveData(CouponInfoEntity.class).observe(this, couponInfoEntity -> {
            if (couponInfoEntity != null) {
                mCouponTitle.setText(couponInfoEntity.title);
                mCouponAdapter.update(couponInfoEntity.data);
            } else {
                VLog.e(getTag(), "Coupon information entity is null.");
            }
        });
    }

    private void initView() {
        mAddressLayout = findViewById(R.id.layout_address);
        mPaymentLayout = findViewById(R.id.layout_payment);
        mCouponLayout = findViewById(R.id.layout_coupon);
        mDeliveryTitle = findViewById(R.id.tv_delivery_title);
        mPaymentTypeTitle = findViewById(R.id.tv_payment_title);
        mCouponTitle = findViewById(R.id.tv_coupon_title);
        mRvDelivery = findViewById(R.id.rv_delivery);
        mRvPaymentType = findViewById(R.id.rv_payment);
        mRvCoupon = findViewById(R.id.rv_coupon);
        mBtnOrder = findViewById(R.id.btn_confirm_order);
        mTvFinalPay = findViewById(R.id.tv_final_pay);
        mTvDiscount = findViewById(R.id.tv_settlement_discount);
        // The amounts start at 0 as placeholders. The format strings must each accept one float
        // argument, or String.format throws.
        mTvDiscount.setText(String.format(getString(R.string.detail_discount), 0F));
        mTvFreight = findViewById(R.id.tv_settlement_freight);
        mTvFreight.setText(String.format(getString(R.string.detail_freight), 0F));
        mTvTotalPay = findViewById(R.id.tv_settlement_total_price);
        mTvTotalPay.setText(String.format(getString(R.string.detail_total_price), 0F));
        mRvProducts = findViewById(R.id.rv_products);
        mTvOrderErrorInfo = findViewById(R.id.order_errorinfo_text);
        // Only the delivery, payment-type and coupon lists are configured here. mRvProducts gets
        // no layout manager in this class.
        configRecyclerView(mRvDelivery);
        configRecyclerView(mRvPaymentType);
        configRecyclerView(mRvCoupon);
    }

    private void initAdapter() {
        mDeliveryAdapter = new DeliveryAdapter();
        mRvDelivery.setAdapter(mDeliveryAdapter);
        mPaymentTypeAdapter = new PaymentTypeAdapter();
        mRvPaymentType.setAdapter(mPaymentTypeAdapter);
        mCouponAdapter = new CouponAdapter();
        mRvCoupon.setAdapter(mCouponAdapter);
    }

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_settlement;
    }

    @Override
    public SettlementViewModel createViewModel() {
        return getViewModel(SettlementViewModel.class);
    }

    /**
     * Sets up a vertical, non-reversed list and adds the item spacing through the shared
     * SpaceItemDecoration.
     */
    private static void configRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
        // getDimension returns a float pixel size, and the cast drops the fraction. For example,
        // 12.7px becomes 12.
        int space = (int) rv.getResources().getDimension(R.dimen.adapter_item_space);
        // The spacing goes in the second and fourth positions of the decoration. The first and
        // third positions stay 0.
        rv.addItemDecoration(new BaseAdapter.SpaceItemDecoration(0, space, 0, space));
    }
}
