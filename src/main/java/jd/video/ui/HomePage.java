/*
 * Runs the main TV home screen, a D-pad-driven activity with three focus levels: the category
 * column (level 0), a grid of video or MiaoSha tiles (level 1) and a personal-center panel (level
 * 2). dispatchKeyEvent moves the per-level selection indices, then updateTypeAlpha,
 * updateVideoFocus or updateMeItemFocus restyle the tiles, and getFocusRect gives the rectangle
 * the FSurfaceView draws as the focus frame. Category 0 is a built-in MiaoSha entry filled by
 * initMiaoShaItems from MiaoShaList; other categories load video pages through loadVideoItems,
 * from a cache entry up to five minutes old or over HTTP, and showVideos lays them out.
 * refreshVideoViews animates a grid swap with tasks on static single-thread executors, and
 * onAnimationEnd chains the entry animations and removes the outgoing tiles. Lifecycle methods
 * register the network callback, restore the focus frame, track login state across pauses and
 * start or cancel the MiaoSha countdown.
 */
package jd.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.devkit.network.Configuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.video.appliance.ApplianceList;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.cache.CacheEntry;
import jd.video.cache.CacheManager;
import jd.video.data.ClientInfo;
import jd.video.data.DataPublic;
import jd.video.data.NetUpdateCallback;
import jd.video.data.SendStatisticInfo;
import jd.video.data.TypeDataStatistics;
import jd.video.data.TypeItems;
import jd.video.data.VideoItems;
import jd.video.data.VideoPlay;
import jd.video.log.Logger;
import jd.video.account.LoginSession;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.MiaoShaBrandActivity;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.miaosha.timer.CountDownTimer;
import jd.video.notice.StartupNotice;
import jd.video.service.ServiceManager;
import jd.video.ui.usercenter.OrderInfoListActivity;
import jd.video.ui.usercenter.UserAddress;
import jd.video.ui.usercenter.UserAnswer;
import jd.video.util.AppSettings;
import jd.video.util.ConfigManager;
import jd.video.util.ConfirmDialog;
import jd.video.util.DateUtils;
import jd.video.util.FontManager;
import jd.video.util.TextHighlighter;
import jd.video.util.UpdateChecker;
import jd.video.util.VersionUtils;
import jd.video.view.FSurfaceView;
import jd.video.view.TitleView;
import jd.wjlogin_sdk.client.LoginClient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 主界面
 * 
 * */
public class HomePage extends BaseActivity implements Animation.AnimationListener {
    final static String TAG = HomePage.class.getSimpleName();
    Context context;
    /**
     * Created in initHandler as a HomeHandler and handed to ServiceManager, LoginSession,
     * StartupNotice and the login dialog; loadVideoItems posts messages 6, 7 or 8 to it.
     */
    Handler handler;
    private RelativeLayout typeScrollLayout, videoLayout, meLayout;
    private ScrollView typeScrollView, videoScrollView;
    private HorizontalScrollView horizontalScroll;
    private TextView pageText;
    
    /**
     * Element 0 of menuItems: the user tile with photo, name and rank, which also shows the logout
     * marker when it is focused and a PIN is present.
     */
    MenuItemView userMenuItem;
    
    private TitleView titleView;
    FSurfaceView surfaceView;

    private ImageView meIcon, leftArrow; // me图标，左侧三角
    /*** 数组 **/
    ArrayList<TypeItemView> typeViews;
    /**
     * videoViews holds the tiles of the grid now shown, one more than the data items because
     * showVideos and initMiaoShaItems append a trailing tile; visibleVideoViews holds outgoing
     * tiles kept only for the exit animation.
     */
    ArrayList<VideoItemView> videoViews, visibleVideoViews;
    ArrayList<MenuItemView> menuItems;
    /**
     * Both lists are recreated on each refreshVideoViews; onAnimationEnd compares by identity
     * against sectionAnimations to know which exit animation finished.
     */
    ArrayList<Animation> sectionAnimations, addAnimations;
    TypeItems typeItems;
    VideoItems videoItems;
    /**
     * Data behind the video grid, indexed the same as videoViews; static, so every instance of
     * this class shares it.
     */
    private static List<VideoPlay> videoPlays;

    ImageView cityIcon; /** 城市图标 **/
    TextView cityText; /** 城市名字 **/
    /**
     * Element 4 of menuItems, showing date, time and city; it has no focus styling in
     * updateMeItemFocus.
     */
    MenuItemView dateTimeItem;

    /* 图片缓存 */
    private DisplayImageOptions imageOptions, firstImageOptions, otherImageOptions;

    /* 控制变量 */
    int lastTypeIndex = 0, focusArea = 0, pageIndex = 0, totalItems = 0;
    /**
     * Id of the selected category, passed to loadVideoItems, put in the VideoPresent bundle and
     * used as the statistics type.
     */
    private int currentTypeId;

    /* 界面尺寸 */
    // item size start
    private final int initialValue = 1;
    /**
     * Tile sizes and spacing are copied from AppSettings; every layout and scroll calculation
     * below is in these units.
     */
    private final int typeItemWidth = AppSettings.typeItemWidth, typeItemHeight = AppSettings.typeItemHeight;
    private final int firstVideoWidth = AppSettings.firstItemWidth, firstVideoHeight = AppSettings.firstItemHeight;
    private final int videoWidth = AppSettings.itemWidth, videoHeight = AppSettings.itemHeight;
    private final int margin = AppSettings.itemMargin;
    private final int menuItemSize = AppSettings.itemWidth;
    private final int meScrollOffset = AppSettings.meScrollOffset;

    // item size end
    int typeSelection = -1, lastTypeSelection = -1;
    /**
     * Selection indices per level, where -1 means nothing is selected there; updateTypeAlpha,
     * updateVideoFocus and updateMeItemFocus skip their half of the work for -1.
     */
    private int videoSelection = -1, lastVideoSelection = -1, meSelection = -1, lastMeSelection = -1;
    /**
     * onResume and dispatchKeyEvent both branch on this value, so any code that changes it must
     * also move the focus frame.
     */
    int focusLevel = -1; // 0: 分类 1: 视频 2: 我

    /* 其他 */
    private static ScheduledExecutorService showExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Static single-thread schedulers shared by all instances; scheduleShowAnimation queues on
     * showExecutor and scheduleAddAnimation on hideExecutor, so tasks on each run one at a time in
     * delay order.
     */
    private static ScheduledExecutorService hideExecutor = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledExecutorService workerExecutor = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledExecutorService backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
    private final int maxWidth = 600, maxHeight = 600;
    private String pendingUrl = null;
    private final int angle = 90;
    private int loadCount = 0;
    /**
     * groupCount counts eight-tile groups (two rows each) and pageCount counts four-tile rows,
     * computed as count/8+1 and count/4+1, so 31 items give 4 and 8; static, so shared across
     * instances.
     */
    static int groupCount = 0, pageCount = 0;
    static int pendingCount = 0;
    private final int maxAlpha = 100;
    private String cityName;

    /* 用户中心交互 */
    private LoginClient loginHelper;
    private boolean loginChecked;

    /* 数据统计 */
    private long startTime;
    /**
     * Statistics record for the current category, replaced by updateStatData; key handling adds
     * page clicks to it and onRestart and cached loads add item clicks.
     */
    TypeDataStatistics statData;

    /* 页面交互 */
    boolean typeFocusFlag = false, videoFocusFlag = false, needReloadFlag = false;
    /* 设置信息 */
    private ConfirmDialog dialog;
    /**
     * Medium typeface set by typeFaceInit and passed to every VideoItemView.
     */
    private Typeface typeface;
    /**
     * Login state captured in onPause; onRestart compares it with the current PIN to notice a
     * login made in another screen.
     */
    private boolean hasPinFlag = false;
    private ImageView xiaomiLogo;
    private TextView versionText;
    ImageView serverLine;

    /* 版本检测 */
    UpdateChecker updateChecker;

    /**
     * Registered with JDVideoApp in onResume and cleared in onPause, so network updates only reach
     * this page while it is in the foreground.
     */
    private final NetUpdateCallback netCallback = new NetCallback(this);
    private final int countdownX = AppSettings.countdownX;
    private final int countdownY = AppSettings.countdownY;
    private final int countdownZ = AppSettings.countdownZ;
    /**
     * At most one countdown runs: startCountDown cancels the previous timer before creating a new
     * one, and onStop cancels it.
     */
    private CountDownTimer countDownTimer = null;
    private boolean stopped = false;
    public List<MiaoShaList.MiaoShaBrands.MiaoShaBrand> miaoShaBrands;
    /**
     * Passed to ServiceManager.loadMiaoSha; when initMiaoShaItems finds it set, it clears it and
     * re-applies the grid focus.
     */
    boolean miaoShaPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        // Set before findViews, which reads it to get the version name.
        context = this;
        // findViews must come first because the init steps below add views to the layouts it looks
        // up; initImageOptions and initHandler precede initMeItems, which needs imageOptions for
        // its tiles and handler for LoginSession.requestUserInfo.
        findViews();
        initImageOptions();
        initHandler();
        initMeItems();

