/*
 * Runs a TV home screen that plays an hourly live schedule of product videos beside a grid of 18
 * focusable tiles. onCreate finds the views, builds the floating focus border, wires the listeners
 * and sends HTTP requests for the activity tiles, the live list, the flash-sale brands and the
 * cart count. onHttpResponse routes each reply by its request tag. The live-list reply picks a
 * schedule entry and seek offset, resolves a stream URL and starts the JdLiveVideoView, then
 * requests price and evaluation for that entry's skuid. Delayed main-handler messages repeat the
 * speed readout, the brand-image rotation and the play progress bar until they are removed.
 */
package jd.video.liveplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.JDImageLoadingListener;
import com.jd.lib.devkit.imageloader.assist.JDFailReason;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.appliance.ApplianceList;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.category.Category;
import jd.video.coupon.CouponCenterActivity;
import jd.video.liveplay.data.ActivityDataList;
import jd.video.liveplay.data.LivePlayList;
import jd.video.log.VLog;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.SecondKillGoods;
import jd.video.miaosha.brand.MiaoShaBrandListActivity;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.net.HttpUtils;
import jd.video.promotion.activity.PromotionModel;
import jd.video.property.GoodsInfo;
import jd.video.property.UserInfo;
import jd.video.receiver.SilentUpdateReceiver;
import jd.video.search.searchbar.SearchBar;
import jd.video.service.BackgroundService;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.shoppingcart.http.ShoppingCartInterface;
import jd.video.ui.HandlerMsgType;
import jd.video.ui.VideoPlayList;
import jd.video.usercenter.UserCenterActivity;
import jd.video.util.BasicVideoPlay;
import jd.video.util.Constants;
import jd.video.util.CustomAlertDialog;
import jd.video.util.DateAndTime;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.MirrorImgView;
import jd.video.util.PrivacyUtils;
import jd.video.util.ScaleXYHelper;
import jd.video.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.player.IMediaPlayer;

/**
 * 直播入口
 */
public class LivePlay extends RootActivity {
    /**
     * Request tags passed to addGetRequest; onHttpResponse and onHttpError read them back with
     * HttpUtils.getHttpTag and switch on them. They work as case labels because each is a final
     * field set from a literal, which makes it a compile-time constant.
     */
    private final String
            ACTIVITY_LIST_TAG = "activity_list_tag",
            LIVING_LIST_TAG = "living_list_tag",
            PRODUCT_EVALUATION_TAG = "product_evaluation_tag",
            PRODUCT_PRICE_TAG = "product_price_tag",
            MIAOSHA_ENTRY_LIST_TAG = "miaosha_entry_list_tag",
            GET_SHOP_CART_GOODS_NUM_TAG = "GET_SHOP_CART_GOODS_NUM_TAG";

    /**
     * Compared with PropertiesUtil's manufacturer name to decide whether the page-statistics calls
     * run and whether the logo is shown.
     */
    private static final String XIAOMI = "xiaomi";

    /**
     * Registered in onStart and unregistered in onStop, so every register call is paired with one
     * unregister call in the same visible cycle.
     */
    private SilentUpdateReceiver mSilentUpdateReceiver;

    private RelativeLayout contentRes;

    /**
     * Eighteen tiles whose view tag equals their array index: 0 is order-now, 1 to 12 are activity
     * slots (1 to 4 on the left half, 5 to 12 on the right), 13 search, 14 category, 15 user
     * center, 16 cart and 17 coupon center. Every listener reads the tag to find its tile.
     */
    private TvImageView[] activityImageViews;

    /**
     * Two views that receive the left strip of the images loaded into slots 5 and 9; index 0 goes
     * with slot 5 and index 1 with slot 9.
     */
    private TvImageView[] uselessImageViews;

    private ImageView xiaomiLogo;

    private TextView loadingSpeed;

    /**
     * Eight labels for hot comment tags; refreshProductEvaluation fills the first ones and hides
     * the rest.
     */
    private TextView[] textImpression;

    private TextView praiseDegreeText;

    private TextView praiseNumberText;

    /**
     * Started by startSpeed, read every 500 ms by updateSpeed and stopped by endSpeed.
     */
    private TrafficSpeedDetector mSpeedDetector;

    /**
     * Reused for every evaluation reply; parse overwrites it, and it is shown only when its skuid
     * matches mSkuid.
     */
    ProductEvaluation mCurrentProductEvaluation = new ProductEvaluation();

    //TEXTVIEW
    private TextView productName;

    private TextView productPrice;

    private ProgressBar playProgressBar;


    //VODEO PLAYER
    private JdLiveVideoView mVV = null;

    /**
     * Shows the buffering percentage; onResume restores it to mLastProgress.
     */
    private PlayerProgressBar mBufferingProgressBar = null;

    /**
     * Stream URL picked from thirdVideos; when it is null, onResume does not start playback.
     */
    private String mVideoSource = null;

    /**
     * Offset in milliseconds passed to seekTo when it is above zero. It is set by the schedule
     * choice, cleared when playback moves to a new entry and saved in onPause.
     */
    private long mSeekTime = 0;

    /**
     * Index into livePlayList.data of the entry being played. It is shared by getNowPlayVideo, the
     * completion listener and setProductAndPlayListInfo.
     */
    private int playIndex = 0;

    /**
     * Percentage of the video reached at the last pause, 0 to 100, computed in onPause.
     */
    private int mLastProgress = 0;

    /**
     * Border view created in initwhiteBorder and moved and scaled over the focused tile by
     * flyWhiteBorder.
     */
    public ImageView whiteBorder = null;

    /**
     * Base size in pixels of the border view. flyWhiteBorder divides the target sizes by it to get
     * scale factors, so it must match the size given in initwhiteBorder.
     */
    private int whiteBorderWidth = 0;

    //直播的焦点值
    private int focusItem;

    /**
     * Skuid of the playing entry. Price and evaluation replies for any other skuid are dropped, so
     * a late reply for an earlier entry cannot overwrite the current one.
     */
    private long mSkuid;

    /**
     * Filled by getCustomTypeAndId from the clicked slot's data, or set to 0 when that slot has no
     * data.
     */
    private int activityId;

    //个人中心中购物车小红点
    private TextView mShoppingCarNum;

    //秒杀品牌推荐中显示的图片
    public List<MiaoShaList.MiaoShaBrands.MiaoShaBrand> brandList;

    //秒杀品牌数组数据是否初始化
    private boolean isBrandInfoInited = false;

    //当前显示的秒杀品牌图片下标
    private int nowBrandImgDisplay = 0;

    /**
     * Parser reused for every activity-list reply; getCustomTypeAndId reads its list when a slot
     * is clicked.
     */
    private ActivityListResponse mActivityDataResponse;

    /**
     * Parser reused for every live-list reply; getNowPlayVideo, setProductAndPlayListInfo and the
     * completion listener all read its livePlayList.
     */
    private LivingListResponse mLivingListResponse;

    /**
     * Taken from the SDK's application context, so it is available during field initialisation,
     * before onCreate runs.
     */
    private final Resources r = JDSmartSDK.getInstance().getContext().getResources();


