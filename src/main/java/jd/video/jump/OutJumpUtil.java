/*
 * Opens pages through implicit intents built from a JumpInfo action and data URI, where the page
 * is chosen by a numeric "customtype=" query value. Each linkJump method creates a new JumpInfo
 * and asks getJumpInitData for a builder seeded with its current data plus "customtype=". It then
 * appends a page code and any extra parameters, stores the result back as data and calls linkJump.
 * getJumpInfo builds a JumpInfo from JSON instead. Any exception while starting is logged and
 * swallowed, so callers get no failure signal.
 */
package jd.video.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import jd.video.log.VLog;

/**
 * 通过带 customtype 参数的 Intent 跳转到各个页面
 */
public class OutJumpUtil {

    private static final String JUMP_PAGE = "customtype=";


    /**
     * Gson fills the JumpInfo fields by matching JSON member names; a fresh Gson instance is
     * created on each call.
     */
    public static JumpInfo getJumpInfo(String jumpInfoStr) {
        Gson gson = new Gson();
        return gson.fromJson(jumpInfoStr, JumpInfo.class);
    }

    /**
     * Exceptions such as a null jumpInfo or no activity matching the intent are caught and logged
     * at debug level, so the call simply returns.
     */
    public static void linkJump(Context context, JumpInfo jumpInfo) {
        try {
            Intent intent = new Intent(jumpInfo.getAction());
            Uri date = Uri.parse(jumpInfo.getData());
            intent.setData(date);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            if (!(context instanceof Activity)) {
                // setFlags overwrites, so a non-Activity context ends up with only
                // FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity from
                // outside an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            VLog.d("", "linkJump:" + e.getMessage());
        }
    }

    /**
     * 跳转到搜索结果页面
     *
     * @param searchWord
     */
    public static void linkJumpSearchResult(Context context, String searchWord) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        // With prefix P and word "tv", data becomes "Pcustomtype=25&searchword=tv". The word is
        // appended exactly as given.
        page.append(25);
        page.append("&searchword=");
        page.append(searchWord);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到购物车页面
     */
    public static void linkJumpCart(Context context) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        page.append(20);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到优惠券中心页面
     */
    public static void linkJumpCouponCenter(Context context) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        page.append(26);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到订单列表页面
     */
    public static void linkJumpOrderInfo(Context context) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        page.append(27);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到秒杀界面
     */
    public static void linkJumpSecondKill(Context context) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        page.append(4);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到关注商品列表
     */
    public static void linkJumpFavoriteProduct(Context context) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        page.append(18);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到搜索页面
     */
    public static void linkJumpSearch(Context context) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        page.append(19);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到商品详情
     */
    public static void linkJumpProductDetail(Context context, String skuid) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        // With skuid "100", data becomes the prefix followed by "customtype=6&skuid=100".
        page.append(6);
        page.append("&skuid=");
        page.append(skuid);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * 跳转到活动页面
     */
    public static void linkJumpPromotion(Context context, String proMotionId) {
        JumpInfo jumpInfo = new JumpInfo();
        StringBuilder page = getJumpInitData(jumpInfo);
        // The id is taken as a String and appended as text, unlike InJumpUtil.jumpPromotion, which
        // takes an int.
        page.append(22);
        page.append("&activityId=");
        page.append(proMotionId);
        jumpInfo.setData(page.toString());
        linkJump(context, jumpInfo);
    }

    /**
     * No "?" or "&" is inserted between the existing data and "customtype=". Callers must append
     * the page code straight after, since the returned builder already ends with "=".
     */
    private static StringBuilder getJumpInitData(JumpInfo jumpInfo) {
        StringBuilder page = new StringBuilder();
        page.append(jumpInfo.getData());
        page.append(JUMP_PAGE);
        return page;
    }


}