        // Start on the category column with category 0 selected and no tile selected, so the first
        // DPAD_RIGHT sets videoSelection to 0.
        focusLevel = 0;
        typeSelection = 0;
        lastTypeSelection = -1;
        videoSelection = -1;

        typeFaceInit();

        // From here the service posts to this activity's handler; when it already holds a result,
        // message 4 is sent at once instead of waiting for a new one.
        ServiceManager.getInstance().setHandler(handler);
        if(ServiceManager.getInstance().getLastResult() != null){
            Logger.debug(TAG, "create then0000000000000");
            handler.obtainMessage(4).sendToTarget();
        }

        // This light typeface is local to the title setup and separate from the medium one stored
        // in the typeface field.
        Typeface typeface = FontManager.getInstance().getLightTypeface();
        titleView.setTextStyle(AppSettings.titleTextSize, AppSettings.titleTextSize, AppSettings.titleTextSize, typeface);
        titleView.subTitle = "";

        videoScrollView.setOnTouchListener(new TouchListener(this));
        
        // get client info
        ClientInfo.getInstance().getClientInfo(context);

        checkStartupNotice();
        
        // Page-start statistics are recorded only for the channel named here.
        if("xiaomi".equals(ConfigManager.getInstance().getChannel())) MiStatInterface.recordPageStart(context, "jd_tv_home");
    }

    private void typeFaceInit(){
        Typeface typeface = FontManager.getInstance().getMediumTypeface();
        this.typeface = typeface;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume is called ----");
        // startTime marks when the page became visible; onStop passes it to uploadTypeClickInfo.
        startTime = System.currentTimeMillis();
        JDVideoApp.getInstance().setNetUpdateCallback(netCallback);
        // The reload runs once; the flag is cleared as soon as the request is sent, not when the
        // response arrives.
        if(needReloadFlag){
            requestTypeItems();
            needReloadFlag = false;
        }
        surfaceView.getHolder().addCallback(surfaceView);
        surfaceView.startDrawing();
        // Restores the focus frame for the current level; levels 0 and 1 only do so when their
        // focus flags are set, and on level 2 the user tile at index 0 uses focusColor while other
        // items pass -1 as the colour.
        switch(focusLevel){
        case 0:
            if(typeFocusFlag){
                surfaceView.moveFocus(getFocusRect(focusLevel, typeSelection), 0, true);
            }
            break;
        case 1:
            if(videoFocusFlag){
                surfaceView.moveFocus(getFocusRect(focusLevel, videoSelection), 0, true);
            }
            break;
        case 2:
            if(meSelection == 0){
                surfaceView.moveFocusWithColor(getFocusRect(focusLevel, meSelection), 0, getResources().getColor(R.color.focusColor), true);
            }else{
                surfaceView.moveFocusWithColor(getFocusRect(focusLevel, meSelection), 0, -1, true);
            }
            break;
        }
    }

    private void checkStartupNotice(){
        // The notice is shown at most once while JDVideoApp's flag stays set, and never for the
        // excluded channel; setting the flag right after showing makes later calls skip it.
        if (!JDVideoApp.isNoticeShown() && !ConfigManager.getInstance().getChannel().equals("xiaomi")){
            StartupNotice.create(this, handler).show();
            JDVideoApp.setNoticeShown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops network updates from reaching this page while it is not in the foreground.
        JDVideoApp.getInstance().clearNetUpdateCallback();
        // A PIN that is null or "NO_PIN" means logged out; the result is saved so onRestart can
        // detect a login that happened while paused.
        String pinState = LoginSession.getInstance().getPin();
        if((pinState != null) && !pinState.equals("NO_PIN")){
            hasPinFlag = true;
        }else{
            hasPinFlag = false;
        }
    }

    @Override
    protected void onStop() {
        stopped = true;
        // The countdown is cancelled while the page is hidden; onRestart starts a new one from the
        // first brand's remaining time.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        // 发送数据统计数据
        SendStatisticInfo.getInstance().uploadTypeClickInfo(startTime);
        super.onStop();
    }
    
    @Override
    protected void onRestart() {
        String pinState = LoginSession.getInstance().getPin();
        // Only a change from logged out at onPause to logged in now triggers this: the city tile
        // is hidden and user info is requested, with the reply going to handler.
        if(pinState != null && !pinState.equals("NO_PIN") && !pinState.equals("NO_PIN") && !hasPinFlag){  /** 假如有PIN码,就改变登录状态 **/
            cityIcon.setVisibility(View.INVISIBLE);
            cityText.setVisibility(View.INVISIBLE);
            LoginSession.getInstance().requestUserInfo(handler);
        }

        // The countdown always follows brand 0 of MiaoShaList, as in initMiaoShaItems.
        miaoShaBrands = MiaoShaList.getInstance().getMiaoShaBrands();
        if((miaoShaBrands != null) && (miaoShaBrands.size() > 0)){
            startCountDown(MiaoShaList.getInstance().getMiaoShaBrands().get(0).endTimeRemain);
        }
        
        // Coming back to this page counts as one more item click for the current category.
        updateStatData();
        if(statData != null) statData.mItemClickCount++;
        super.onRestart();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every gain of window focus while videoFocusFlag is false builds and runs a new
        // UpdateChecker, so coming back from a dialog or another activity checks again.
        if(hasFocus && !videoFocusFlag){
            updateChecker = new UpdateChecker(context, "");
            updateChecker.check();
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The method returns true for every event, so no key ever reaches the default activity
        // handling.
        boolean changeFlag = false;

        // BACK acts on ACTION_DOWN only; from the personal panel it returns to the video grid with
        // the same steps as focusVideoArea, and from any other level it opens the exit
        // confirmation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (focusLevel){
                case 2:
                    // 视频列表
                    focusLevel = 1;
                    if(typeSelection == 0){
                        updateVideoFocus(videoSelection, -1, 1);
                    }else{
                        updateVideoFocus(videoSelection, -1, 0);
                    }
                    updateMeItemFocus(-1, meSelection);
                    // A negative scroll is clamped to the left edge, which brings the grid back
                    // into view.
                    horizontalScroll.scrollTo(-meScrollOffset, 0);
                    // setAlpha takes a float, so 0x01 widens to 1.0f, full opacity, undoing the
                    // setAlpha(0) applied when the panel opened.
                    pageText.setAlpha(0x01);
                    videoLayout.setAlpha(0x01);
                    titleView.setAlpha(0x01);
                    surfaceView.moveFocusWithColor(getFocusRect(focusLevel, videoSelection), 0, getResources().getColor(R.color.focusColor), false);
                    if(ConfigManager.getInstance().getChannel().equals("xiaomi")){ xiaomiLogo.setVisibility(View.VISIBLE); }
                    meIcon.setBackgroundResource(R.drawable.me);
                    leftArrow.setVisibility(View.INVISIBLE);
                    break;
                default:
                    ConfirmDialog exitDialog = new ConfirmDialog(context, "", "亲，您真的要退出应用吗？", "再看一下", "退出应用", true, true);
                    exitDialog.setListener(new ExitDialogListener(this));
                    break;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Navigation keys act only while focusArea is 1; otherwise key-downs are swallowed
            // with no effect.
            if(focusArea == 1){
                switch(focusLevel){
                case 0:
                    // 分类
                    int keyCode = event.getKeyCode();
                    changeFlag = false;
                    switch(keyCode){
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Moving between categories resets videoSelection to 0 and scrolls the
                        // column to the offset from getTypeScrollOffset, which getFocusRect also
                        // uses, so frame and list end up aligned.
                        if(typeSelection > 0){
                            videoSelection = 0;
                            lastTypeSelection = typeSelection;
                            typeSelection--;
                            int offset = getTypeScrollOffset(typeSelection);
                            typeScrollView.smoothScrollTo(0, offset);
                            changeFlag = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if(typeSelection < typeViews.size() - 1){
                            videoSelection = 0;
                            lastTypeSelection = typeSelection;
                            typeSelection++;
                            int offset = getTypeScrollOffset(typeSelection);
                            typeScrollView.smoothScrollTo(0, offset);
                            changeFlag = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // If no tile was chosen yet, entering the grid starts at tile 0.
                        if(videoSelection == -1){
                            videoSelection = 0;
                        }
                        focusLevel = 1;
                        changeFlag = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;
                    }
                    // Still on the category level: category 0 asks ServiceManager for MiaoSha
                    // data, other categories load page 1 in view mode 0; then alpha, title and
                    // focus frame follow the new selection.
                    if(changeFlag){
                        switch(focusLevel){
                        case 0:
                            if(typeSelection == 0){
                                ServiceManager.getInstance().loadMiaoSha(miaoShaPending);
                            }else{
                                currentTypeId = typeViews.get(typeSelection).getTypeId();
                                loadVideoItems(currentTypeId, 1, 0);
                            }
                            updateTypeAlpha(typeSelection, lastTypeSelection);
                            String titleCh = typeViews.get(typeSelection).getTitleCh();
                            titleView.setTitle(titleCh);
                            surfaceView.moveFocus(getFocusRect(focusLevel, typeSelection), 0, true);
                            break;
                        case 1:
                            // Moved into the grid: mode 1 is used for MiaoSha tiles in category 0,
                            // mode 0 for video tiles.
                            if(typeSelection == 0){
                                updateVideoFocus(videoSelection, -1, 1);
                            }else{
                                updateVideoFocus(videoSelection, -1, 0);
                            }
                            surfaceView.moveFocus(getFocusRect(focusLevel, videoSelection), 0, true);
                            break;
                        }
                    }
                    break;
                case 1:
                    keyCode = event.getKeyCode();
                    changeFlag = false;
                    Bundle bundle = new Bundle();
                    // lastIndex is the trailing extra tile, so lastIndex - 1 is the last real
                    // item.
                    int lastIndex = videoViews.size() - 1;
                    switch(keyCode){
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // In category 0, tile 0 opens the appliance list, tile 1 the MiaoSha page
                        // and tile n from 2 on the brand at index n-2 of MiaoShaList, so tile 4
                        // opens brand 2.
                        if(typeSelection == 0){
                            if(videoSelection == 0){
                                openActivity(ApplianceList.class);
                            }else if(videoSelection == 1){
                                openActivity(MiaoShaActivity.class);
                            }else if(videoSelection > 0){
                                bundle.putInt("brand_id", MiaoShaList.getInstance().getMiaoShaBrands().get(videoSelection - 2).id);
                                openActivity(MiaoShaBrandActivity.class, bundle);
                            }
                            break;
                        }
                        // Other categories look up the video id by videoSelection in DataPublic's
                        // current type list and pass it with currentTypeId to VideoPresent.
                        int videoId = DataPublic.getInstance().getOneTypeVideoItems().getData().get(videoSelection).getVideo_id();
                        bundle.putInt("type_id", currentTypeId);
                        bundle.putInt("video_id", videoId);
                        openActivity(VideoPresent.class, bundle);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Tile 0 is large and shares row 0 with tiles 1 and 2; after that tile i
                        // sits in row (i+1)/4, column (i+1)%4, so tiles 3-6 form row 1 and 7-10
                        // row 2. UP moves four back (8 to 4), tiles 3 and 4 jump to tile 0, and
                        // tiles 0-2 stay.
                        int page1 = 0, page2 = 0;
                        if(videoSelection > 4){
                            page1 = (lastVideoSelection + 1) / 4;
                            page2 = (videoSelection + 1) / 4;
                            lastVideoSelection = videoSelection;
                            videoSelection -= 4;
                            changeFlag = true;
                            // Scrolls only when UP lands in an odd row, the second row of a
                            // two-row group, meaning it left the next group: 11 to 7 stays in
                            // group 1 and does not scroll, 7 to 3 scrolls to group 0's offset 0.
                            if(((videoSelection + 1) / 4) % 2 == 1){
                                int scrollOffset = getVideoScrollOffset(videoSelection);
                                Logger.debug(TAG, "KEYCODE_DPAD_UP scrollOffset:" + scrollOffset);
                                videoScrollView.smoothScrollTo(0, scrollOffset);
                            }
                        }else if(videoSelection > 2){
                            page1 = (lastVideoSelection + 1) / 4;
                            page2 = (videoSelection + 1) / 4;
                            lastVideoSelection = videoSelection;
                            videoSelection = 0;
                            changeFlag = true;
                        }
                        // The rows compared come from lastVideoSelection and the selection before
                        // this move; when they differ, a page click is counted on the row of
                        // lastVideoSelection if page2 is within the statistics list.
                        if((page2 != page1) && (statData != null)){
                            if(page2 < statData.mPageListInfo.size()){
                                statData.mPageListInfo.get(page1).mPageClickCount++;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        int page3 = 0, page4 = 0;
                        // DOWN moves four ahead (tile 0 goes to 3, the start of row 1) while that
                        // stays among the real items; otherwise, if the selection's row differs
                        // from lastIndex/4, it jumps to the last real item. With 10 items
                        // (lastIndex 10), tile 6 cannot reach 10, its row 1 differs from 2, so it
                        // lands on 9.
                        if(videoSelection + 4 <= lastIndex - 1){
                            page3 = (lastVideoSelection + 1) / 4;
                            page4 = (videoSelection + 1) / 4;
                            lastVideoSelection = videoSelection;
                            if(videoSelection == 0){
                                videoSelection = 3;
                            }else{
                                videoSelection += 4;
                            }
                            changeFlag = true;
                        }else if((videoSelection + 1) / 4 != lastIndex / 4){
                            page3 = (lastVideoSelection + 1) / 4;
                            page4 = (videoSelection + 1) / 4;
                            lastVideoSelection = videoSelection;
                            videoSelection = lastIndex - 1;
                            changeFlag = true;
                        }
                        if(changeFlag){
                            // DOWN scrolls when it lands on an even row, the first row of a group;
                            // for video categories it then loads images from (group-1)*8+7 up to,
                            // not including, min(group*8+7, lastIndex), so landing on tile 7 loads
                            // tiles 7-14, beyond the seven showVideos loaded.
                            if(((videoSelection + 1) / 4) % 2 == 0){
                                int scrollOffset = getVideoScrollOffset(videoSelection);
                                videoScrollView.smoothScrollTo(0, scrollOffset);
                                int tempCount = ((videoSelection + 1) / 8);
                                int loadMax = tempCount * 8 + 7 > lastIndex ? lastIndex
                                        : tempCount * 8 + 7;
                                // 从下一个page开始
                                if (typeSelection != 0) {
                                    for (int i = ((tempCount - 1) * 8 + 7); i < loadMax; i++) {
                                        if (videoPlays.get(i) != null) {
                                            if (videoPlays.get(i).getVideo_imgUrl() != null) {
                                                final String url = videoPlays.get(i).getVideo_imgUrl();
                                                if("true".equals("true")){
                                                    videoViews.get(i).loadImage(url, 0, 0);
                                                }else {
                                                    videoViews.get(i).loadImage(url.replaceAll("images.example", "192.168.150.52"), 0, 0);
                                                }
                                                     
                                            }
                                        }
                                    }
                                }
                            }
                            if((page4 != page3) && (statData != null)){
                                if(page4 < statData.mPageListInfo.size()){
                                    statData.mPageListInfo.get(page3).mPageClickCount++;
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Column 3 tiles ((i+1)%4 == 3, such as 2, 6 and 10) and the last real
                        // item lead into the personal panel at item 0; any other tile steps one to
                        // the right.
                        if(videoSelection == 2 || (videoSelection % 4) == 2){
                            // 第一行最后一个，进入me界面
                            meSelection = 0;
                            focusLevel = 2;
                            changeFlag = true;
                        }else if(videoSelection < lastIndex - 1){
                            lastVideoSelection = videoSelection;
                            videoSelection += 1;
                            changeFlag = true;
                        }else if(videoSelection == lastIndex - 1){
                            // 进入me界面
                            meSelection = 0;
                            focusLevel = 2;
                            changeFlag = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Tile 0 and column-0 tiles (3, 7, 11 and so on) go back to the category
                        // column; other tiles step one to the left.
                        if(videoSelection == 0){
                            focusLevel = 0;
                            changeFlag = true;
                        }else if((videoSelection + 1) % 4 == 0){
                            // 行首，返回分类列表
                            focusLevel = 0;
                            changeFlag = true;
                        }else if(videoSelection > 0){
                            lastVideoSelection = videoSelection;
                            videoSelection -= 1;
                            changeFlag = true;
                        }
                        break;
                    }
                    if(changeFlag){
                        switch(focusLevel){
                        case 0:
                            if(typeSelection == 0){
                                updateVideoFocus(-1, videoSelection, 1);
                            }else{
                                updateVideoFocus(-1, videoSelection, 0);
                            }
                            updateTypeAlpha(typeSelection, -1);
                            surfaceView.moveFocus(getFocusRect(focusLevel, typeSelection), 0, true);
                            break;
                        case 1:
                            if(typeSelection == 0){
                                updateVideoFocus(videoSelection, lastVideoSelection, 1);
                            }else{
                                updateVideoFocus(videoSelection, lastVideoSelection, 0);
                            }
                            surfaceView.moveFocus(getFocusRect(focusLevel, videoSelection), 0, true);
                            // The page label counts rows from 1: tile i shows (i+1)/4 + 1 of
                            // pageCount, so tile 9 of 31 items reads "3 / 8".
                            int groupIdx = (videoSelection + 1) / 8;
                            int pageIdx = (videoSelection + 1) / 4 + 1;
                            highlightText(pageIdx + " / " + pageCount, String.valueOf(pageIdx), pageText);
                            break;
                        case 2:
                            // Entering the panel: the grid tile loses its focus size, the panel
                            // scrolls in by meScrollOffset, grid, title and page label turn
                            // transparent, and a logged-out user gets the login dialog.
                            if(typeSelection == 0){
                                updateVideoFocus(-1, videoSelection, 1);
                            }else{
                                updateVideoFocus(-1, videoSelection, 0);
                            }
                            updateMeItemFocus(meSelection, -1);
                            horizontalScroll.scrollTo(meScrollOffset, 0);
                            pageText.setAlpha(0);
                            videoLayout.setAlpha(0);
                            titleView.setAlpha(0);
                            surfaceView.moveFocus(getFocusRect(focusLevel, meSelection), 0, false);
                            if(ConfigManager.getInstance().getChannel().equals("xiaomi")){ xiaomiLogo.setVisibility(View.INVISIBLE); }
                            String pinState = LoginSession.getInstance().getPin();
                            if((pinState == null) || pinState.equals("NO_PIN")){
                                showLoginDialog();
                            }
                            meIcon.setBackgroundResource(R.drawable.me_titleimg);
                            leftArrow.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    break;
                case 2:
                    // Me
                    keyCode = event.getKeyCode();
                    changeFlag = false;
                    // Enter on item 0 offers logout only when logged in; items 1 and 2 need a
                    // login and otherwise show a notice; item 3 opens the survey without a login
                    // check; items 4 and 5 do nothing here.
                    switch(keyCode){
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        switch(meSelection){
                        case 0:
                            String pinState = LoginSession.getInstance().getPin();
                            if((pinState != null) && !pinState.equals("NO_PIN") && !pinState.equals("NO_PIN")){
                                /* 退出登录 */
                                dialog = new ConfirmDialog(context, "", "亲，您确定要注销登录吗?", "返回", "注销", true, true);
                                dialog.setListener(new LogoutListener(this));
                            }
                            break;
                        case 1:
                            
                            pinState = LoginSession.getInstance().getPin();
                            if((pinState != null) && !pinState.equals("NO_PIN") && !pinState.equals("NO_PIN")){
                                // 进入订单列表页面
                                openActivity(OrderInfoListActivity.class, null);
                            }else{
                                dialog = new ConfirmDialog(context, "", "亲，您还没有登录，不能查看订单哦~", "知道了", "", true, false);
                            }
                            break;
                        case 2:
                            pinState = LoginSession.getInstance().getPin();
                            if((pinState != null) && !pinState.equals("NO_PIN") && !pinState.equals("NO_PIN")){
                                // 进入地址管理
                                openActivity(UserAddress.class, null);
                            }else{
                                dialog = new ConfirmDialog(context, "", "亲，您还没有登录，不能查看地址信息哦~", "知道了", "", true, false);
                            }
                            break;
                        case 3:
                            /* 问卷调查 */
                            openActivity(UserAnswer.class, null);
                            break;
                        }
                        break;
                    // menuItems is ordered user 0, order 1, address 2, survey 3, date-time 4,
                    // phone 5 and laid out four per row by index, so UP takes 4 to 0 and 5 to 1.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if((meSelection - 4) >= 0){
                            lastMeSelection = meSelection;
                            meSelection -= 4;
                            changeFlag = true;
                        }
                        break;
                    // DOWN adds four when that item exists (0 to 4, 1 to 5); items 2 and 3, with
                    // nothing below them, go to the phone item 5.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if((meSelection + 4) < menuItems.size()){
                            lastMeSelection = meSelection;
                            meSelection += 4;
                            changeFlag = true;
                        }else{
                            if((meSelection == 2) || (meSelection == 3)){
                                lastMeSelection = meSelection;
                                meSelection = menuItems.size() - 1;
                                changeFlag = true;
                            }
                        }
                        break;
                    // RIGHT stops at column 3 and at the last item, so items 3 and 5 do not move.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if((meSelection % 4 != 3) && (meSelection < menuItems.size() - 1)){
                            lastMeSelection = meSelection;
                            meSelection += 1;
                            changeFlag = true;
                        }
                        break;
                    // LEFT from column 0 (items 0 and 4) hands focus back to the video grid
                    // through focusVideoArea.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if((meSelection % 4) == 0){
                            focusLevel = 1;
                            changeFlag = true;
                        }else{
                            lastMeSelection = meSelection;
                            meSelection -= 1;
                            changeFlag = true;
                        }
                        break;
                    }
                    if(changeFlag){
                        switch(focusLevel){
                        case 1:
                            focusVideoArea();
                            break;
                        case 2:
                            // Item 0 is framed in focusColor; the other items pass -1 as the
                            // colour.
                            if(meSelection == 0){
                                surfaceView.moveFocusWithColor(getFocusRect(focusLevel, meSelection), 0, getResources().getColor(R.color.focusColor), true);
                            }else{
                                surfaceView.moveFocusWithColor(getFocusRect(focusLevel, meSelection), 0, -1, true);
                            }
                            updateMeItemFocus(meSelection, lastMeSelection);
                            break;
                        }
                    }
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Puts back the normal icon on the item losing focus and the focused icon on the new one; item
     * 0 toggles the logout marker instead, shown only when logged in, and item 4 has no styling.
     * Either index may be -1 to skip that half.
     */
    private void updateMeItemFocus(int currentIndex, int lastIndex){
        if(lastIndex > -1){
            MenuItemView mi = menuItems.get(lastIndex);
            switch(lastIndex){
            case 0:
                mi.setLogoutShow(false);
                break;
            case 1:
                mi.setCbackImage(R.drawable.order);
                break;
            case 2:
                mi.setCbackImage(R.drawable.addressmg);
                break;
            case 3:
                mi.setCbackImage(R.drawable.qa);
                break;
            case 5:
                mi.setCbackImage(R.drawable.telephone);
                break;
            }
        }
        if(currentIndex > -1){
            MenuItemView mi = menuItems.get(currentIndex);
            switch(currentIndex){
            case 0:
                String pinState = LoginSession.getInstance().getPin();
                if((pinState != null) && !pinState.equals("NO_PIN") && !pinState.equals("NO_PIN")){
                    mi.setLogoutShow(true);
                }
                break;
            case 1:
                mi.setCbackImage(R.drawable.order_focus);
                break;
            case 2:
                mi.setCbackImage(R.drawable.addressmg_focus);
                break;
            case 3:
                mi.setCbackImage(R.drawable.qa_focus);
                break;
            case 5:
                mi.setCbackImage(R.drawable.telephone_focus);
                break;
            }
        }
    }

    /**
     * Replaces the grid for view type 0 (videos from videoItems) or 1 (MiaoSha). Tiles left over
     * from an earlier swap are removed first; then only the old tiles in the selected tile's group
     * stay for an exit animation and the rest go at once. Exit animations are staggered 50 ms
     * apart and onAnimationEnd starts the entry ones; with no old tiles the entry animations start
     * directly.
     */
    final void refreshVideoViews(int viewType){
        sectionAnimations = new ArrayList<Animation>();
        addAnimations = new ArrayList<Animation>();
        if(visibleVideoViews != null){
            for(int i = 0; i < visibleVideoViews.size(); i++){
                VideoItemView vi = visibleVideoViews.get(i);
                videoLayout.removeView(vi);
            }
        }

        visibleVideoViews = new ArrayList<VideoItemView>();
        if((videoViews != null) && (videoViews.size() != 0)){
            // 保留焦点所在组的视图做退出动画，其余直接移除
            int currentGroup = (videoSelection + 1) / 8;
            // Walks backwards and inserts at 0, so visibleVideoViews stays in ascending order
            // while videoViews is emptied in place.
            for(int i = videoViews.size() - 1; i > -1; i--){
                int group = (i + 1) / 8;
                VideoItemView vi = videoViews.get(i);
                if(group == currentGroup){
                    visibleVideoViews.add(0, vi);
                }else{
                    videoLayout.removeView(vi);
                }
                videoViews.remove(vi);
            }
            videoScrollView.scrollTo(0, 0);
            if(viewType == 0){
                showVideos(videoItems.getData(), pageIndex, totalItems);
            }else if(viewType == 1){
                initMiaoShaItems();
            }
            // At most seven new tiles start transparent, the same seven that addNextAnimations
            // animates and that showVideos loads images for.
            int itemLength = videoViews.size() > 7 ? 7 : videoViews.size();
            for(int i = 0; i < itemLength; i++){
                VideoItemView v = videoViews.get(i);
                v.setAlpha(0.0f);
            }
            Logger.debug(TAG, "start video loading animation...:" + visibleVideoViews.size());
            
            for(int i = 0; i < visibleVideoViews.size(); i++){
                VideoItemView v = visibleVideoViews.get(i);
                Animation ta = AnimationUtils.loadAnimation(this, R.anim.section_anim);
                ta.setAnimationListener(this);
                sectionAnimations.add(ta);
                scheduleShowAnimation(i * 50, v, i, ta);
            }
            return;
        }
        videoScrollView.scrollTo(0, 0);
        if(viewType == 0){
            showVideos(videoItems.getData(), pageIndex, totalItems);
        }else if(viewType == 1){
            initMiaoShaItems();
        }
        int length = videoViews.size() > 7 ? 7 : videoViews.size();
        for(int i = 0; i < length; i++){
            VideoItemView v = videoViews.get(i);
            v.setAlpha(0.0f);
        }
        Logger.debug(TAG, "start video loading animation...:" + visibleVideoViews.size());
        addNextAnimations();
    }

    /**
     * Schedules section_anim_add on the first seven tiles, 50 ms apart; no listener is set on
     * these animations here, so onAnimationEnd is not called for them.
     */
    void addNextAnimations(){
        int length = videoViews.size() > 7 ? 7 : videoViews.size();
        for(int i = 0; i < length; i++){
            VideoItemView v = videoViews.get(i);
            Animation ta = AnimationUtils.loadAnimation(context, R.anim.section_anim_add);
            addAnimations.add(ta);
            scheduleAddAnimation(i * 50, v, i, ta);
        }
    }

    /**
     * After the delay a ShowAnimationTask runs on hideExecutor with the tile and its animation.
     */
    private void scheduleAddAnimation(long delay, VideoItemView videoView, int position, Animation animation){
        ShowAnimationTask longTask = new ShowAnimationTask(this, videoView, animation);
        hideExecutor.schedule(longTask, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * After the delay a HideAnimationTask runs on showExecutor with the outgoing tile and its exit
     * animation.
     */
    private void scheduleShowAnimation(long delay, VideoItemView videoView, int position, Animation animation){
        HideAnimationTask longTask = new HideAnimationTask(this, videoView, animation);
        showExecutor.schedule(longTask, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Matches exit animations by identity: of n of them, the one at index (n-1)/2 starts the entry
     * animations, so new tiles begin halfway through the stagger, and the one at n-1 removes every
     * outgoing tile. With 8 exit animations, index 3 starts the entry and index 7 does the
     * removal.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        int last = sectionAnimations.size() - 1;
        int begin = last / 2;
        if(animation == sectionAnimations.get(begin)){
            Logger.debug(TAG, "~~~~ start addAnimation");
            addNextAnimations();
        }else if(animation == sectionAnimations.get(last)){
            Logger.debug(TAG, "relativeLayout.getChildCount()):" + videoLayout.getChildCount());
            for(int i = 0; i < sectionAnimations.size(); i++){
                VideoItemView vi = visibleVideoViews.get(i);
                videoLayout.removeView(vi);
            }
        }else if(addAnimations.size() > 0){
            Animation lastAnimation = addAnimations.get(addAnimations.size() - 1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }

    /**
     * 显示当前选中分类条目和上一个条目
     * @param focusPosition 当前聚焦位置
     * @param lastPosition 上一次聚焦位置，-1不做任何处理
     * */
    final void updateTypeAlpha(int focusPosition, int lastPosition){
        // Unselected categories sit at 0.4 alpha, the same value initTypeItems gives them.
        if(lastPosition > -1){
            TypeItemView ti = typeViews.get(lastPosition);
            ti.setAlpha(0.4f);
        }
        if(focusPosition > -1){
            TypeItemView ti = typeViews.get(focusPosition);
            ti.setAlpha(1.0f);
        }
    }

    /**
     * Focus grows the tile's layout box by margin on every side and the previous tile shrinks by
     * the same amount, so each grow needs a matching shrink or the tile keeps the larger size.
     * Mode 0 (videos) also sets a mask and goods info; mode 1 changes size only. Indices outside
     * videoViews are ignored.
     */
    private void updateVideoFocus(int focusPosition, int lastPosition, int mode){
        if(lastPosition > -1){
            if(videoViews.size() > lastPosition){
                VideoItemView videoView = videoViews.get(lastPosition);
                RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                int left = vp.leftMargin;
                int top = vp.topMargin;
                int width = vp.width;
                int height = vp.height;
                // With margin 10, a focused 200×120 tile at (50,40) returns to 180×100 at (60,50).
                vp.topMargin = top + margin;
                vp.leftMargin = left + margin;
                vp.width = width - (margin * 2);
                vp.height = height - (margin * 2);
                videoLayout.updateViewLayout(videoView, vp);
                if(mode == 0){
                    videoView.setImageSrc(0x00);
                    videoView.setGoodsInfoShow(false);
                }
            }
        }
        if(focusPosition > -1){
            if(videoViews.size() > focusPosition){
                VideoItemView videoView = videoViews.get(focusPosition);
                RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                int left = vp.leftMargin;
                int top = vp.topMargin;
                int width = vp.width;
                int height = vp.height;
                vp.topMargin = top - margin;
                vp.leftMargin = left - margin;
                vp.width = width + (margin * 2);
                vp.height = height + (margin * 2);
                videoLayout.updateViewLayout(videoView, vp);

                // Tile 0 gets the large mask, every other tile the small one.
                if(mode == 0){
                    if(focusPosition == 0){
                        videoView.setImageSrc(R.drawable.big_mask);
                    }else{
                        videoView.setImageSrc(R.drawable.small_mask);
                    }

                    if (videoPlays.get(focusPosition) != null){
                        if (videoPlays.get(focusPosition).getVideo_title() != null){
                            String videoTitle = videoPlays.get(focusPosition).getVideo_title();
                            if ((videoPlays.get(focusPosition).getProductInfo() != null) && 
                                    (videoPlays.get(focusPosition).getProductInfo().size() != 0)){
                                int productNumber = videoPlays.get(focusPosition).getProductInfo().
                                        size();/** 提取商品数量 **/
                                // At most three products are shown, and a product with SKU id 0
                                // leaves its slot null: SKUs 11, 0, 12 give {"11", null, "12"}
                                // with a count of 3.
                                if(productNumber > 3){
                                    productNumber = 3;
                                }
                                String[] productSkuIdStrings = new String[3];
                                for(int i = 0; i < productNumber; i++){/** productNumber > 3 时取前三个数据 **/
                                    if (null != videoPlays.get(focusPosition).getProductInfo().get(i)){
                                        if(0 != videoPlays.get(focusPosition).getProductInfo().get(i).
                                                getSkuid()){/** 编辑商品信息时,可能出现所编辑的商品在商品系统找不到商品ID对应的SKU **/
                                        productSkuIdStrings[i] = String.valueOf(videoPlays.get(focusPosition).
                                                getProductInfo().get(i).getSkuid());
                                        }
                                    }
                                }
                                videoView.setGoodsInfo(videoTitle, productNumber, productSkuIdStrings);
                                videoView.setGoodsInfoShow(true);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Turns a tile's layout margins into surface coordinates by adding the parent's margins and
     * subtracting the scroll offset the item will have.
     */
    final RectF getFocusRect(int level, int position){
        RectF rf = null;
        switch(level){
        case 0:
            // 分类
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) typeViews.get(position)
                    .getLayoutParams();
            int top = layoutParams.topMargin;
            int left = layoutParams.leftMargin;
            int width = layoutParams.width;
            int height = layoutParams.height;

            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) typeScrollView.getLayoutParams();
            int parentTop = parentParams.topMargin;
            int parentLeft = parentParams.leftMargin;

            // Level 0 yields a one-pixel-high line of width typeFocusWidth, placed typeFocusBottom
            // above the item's bottom edge, not a box.
            int scrollOffset = getTypeScrollOffset(position);
            rf = new RectF(parentLeft + left + AppSettings.typeFocusLeft,
                    parentTop + top - scrollOffset + height - AppSettings.typeFocusBottom, parentLeft + left + AppSettings.typeFocusLeft
                            + AppSettings.typeFocusWidth, parentTop + top - scrollOffset + height - AppSettings.typeFocusBottom + 1);
            break;
        case 1:
            // 视频列表
            layoutParams = (RelativeLayout.LayoutParams) videoViews.get(position).getLayoutParams();
            top = layoutParams.topMargin;
            left = layoutParams.leftMargin;
            width = layoutParams.width;
            height = layoutParams.height;
            // parent
            parentParams = (RelativeLayout.LayoutParams) videoScrollView.getLayoutParams();
            parentTop = parentParams.topMargin;
            parentLeft = parentParams.leftMargin;

            // Uses the computed target scroll rather than the scroll view's current position, so
            // the frame lands where smoothScrollTo will end.
            scrollOffset = getVideoScrollOffset(position);
            rf = new RectF(parentLeft + left, parentTop + top - scrollOffset, parentLeft + left + width,
                    parentTop + top - scrollOffset + height);
            break;
        case 2:
            // me
            parentParams = (RelativeLayout.LayoutParams) meLayout.getLayoutParams();
            parentLeft = parentParams.leftMargin;
            parentTop = parentParams.topMargin;
            layoutParams = (RelativeLayout.LayoutParams) menuItems.get(position).getLayoutParams();
            int l = layoutParams.leftMargin;
            int t = layoutParams.topMargin;
            int w = layoutParams.width;
            int h = layoutParams.height;
            // Shifted left by meScrollOffset because the panel is shown after horizontalScroll has
            // scrolled by that amount.
            rf = new RectF(parentLeft + l - meScrollOffset, parentTop + t, parentLeft + l + w
                    - meScrollOffset, parentTop + t + h);
            break;
        }
        return rf;
    }

    /**
     * Each group of eight tiles is two rows, so the offset is group × 2 × (videoHeight + margin).
     * In the last of several groups, when totalItems % 8 < 4, it scrolls one row less; with 19
     * items, groupCount 3, tile 17 is in group 2 and gets 4 rows minus (videoHeight + margin), or
     * only videoHeight less in category 0.
     */
    private int getVideoScrollOffset(int index){
        int scrollOffset = ((index + 1) / 8) * ((videoHeight + margin) * 2);
        if (((index + 1) / 8 == (groupCount - 1)) && (groupCount != 1)&& (totalItems % 8 < 4)){
            if(typeSelection == 0){
                scrollOffset -= videoHeight;
            }else{
                scrollOffset -= (videoHeight + margin);
            }
        }
        return scrollOffset;
    }

    /**
     * With more than five categories, positions 3 to size-3 scroll by (position-2) rows, keeping
     * the selection third from the top, and the last two stop at (size-5) rows; the first three
     * never scroll. With 8 categories, position 4 gives 2 rows and positions 5, 6 and 7 give 3.
     */
    private int getTypeScrollOffset(int position){
        int scrollOffset = 0;
        if(typeViews.size() > 5){
            if((position > 2) && (position < (typeViews.size() - 2))){
                scrollOffset = (position - 2) * typeItemHeight;
            }
            if(position >= typeViews.size() - 2){
                scrollOffset = (typeViews.size() - 5) * typeItemHeight;
            }
        }
        return scrollOffset;
    }

    private void findViews() {
        horizontalScroll = (HorizontalScrollView) this.findViewById(R.id.horizontalScrollView);
        titleView = (TitleView) this.findViewById(R.id.titleTextViewCh);
        pageText = (TextView) this.findViewById(R.id.pageTextView);
        pageText.setTypeface(FontManager.getInstance().getMediumTypeface());
        typeScrollLayout = (RelativeLayout) this.findViewById(R.id.typeScrollRelative);
        typeScrollView = (ScrollView) this.findViewById(R.id.typeScrollView);
        videoLayout = (RelativeLayout) this.findViewById(R.id.videoScrollRelative);
        videoScrollView = (ScrollView) this.findViewById(R.id.videoScrollView);
        surfaceView = (FSurfaceView) this.findViewById(R.id.surfaceView);
        meLayout = (RelativeLayout) this.findViewById(R.id.meRelative);
        meIcon = (ImageView) this.findViewById(R.id.iv_me);
        leftArrow = (ImageView) this.findViewById(R.id.left_arrow);
        serverLine = (ImageView) findViewById(R.id.serverLine);
        xiaomiLogo = (ImageView) findViewById(R.id.xiaomi_logo);
        if(ConfigManager.getInstance().getChannel().equals("xiaomi")){ xiaomiLogo.setVisibility(View.VISIBLE); }
        
        String version=VersionUtils.getVersionName(context);
        // The version label is filled only when the version name parses to a number below 1.
        if(Float.parseFloat(version)<1){
          versionText=(TextView) findViewById(R.id.app_version);
          versionText.setText("Version:"+version);
        }
        meIcon.setBackgroundResource(R.drawable.me);
        leftArrow.setVisibility(View.INVISIBLE);
    }

    /** 获得Handler **/
    private void initHandler() {
        handler = new HomeHandler(this);
    }

    /** 初始化左边的分类 **/
    final void initTypeItems(int count) {
        // Category 0 is the built-in MiaoSha entry; category i from 1 reads element i-1 of
        // DataPublic's type list.
        typeViews = new ArrayList<TypeItemView>();
        Typeface typeface_medium = FontManager.getInstance().getMediumTypeface();
        for (int i = 0; i < count; ++i) {
            TypeItemView ti = new TypeItemView(context, imageOptions, typeface_medium);
            if(i == 0){   /** 第一个图标设置为秒杀图标 **/
                ti.setTitleCh("秒杀专区");
                ti.setText("秒杀专区");
                
                titleView.setTitle("秒杀专区");
                ti.loadImage(null, 1, R.drawable.miaosha_type_icon);
                ti.setAlpha(1.0f);
            }else {
                if ((DataPublic.getInstance().getVideoTypeItems() != null)
                        && (DataPublic.getInstance().getVideoTypeItems().getData() != null)) {
                    if (DataPublic.getInstance().getVideoTypeItems().getData().get(i-1) != null) {
                        if (DataPublic.getInstance().getVideoTypeItems().getData().get(i-1)
                                .getTitle() != null) {
                            // Titles are split at '-': the first part is the display and Chinese
                            // title, the second, when present, the English one; "A-B" gives "A"
                            // and "B", while "A" gives "A" and an empty English title.
                            final String name[] = DataPublic.getInstance().getVideoTypeItems()
                                    .getData().get(i-1).getTitle().split("-");/** 以'-'之隔的英语字符 **/
                            Logger.debug(TAG, "~~~~~~name[0]:" + name[0]);
                            ti.setTitleCh(name[0]);/** 中文名字 **/
                            if(name.length > 1){
                                ti.setTitleEng(name[1]);/** 英文名字 **/
                            }else{
                                ti.setTitleEng("");
                            }
                            ti.setText(name[0]);
                        }
                        // An id of 0 leaves setTypeId uncalled for that item.
                        if (DataPublic.getInstance().getVideoTypeItems().getData().get(i-1).getId() != 0) { // ID
                            int typeId = DataPublic.getInstance().getVideoTypeItems().getData()
                                    .get(i-1).getId();
                            ti.setTypeId(typeId);
                        }
                        if (DataPublic.getInstance().getVideoTypeItems().getData().get(i-1)
                                .getImgurl() != null) {
                            final String url = DataPublic.getInstance().getVideoTypeItems()
                                    .getData().get(i-1).getImgurl();
                            
                            if("true".equals("true")){
                                ti.loadImage(url, 0, 0);
                            }else{
                                ti.loadImage(url.replaceAll("images.example", "192.168.150.52"), 0, 0);
                            }
                        }
                    }
                }
                ti.setAlpha(0.4f);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(typeItemWidth, typeItemHeight);
            // Items stack at i × typeItemHeight; getTypeScrollOffset and getFocusRect rely on this
            // uniform height.
            lp.setMargins(0/* x轴偏移 */, i * typeItemHeight/* y轴偏移 */, 0, 0);
            typeScrollLayout.addView(ti, i, lp);
            typeViews.add(ti);
        }
    }

    /** 初始化图片的缓存 **/
    private void initImageOptions(){
        // imageOptions, used for category and menu icons, has no placeholders; firstImageOptions
        // serves the large tile 0 and otherImageOptions the small tiles, each with its own image
        // for loading, empty URI and failure. RGB_565 uses two bytes per pixel instead of four for
        // ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();

        firstImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.comingsoon1)
        .showImageForEmptyUri(R.drawable.comingsoon1)
        .showImageOnFail(R.drawable.comingsoon1)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(30))
        .build();

        otherImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.comingsoon2)
        .showImageForEmptyUri(R.drawable.comingsoon2)
        .showImageOnFail(R.drawable.comingsoon2)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }

    /** 初始化个人中心 **/
    private void initMeItems(){
        // Builds menuItems in the index order the key handling expects: user 0, order 1, address
        // 2, survey 3, date-time 4, phone 5. Each view is inserted at child index 0 of meLayout,
        // so the layout's child order differs from menuItems order.
        menuItems = new ArrayList<MenuItemView>();
        Typeface tl = FontManager.getInstance().getMediumTypeface();
        Typeface tm = FontManager.getInstance().getBoldTypeface();
        Typeface tr = FontManager.getInstance().getRegularTypeface();
        userMenuItem = new MenuItemView(this, imageOptions, 0, tl, tm, tr);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppSettings.itemWidth, AppSettings.userItemHeight);
        lp.setMargins(margin, margin, margin, margin);
        meLayout.addView(userMenuItem, 0, lp);
        menuItems.add(userMenuItem);
        /** 进入ME页面时的默认背景图片 **/
         for (int i=1; i < 4; i++) {
          MenuItemView mi = new MenuItemView(this, imageOptions, 2, tl, tm, tr);
          // Tiles 1-3 fill columns 1-3 of row 0, each column menuItemSize + 2 × margin further
          // right.
          int column = i % 4;
          int row = i / 4;
          lp = new RelativeLayout.LayoutParams(AppSettings.itemWidth, AppSettings.itemWidth);
          lp.setMargins(margin + (column * (menuItemSize + margin * 2)), margin + (row * (menuItemSize + margin * 2)), margin, margin);
          switch (i){
          case 1:
              mi.setCbackImage(R.drawable.order);
              break;
          case 2:
              mi.setCbackImage(R.drawable.addressmg);
              break;
          case 3:
              mi.setCbackImage(R.drawable.qa);
              break;
        }
          meLayout.addView(mi, 0, lp);
          menuItems.add(mi);
        }
        dateTimeItem = new MenuItemView(this, imageOptions, 1, tl, tm, tr);
        lp = new RelativeLayout.LayoutParams(AppSettings.itemWidth, AppSettings.dateItemHeight);
        lp.setMargins(margin, margin * 3 + AppSettings.userItemHeight, margin, margin);
        meLayout.addView(dateTimeItem, 0, lp);
        menuItems.add(dateTimeItem);
        /** 电话 **/
        MenuItemView mi = new MenuItemView(this, imageOptions, 2, tl, tm, tr);
        lp = new RelativeLayout.LayoutParams(AppSettings.itemWidth, AppSettings.itemWidth);
        // The phone tile sits at column 1, row 1, below the order tile and beside the date-time
        // tile.
        lp.setMargins(margin + (menuItemSize + margin * 2), margin + (menuItemSize + margin * 2), margin, margin);
        mi.setCbackImage(R.drawable.telephone);
        meLayout.addView(mi, 0, lp);
        menuItems.add(mi);
        cityName = ConfigManager.getInstance().getPreference("CITY_NAME");
        // A trailing "市" is dropped, so "X市" is shown as "X".
        String lastSubString=String.valueOf(cityName.charAt(cityName.length()-1));
        if(lastSubString.equals("市")){
           cityName=cityName.substring(0, cityName.length()-1);
        }
        /*** 城市图标显示区域 **/
        cityIcon = new ImageView(this);
        lp = new RelativeLayout.LayoutParams(AppSettings.cityIconSize, AppSettings.cityIconSize);
        cityIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        lp.topMargin = AppSettings.cityIconTop;
        lp.leftMargin = AppSettings.cityLeft;
        meLayout.addView(cityIcon, lp);
        /*** 城市文本显示 **/
        cityText = new TextView(this);
        lp = new RelativeLayout.LayoutParams(AppSettings.cityIconSize, AppSettings.cityTextHeight);
        lp.topMargin = AppSettings.cityTextTop;
        lp.leftMargin = AppSettings.cityLeft;
        meLayout.addView(cityText, lp);

        loginHelper = new LoginClient(this, JDVideoApp.getInstance().getLoginParams());
        loginHelper.setTestMode(false);
        loginChecked = false;
        String pinState = LoginSession.getInstance().getPin();
        // Logged in: the city tile is hidden and user info is requested through handler; logged
        // out: placeholder name and rank are set. Both paths call updateMeInfo.
        if(pinState != null && !pinState.equals("NO_PIN")){  /** 假如有PIN码,就改变登录状态 **/
            cityIcon.setVisibility(View.INVISIBLE);
            cityText.setVisibility(View.INVISIBLE);
            userMenuItem.setPhoto("", R.drawable.photo);
            updateMeInfo();
            LoginSession.getInstance().requestUserInfo(handler);
        }else{
            userMenuItem.setPhoto("", R.drawable.photo);
            
            userMenuItem.setCtv_userName("未知用户");
            userMenuItem.setCtv_userRank("请登录");
            updateMeInfo();
        }
        
    }

    /** 更新个人中心信息 **/
    private void updateMeInfo(){
        // Hands cityName to loadInThread for a background fetch and fills the date-time tile with
        // the current date, time and city.
        loadInThread(cityName);
        dateTimeItem.setCtv_data(DateUtils.getDate());
        dateTimeItem.setCtv_time(DateUtils.getTime(":"));
        dateTimeItem.setCtv_city(cityName);
    }

    /** 根据服务器返回的items展示视频 **/
    private void showVideos(List<VideoPlay> videoList, int currentPageIndex, int totalItemCount) {
        VideoItemView vi;
        RelativeLayout.LayoutParams lp;
        // videoPlays is replaced so later focus and preload code reads the same list the tiles are
        // built from.
        videoPlays = videoList;/** 主面板当前视频列表**/
        int currentPage = 1;
        // The label always starts on page 1 of pageCount.
        highlightText(currentPage + " / " + pageCount, String.valueOf(currentPage), pageText);
        videoViews = new ArrayList<VideoItemView>();
        Logger.debug(TAG, "~~~~totalVideoItemsInWeb:" + totalItemCount + "videoListNow.size():"
                + videoPlays.size());
        // Tile 0 is large at the top left; tile i otherwise sits in row (i+1)/4 and column
        // (i+1)%4, so tile 5 is row 1, column 2.
        for (int i = 0; i < videoPlays.size(); ++i) {
            int row = (i + 1) / 4;
            int column = (i + 1) % 4;
            if(i == 0){
                vi = new VideoItemView(this, firstImageOptions, 0, typeface);
                lp = new RelativeLayout.LayoutParams(firstVideoWidth, firstVideoHeight);
                lp.setMargins(margin, margin, 0, 0);
            }else{
                vi = new VideoItemView(this, otherImageOptions, 1, typeface);
                lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                lp.setMargins((margin + column * (videoWidth + margin)), margin
                        + (row * (videoHeight + margin)), 0, 0);
            }
            videoLayout.addView(vi, i, lp);
            videoViews.add(vi);
            // After the last item one extra tile goes at left 0 on the next row, so for a
            // non-empty list videoViews has one element more than videoPlays.
            if (i == (videoPlays.size()-1)) {/** 最后一个未检索项**/
                vi = new VideoItemView(this, otherImageOptions, 1, typeface);
                lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                lp.setMargins(0, margin + (row + 1) * (videoHeight + margin), 0, 0);
                videoLayout.addView(vi, i + 1, lp);
                videoViews.add(vi);
            }
        }

        // Images load only for the first min(7, total, list size, tile count) items; with 31
        // items, tiles 0-6 load now and the rest on DOWN navigation.
        int length = totalItemCount > 7 ? 7 : totalItemCount;/** *现在默认一页的视频个数是7 **/
        length = length > videoPlays.size() ? videoPlays.size() : length;
        length = length > videoViews.size() ? videoViews.size() : length;/** *输出视频图片,根据现有的视频多少而定**/
        for (int i = 0; i < length; i++) {
            if (videoPlays.get(i) != null){
                if (videoPlays.get(i).getVideo_imgUrl()!=null){
                    final String url = videoPlays.get(i).getVideo_imgUrl();
                    if("true".equals("true")){
                        videoViews.get(i).loadImage(url, 0, 0);
                    }else{
                        videoViews.get(i).loadImage(url.replaceAll("images.example", "192.168.150.52"), 0, 0);
                    }
                    
                }
            }
        }
    }

    /**
     * Requests page 1 of the category list with 60 per page and the channel as from, answering to
     * TypeUrlCallback; up to 20 retries 1.5 s apart, with 40 s connect and 30 s response timeouts.
     */
    private void requestTypeItems(){
        String typeListUrl = ConfigManager.getInstance().getConfig("TYPE_ITEMS_URL");/** 获取分类的URL **/
        String fromSite = ConfigManager.getInstance().getChannel();
        AsyncHttpClient c = new AsyncHttpClient();
        Logger.debug(TAG, "Get type url:" + typeListUrl + "?pg=" + 1 + "&ps=" + 60 + "&from="
                + fromSite);
        c.setMaxRetriesAndTimeout(20, 1500);
        c.setConnectTimeout(40000);
        c.setResponseTimeout(30000);
        c.get(Configuration.rewrite(typeListUrl + "?pg=" + 1 + "&ps=" + 60 + "&from=" + fromSite), new TypeUrlCallback(this));
    }
    
    private void loadVideoItems(int typeId, int pageIndex, int viewMode) {
        boolean needRequest=true;
        CacheEntry entry=CacheManager.getInstance(context).getEntry(typeId,pageIndex);
        if(entry!=null){
            // Age is in whole minutes by integer division, so an entry 5 minutes 59 seconds old
            // counts as 5 and is reused; at 6 minutes it is fetched again.
            long cost = (System.currentTimeMillis() - entry.getTime()) / (1000 * 60);
            if (cost > 5) {
                needRequest=true;
            }else{
                needRequest=false;
            }
        }

        if(needRequest ){
            String videoListUrl = String.format(ConfigManager.getInstance().getConfig("VIDEO_ITEMS_URL"), typeId);
            /** 拼接type对应的视频列表 **/
            String fromSite = ConfigManager.getInstance().getChannel();/** 获取From的值,用于检索type下面的视频列表 **/
            Logger.debug(TAG, "~~~url:" + videoListUrl + "?pg=" + pageIndex 
                    + "&ps="+31+"&from=" + fromSite);
            AsyncHttpClient c  = null;
            // AsyncHttpClient delivers callbacks through the calling thread's Looper, so a thread
            // without one uses SyncHttpClient, which runs the request on the calling thread.
            if(Looper.myLooper() == null){
                c = new SyncHttpClient();
            }else{
                c = new AsyncHttpClient();
            }
            c.setMaxRetriesAndTimeout(20, 1500);
            c.setConnectTimeout(40000);
            c.setResponseTimeout(30000);
            // Pages hold 31 items, matching the cap of 31 put on cached totals.
            c.get(Configuration.rewrite(videoListUrl + "?pg=" + pageIndex+"&ps="+31+"&from=" + fromSite),
                    new VideoUrlCallback(this, typeId, pageIndex, viewMode));
        }else if(entry!=null){
            videoItems=entry.getVideoItems();
            this.pageIndex=entry.getPageIndex();
            totalItems=entry.getTotal();
            // A total of 31 gives groupCount 31/8+1 = 4 and pageCount 31/4+1 = 8; a total of 16
            // gives 3 and 5.
            if(totalItems > 31){
                totalItems = 31;
            }
            groupCount = totalItems / 8 + 1;
            pageCount = totalItems / 4 + 1;
            String titleCh = typeViews.get(typeSelection).getTitleCh();
            updateStatData();
            if(statData != null) statData.mItemClickCount++;
            // The view mode picks the handler message: 0 gives 6, 1 gives 7, 2 gives 8.
            if(viewMode == 0){
                handler.obtainMessage(6).sendToTarget();
            }else if(viewMode == 1){
                handler.obtainMessage(7).sendToTarget();
            }else if(viewMode == 2){
                handler.obtainMessage(8).sendToTarget();
            }
        }
    }
        
    /**
     * 开启线程拉取网络数据
     * */
    public void loadInThread(final String weatherToken){
        // Each call starts a new thread running FetchTask with the given token.
        new Thread(new FetchTask(this, weatherToken)).start();
    }
    
    /**
     * Blocking GET that returns the body as UTF-8 on status 200 and null on any other status or on
     * a protocol, parse or I/O exception, which is printed; Android forbids network I/O on the
     * main thread, so callers must be off it.
     */
    final String requestString(String weatherUrl){
        HttpGet request = new HttpGet(Configuration.rewrite(weatherUrl));
        DefaultHttpClient client = new DefaultHttpClient();
        String resutString = null;
        try {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if(statusCode == HttpStatus.SC_OK){
                // http response ok
                HttpEntity entity = response.getEntity();
                resutString = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return resutString;
    }
    
    /**
     * 字符串高亮显示
     * @param txt 显示在TextView中的字符串
     * @param hiTxt 需要高亮显示的字符串
     * @param tv 展示的TextView
     * */
    private void highlightText(String txt, String hiTxt, TextView tv){
        // Highlights the first occurrence of hiTxt in white, so "3 / 8" with "3" spans 0 to 1;
        // nothing happens when TextHighlighter reports it cannot highlight.
        if(TextHighlighter.getInstance().canHighlight(txt, hiTxt)){
            int sIndex = txt.indexOf(hiTxt);
            int eIndex = sIndex+hiTxt.length();
            TextHighlighter.getInstance().highlight(txt, sIndex, eIndex, Color.parseColor("#ffffff"), tv);
        }
    }
    
    final void initMiaoShaItems(){
        miaoShaBrands = MiaoShaList.getInstance().getMiaoShaBrands();
        videoViews = new ArrayList<VideoItemView>();
        Logger.debug(TAG, "initMiaoShaItem");
        if(miaoShaBrands != null){
            // Two fixed tiles come before the brands, so 5 brands give 7 items, groupCount 1,
            // pageCount 2 and 8 views including the trailing one.
            final int itemCount = miaoShaBrands.size() + 2;
            groupCount = itemCount / 8 + 1;
            totalItems = itemCount;
            pageCount = itemCount / 4 + 1;
            int page = 1; // current page
            highlightText(page + " / " + pageCount, String.valueOf(page), pageText);
            RelativeLayout.LayoutParams lp;
            VideoItemView vi;
            for(int i = 0; i < itemCount; i++){
                int row = (i + 1) / 4;
                int column = (i + 1) % 4;
                if(i == 0){
                    // big info
                    vi = new VideoItemView(this, firstImageOptions, 0, typeface);
                    lp = new RelativeLayout.LayoutParams(firstVideoWidth, firstVideoHeight);
                    lp.setMargins(margin, margin, 0, 0);
                    // The countdown follows brand 0 and is started while tile 0 is built.
                    if (miaoShaBrands.size() > 0) 
                    startCountDown(miaoShaBrands.get(0).endTimeRemain);
                }else{
                    // small
                    vi = new VideoItemView(this, otherImageOptions, 1, typeface);
                    lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                    lp.setMargins((margin + column * (videoWidth + margin)), margin
                            + (row * (videoHeight + margin)), 0, 0);
                }
                videoLayout.addView(vi, i, lp);
                videoViews.add(vi);
                if(i == (itemCount - 1)){
                    // 最后一个
                    vi = new VideoItemView(this, otherImageOptions, 1, typeface);
                    lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                    lp.setMargins(0, margin + (row + 1) * (videoHeight + margin), 0, 0);
                    videoLayout.addView(vi, i + 1, lp);
                    videoViews.add(vi);
                }
            }
            // Tile 0 is the appliance entry and tile 1 the MiaoSha banner; tile i from 2 shows
            // brand i-2 through its first goods item's wareId and "title:subtitle".
            videoViews.get(0).loadImage(null, 1, R.drawable.appliance_img);
            videoViews.get(1).loadImage(null, 1, R.drawable.miaosha_banner);
            for(int i = 2; i < itemCount; i++){
                if(miaoShaBrands.get(i - 2) != null){
                    String wareId = miaoShaBrands.get(i - 2).goodsList.get(0).wareId;
                    String title = miaoShaBrands.get(i - 2).titile;
                    String subtitle = miaoShaBrands.get(i - 2).subTitle;
                    videoViews.get(i).loadImage(wareId, 2, 0);
                    videoViews.get(i).setBrandMiaoShaImgVisible(title + ":" + subtitle);
                }
            }
            // When data arrives while focus is already in the grid, the focus is applied again; a
            // selection at or past the new item count falls back to tile 0.
            if(miaoShaPending){
                miaoShaPending = false;
                if(focusLevel == 1){
                    if(videoSelection < itemCount){
                        updateVideoFocus(videoSelection, -1, 1);
                        surfaceView.moveFocus(getFocusRect(focusLevel, videoSelection), 0, true);
                    }else{
                        updateVideoFocus(0, -1, 1);
                        surfaceView.moveFocus(getFocusRect(focusLevel, 0), 0, true);
                    }
                }
            }
        }
    }

    /**
     * end is in seconds: zero or more counts down to the end, below zero to the start, both using
     * its absolute value. The time since MiaoShaList got the data is subtracted, so end 3600
     * fetched 10 minutes ago gives 3,600,000 - 600,000 = 3,000,000 ms.
     */
    private  void startCountDown(long end){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer();
        long total;
        long remain;
        if(end >= 0){
            // to end
            remain = MiaoShaList.getInstance().getMiaoShaEntryGetTime();
            total = end * 1000;
            remain = total - (System.currentTimeMillis() - remain);
        }else{
            // to begin
            remain = MiaoShaList.getInstance().getMiaoShaEntryGetTime();
            total = -end * 1000;
            remain = total - (System.currentTimeMillis() - remain);
        }
        Logger.info(TAG, "----------initCountDown----------------"
                  + "end:" + remain);
        CountDownCallback cb = new CountDownCallback(this);
        countDownTimer.start(0L, remain, cb);
    }
    
    /** 显示登录对话框 **/
    final void showLoginDialog(){
        // Centered login dialog that reports back through handler.
        CenterLoginDialog dialog = new CenterLoginDialog(context, handler);
        dialog.setLocation(Gravity.CENTER);
        dialog.show();
    }
    
    /**
     * Hands focus from the panel back to the grid: re-grows the selected tile, restores the last
     * panel item's icon, scrolls the panel away and sets alpha to 1.0f (0x01 widened to float).
     */
    final void focusVideoArea(){
        focusLevel = 1;
        if (typeSelection == 0)
        {
            updateVideoFocus(videoSelection, -1, 1);
        } else
        {
            updateVideoFocus(videoSelection, -1, 0);
        }
        updateMeItemFocus(-1, meSelection);
        horizontalScroll.scrollTo(-meScrollOffset, 0);
        pageText.setAlpha(0x01);
        videoLayout.setAlpha(0x01);
        titleView.setAlpha(0x01);
        surfaceView.moveFocusWithColor(getFocusRect(focusLevel, videoSelection), 0,
                getResources().getColor(R.color.focusColor), false);
        if (ConfigManager.getInstance().getChannel().equals("xiaomi")){
            xiaomiLogo.setVisibility(View.VISIBLE);
        }
        meIcon.setBackgroundResource(R.drawable.me);
        leftArrow.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Category 0 is reported with type 0xFF (255) instead of an id, other categories with
     * currentTypeId; title and pageCount are read from the current state, so call this after they
     * are updated.
     */
    final void updateStatData(){
        String titleCh = typeViews.get(typeSelection).getTitleCh();
        int type = typeSelection == 0 ? 0xFF : currentTypeId;
        statData = SendStatisticInfo.getInstance().getOneItemStatData(type, titleCh, pageCount, 1);
    }
}
