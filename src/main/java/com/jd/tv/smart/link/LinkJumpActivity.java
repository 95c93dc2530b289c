/*
 * Acts as a pass-through screen. It reads a numeric customtype from either the launching URI's
 * query string or the intent extras, maps that code to one target screen, opens it with a Bundle,
 * and then finishes itself. URI launches are also reported as a click event when they carry no
 * "from" parameter. The two jump overloads hold the same code-to-screen table, so a new code has
 * to be added to both. A code of -1 opens HomeActivity, and an unknown code only finishes without
 * opening anything.
 */
package com.jd.tv.smart.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smartservicetwo.devicecard.DeviceCardActivity;

import java.util.HashMap;

import jd.video.basecomponent.RootActivity;
import jd.video.category.Category;
import jd.video.category.CategoryResultList;
import jd.video.coupon.CouponCenterActivity;
import jd.video.home.HomeActivity;
import jd.video.log.VLog;
import jd.video.miaosha.FavoriteListActivity;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.SecondKillGoods;
import jd.video.promotion.activity.PromotionModel;
import jd.video.search.searchbar.SearchBar;
import jd.video.search.searchresult.SearchResultList;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.usercenter.UserCenterActivity;
import jd.video.usercenter.ordercenter.OrderInfoListActivity;

public class LinkJumpActivity extends RootActivity {

    private static final String TAG = LinkJumpActivity.class.getSimpleName();

    /**
     * Routing code for this launch: -1 means no code and leads to HomeActivity, while -11 is what
     * stringToInt returns for a missing or non-numeric value.
     */
    private int customtype = -1;
    private static final int ACTIVITY_DEVICE_CARD = 28; //跳转智能设备卡片
    private static final int ACTIVITY_DEVICE_DETAIL = 29; //展示设备详情
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();

            if (intent == null) {
                finish();
                return;
            }

