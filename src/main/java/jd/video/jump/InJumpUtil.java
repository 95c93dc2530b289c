/*
 * Opens in-app screens through explicit intents. Each jump method optionally packs its arguments
 * into a Bundle and delegates to openActivity(Context, Class, Bundle). That method attaches the
 * extras, sets FLAG_ACTIVITY_NO_USER_ACTION, starts the target and applies the zoom transition.
 * Launching happens only when the given Context is an Activity; with any other Context the calls
 * silently do nothing.
 */
package jd.video.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jd.tv.shopping.R;
import jd.video.coupon.CouponCenterActivity;
import jd.video.miaosha.FavoriteListActivity;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.SecondKillGoods;
import jd.video.promotion.activity.PromotionModel;
import jd.video.search.searchbar.SearchBar;
import jd.video.search.searchresult.SearchResultList;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.usercenter.UserCenterActivity;
import jd.video.usercenter.ordercenter.OrderInfoListActivity;

public class InJumpUtil {

    /**
     * setFlags replaces any flags on the intent instead of adding to them. When context is not an
     * Activity, for example an application context, the intent is built but never started.
     * overridePendingTransition is called right after startActivity so the zoom_in/zoom_out
     * animations apply to this launch.
     */
    public static void openActivity(Context context, Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
    }

    /**
     * The same as the three-argument form with no extras; the flag and transition handling is
     * identical.
     */
    public static void openActivity(Context context, Class<?> pClass) {
        openActivity(context, pClass, null);
    }

    /**
     * 跳转到活动页面
     *
     * @param activityId
     */
    public static void jumpPromotion(Context context, int activityId) {
        // "activityId" is stored as an int, the same key and type that JsonJumpActivity uses when
        // it opens PromotionModel.
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", activityId);
        openActivity(context, PromotionModel.class, bundle);
    }

    /**
     * 商品详情页面
     *
     * @param skuId
     */
    public static void jumpGoodDetail(Context context, String skuId) {
        Bundle bundle = new Bundle();
        // The lowercase key "skuid" matches the query parameter name that
        // OutJumpUtil.linkJumpProductDetail appends.
        bundle.putString("skuid", skuId);
        openActivity(context, SecondKillGoods.class, bundle);
    }

    /**
     * 搜索结果页面
     *
     * @param searchWord
     */
    public static void jumpSearchResult(Context context, String searchWord) {
        Bundle bundle = new Bundle();
        // The key "searchword" matches the query parameter name used by
        // OutJumpUtil.linkJumpSearchResult.
        bundle.putString("searchword", searchWord);
        openActivity(context, SearchResultList.class, bundle);
    }

    /**
     * 购物车页面
     */
    public static void jumpCart(Context context) {
        openActivity(context, ShoppingActivity.class);
    }

    /**
     * 个人中心页面
     */
    public static void jumpUserCenter(Context context) {
        openActivity(context, UserCenterActivity.class);
    }

    /**
     * 优惠券中心页面
     */
    public static void jumpCouponCenter(Context context) {
        openActivity(context, CouponCenterActivity.class);
    }

    /**
     * 订单列表页面
     */
    public static void jumpOrderInfo(Context context) {
        openActivity(context, OrderInfoListActivity.class);
    }

    /**
     * 秒杀列表页面
     */
    public static void jumpSecondKill(Context context) {
        openActivity(context, MiaoShaActivity.class);
    }

    /**
     * 关注商品列表页面
     */
    public static void jumpFavoriteProduct(Context context) {
        openActivity(context, FavoriteListActivity.class);
    }

    /**
     * 搜索页面
     */
    public static void jumpSearch(Context context) {
        openActivity(context, SearchBar.class);
    }
}
