/*
 * Dispatches voice commands, identified by action strings, to screens of the app. voiceMainHandle
 * moves the work to the main thread, where voiceHandle parses the JSON result into a ResultInfo.
 * If an activity is visible, the result is broadcast within this app's package; otherwise it jumps
 * out directly through OutJumpUtil. Registration and sending share VOICE_IN_BROADCAST and stay
 * inside the package, so VoiceReceiver gets the broadcast. voiceHandleInJump offers the same
 * action-to-screen mapping through InJumpUtil.
 */
package jd.video.voice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.weltetia.BaseApplication;

import java.util.List;

import jd.video.jump.InJumpUtil;
import jd.video.jump.OutJumpUtil;
import jd.video.log.VLog;

public class VoiceUtil {

    private static final String TAG = VoiceUtil.class.getSimpleName();

    //发送广播标识
    public static final String VOICE_IN_BROADCAST = "jd.tv.voice.in.broadcast";

    //查看收藏列表
    public static final String ACTION_FAVORITE_LIST = "ACTION_FAVORITE_LIST";
    //查询订单状态
    public static final String ACTION_ORDER_STATUS = "ACTION_ORDER_STATUS";
    //查询当前订单数目
    public static final String ACTION_ORDER_STATUS_COUNT = "ACTION_ORDER_STATUS_COUNT";
    //查询某个订单收货地址
    public static final String ACTION_ORDER_STATUS_LOCATION = "ACTION_ORDER_STATUS_LOCATION";
    //查询某个订单送达时间
    public static final String ACTION_ORDER_STATUS_TIME = "ACTION_ORDER_STATUS_TIME";
    //查询某个订单物流情况
    public static final String ACTION_ORDER_STATUS_WHENTOSEND = "ACTION_ORDER_STATUS_WHENTOSEND";
    //搜索某个商品
    public static final String ACTION_SEARCH_FOR_PRODUCT = "ACTION_SEARCH_FOR_PRODUCT";
    //打开搜索页
    public static final String ACTION_SEARCH_FOR_PRODUCT_WITHOUT_SLOTS = "ACTION_SEARCH_FOR_PRODUCT_WITHOUT_SLOTS";
    //商品信息-价格
    public static final String ACTION_PRODUCT_INFO_PRICE = "ACTION_PRODUCT_INFO_PRICE";
    //再次购买上次的商品
    public static final String ACTION_REBUY_PREVIOUS_PRODUCT = "ACTION_REBUY_PREVIOUS_PRODUCT";
    //查看购物车里商品列表
    public static final String ACTION_PRODUCTS_IN_SHOPPING_CART = "ACTION_PRODUCTS_IN_SHOPPING_CART";
    //优惠券信息
    public static final String ACTION_PROMOTION_INFO_COUPON = "ACTION_PROMOTION_INFO_COUPON";
    //秒类活动信息
    public static final String ACTION_PROMOTION_INFO_SECKILL = "ACTION_PROMOTION_INFO_SECKILL";
    public static final String ACTION_INCREASE = "ACTION_INCREASE";  //实际不能使用的语义类型(表示加，把，再，多)
    public static final String ACTION_DECREASE = "ACTION_DECREASE";  //实际不能使用的语义类型(表示减，少)


    public static final String ACTION_CHANGE_TO = "ACTION_CHANGE_TO";  //实际不能使用的语义类型
    public static final String ACTION_CHANGE_UP = "ACTION_CHANGE_UP";  //实际不能使用的语义类型
    public static final String ACTION_CHANGE_DOWN = "ACTION_CHANGE_DOWN";  //实际不能使用的语义类型
    public static final String ACTION_ROW_CHANGE_TO = "ACTION_ROW_CHANGE_TO";  //实际不能使用的语义类型
    public static final String ACTION_ROW_CHANGE_UP = "ACTION_ROW_CHANGE_UP";  //实际不能使用的语义类型
    public static final String ACTION_ROW_CHANGE_DOWN = "ACTION_ROW_CHANGE_DOWN";  //实际不能使用的语义类型

public static final String ACTION_SORT_SEARCH = "ACTION_SORT_SEARCH";  //排序(升序降序) 排序方式,判断是升序还是降序
public static final String ACTION_FILTER_SECKILL = "ACTION_FILTER_SECKILL";  //秒类活动
public static final String ACTION_OBTAIN_COUPON = "ACTION_OBTAIN_COUPON";
public static final String ACTION_ADD_TO_FAORITE = "ACTION_ADD_TO_FAORITE";
public static final String ACTION_ADD_TO_CART = "ACTION_ADD_TO_CART";
public static final String ACTION_PLACE_ORDER = "ACTION_PLACE_ORDER";
public static final String ACTION_STOP_VIDEO = "ACTION_STOP_VIDEO";
public static final String ACTION_PLAY_VIDEO = "ACTION_PLAY_VIDEO";
public static final String ACTION_REMOVE_FROM_FAORITE = "ACTION_REMOVE_FROM_FAORITE";
public static final String ACTION_SELECT_PRODUCT = "ACTION_SELECT_PRODUCT";  //选择第几个推荐类商品
public static final String ACTION_UNSELECT_JINGDONG_DELIVERY = "ACTION_UNSELECT_JINGDONG_DELIVERY";

