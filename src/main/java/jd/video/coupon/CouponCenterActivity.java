/*
 * Android TV screen that lists claimable coupons in a focus-driven grid, loading pages through
 * CouponViewModel and showing them with CouponCenterAdapter. onCreate wires the views, subscribes
 * to the coupon LiveData and then starts the first load. The observer replaces the data on page 1
 * and appends on later pages, which are requested when scrolling goes idle at the last item. Item
 * clicks branch on the coupon status: some do nothing, some open a jump link, and the rest need a
 * login and then post a claim request whose success changes the item to status 14. Returning from
 * login with RESULT_OK reloads from the first page.
 */
package jd.video.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.basecomponent.FocusGridLayoutManager;
import jd.video.data.CouponInfo;
import jd.video.jump.OutJumpUtil;
import jd.video.log.VLog;
import jd.video.promotion.urlinterface.PromotionInterface;
import jd.video.usercenter.CouponListActivity;
import jd.video.util.GlobalToast;
import jd.video.util.ScaleXYHelper;
import jd.video.view.NoDataView;

import org.json.JSONException;

/**
 * @ClassName CouponCenterActivity
 * @Description 领券中心
 */
public class CouponCenterActivity extends TvLifecycleBaseActivity<CouponViewModel, TvNavigator> {

    private static final String SUCCESS = "SUCCESS";
    private CouponCenterRecyclerView couponCenterRecyclerView;
    private CouponCenterAdapter couponCenterAdapter;
    private FocusGridLayoutManager layoutManager;
    private TextView myCouponTv;
    private NoDataView mNoDataView;
    private Handler mUiHandler;
    /**
     * One request code is shared by both login launches, from the my-coupon button and from a
     * claim attempt, so onActivityResult handles them the same way.
     */
    private final static int LOGIN_REQ_CODE = 1;

    @Override
    protected TvNavigator createNavigator() {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_coupon_center;
    }

    @Override
    public CouponViewModel createViewModel() {
        return getViewModel(CouponViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUiHandler = getUIMainHandler();
        initView();
        // initView runs first because the observer in initData uses the adapter and the no-data
        // view that it sets up. initCoupons then starts the first load.
        initData();
        getViewModel().initCoupons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaInterfaceUtil.getInstance().sendPvData(this.getClass().getSimpleName(), "领券中心");
    }

    private void initView() {
        couponCenterRecyclerView = findViewById(R.id.coupon_center_recycler);
        myCouponTv = findViewById(R.id.my_coupon);
        mNoDataView = findViewById(R.id.no_data_view);

        myCouponTv.setOnClickListener(v -> {
            JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Coupons_1579507580811|2");
            if (UserUtil.hasLogin()) {
                getNavigator().openActivity(CouponListActivity.class, null);
            }else {
                getNavigator().openActivityForResult(LoginActivity.class, null,LOGIN_REQ_CODE);
            }
        });
        myCouponTv.setOnFocusChangeListener((v, hasFocus) -> new ScaleXYHelper(v).scaleLarge(hasFocus));

        initRecycler();
    }

    private void initRecycler() {
        layoutManager = new FocusGridLayoutManager(this, 3, 1, false);
        couponCenterRecyclerView.setLayoutManager(layoutManager);
        couponCenterRecyclerView.setHasFixedSize(true);

        couponCenterAdapter = new CouponCenterAdapter();
        couponCenterRecyclerView.setAdapter(couponCenterAdapter);

        couponCenterAdapter.setOnItemClickListener(onItemClickListener);

        // A null item animator turns off change animations, so notifyItemChanged after a claim
        // redraws the card in place.
        couponCenterRecyclerView.setItemAnimator(null);

        couponCenterRecyclerView.setOnScrollStateChangedListener(new CouponCenterRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateIdle() {
                if (CouponCenterActivity.this.isScrolledAtBottom()) {
                    //置底状态
                    getViewModel().appendCoupons();
                }
            }
        });
    }

    /**
     * Returns true when the last visible position equals the last adapter index. With 18 items,
     * endPosition is 17, so only seeing item 17 counts as the bottom.
     */
    public boolean isScrolledAtBottom() {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int endPosition = couponCenterAdapter.getItemCount() - 1;
        if (endPosition == lastVisiblePosition) {
            return true;
        }
        return false;
    }


    private CouponCenterAdapter.OnItemClickListener onItemClickListener = (couponItem, position) -> {
        JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_Coupons_1579507580811|3");
        // The status groups mirror the switch in CouponCenterAdapter.updateViews, so a change to
        // one list must be made in both. Clicks on the first group are ignored.
        switch (couponItem.getStatus()) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
            case 16:
            case 17:
                break;
            case 14:
            case 15:
                // Status 14 and 15 cards open their jump link when one is present. Otherwise the
                // missing link is logged and a toast is shown.
                if (!TextUtils.isEmpty(couponItem.getJump())) {
                    getNavigator().openLinkActivity(getThisActivity(), OutJumpUtil.getJumpInfo(couponItem.getJump()));
                } else {
                    VLog.e(getTag(), "OutJumpUtil:" + couponItem.getJump());
                    GlobalToast.showToast("暂不支持跳转，可在手机端查看");
                }
                break;
            default:
                // Claiming needs a login. Without one the user is sent to the login screen, and
                // the list reloads when that screen returns RESULT_OK.
                if (!UserUtil.hasLogin()) {
                    getNavigator().openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
                    return;
                }
                getViewModel().addPostJsonRequest(PromotionInterface.getActiveCouponUrl(), PromotionInterface.getActiveCouponJSONObject(couponItem.getRoleId(), couponItem.getCouponKey())).observe(
                        this, (object) -> {
                            try {
                                // A response without a data object throws JSONException and shows
                                // the failure toast. Otherwise resultMsg is shown whatever
                                // processStatus says.
                                String resString = object.getJSONObject("data").optString("processStatus");
                                String resMessage = object.getJSONObject("data").optString("resultMsg");
                                if (SUCCESS.equals(resString)) {
                                    // On SUCCESS the item in the adapter's live list is set to
                                    // status 14 and only that position is rebound, so the card
                                    // switches to the 14/15 style without a reload.
                                    couponCenterAdapter.getData().get(position).setStatus(14);
                                    couponCenterAdapter.notifyItemChanged(position);
                                }
                                GlobalToast.showToast(resMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                GlobalToast.showToast("领取失败");
                            }
                        });
                break;
        }
    };

    private void initData() {
        getViewModel().getCoupons().observe(this, (coupons) -> {
            // page is read as each result arrives. On page 1 the list replaces the adapter
            // contents, or the no-data view is shown if the list is empty; later pages are
            // appended.
            if (getViewModel().page == 1) {
                if (coupons.isEmpty()) {
                    if (mNoDataView != null) {
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }else {
                    couponCenterAdapter.setAdapterData(coupons);
                    // Posted to the UI handler so the focus request runs after the current
                    // callback, once the new data has been set.
                    mUiHandler.post(() -> couponCenterRecyclerView.requestFocus());
                }
            } else {
                couponCenterAdapter.appendAdapterData(coupons);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQ_CODE) {
            if (resultCode== Activity.RESULT_OK) {
                getViewModel().initCoupons();
            }
        }
    }
}