    /**
     * Horizontal scroll position that brings the right half (slots 5 to 12) into view.
     * flyAnimation picks one offset table when this equals 1920 and another table otherwise.
     */
    private final int scrollOffsetX = (int) r.getDimension(R.dimen.sm_1920);
    /**
     * Height in pixels of the reflection that MirrorImgView adds under the images in slots 9 to
     * 12.
     */
    private final int mirrorHeight = 110;

    /**
     * Turns the current entry's thirdVideos into one playable URL, or null.
     */
    private final BasicVideoPlay mVideoPlayDecider = new BasicVideoPlay();
    //请求直播列表时使用的小时参数
    private int hour = 0;

    /**
     * The fields from here to couponKey are filled by getCustomTypeAndId just before a slot click
     * is routed.
     */
    private String bgColor;
    private String focusColor;
    private int templateType;
    private String couponKey;
    private int customtype;
    private JDDisplayImageOptions optionsRGB565;
    /**
     * Video sources of the entry at playIndex, set by getNowPlayVideo and by the completion
     * listener.
     */
    private List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> thirdVideos;

    /**
     * Routes a tile click by its tag. Tiles 13 to 17 open fixed screens, tile 0 opens the current
     * product, and tiles 1 to 12 open a screen chosen by the activity data behind the slot.
     */
    private final View.OnClickListener activityImageViewClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set to the array index in findViewById, so the int cast always
                    // succeeds for these tiles.
                    int index = (int) v.getTag();
                    Bundle data = new Bundle();