    /**
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver. Pair each
     * call with unregisterBroadcast on the same context, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public static void registerBroadcast(Context context, VoiceReceiver receiver) {
        IntentFilter filter = new IntentFilter(VOICE_IN_BROADCAST);
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterBroadcast(Context context, VoiceReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, String action, ResultInfo resultInfo) {
        //发送广播
        Intent intent = new Intent(VOICE_IN_BROADCAST);
        // Setting the package limits delivery to this app, which matches the non-exported
        // registration.
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        // VoiceReceiver reads this extra back with getSerializableExtra under the same "result"
        // key.
        intent.putExtra("result", resultInfo);
        context.sendBroadcast(intent);
    }

    public static void voiceMainHandle(Context context, VoiceInfo voiceInfo) {
        // A new main-looper Handler is created on each call, so voiceHandle always runs on the UI
        // thread, after this method has returned, whatever thread called it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                voiceHandle(context, voiceInfo);
            }
        });
    }

    public static boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = JDSmartSDK.getInstance().getContext().getPackageName();
        String miaoshaBrandProcessName = "jd.video.slaverprocess";
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null or empty process list counts as background.
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        // Returns true at the first process whose name matches the package or the extra process
        // name and whose importance is exactly IMPORTANCE_FOREGROUND; other importance levels,
        // such as visible, count as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // 主进程或秒杀品牌进程处于前台
            if ((appProcess.processName.equals(packageName) || appProcess.processName.equals(miaoshaBrandProcessName))
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private static void voiceHandleOnForeground(Context context, String action, ResultInfo resultInfo) {

    }

    public static void voiceHandleOutJump(Context context, String action, ResultInfo resultInfo) {
        // The action must be non-null, because a String switch throws NullPointerException on
        // null. Actions with no case here cause no jump.
        switch (action) {
            case ACTION_PROMOTION_INFO_COUPON: {
                OutJumpUtil.linkJumpCouponCenter(context);
                break;
            }
            case ACTION_ORDER_STATUS:
            case ACTION_ORDER_STATUS_COUNT:
            case ACTION_ORDER_STATUS_LOCATION:
            case ACTION_ORDER_STATUS_TIME:
            case ACTION_ORDER_STATUS_WHENTOSEND: {
                OutJumpUtil.linkJumpOrderInfo(context);
                break;
            }
            case ACTION_PROMOTION_INFO_SECKILL: {
                OutJumpUtil.linkJumpSecondKill(context);
                break;
            }
            case ACTION_FAVORITE_LIST: {
                OutJumpUtil.linkJumpFavoriteProduct(context);
                break;
            }
            case ACTION_SEARCH_FOR_PRODUCT_WITHOUT_SLOTS: {
                OutJumpUtil.linkJumpSearch(context);
                break;
            }
            case ACTION_PRODUCT_INFO_PRICE:
            case ACTION_REBUY_PREVIOUS_PRODUCT:
            case ACTION_SEARCH_FOR_PRODUCT: {
                // All three product actions open search results for resultInfo.getProduct(); a
                // null result is logged and skipped.
                if (resultInfo == null) {
                    VLog.d(TAG, "voiceHandleOutJump resultInfo == null");
                    break;
                }
                OutJumpUtil.linkJumpSearchResult(context, resultInfo.getProduct());
                break;
            }
            case ACTION_PRODUCTS_IN_SHOPPING_CART: {
                OutJumpUtil.linkJumpCart(context);
                break;
            }
        }
    }

    /**
     * Maps the same actions to the same screens as voiceHandleOutJump, but navigates within the
     * app through InJumpUtil; resultInfo must be non-null for the three product actions.
     */
    public static void voiceHandleInJump(Context context, String action, ResultInfo resultInfo){
        switch (action) {
            case ACTION_PROMOTION_INFO_COUPON: {
                InJumpUtil.jumpCouponCenter(context);
                break;
            }
            case ACTION_ORDER_STATUS:
            case ACTION_ORDER_STATUS_COUNT:
            case ACTION_ORDER_STATUS_LOCATION:
            case ACTION_ORDER_STATUS_TIME:
            case ACTION_ORDER_STATUS_WHENTOSEND: {
                InJumpUtil.jumpOrderInfo(context);
                break;
            }
            case ACTION_PROMOTION_INFO_SECKILL: {
                InJumpUtil.jumpSecondKill(context);
                break;
            }
            case ACTION_FAVORITE_LIST: {
                InJumpUtil.jumpFavoriteProduct(context);
                break;
            }
            case ACTION_SEARCH_FOR_PRODUCT_WITHOUT_SLOTS: {
                InJumpUtil.jumpSearch(context);
                break;
            }
            case ACTION_PRODUCT_INFO_PRICE:
            case ACTION_REBUY_PREVIOUS_PRODUCT:
            case ACTION_SEARCH_FOR_PRODUCT: {
                InJumpUtil.jumpSearchResult(context, resultInfo.getProduct());
                break;
            }
            case ACTION_PRODUCTS_IN_SHOPPING_CART: {
                InJumpUtil.jumpCart(context);
                break;
            }
        }
    }

    private static void voiceHandle(Context context, VoiceInfo voiceInfo) {
        if (voiceInfo == null) {
            VLog.d(TAG, "voiceHandle voiceInfo == null");
            return;
        }
        // The voice intent name serves as the action string; a null or empty name ends processing.
        String action = voiceInfo.getIntent();
        if (TextUtils.isEmpty(action)) {
            VLog.d(TAG, "voiceHandle action == null");
            return;
        }
        ResultInfo resultInfo;
        try {
            Gson gson = new Gson();
            // Gson returns null for null or empty JSON, so resultInfo can be null past this point;
            // malformed JSON throws, is logged, and ends handling.
            resultInfo = gson.fromJson(voiceInfo.getResult(), ResultInfo.class);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
            return;
        }
        // A visible activity gets the command as an in-app broadcast, otherwise the app jumps out
        // directly. VoiceReceiver also calls voiceHandleOutJump when it receives the broadcast.
        if (BaseApplication.isActivityVisible()) {
            sendBroadcast(context, action, resultInfo);
        } else {
            voiceHandleOutJump(context, action, resultInfo);
        }
    }

}