            Bundle bundle = intent.getExtras();
            Uri uri = intent.getData();
            // With no URI the extras are the only source, so an intent with neither data nor
            // extras just finishes.
            if (uri == null) {
                if (bundle == null) {
                    finish();
                } else {
                    // type
                    customtype = bundle.getInt("customtype", -1);
                    // "from" is forced to "out", overwriting any value the caller put in the
                    // extras, and this same Bundle object is then handed on to the target screen.
                    bundle.putString("from", "out");
                    jump(bundle, customtype);
                }
            } else {
                // A missing customtype reaches Integer.parseInt as null, which throws
                // NumberFormatException, so the code becomes -11 and jump takes its default
                // branch. For example, "customtype=abc" and no customtype at all both end without
                // opening a screen, while "customtype=-1" opens HomeActivity.
                customtype = stringToInt(uri.getQueryParameter("customtype"));

                String from = uri.getQueryParameter("from");
                // The click event is sent only when the URI has no "from" value. It carries the
                // parsed code plus the raw tab and position parameters, which are null when
                // absent.
                if (TextUtils.isEmpty(from)) {
                    HashMap params = JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap();
                    params.put("customtype", customtype);
                    params.put("tab", uri.getQueryParameter("tab"));
                    params.put("position", uri.getQueryParameter("position"));
                    JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmart_TAB_1584010794285|1", params);
                }
                jump(uri, customtype);
            }
            // Runs after jump on both paths, so this screen closes once routing is done; if
            // anything above throws, the exception is only logged and this call is skipped.
            finish();

        } catch (Exception e) {
            VLog.e(getTag(), e.getMessage());
        }
    }

    /**
     * Copies only the query parameters each target needs into a fresh Bundle, so other URI
     * parameters are dropped. "from" is put as "out" only when the URI lacks it; a non-empty
     * "from" is not copied into the bundle.
     */
    private void jump(Uri uri, int tag) {
        Bundle bundle = new Bundle();
        String from = uri.getQueryParameter("from");
        if (TextUtils.isEmpty(from)) {
            from = "out";
            bundle.putString("from", from);
        }
        if (tag != -1) {
            switch (tag) {
                case 27:
                    jumpOrderInfo(bundle);
                    break;

                // Each optional goods field is copied only when non-empty. producttype is stored
                // under the key "customtype" as an int and defaults to 1: "producttype=3" gives 3,
                // and no producttype gives 1. A numeric field that fails to parse becomes -11.
                case 6:
                    String skuid = uri.getQueryParameter("skuid");
                    if (!TextUtils.isEmpty(skuid))
                        bundle.putString("skuid", skuid);

                    String productype = uri.getQueryParameter("producttype");
                    if (!TextUtils.isEmpty(productype))
                        bundle.putInt("customtype", stringToInt(productype));
                    else
                        bundle.putInt("customtype", 1);

                    String tagtext = uri.getQueryParameter("tagtext");
                    if (!TextUtils.isEmpty(tagtext))
                        bundle.putString("tagtext", tagtext);

                    String selrate = uri.getQueryParameter("selrate");
                    if (!TextUtils.isEmpty(selrate))
                        bundle.putInt("selrate", stringToInt(selrate));

                    String msprice = uri.getQueryParameter("msprice");
                    if (!TextUtils.isEmpty(msprice))
                        bundle.putString("msprice", msprice);

                    String jdprice = uri.getQueryParameter("jdprice");
                    if (!TextUtils.isEmpty(jdprice))
                        bundle.putString("jdprice", jdprice);

                    String goodsname = uri.getQueryParameter("goodsname");
                    if (!TextUtils.isEmpty(goodsname))
                        bundle.putString("goodsname", goodsname);

                    jumpGoodDetail(bundle);
                    break;

                case 3:
                    jumpUserCenter(bundle);
                    break;

                case 19:
                    jumpSearch(bundle);
                    break;

                case 20:
                    jumpCart(bundle);
                    break;

                case 21:
                    jumpCategory(bundle);
                    break;

                // categoryid and skuid are put even when absent, in which case the bundle maps
                // them to null, which is what jumpThreeLevelCategory checks.
                case 23:
                    String categoryid = uri.getQueryParameter("categoryid");
                    bundle.putString("categoryid", categoryid);
                    String threeskuid = uri.getQueryParameter("skuid");
                    bundle.putString("skuid", threeskuid);
                    jumpThreeLevelCategory(bundle);
                    break;

                case 4:
                    jumpSecondKill(bundle);
                    break;

                // activityId is always stored as an int, so a missing or non-numeric value arrives
                // as -11 rather than null.
                case 22:
                    String activityId = uri.getQueryParameter("activityId");
                    bundle.putInt("activityId", stringToInt(activityId));
                    jumpPromotion(bundle);
                    break;

                case 24:
                    jumpLogin(bundle);
                    break;

                case 25:
                    String searchword = uri.getQueryParameter("searchword");
                    bundle.putString("searchword", searchword);
                    jumpSearchResult(bundle);
                    break;

                case 26:
                    jumpCouponCenter(bundle);
                    break;

                case 18:
                    jumpFavoriteProduct(bundle);
                    break;

                // Codes 28 and 29 open the same DeviceCardActivity; only 29 adds a puid.
                case ACTIVITY_DEVICE_CARD:
                    jumpDeviceCard(bundle);
                    break;
                case ACTIVITY_DEVICE_DETAIL:
                    String puid = uri.getQueryParameter("puid");
                    bundle.putString("puid", puid);
                    jumpDeviceDetail(bundle);
                    break;

                // Unknown codes, including -11, open nothing and only finish this activity.
                default:
                    finish();
                    break;
            }
        } else {
            jumpSplash(bundle);
        }
    }


    /**
     * Same code-to-screen table as the URI overload, but the extras Bundle is passed through
     * unchanged. The caller must already have put the keys each target reads, such as skuid,
     * categoryid, activityId or puid.
     */
    private void jump(Bundle bundle, int tag) {

        if (tag != -1) {
            switch (tag) {
                case 27:
                    jumpOrderInfo(bundle);
                    break;

                case 6:
                    jumpGoodDetail(bundle);
                    break;

                case 3:
                    jumpUserCenter(bundle);
                    break;

                case 19:
                    jumpSearch(bundle);
                    break;

                case 20:
                    jumpCart(bundle);
                    break;

                case 21:
                    jumpCategory(bundle);
                    break;

                case 23:
                    jumpThreeLevelCategory(bundle);
                    break;

                case 4:
                    jumpSecondKill(bundle);
                    break;

                case 22:
                    jumpPromotion(bundle);
                    break;

                case 24:
                    jumpLogin(bundle);
                    break;

                case 25:
                    jumpSearchResult(bundle);
                    break;

                case 26:
                    jumpCouponCenter(bundle);
                    break;

                case 18:
                    jumpFavoriteProduct(bundle);
                    break;

                case ACTIVITY_DEVICE_CARD:
                    jumpDeviceCard(bundle);
                    break;
                case ACTIVITY_DEVICE_DETAIL:
                    jumpDeviceDetail(bundle);
                    break;

                default:
                    finish();
                    break;
            }
        } else {
            jumpSplash(bundle);
        }
    }

    private void jumpDeviceCard(Bundle bundle) {
        openActivity(DeviceCardActivity.class, bundle);
    }

    private void jumpDeviceDetail(Bundle bundle) {
        if (bundle.get("puid") == null) finish();
        openActivity(DeviceCardActivity.class, bundle);
    }

    private void jumpLogin(Bundle bundle) {
        openActivity(LoginActivity.class, bundle);
    }

    private void jumpGoodDetail(Bundle bundle) {
        if (bundle.get("skuid") == null) {
            finish();
        }
        openActivity(SecondKillGoods.class, bundle);
    }

    private void jumpPromotion(Bundle bundle) {
        if (bundle.get("activityId") == null) {
            finish();
        }
        openActivity(PromotionModel.class, bundle);
    }
    /**
     * Reached for code -1, when no routing code was given.
     */
    private void jumpSplash(Bundle bundle) {
        openActivity(HomeActivity.class, bundle);
    }

    private void jumpUserCenter(Bundle bundle) {
        openActivity(UserCenterActivity.class, bundle);
    }

    private void jumpSearch(Bundle bundle) {
        openActivity(SearchBar.class, bundle);
    }

    private void jumpCart(Bundle bundle) {
        openActivity(ShoppingActivity.class, bundle);
    }

    private void jumpCategory(Bundle bundle) {
        openActivity(Category.class, bundle);
    }

    private void jumpThreeLevelCategory(Bundle bundle) {
        if (bundle.get("categoryid") == null
                || bundle.get("skuid") == null) {
            finish();
        }
        openActivity(CategoryResultList.class, bundle);
    }

    private void jumpSecondKill(Bundle bundle) {
        openActivity(MiaoShaActivity.class, bundle);
    }

    private void jumpSearchResult(Bundle bundle) {
        openActivity(SearchResultList.class, bundle);
    }

    private void jumpCouponCenter(Bundle bundle) {
        openActivity(CouponCenterActivity.class, bundle);
    }

    private void jumpOrderInfo(Bundle bundle) {
        openActivity(OrderInfoListActivity.class, bundle);
    }

    private void jumpFavoriteProduct(Bundle bundle) {
        openActivity(FavoriteListActivity.class, bundle);
    }

    /**
     * Parses a decimal int. On null, empty or non-numeric input it prints the stack trace, calls
     * finish and returns -11, which no case in either switch matches: "22" gives 22, while ""
     * gives -11. finish only marks the activity to close, so the caller keeps running with -11.
     */
    private int stringToInt(String str) {
        int re = -11;
        try {
            re = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finish();
        }
        return re;
    }


}