                    // Order-now passes customtype 1 and the playing skuid. ORDER_TYPE is set to
                    // "1" here, and onStart resets it to "0" when this screen is shown again.
                    if (index == 0) {

                        data.putInt("customtype", 1);
                        data.putString("skuid", String.valueOf(mSkuid));
                        VLog.w(getTag(), "skuid " + mSkuid);

                        SharedPreferencesUtil.putString("ORDER_TYPE", "1");

                        openActivity(SecondKillGoods.class, data);

                    } else if (index == 13) {
                        openActivity(SearchBar.class);

                    } else if (index == 14) {
                        openActivity(Category.class);

                    } else if (index == 15) {
                        openActivity(UserCenterActivity.class);

                    } else if (index == 16) {
                        // The cart needs a login; a user who is not logged in gets a notice dialog
                        // instead of the cart screen.
                        if (UserUtil.hasLogin()) {
                            openActivity(ShoppingActivity.class);
                        } else {
                            new CustomAlertDialog(mContext, "", "亲，您还没有登录，请去个人中心登录哦~",
                                    "我知道了", "", true, false);
                        }
                    } else if (index == 17) {
                        openActivity(CouponCenterActivity.class);
                    } else {
                        // Slot n uses activity data entry n-1. When that entry is missing,
                        // getCustomTypeAndId falls back to customtype 4, which opens
                        // MiaoShaActivity.
                        getCustomTypeAndId(index - 1);
                        switch (customtype) {
                            case 0:
                                // A customtype of 0 with a templateType other than 0 or 1 opens
                                // nothing.
                                if (templateType == 0) {
                                    data.putInt("activityId", activityId);
                                    openActivity(ApplianceList.class, data);

                                } else if (templateType == 1) {
                                    data.putInt("activityId", activityId);
                                    data.putString("bgColor", bgColor);
                                    data.putString("focusColor", focusColor);
                                    data.putString("couponKey", couponKey);
                                    openActivity(PromotionModel.class, data);
                                }
                                break;

                            case 2: //视频列表

                                openActivity(VideoPlayList.class, data);
                                break;

                            case 3:  //我的订单

                                openActivity(UserCenterActivity.class, data);
                                break;

                            case 4:     //秒杀列表
                                openActivity(MiaoShaActivity.class, data);
                                break;

                            case 5:     //秒杀品牌
                                openActivity(MiaoShaBrandListActivity.class, data);
                                break;

                            default:
                                openActivity(MiaoShaActivity.class, data);
                                break;
                        }
                    }

                }

            };


    /**
     * Keeps the scroll position, the tile scale and the border in step with D-pad focus, and
     * records the focused tile in focusItem for back-key and border handling.
     */
    View.OnFocusChangeListener activityImageViewOnFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focusItem = (int) v.getTag();
            VLog.i(getTag(), "activity icon " + focusItem + "has/loose focus" + hasFocus);
            // Only tiles 0 to 12 grow on focus and shrink on focus loss; the icons 13 to 17 keep
            // their size.
            if (focusItem >= 0 && focusItem <= 12) {
                ScaleXYHelper mHelper = new ScaleXYHelper(activityImageViews[focusItem]);
                mHelper.scaleLarge(hasFocus);
            }
            if (hasFocus) {
                if (focusItem >= 0 && focusItem <= 12) {
                    focusVisible();

                    // Tiles 0 to 4 sit on the left half and tiles 5 to 12 on the right half, so
                    // focus on either group scrolls to that half if it is not already shown.
                    if (focusItem >= 0 && focusItem <= 4) {

                        if (hScrollView.getScrollX() != 0) {

                            hScrollView.scrollTo(0, 0);

                        }
                    } else if (focusItem >= 5 && focusItem <= 12) {

                        if (hScrollView.getScrollX() != scrollOffsetX) {
                            hScrollView.scrollTo(scrollOffsetX, 0);
                        }
                    }
                    flyAnimation(focusItem);
                } else {
                    flyAnimation(focusItem);
                    if (hScrollView.getScrollX() != 0) {
                        hScrollView.scrollTo(0, 0);
                    }

                }
            }
        }
    };


    /**
     * Acts only on ACTION_DOWN. Returning false lets the framework's own focus search still move
     * the focus after any scroll done here.
     */
    View.OnKeyListener activityImageViewOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int index = (int) v.getTag();
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Moving right from tiles 1 to 4 or from the coupon icon scrolls to the right half
                // first, so the tile that receives focus is on screen.
                if ((index > 0 && index < 5) || index == 17) {
                    hScrollView.scrollTo(scrollOffsetX, 0);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Moving left from slot 5 or 9, the leftmost slots of the right half, scrolls back
                // so the left-half target is visible.
                if (index == 5) {
                    hScrollView.scrollTo(0, 0);
                    return false;
                } else if (index == 9) {
                    hScrollView.scrollTo(0, 0);
                    return false;
                } else if (index == 13) {
                    // Consuming left on the search icon keeps focus on it.
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Moving up from the top row of the right half (slots 5 to 8) scrolls back to the
                // left half. Up from order-now moves focus to the search icon, and down from the
                // search icon moves it back to order-now.
                if (index >= 5 && index <= 8) {
                    hScrollView.scrollTo(0, 0);
                } else if (index == 0) {
                    activityImageViews[13].requestFocus();
                }
                return false;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (index == 13) {
                    activityImageViews[0].requestFocus();
                }
            }
            return false;
        }
    };


    /**
     * Gives pointer hover the same effect as focus: enter shows the border, grows the tile,
     * scrolls to the tile's half and moves the border, and exit shrinks the tile. It returns false
     * so other hover handling still runs.
     */
    View.OnHoverListener acitivityOnHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            int what = event.getAction();
            focusItem = (int) v.getTag();
            switch (what) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    VLog.i(getTag(), "product==Enter" + what);
                    focusVisible();
                    ScaleXYHelper mHelper = new ScaleXYHelper(activityImageViews[focusItem]);
                    mHelper.scaleLarge(true);
                    if (focusItem >= 0 && focusItem <= 4) {

                        if (hScrollView.getScrollX() != 0) {
                            hScrollView.scrollTo(0, 0);
                        }
                    } else if (focusItem >= 5 && focusItem <= 12) {
                        if (hScrollView.getScrollX() != scrollOffsetX) {
                            hScrollView.scrollTo(scrollOffsetX, 0);
                        }
                    }
                    flyAnimation(focusItem);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    VLog.i(getTag(), "product==exit" + what);
                    mHelper = new ScaleXYHelper(activityImageViews[focusItem]);
                    mHelper.scaleLarge(false);

                    break;
            }
            return false;
        }


    };


    /**
     * Listens for the per-minute time tick and the custom prepared-package action. From API 33 the
     * receiver is registered as not exported, so other apps cannot send to it.
     */
    private void startBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("jd.video.intent.NOTIFY_APK_PRERARED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSilentUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSilentUpdateReceiver, intentFilter);
        }
    }

    /**
     * Only valid after startBroadcastReceiver; unregistering a receiver that is not registered
     * throws IllegalArgumentException, which is why it is tied to onStop.
     */
    private void endBroadcastReceiver() {
        unregisterReceiver(mSilentUpdateReceiver);
    }

    /**
     * The order matters: views must be found before the border is added to contentRes and before
     * listeners are set, and tile 1 gets focus before the data requests go out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpeedDetector = new TrafficSpeedDetector();
        mActivityDataResponse = new ActivityListResponse();
        mLivingListResponse = new LivingListResponse();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        mSilentUpdateReceiver = new SilentUpdateReceiver();

        findViewById();   //初始化控件
        initwhiteBorder();
        setListener();
        setMVVListener();
        startXiaoMiStat();

        activityImageViews[1].requestFocus();
        focusItem = 1;
        doDataRequest();
        triggerUploadClientInfo();
        checkVersion();
        UserInfo.getInstance().getUserAddress(null);
        PrivacyUtils.showPrivacyDialog(this);
    }

    /**
     * Asks BackgroundService, by intent action, to upload client info; checkVersion does the same
     * with the version-check action.
     */
    private void triggerUploadClientInfo() {
        Intent intent = new Intent(this, BackgroundService.class);
        intent.setAction("jd.video.intent.UploadClientInfo");
        startService(intent);
    }

    /**
     * First tick comes after 1 s. handleMessage sends it to refreshBrandSecondKill, which
     * schedules the next tick 10 s later, and endLivePlayRefresh removes any pending tick.
     */
    private void startLivePlayRefresh() {
        getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_REFRESH_TIME), 1000);
    }

    private void endLivePlayRefresh() {
        getUIMainHandler().removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_REFRESH_TIME));
    }

    /**
     * Page statistics are recorded only when the manufacturer name equals the XIAOMI value;
     * endXiaoMiStat closes the page in onDestroy.
     */
    private void startXiaoMiStat() {
        if (XIAOMI.equals(PropertiesUtil.getInstance().getManufacterName())) {
            MiStatInterface.recordPageStart(getApplicationContext(), "jd_tv_home");
        }
    }

    private void endXiaoMiStat() {
        if (XIAOMI.equals(PropertiesUtil.getInstance().getManufacterName())) {
            MiStatInterface.recordPageEnd();
        }
    }

    private void checkVersion() {
        Intent intent = new Intent(this, BackgroundService.class);
        intent.setAction("jd.video.intent.CheckVersionUpgrade");
        startService(intent);
    }

    /**
     * onStart undoes what onStop does: it registers the receiver again and restarts the
     * brand-rotation tick.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startBroadcastReceiver(); //注册apk更新广播
        SharedPreferencesUtil.putString("ORDER_TYPE", "0");

        //定时器，直播界面下刷新
        startLivePlayRefresh();
    }

    /**
     * Releases the player and removes the pending brand and progress-bar messages, so neither loop
     * runs while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        endBroadcastReceiver();
        if (mVV != null) {
            mVV.stopPlayback();
            mVV.release(true);
        }
        endLivePlayRefresh();
        getUIMainHandler().removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH));

    }

    /**
     * Clears the player, border and progress bar references after the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        endXiaoMiStat();
        mVV = null;
        whiteBorder = null;
        mBufferingProgressBar = null;
        thirdVideos = null;
    }

    /**
     * Restarts a known stream, seeking to the offset saved in onPause, and queries the cart count
     * again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBufferingProgressBar.setProgress(mLastProgress);
        if (mVideoSource != null)
            startPlayVideo();
        showShopCartGoodsNum();
    }

    /**
     * Puts focus back on the tile that had it before the screen was left.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        activityImageViews[focusItem].requestFocus();
    }

    /**
     * When the window regains focus with a right-half slot focused, the scroll is restored so that
     * slot stays visible.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (focusItem >= 5 && focusItem <= 12) {
                if (hScrollView != null)
                    hScrollView.scrollTo(scrollOffsetX, 0);
            }
        }
    }

    /**
     * Saves position and progress only while playing and only when the duration is non-zero, which
     * avoids a division by zero. Example: position 30000 of 120000 gives mLastProgress 25 in
     * integer arithmetic. The view is then hidden, and startPlayVideo makes it visible again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVV.isPlaying()) {
            VLog.w(getTag(), "stop play back... mPlayerStatus:PLAYER_PREPARED");
            if (mVV.getDuration() != 0) {
                mSeekTime = mVV.getCurrentPosition();
                mLastProgress = mVV.getCurrentPosition() * 100 / mVV.getDuration();
            }
            mVV.pause();
        }

        closeShowTV();

        // 暂停时设置为不可见
        mVV.setAlpha(0f);
        mVV.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the speed readout and starts a 500 ms loop: handleMessage calls updateSpeed, and
     * updateSpeed schedules the next message.
     */
    private void startSpeed() {
        mSpeedDetector.start();
        getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ),
                500);
        loadingSpeed.setVisibility(View.VISIBLE);
    }

    private void updateSpeed() {
        loadingSpeed.setText(mSpeedDetector.getSpeedFormat());
        getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ),
                500);
    }

    /**
     * Removing the pending message is what ends the updateSpeed loop.
     */
    private void endSpeed() {
        mSpeedDetector.stop();
        getUIMainHandler().removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ));
        loadingSpeed.setVisibility(View.GONE);
    }


    /**
     * Each request here carries the tag that onHttpResponse later uses to route the reply.
     */
    private void requestAcitivityList() {
        addGetRequest(LivePlayInterface.getActivityListRequestUrl(), ACTIVITY_LIST_TAG);
    }

    private void requestLivingList(int hour) {
        addGetRequest(LivePlayInterface.getLivingListRequestUrl(hour), LIVING_LIST_TAG);
    }

    private void requestMiaoShaEntryList() {
        addGetRequest(MiaoShaInterface.getMiaoShaEntryRequest(), MIAOSHA_ENTRY_LIST_TAG);
    }


    private void requestGetShopCartGoodsNum() {
        addGetRequest(ShoppingCartInterface.getShopCartGoodsNumUrl(), GET_SHOP_CART_GOODS_NUM_TAG);
    }

    /**
     * Only a failed evaluation request is handled; it shows the no-evaluation text.
     */
    @Override
    public void onHttpError(HttpRequest request, HttpError error) {
        super.onHttpError(request, error);
        String tag = HttpUtils.getHttpTag(request);
        switch (tag) {
            case PRODUCT_EVALUATION_TAG:
                // 商品点评
                refreshProductEvaluation(false);
                break;
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResponse response) {
        super.onHttpResponse(request, response);
        String tag = HttpUtils.getHttpTag(request);
        switch (tag) {
            case LIVING_LIST_TAG: // 直播列表
                onLivingList(response.getJSONObject());
                break;
            case ACTIVITY_LIST_TAG: // 活动列表
                onAcitivityList(response.getJSONObject());
                break;

            case PRODUCT_EVALUATION_TAG: // 商品点评
                onProductEvaluation(response.getJSONObject());
                break;

            case PRODUCT_PRICE_TAG: // 商品价格
                onProductPrice(response.getJSONObject());
                break;

            case MIAOSHA_ENTRY_LIST_TAG: // 秒杀品牌列表
                onMiaoShaEntry(response.getJSONObject());
                break;

            case GET_SHOP_CART_GOODS_NUM_TAG:
                onShoppingGetGoodsNum(response.getJSONObject());
                break;
        }
    }


    /**
     * Setting isBrandInfoInited lets refreshBrandSecondKill start rotating brand images on its
     * next tick.
     */
    private void onMiaoShaEntry(JSONObject response) {
        MiaoShaList tempMiaoShaList = new MiaoShaList();
        tempMiaoShaList.toMiaoShaEntryList(response, false);
        brandList = tempMiaoShaList.getMiaoShaBrands();
        isBrandInfoInited = true;
    }

    /**
     * A missing, empty or "0" count hides the badge. Counts above 99 show "99+": for example "150"
     * shows "99+" and "7" shows "7". A null response leaves the badge unchanged.
     */
    private void onShoppingGetGoodsNum(JSONObject response) {
        String goodsNumber = null;
        if (response != null) {
            try {
                goodsNumber = response.getString("count");
            } catch (JSONException e) {
                VLog.e(getTag(), "get shopping car num error");
            }
            if (goodsNumber == null || goodsNumber.equals("") || goodsNumber.equals("0")) {
                mShoppingCarNum.setVisibility(View.INVISIBLE);
            } else {
                if (Integer.valueOf(goodsNumber) > 99) {
                    mShoppingCarNum.setVisibility(View.VISIBLE);
                    mShoppingCarNum.setText("99+");
                } else {
                    mShoppingCarNum.setVisibility(View.VISIBLE);
                    mShoppingCarNum.setText(goodsNumber);
                }
            }
        }
    }

    /**
     * Replies without a skuid, or for a skuid other than the playing one, are ignored. A price of
     * zero or more is shown in the large style; a negative price shows the no-price string in a
     * smaller size with a larger top margin.
     */
    private void onProductPrice(JSONObject response) {
        GoodsInfo tempGoodInfo = new GoodsInfo();
        tempGoodInfo.parseGoodsPriceResponse(response);
        if (tempGoodInfo.getRequestSkuId() == null)
            return;
        if (tempGoodInfo.getRequestSkuId().equals(String.valueOf(mSkuid))) {
            Double jDPrice = tempGoodInfo.getJDGoodPrice();
            if (jDPrice >= 0) {
                productPrice.setText(Double.toString(jDPrice));
                productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Constants.COORDINATION_48);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productPrice.getLayoutParams();
                params.topMargin = Constants.COORDINATION_6;
                productPrice.setLayoutParams(params);
            } else {
                productPrice.setText(getString(R.string.noprice));
                productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Constants.COORDINATION_30);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productPrice.getLayoutParams();
                params.topMargin = Constants.COORDINATION_18;
                productPrice.setLayoutParams(params);
            }
        }
    }


    /**
     * When no playable source is found, hour is incremented and the next hour's list is requested.
     * This repeats on each reply until a source is found, and then hour returns to 0. Product info
     * is refreshed in both cases.
     */
    private void onLivingList(JSONObject response) { // 解析直播列表响应结果
        mLivingListResponse.parse(response);
        //选择将播的时间点
        getNowPlayVideo();

        //选择播放的视频流
        mVideoSource = mVideoPlayDecider.getVideoUrlWithThirdVideos(thirdVideos);

        if (mVideoSource != null) {
            startPlayVideo();
            hour = 0;
        } else {
            VLog.e(getTag(), "LIVING_PLAYLIST_PREPARED--->>No video can be played.");
            //没有可播放的视频，请求下一个小时的直播列表
            hour++;
            requestLivingList(hour);
        }
        setProductAndPlayListInfo();
    }

    /**
     * Slot i (1 to 12) uses data entry i-1, and only slots that have data are touched. Slots 1, 3,
     * 4, 6, 7 and 8 load directly. Slot 2 is set by URI and later replaced by the brand rotation.
     * Slots 5 and 9 to 12 load through a listener that post-processes the bitmap.
     */
    private void onAcitivityList(JSONObject response) {
        mActivityDataResponse.parse(response);
        ActivityDataList activityDataList = mActivityDataResponse.mActivitiesList;
        if (activityDataList != null && activityDataList.data != null) {

            for (int i = 1; i < 13; i++) {

//            判断sever返回的数据
                if (activityDataList.data.size() > i - 1) {
                    final int activityIndex = i;
                    int uselessIdx = 0;
                    // Maps slot 5 to strip view 0 and slot 9 to strip view 1; the value is used
                    // only for those two slots.
                    if (activityIndex == 5) {
                        uselessIdx = 0;
                    } else if (activityIndex == 9) {
                        uselessIdx = 1;
                    }

                    if (i == 2) {
                        activityImageViews[2].setImageURI(activityDataList.data.get(1).imgurl);
                    }
                    //普通活动位直接显示图片
                    if (!(i == 5 || i == 2) && i < 9) {
                        TvImageUtil.displayImage(activityDataList.data.get(i - 1).imgurl, activityImageViews[activityIndex], optionsRGB565);
                    } else if (i == 5 || i >= 9) {
                        final int uselessIdx2 = uselessIdx;
                        TvImageUtil.displayImage(activityDataList.data.get(activityIndex - 1).imgurl, activityImageViews[activityIndex], optionsRGB565, new JDImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {

                                VLog.i(getTag(),"1234 (i>=9) onLoadingComplete!......i:"+activityIndex);
                                activityImageViews[activityIndex].setImageBitmap(loadedImage);
                                // The strip is at most 68 px wide and as tall as the image. A 200
                                // px wide image gives a 68 px strip, and a 50 px wide image gives
                                // its full 50 px.
                                if (activityIndex == 5 || activityIndex == 9) {
                                    int picWidth = 68;
                                    if (loadedImage.getWidth() > 68) {
                                        picWidth = 68;
                                    } else {
                                        picWidth = loadedImage.getWidth();
                                    }
                                    int picHeight = loadedImage.getHeight();
                                    Bitmap picNew = Bitmap.createBitmap(loadedImage, 0, 0, picWidth, picHeight);
                                    uselessImageViews[uselessIdx2].setImageBitmap(picNew);
                                }
                                // Every listener-loaded slot except 5 is replaced by the image
                                // with a mirrorHeight reflection below it.
                                if (activityIndex != 5) {
                                    activityImageViews[activityIndex].setImageBitmap(MirrorImgView.createReflectedImage(loadedImage, mirrorHeight));
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                }
            }
        }
    }


    /**
     * A parse failure shows the no-evaluation text. A successful parse is shown only if it belongs
     * to the playing skuid. A missing evaluation or evaluationJson object throws JSONException and
     * leaves the panel as it was.
     */
    private void onProductEvaluation(JSONObject response) {
        if (response == null) {
            return;
        }
        try {
            if (!mCurrentProductEvaluation.parse(response.getJSONObject("evaluation").getJSONObject("evaluationJson"))) {
                refreshProductEvaluation(false);
            } else if (mCurrentProductEvaluation.getSkuId() == mSkuid) {
                refreshProductEvaluation(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called by the completion listener when no next entry is found, which reloads every
     * list.
     */
    private void doDataRequest() {
        requestAcitivityList();
        requestLivingList(hour);
        requestMiaoShaEntryList();
        showShopCartGoodsNum();
    }

    /**
     * Without a login no request is sent and the badge is hidden.
     */
    private void showShopCartGoodsNum() {
        if (UserUtil.hasLogin()) {
            requestGetShopCartGoodsNum();
        } else {
            mShoppingCarNum.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Holds both halves of the tile grid: scroll 0 shows the left half, and scrollOffsetX shows
     * the right half.
     */
    private HorizontalScrollView hScrollView;


    /**
     * 初始化控件View
     */
    private void findViewById() {
        contentRes = (RelativeLayout) findViewById(R.id.content_res);
        hScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        mShoppingCarNum = (TextView) findViewById(R.id.shopping_car_num);
        activityImageViews = new TvImageView[18];

        uselessImageViews = new TvImageView[2];

        mVV = (JdLiveVideoView) findViewById(R.id.b_video_view);
        mBufferingProgressBar = (PlayerProgressBar) findViewById(R.id.progressBar);

        loadingSpeed = (TextView) findViewById(R.id.tv_mv_speed);

        textImpression = new TextView[8];

        textImpression[0] = (TextView) findViewById(R.id.impression_0);
        textImpression[1] = (TextView) findViewById(R.id.impression_1);
        textImpression[2] = (TextView) findViewById(R.id.impression_2);
        textImpression[3] = (TextView) findViewById(R.id.impression_3);
        textImpression[4] = (TextView) findViewById(R.id.impression_4);
        textImpression[5] = (TextView) findViewById(R.id.impression_5);
        textImpression[6] = (TextView) findViewById(R.id.impression_6);
        textImpression[7] = (TextView) findViewById(R.id.impression_7);

        praiseDegreeText = (TextView) findViewById(R.id.praise_degree);
        praiseNumberText = (TextView) findViewById(R.id.praise_number);

        //order now
        activityImageViews[0] = (TvImageView) findViewById(R.id.order_now);


        //activity icon
        activityImageViews[1] = (TvImageView) findViewById(R.id.activity_icon_0);
        activityImageViews[2] = (TvImageView) findViewById(R.id.activity_icon_1);
        activityImageViews[3] = (TvImageView) findViewById(R.id.activity_icon_2);
        activityImageViews[4] = (TvImageView) findViewById(R.id.activity_icon_3);

        //activity icon
        activityImageViews[5] = (TvImageView) findViewById(R.id.activity_icon_4);
        activityImageViews[6] = (TvImageView) findViewById(R.id.activity_icon_5);
        activityImageViews[7] = (TvImageView) findViewById(R.id.activity_icon_6);
        activityImageViews[8] = (TvImageView) findViewById(R.id.activity_icon_7);

        //activity icon with reflection
        activityImageViews[9] = (TvImageView) findViewById(R.id.activity_icon_8);
        activityImageViews[10] = (TvImageView) findViewById(R.id.activity_icon_9);
        activityImageViews[11] = (TvImageView) findViewById(R.id.activity_icon_10);
        activityImageViews[12] = (TvImageView) findViewById(R.id.activity_icon_11);


        //search icon
        activityImageViews[13] = (TvImageView) findViewById(R.id.search_icon);
        //category icon
        activityImageViews[14] = (TvImageView) findViewById(R.id.category_icon);
        //user center icon
        activityImageViews[15] = (TvImageView) findViewById(R.id.personal_center_icon);
        //shopping car icon
        activityImageViews[16] = (TvImageView) findViewById(R.id.shopping_car_icon);

        //coupon center icon
        activityImageViews[17] = (TvImageView) findViewById(R.id.coupon_center_icon);

        // Setting the tag to the index is what lets every listener map a view back to its slot.
        for (int i = 0; i < activityImageViews.length; i++) {
            activityImageViews[i].setTag(i);
            activityImageViews[i].setClickable(true);
            activityImageViews[i].setFocusable(true);
        }


        //useless icon
        uselessImageViews[0] = (TvImageView) findViewById(R.id.useless_icon_0);

        //useless icon
        uselessImageViews[1] = (TvImageView) findViewById(R.id.useless_icon_1);

        productName = (TextView) findViewById(R.id.product_name);


        productPrice = (TextView) findViewById(R.id.product_price);


        playProgressBar = (ProgressBar) findViewById(R.id.play_progressbar);

        playProgressBar.setProgress(0);

        optionsRGB565 = ImgLoaderDisplayOptions.getInstance().getImgRGB565WithFadingOptions();

        productSkuid = (TextView) findViewById(R.id.product_skuid);
        xiaomiLogo = (ImageView) findViewById(R.id.xiaomi_logo);
        // The logo is hidden by default and shown only for the XIAOMI manufacturer value.
        if (PropertiesUtil.getInstance().getManufacterName().equals(XIAOMI)) {
            VLog.i(getTag(), "getManufacterName:" + XIAOMI);
            xiaomiLogo.setVisibility(View.VISIBLE);
        }
    }

    private TextView productSkuid;


    /**
     * Back is always consumed here, so the activity does not finish on back unless the exit
     * dialog's exit button is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * From the left half or the top icons, back opens an exit dialog whose second button, "退出应用",
     * finishes the activity. From the right half, back returns to the left half and focuses tile
     * 1.
     */
    private void backPressed() {
        VLog.i(getTag(), "--->>onBackPressed<<---focusItem:" + focusItem);
        if ((focusItem >= 0 && focusItem <= 4) || focusItem >= 13) {
            VLog.w(getTag(), "cancel button click退出应用");
            Boolean flag = true;
            CustomAlertDialog alertDialog = new CustomAlertDialog(LivePlay.this, "", "亲，您真的要退出应用吗？", "再看一下", "退出应用", flag, flag);
            alertDialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {
                @Override
                public void okButtonClick() {
                    VLog.i(getTag(), "ok button click再看一下");
                }

                @Override
                public void cancelButtonClick() {
                    VLog.i(getTag(), "cancel button click退出应用");
                    finish();
                }
            });
        } else if (focusItem >= 5 && focusItem <= 12) {
            hScrollView.scrollTo(0, 0);
            activityImageViews[1].requestFocus();
        }
    }

    /**
     * Returning false shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The audio service is taken from the application, so the returned AudioManager is tied to the
     * application context rather than to this activity.
     */
    @Override
    public Object getSystemService(String name) {
        if (name.equals("audio"))
            return getApplication().getSystemService("audio");
        else
            return super.getSystemService(name);
    }

    /**
     * Unknown message values map to INVALID_MSG_TYPE and are ignored. The other three types each
     * run one step of a self-repeating loop.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandlerMsgType type = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (type == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }

        if (type == HandlerMsgType.LIVEPLAY_START_SPEED_FREQ) {
            updateSpeed();
        } else if (type == HandlerMsgType.LIVEPLAY_REFRESH_TIME) {
            refreshBrandSecondKill();
        } else if (type == HandlerMsgType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH) {
            refeshShowTVProgressBar();
        }
    }

    // 播放当前节目显示进度
    private void refeshShowTVProgressBar() {
        // The loop stops when playback stops; closeShowTV restarts it. Example: position 45000 of
        // 180000 sets the bar to 25. A zero duration skips the update but still schedules the next
        // one.
        if (!mVV.isPlaying()) {
            return;
        }
        int currPosition = mVV.getCurrentPosition();
        int videoLength = mVV.getDuration();
        if (videoLength != 0)
            playProgressBar.setProgress(currPosition * 100 / videoLength);
        getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH), 10000);
    }

    /**
     * Called when buffering starts or a new entry begins. It shows the buffering bar and speed
     * readout and reloads product info for playIndex.
     */
    private void showTV() {
        mBufferingProgressBar.setVisibility(View.VISIBLE);
        startSpeed();
        setProductAndPlayListInfo();
    }

    /**
     * Hides the buffering UI, ends the speed loop and kicks off the play-progress loop.
     */
    private void closeShowTV() {
        mBufferingProgressBar.setVisibility(View.GONE);
        endSpeed();
        refeshShowTVProgressBar();
    }

    //品牌秒杀刷新
    private void refreshBrandSecondKill() {

        // Cycles through the brand images one per tick. With 3 brands, slot 2 shows brands 0, 1
        // and 2, then wraps to 0. The 10 s tick is scheduled again even before the brand data
        // arrives.
        if (isBrandInfoInited && brandList != null) {
            if (nowBrandImgDisplay >= brandList.size()) {
                nowBrandImgDisplay = 0;
            }
            if (nowBrandImgDisplay < brandList.size() && brandList.get(nowBrandImgDisplay) != null) {
                String brandImgUrl = brandList.get(nowBrandImgDisplay).brandImg;
                activityImageViews[2].setImageURI(brandImgUrl);
                nowBrandImgDisplay++;
            }

        }
        getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_REFRESH_TIME), 10000);
    }

    /**
     * Stopping first lets a new path replace whatever was playing. The seek is issued before start
     * so playback begins at the schedule offset.
     */
    private void startPlayVideo() {
        mVV.stopPlayback();
        VLog.w(getTag(), "mVideoSource=" + mVideoSource);
        mVV.setVideoPath(mVideoSource);
        if (mSeekTime > 0) {
            mVV.seekTo((int) mSeekTime);
            VLog.w(getTag(), "seek To========" + mSeekTime);
        }
        //将透明度设置为1，可见
        mVV.setAlpha(1);
        mVV.setVisibility(View.VISIBLE);
        mVV.start();
    }

    /**
     * Shows at most eight tags: with 11 tags the first 8 show, and with 3 tags labels 3 to 7 are
     * hidden. If the tag list is null, the rate is already written but the count line is replaced
     * by the no-evaluation text.
     */
    private void refreshProductEvaluation(boolean getProductEvaSuccessed) {
        if (getProductEvaSuccessed) {
            VLog.i(getTag(), "refreshProductEvaluation ......");
            praiseDegreeText.setText(mCurrentProductEvaluation.getGoodRateShow() + "%");
            praiseNumberText.setText("共" + mCurrentProductEvaluation.getCommentCount() + "人评价过");
            List<ProductEvaluation.CommentTagStatistics> hotCommentStats = mCurrentProductEvaluation.getHotCommentStats();
            if (hotCommentStats != null) {
                int commentSize;
                if (hotCommentStats.size() > 8) {
                    commentSize = 8;
                } else {
                    commentSize = hotCommentStats.size();
                }
                for (int i = 0; i < commentSize; i++) {
                    if (hotCommentStats.get(i) != null) {
                        String textName = hotCommentStats.get(i).name;
                        long count = hotCommentStats.get(i).count;
                        textImpression[i].setVisibility(View.VISIBLE);
                        textImpression[i].setText("  " + textName + "(" + count + ")");
                    }
                }
                if (commentSize < 8) {
                    for (int i = commentSize; i < 8; i++) {
                        textImpression[i].setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }
        }
        VLog.i(getTag(), "ProductEvaluation is null......");
        praiseNumberText.setText("暂无评价信息");
    }

    /**
     * Reads the entry at playIndex only when it is in range and non-null. It then sends the price
     * and evaluation requests whose replies are checked against the mSkuid set here.
     */
    private void setProductAndPlayListInfo() {
        VLog.i(getTag(), "---->>setProductAndPlayListInfo<<----");
        LivePlayList livePlayList = mLivingListResponse.livePlayList;
        if (livePlayList != null && livePlayList.data != null && playIndex < livePlayList.data.size() && livePlayList.data.get(playIndex) != null) {
            LivePlayList.LivePlayVodData tmp = livePlayList.data.get(playIndex);
            mSkuid = tmp.skuid;
            String skuname = tmp.skuname;
            productName.setText(skuname);
            productSkuid.setText("商品编号:" + mSkuid);
            reqeustGoodsPrice(mSkuid);
            requestEvaluation(mSkuid);
        }

    }

    /**
     * The reply comes back under PRODUCT_PRICE_TAG and is handled by onProductPrice.
     */
    private void reqeustGoodsPrice(long skuid) {
        addGetRequest(GoodsInfo.getGoodsPriceRequestUrl(String.valueOf(skuid)), PRODUCT_PRICE_TAG);
    }

    /**
     * Picks the entry of the hourly schedule to play and the offset into it. Times are seconds
     * past the start of the current hour. Example: nowTime 1800 with an entry of 1500..2400 gives
     * playIndex at that entry and mSeekTime 300000 (ms, as seekTo takes). Returns true when thirdVideos was found for some
     * entry.
     */
    private boolean getNowPlayVideo() {
        long nowTime = DateAndTime.getPassedSecondsThisHour();
        VLog.i(getTag(), "nowTime is:" + nowTime);
        LivePlayList livePlayList = mLivingListResponse.livePlayList;
        if (livePlayList != null && livePlayList.data != null) {
            int size = livePlayList.data.size();
            long startTime, endTime;
            int i;
            for (i = 0; i < size; i++) {
                startTime = livePlayList.data.get(i).startplay;
                endTime = livePlayList.data.get(i).endplay;
                // An entry that covers nowTime with more than 10 s left is played from the elapsed
                // offset.
                if ((startTime <= nowTime) && (endTime - nowTime > 10)) {
                    mSeekTime = (nowTime - startTime) * 1000;
                    playIndex = i;
                    break;
                } else if ((startTime <= nowTime) && (endTime - nowTime > 0) && (endTime - nowTime <= 10)) {
                    if (size > i + 1) {
                        mSeekTime = 0;
                        playIndex = i + 1;
                    } else {
                        mSeekTime = (nowTime - startTime) * 1000;
                        playIndex = i;
                    }
                    break;
                }
            }

            // The loop ran to the end without a match, so no entry covers the current time.
            if (i == size) {
                VLog.i(getTag(), "getNowPlayIndex: Play the last one ...");
                playIndex = size - 1;   //未找到当前时段的节目，播放最后一个
                mSeekTime = 0;
            }
            VLog.w(getTag(), "--->>playIndex:" + playIndex + "seekTime" + mSeekTime);
            thirdVideos = livePlayList.getPlayVideoThirdVideos(playIndex);

            // When the chosen entry has no sources, VideoPlayUtil.getNextPlayVideo is asked for a
            // later entry; if that search fails, a second search starts again from index 0.
            if (thirdVideos != null) {
                return true;
            } else {
                // 如果当前选中的节目没有在响应的范围内则依次顺推

                VLog.w(getTag(), "thirdVideos == null, play from the first video");
                for (; playIndex < size - 1; ) {
                    int index = VideoPlayUtil.getNextPlayVideo(mLivingListResponse, playIndex);
                    if (index != -1) {
                        playIndex = index;
                        mSeekTime = 0;
                        thirdVideos = (livePlayList.getPlayVideoThirdVideos(playIndex));
                        return true;
                    }

                }
                playIndex = 0;
                for(;playIndex <size-1;){
                    int index = VideoPlayUtil.getNextPlayVideo(mLivingListResponse, playIndex);
                    if (index != -1) {
                        playIndex = index;
                        mSeekTime = 0;
                        thirdVideos = (livePlayList.getPlayVideoThirdVideos(playIndex));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * When the slot has data, its type, id, colours, template and coupon key are copied. Otherwise
     * customtype becomes 4 and activityId 0, while the colour, template and coupon fields keep
     * their earlier values.
     */
    private void getCustomTypeAndId(int index) {
        ActivityDataList activityDataList = mActivityDataResponse.mActivitiesList;
        if (activityDataList != null && activityDataList.data != null && index < activityDataList.data.size() && activityDataList.data.get(index) != null) {
            customtype = activityDataList.data.get(index).customtype;
            activityId = activityDataList.data.get(index).id;
            bgColor = activityDataList.data.get(index).bgColor;
            focusColor = activityDataList.data.get(index).focusColor;
            templateType = activityDataList.data.get(index).templateType;
            couponKey = activityDataList.data.get(index).couponKey;
        } else {
            customtype = 4;
            activityId = 0;
        }
    }

    /**
     * All four listeners are shared by the 18 tiles and tell the tiles apart by their tags.
     */
    private void setListener() {
        for (int i = 0; i < activityImageViews.length; i++) {
            activityImageViews[i].setOnClickListener(activityImageViewClickListener);
            activityImageViews[i].setOnFocusChangeListener(activityImageViewOnFocusListener);
            activityImageViews[i].setOnKeyListener(activityImageViewOnKeyListener);
            activityImageViews[i].setOnHoverListener(acitivityOnHoverListener);
        }

    }

    /**
     * The border target is the tile's layout margins plus a per-group offset. One table is used
     * when scrollOffsetX is 1920 and another otherwise. For slots 5 to 12 the ternary always adds
     * scrollOffsetX, because those slots lie in the right half. Example with the 1920 table: slot
     * 6 at leftMargin 100 gives x 100+1920+115=2135.
     */
    private void flyAnimation(final int position) {
        final RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) activityImageViews[position].getLayoutParams();
        int itemTop = itemParams.topMargin;
        int itemLeft = itemParams.leftMargin;
        int width = itemParams.width;
        int height = itemParams.height;
        float x = 0, y = 0;
        // Slots 9 to 12 exclude the reflection area from the height, so the border covers only the
        // picture.
        if (position >= 9 && position <= 12) {
            height -= Constants.COORDINATION_110;
        }
        if (scrollOffsetX == 1920) {
            switch (position) {

                case 0:

                    //立即购买白色边框的上边框

                    x = position <= 4 ? itemLeft + 75 : itemLeft + scrollOffsetX + 75;
                    y = itemTop - 12;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    x = position <= 4 ? itemLeft + 152 : itemLeft + scrollOffsetX + 152;
                    y = itemTop + 30;

                    break;
                case 5:
                    x = position <= 4 ? itemLeft + 310 : itemLeft + scrollOffsetX + 310;
                    y = itemTop + 170;

                    break;
                case 6:
                case 7:
                case 8:
                    x = position <= 4 ? itemLeft + 115 : itemLeft + scrollOffsetX + 115;
                    y = itemTop + 115;
                    break;
                case 9:
                    x = position <= 4 ? itemLeft + 310 : itemLeft + scrollOffsetX + 310;
                    y = itemTop + 50;
                    break;
                case 10:
                case 11:
                case 12:
                    x = position <= 4 ? itemLeft + 115 : itemLeft + scrollOffsetX + 115;
                    y = itemTop + 110;
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    x = itemLeft + 33;
                    y = itemTop - 25;
                    break;
                default:
                    break;

            }
        } else {
            switch (position) {

                case 0:

                    //立即购买白色边框的上边框

                    x = position <= 4 ? itemLeft + 35 : itemLeft + scrollOffsetX + 35;
                    y = itemTop - 24;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    x = position <= 4 ? itemLeft + 86 : itemLeft + scrollOffsetX + 86;
                    y = itemTop + 2;

                    break;
                case 5:
                    x = position <= 4 ? itemLeft + 188 : itemLeft + scrollOffsetX + 188;
                    y = itemTop + 97;

                    break;
                case 6:
                case 7:
                case 8:
                    x = position <= 4 ? itemLeft + 58 : itemLeft + scrollOffsetX + 58;
                    y = itemTop + 58;
                    break;
                case 9:
                    x = position <= 4 ? itemLeft + 188 : itemLeft + scrollOffsetX + 188;
                    y = itemTop + 15;
                    break;
                case 10:
                case 11:
                case 12:
                    x = position <= 4 ? itemLeft + 58 : itemLeft + scrollOffsetX + 58;
                    y = itemTop + 55;
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    x = itemLeft + 6;
                    y = itemTop - 31;
                    break;
                default:
                    break;

            }
        }
        // 移动白色边框的动画效果
        if (focusItem >= 0 && focusItem <= 12) {
            flyWhiteBorder((int) (width * 1.12), (int) (height * 1.12), x, y);
        } else {
            flyWhiteBorder(width + Constants.COORDINATION_39, height + Constants.COORDINATION_39, x, y);
        }
    }


    //白色边框显示
    private void focusVisible() {

        // The border starts invisible in initwhiteBorder and becomes visible on the first focus or
        // hover of tiles 0 to 12.
        if (whiteBorder != null && whiteBorder.getVisibility() == View.INVISIBLE) {
            whiteBorder.setVisibility(View.VISIBLE);
        }
    }

    //失去焦点时的缩小动画
    private void showLooseFocusAinimation(final int positon) {
        // 进行缩小效果
        float mHight = 1.1f;
        // Scales the tile from 1.1 back to 1.0 on both axes over 200 ms.
        float mLow = 1.0f;
        ObjectAnimator animX = ObjectAnimator.ofFloat(activityImageViews[positon], "scaleX", mHight, mLow);
        ObjectAnimator animY = ObjectAnimator.ofFloat(activityImageViews[positon], "scaleY", mHight, mLow);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(200L);
        mAnimatorSet.playTogether(animX, animY);
        mAnimatorSet.start();
    }

    /**
     * 推荐位动画
     */
    public void flyWhiteBorder(int Width, int Height, float x, float y) {
        // Scale factors are relative to whiteBorderWidth: a target width of 336 with a base of 100
        // gives scaleX 3.36.
        if (whiteBorder == null) {
            return;
        }
        // 白色框移动到此控件的前面
        whiteBorder.bringToFront();
        // Before KitKat, bringToFront must be followed by requestLayout on the parent and
        // invalidate for the new z-order to take effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            whiteBorder.getParent().requestLayout();
            whiteBorder.invalidate();
        }

        // 购物车移动到边框的前面
        if (focusItem == 16) {
            mShoppingCarNum.bringToFront();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mShoppingCarNum.getParent().requestLayout();
                mShoppingCarNum.invalidate();
            }
        }

        ViewPropertyAnimator localViewPropertyAnimator = whiteBorder.animate();
        localViewPropertyAnimator.setDuration(300L);
        localViewPropertyAnimator.scaleX(Width / (float) whiteBorderWidth);
        localViewPropertyAnimator.scaleY(Height / (float) whiteBorderWidth);
        localViewPropertyAnimator.x(x);
        localViewPropertyAnimator.y(y);

        // Tiles 0 to 12 switch to the white frame when the move starts; icons 13 to 17 switch to
        // the blue frame when it ends.
        localViewPropertyAnimator.setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (focusItem >= 0 && focusItem <= 12) {
                    whiteBorder.setBackgroundResource(R.drawable.white_border);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (focusItem == 13 || focusItem == 14 || focusItem == 15 || focusItem == 16 || focusItem == 17) {
                    whiteBorder.setBackgroundResource(R.drawable.blue_border_liveplay);
                }
            }
        });
        localViewPropertyAnimator.start();
    }

    /**
     * When the stream is prepared, the buffering UI is hidden and buffering updates feed the bar
     * until 100%. When playback completes, the next schedule entry is played, or every list is
     * reloaded when there is none. Errors are only logged. The info listener is set only on API 17
     * and up.
     */
    private void setMVVListener() {
        mVV.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                VLog.w(getTag(), "mVV OnPreparedListener--->>");

                closeShowTV();

                mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

                        mBufferingProgressBar.setProgress(percent);
                        if (100 == percent) {

                            closeShowTV();
                        }


                    }
                });
            }
        });
        mVV.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // A result of -1 means no next entry; any other value is the entry to play from
                // its start.
                int index = VideoPlayUtil.getNextPlayVideo(mLivingListResponse, playIndex);
                if (index != -1) {
                    playIndex = index;
                    mSeekTime = 0;
                    thirdVideos = (mLivingListResponse.livePlayList.getPlayVideoThirdVideos(playIndex));

                    mVideoSource = mVideoPlayDecider.getVideoUrlWithThirdVideos(thirdVideos);
                    if (mVideoSource != null) {
                        showTV();
                        startPlayVideo();

                        VLog.w(getTag(), "Play new video.--->videoUrl:" + mVideoSource);
                    } else {
                        VLog.e(getTag(), "LIVING_PLAYLIST_PREPARED--->>No video can be played.");
                    }
                } else {
                    doDataRequest();
                }
            }
        });
        mVV.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                VLog.e(getTag(), "what=" + what + "The video source is error:" + mVideoSource + "Product mSkuid:" + mSkuid);
                // Returning true reports the error as handled by this listener.
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mVV.setOnInfoListener(mVideoInfoListener);
        }

    }

    /**
     * Buffering start shows the buffering UI. Buffering end and the first rendered frame share one
     * path through the case fall-through, which hides it again.
     */
    private final IMediaPlayer.OnInfoListener mVideoInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 701: // 开始缓冲
                    VLog.w(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_START");
                    showTV();

                    break;
                case 702: // 缓冲结束

                case 3: // 开始渲染画面
                    VLog.w(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_END ");

                    closeShowTV();

                    break;
                default:
                    VLog.w(getTag(), "mVV OnInfoListener--->>default what=" + what + "extra=" + extra);
            }
            return true;
        }
    };

    // 初始化白色焦点边框
    public void initwhiteBorder() {
        // Builds a 100x100 border at the top-left of contentRes and keeps it invisible until
        // focusVisible. whiteBorderWidth must stay equal to that size because all scale factors
        // are divided by it.
        VLog.d(getTag(), "begin whiteBorder=" + whiteBorder);
        whiteBorder = new ImageView(this);
        whiteBorder.setBackgroundResource(R.drawable.white_border); //画图的背景
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(100, 100);
        layoutparams.leftMargin = 0;
        layoutparams.topMargin = 0;
        whiteBorder.setLayoutParams(layoutparams);
        contentRes.addView(whiteBorder);
        whiteBorder.setVisibility(View.INVISIBLE);
        whiteBorderWidth = 100;
    }

    /**
     * The reply comes back under PRODUCT_EVALUATION_TAG and is handled by onProductEvaluation, or
     * by onHttpError on failure.
     */
    private void requestEvaluation(long skuid) {
        addGetRequest(ProductEvaluation.getRequestUrl(String.valueOf(skuid)), PRODUCT_EVALUATION_TAG);
    }
}
