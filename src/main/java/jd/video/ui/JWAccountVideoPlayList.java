/*
 * Runs a two-pane TV browsing screen. Categories form a vertical column on the left, and a grid of
 * video tiles, four per row, sits on the right. onCreate requests the category list. Its reply
 * builds the category column and requests the videos of the first category, and each video reply
 * builds or animates in a new grid. Key presses and mouse hover move focus between the panes
 * through focusSelection (0 for categories, 1 for videos), with selType, selVideo and their
 * previous values driving dimming, tile enlargement, scrolling and the rectangle handed to
 * surfaceView. Parsed replies are also stored in the shared DataPublic instance, which the Enter
 * and click handlers read to find the video id to open in JWAccountVideoPresent. Statistics
 * counters are bumped during browsing and posted in onStop.
 */
package jd.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.data.DataPublic;
import jd.video.data.NetUpdateCallback;
import jd.video.data.SendStatisticInfo;
import jd.video.data.TypeDataStatistics;
import jd.video.data.TypeItems;
import jd.video.data.VideoItems;
import jd.video.data.VideoPlay;
import jd.video.log.VLog;
import jd.video.util.Constants;
import jd.video.util.UpdateTextViewColor;
import jd.video.util.Utils;
import jd.video.util.VDeviceAPI;
import jd.video.view.FlySurfaceView;
import jd.video.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so onAnimationEnd sees each outgoing tile animation started by
 * refreshVideoInfo; the incoming animations get no listener.
 */
public class JWAccountVideoPlayList extends RootActivity implements
        Animation.AnimationListener {

    /**
     * The current typeId is appended when a request is sent and again when a reply is matched, so
     * a reply for a category that is no longer selected matches neither branch of onHttpResponse
     * and is dropped.
     */
    private final String VIDEO_ITEMS_TAG = "VIDEO_ITEMS_TAG";
    /**
     * Tag for the single category-list request; its reply goes to onVideoListTypeItemsResponse.
     */
    private final String VIDEO_LIST_TYPE_TAG = "VIDEO_LIST_TYPE_TAG";
    /* 端上保存分类数量*/
    private int typeNum = 0;
    /* UI是否已经更新*/
    private int videoLayoutInit = 0;

    /**
     * Made visible when the category reply succeeds but its "data" field is empty or absent, and
     * hidden again on a reply that has data.
     */
    private ImageView mNoDataTip;

    /**
     * Assigned in onCreate before findViewById runs, because findViewById reads the app version
     * through it; cleared in onDestroy.
     */
    private Context mContext;

    /**
     * Reset on every onResume and handed to uploadTypeClickInfo in onStop, so each upload covers
     * the most recent visible span.
     */
    private long mStartTime;

    /**
     * Copied from the "isnext" field of each video reply and passed on to initVideoItem.
     */
    private int isnext = 0;

    /**
     * The "totalNumber" field of the video reply, capped at 31; it is the base for totalPageNum,
     * totalColumeNum and the last-page scroll correction.
     */
    private int totalVideoItemsInWeb = 0;

    /**
     * The only page number sent in video requests; every call to requestJsonVideoItems in this
     * class passes it.
     */
    private final int requestWebPageNum = 1;

    /**
     * Passed as the page argument to requestJsonVideoItems and refreshVideoInfo when a different
     * category is chosen.
     */
    private final int NEW_TYPE = 0; //点击分类刷新

    private final int NEXT_PAGE = 1; //点击下一个页面刷新

    private final int TOP_PAGE = 2; //点击上一页刷新

    /**
     * Number of eight-tile groups (two rows each); getVideoScrollOffsetWithIndex uses it to detect
     * the last group.
     */
    private int totalPageNum = 0;

    /**
     * Number of four-tile rows, shown as the denominator of the page indicator, for example "2 /
     * 5".
     */
    private int totalColumeNum = 0;

    /**
     * Shows the Chinese part of the focused category's title, the text before the first "-".
     */
    private TitleView titleViewCh;

    /**
     * Page indicator text "row / totalColumeNum", where setHelpColor recolours the current row
     * number.
     */
    private TextView pageTextView;

    /**
     * 保存接口调用时返回的典型类,E:data_public.java
     * **/
    private TypeItems videoTypeItems;

    /**
     * The last successfully parsed video reply. A failed or non-success reply leaves it unchanged,
     * so the previous category's videos are stored and drawn again.
     */
    private VideoItems oneTypeVideoItems;

    /** 分类ID**/
    private int typeId;

    /**
     * 分类相关对象
     * **/
    private RelativeLayout typeScrollRel;

    /**
     * Scrolls typeScrollRel vertically; the offset comes from getTypeScrollOffsetWithIndex so a
     * window of five categories stays in view.
     */
    private ScrollView typeScroll;

    /**
     * One TypeItem per category in server order; the list index equals the view id, which the
     * hover listener reads back as the selection.
     */
    ArrayList<TypeItem> typeList;

    /**
     * Size of each category cell.
     */
    private final int typeWidth = Constants.COORDINATION_305;

    /**
     * Also the vertical pitch of the category column, so item i sits at typeHeight * i and scroll
     * offsets are whole multiples of it.
     */
    private final int typeHeight = Constants.COORDINATION_150;

    /**
     * 视频对象列表
     * **/
    private RelativeLayout videoScrollRel;

    /**
     * Scrolls the tile grid; scrolled in steps of two rows by getVideoScrollOffsetWithIndex.
     */
    private ScrollView videoScroll;

    /**
     * Grid tiles in data order plus one trailing placeholder tile, so for a non-empty list its
     * last index is the placeholder and the index before it is the last real video.
     */
    ArrayList<VideoItem> videoItemList;

    private final int videoWidthStyle1 = Constants.COORDINATION_702;

    /**
     * Tiles are created at videoHeightStyle2, which uses the same constant as this height. This
     * value therefore separates a normal tile (height at most this) from an enlarged one (height
     * above it).
     */
    private final int videoHeightStyle1 = Constants.COORDINATION_343;

    private final int videoWidthStyle2 = Constants.COORDINATION_343;

    private final int videoHeightStyle2 = Constants.COORDINATION_343;

    /**
     * Gap between tiles and also the amount a focused tile grows on each side.
     */
    private final int viewMargin = Constants.COORDINATION_16;

    private final int viewWidth = Constants.COORDINATION_343;

    /**
     * 选择框
     * **/
    private FlySurfaceView surfaceView;

    /**
     * Index of the selected category, -1 when none; onCreate starts it at 0.
     */
    private int selType = -1;

    /**
     * Category to dim on the next focusTypeChange, or -1 for none.
     */
    private int preSelType = -1;

    /**
     * Index into videoItemList of the selected tile; -1 until the grid is first entered.
     */
    private int selVideo = -1;

    /**
     * Tile to shrink on the next focusVideoChange.
     */
    private int preSelVideo = -1;

    /**
     * 0 when keys and hover act on the category column, 1 when they act on the grid.
     */
    private int focusSelection = -1;

    /** Web服务器的当前视频**/
    private List<VideoPlay> videoListNow;

    private JDDisplayImageOptions typeOptions;

    private JDDisplayImageOptions videoOptions1;

    private JDDisplayImageOptions videoOptions2;

    /**
     * Statistics record for the selected category, replaced by getStatData; its counters are
     * bumped by replies, onRestart and row changes in the grid.
     */
    TypeDataStatistics mTypeStatData;

    /**
     * Group id passed to getTypeItemsUrl when requesting the category list.
     */
    private final int TYPE_JDBANG = 2;

    /**
     * Runs the outgoing tile animations. Each of the four workers is single-threaded, so tasks on
     * one worker run in schedule order, and each task only posts its real work to the UI thread.
     */
    private final ScheduledExecutorService aniWorker = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * Runs the incoming fade-in animations for the new first page of tiles.
     */
    private final ScheduledExecutorService aniWorker1 = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * Worker for typeAnimationIn.
     */
    private final ScheduledExecutorService aniWorker2 = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * Worker for typeAnimationOut.
     */
    private final ScheduledExecutorService aniWorker3 = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * Set once the category reply has been handled; onResume moves the highlight to a category
     * only after this.
     */
    private boolean typePrepared = false;

    /**
     * Set once a video reply has been handled; onResume moves the highlight to a tile only after
     * this.
     */
    private boolean videoPrepared = false;

    /**
     * When true, onResume requests the category list again and clears the flag.
     */
    private boolean networkUnavailableType = false;

    /**
     * Filled only when the app version code is below 1.
     */
    private TextView appVersion;

    /**Animation 相关**/
    ArrayList<Animation> animationArray;

    /**
     * Fade-in animations created by addAnimation, one per tile of the new first page.
     */
    ArrayList<Animation> addAnimationArray;

    /**
     * Tiles of the previously visible page kept on screen to animate out. They are removed from
     * the layout when the last outgoing animation ends, and again at the start of the next
     * refresh.
     */
    ArrayList<VideoItem> animOldVideoList;

    /** 网络状态变化提示 **/
    private final NetUpdateCallback netCallBack = new NetUpdateCallback() {
        // Reports a change of network state to the user.
        @Override
        public void onNetworkEvent(int netType, String extra) {
            // Values 0, 1 and 2 each show a toast with their matching message; any other value is
            // ignored.
            switch (netType) {
            case 0:
                VLog.e(getTag(), "no network!!!");
                Utils.showToast(mContext, getString(R.string.network_error),
                        R.drawable.toast_err);
                break;
            case 1:
                VLog.e(getTag(), "wifi network normal!!!");
                Utils.showToast(mContext, getString(R.string.wifi_connect),
                        R.drawable.toast_smile);
                break;
            case 2:
                VLog.e(getTag(), "eth network normal!!!");
                Utils.showToast(mContext, getString(R.string.eth_connect),
                        R.drawable.toast_smile);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jwaccount_videoplay_list_page);
        mContext = this;
        // Must follow mContext = this, because findViewById reads the app version code through
        // mContext.
        findViewById();
        initImageLoaderOptions();
        // Focus starts in the category column on index 0, with no previous category to dim and no
        // tile selected.
        focusSelection = 0;
        selType = 0;
        preSelType = -1;
        selVideo = -1;
        requestVideoTypeItems();
        titleViewCh.initMyView(Constants.COORDINATION_90,
                Constants.COORDINATION_90, Constants.COORDINATION_90);
        // Cleared here; initTypeItem later writes the first category name into this view.
        titleViewCh.nowTitle = "";
    }

    /**
     * 请求内容分类列表
     */
    private void requestVideoTypeItems() {
        // The reply is matched by VIDEO_LIST_TYPE_TAG in onHttpResponse.
        addGetRequest(VideoPlayListInterface.getTypeItemsUrl(TYPE_JDBANG),
                VIDEO_LIST_TYPE_TAG);
    }

    /**
     * Errors get only the base class handling, so a failed request leaves the screen as it was.
     */
    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest,
            HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        // Routes replies by tag; a video reply counts only while its tag still carries the
        // selected typeId.
        if (VIDEO_LIST_TYPE_TAG.equals(httpRequest.getRequestTag())) {
            onVideoListTypeItemsResponse(httpResponse.getJSONObject());
        } else if ((VIDEO_ITEMS_TAG + typeId).equals(httpRequest
                .getRequestTag())) {
            // The reply for the currently selected category.
            onVideoItemsResponse(httpResponse.getJSONObject());
        }
    }

    /**
     * 视频列表
     */
    private void onVideoItemsResponse(JSONObject object) {
        // Parses a video reply, stores it, and builds the grid on the first reply or animates a
        // rebuild on later ones.
        VLog.i(getTag(), "VIDEOS_PREPARED:refresh another video types.......");
        int code;
        String codeMess;

        // A null body skips parsing, but the code below still stores and draws whatever
        // oneTypeVideoItems already holds.
        if (object != null) {
            try {
                code = object.getInt("code");
                codeMess = object.getString("code_mess");
                isnext = object.getInt("isnext");
                totalVideoItemsInWeb = object.getInt("totalNumber");
                // Caps the total used for page maths at 31, whatever the server reports.
                if (totalVideoItemsInWeb > 31) {
                    totalVideoItemsInWeb = 31;
                }
                // For 31 items this gives (30/8)+1 = 4 groups and (30/4)+1 = 8 rows. For 0 items,
                // -1/8 truncates to 0, so both counts become 1.
                totalPageNum = ((totalVideoItemsInWeb - 1) / 8) + 1;
                totalColumeNum = ((totalVideoItemsInWeb - 1) / 4) + 1;

                VLog.i(getTag(), "code:" + code + "codeMess:" + codeMess
                        + "isnext:" + isnext);
                // 用于统计要求更新分类数据
                getStatData();
                // mTypeStatData may still be the record from an earlier call if getStatData found
                // no category; this counter and the one at the end are both bumped for every reply
                // that parses.
                if (mTypeStatData != null) {
                    mTypeStatData.mItemClickCount++;
                }

                // Both a zero code and the exact message "success" are needed before the body is
                // parsed.
                if (code == 0 && codeMess.equals("success")) {
                    Gson gson = new Gson();
                    // The whole reply is mapped onto VideoItems; its getData() list becomes the
                    // grid's data.
                    oneTypeVideoItems = gson.fromJson(object.toString(),
                            VideoItems.class); // 解析json字符串到javabean
                    if (oneTypeVideoItems == null) {
                        VLog.e(getTag(), "该品类视频数据暂时没有，请等待~");
                    }
                } else {
                    VLog.e(getTag(), "该品类视频数据暂时没有，请等待~");
                }
            } catch (JSONException e) {
                VLog.e(getTag(), "Problem JSONException", e);
            }
        }
        // Stored even when null, so the Enter and click handlers read whatever was parsed last.
        DataPublic.getInstance().setOneTypeVideoItems(oneTypeVideoItems);
        if (oneTypeVideoItems != null && oneTypeVideoItems.getData() != null) {
            // The first reply builds the grid directly; later ones go through refreshVideoInfo to
            // animate old tiles out. The flag also enables key handling in dispatchKeyEvent.
            if (videoLayoutInit == 0) {
                //页面首次加载
                initVideoItem(oneTypeVideoItems.getData(), isnext,
                        totalVideoItemsInWeb);
                videoLayoutInit = 1;
            } else {
                //别的分类刷新
                refreshVideoInfo(NEW_TYPE);

            }
        }

        getStatData();
        if (mTypeStatData != null) {
            mTypeStatData.mItemClickCount++;
        }
        // Lets onResume place the highlight on a tile from now on.
        videoPrepared = true;
    }

    /**
     * 分类列表
     */
    private void onVideoListTypeItemsResponse(JSONObject object) {
        // Parses the category reply, builds the category column, highlights the selection, and
        // requests the first category's videos.
        int code;
        String codeMess;
        if (object != null) {
            try {
                code = object.getInt("code");
                codeMess = object.getString("code_mess");
                // A zero code and the message "success" are both needed to parse the reply.
                if (code == 0 && codeMess.equals("success")) {

                    // optString yields "" for a missing key as well as an empty value, so either
                    // case shows the no-data image and returns. That skips the video request and
                    // leaves typePrepared false.
                    if ("".equals(object.optString("data"))) {
                        mNoDataTip.setVisibility(View.VISIBLE);
                        return;
                    }
                    mNoDataTip.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto TypeItems; malformed JSON is caught below and
                    // leaves videoTypeItems unchanged.
                    videoTypeItems = gson.fromJson(object.toString(),
                            TypeItems.class); // 解析json字符串到javabean
                } else {
                    VLog.e(getTag(), "WEB SERVER没有类型数据，界面暂时不更新，很遗憾");
                }
            } catch (JSONException e) {
                VLog.e(getTag(), "requestTypeItems Problem JSONException", e);
            } catch (JsonSyntaxException e) {
                VLog.e(getTag(), "requestTypeItems Problem JsonSyntaxException",
                        e);
            }

        }
        // Stored even when null, so the id lookup below works from the same data as initTypeItem.
        DataPublic.getInstance().setVideoTypeItems(videoTypeItems);
        if (videoTypeItems != null && videoTypeItems.getData() != null) {
            // Builds one TypeItem per entry; with no usable data the column is not built and
            // typeList stays as before.
            typeNum = videoTypeItems.getData().size();
            initTypeItem(typeNum);
        }
        // On first load selType is 0 and preSelType -1, so this only brightens the first category.
        this.focusTypeChange(selType, preSelType);
        // Moves the highlight at once to the selected category; calcRectWithSelectIndex returns
        // null when neither a category nor a tile exists at that index.
        surfaceView.startToMoveToRect(
                calcRectWithSelectIndex(focusSelection, selType), 0, true);

        // An id of 0 counts as missing, so the videos are requested only when the first category
        // has a non-zero id.
        typeId = 0;
        if (DataPublic.getInstance().getVideoTypeItems() != null
                && DataPublic.getInstance().getVideoTypeItems().getData() != null
                && !DataPublic.getInstance().getVideoTypeItems().getData().isEmpty()
                && DataPublic.getInstance().getVideoTypeItems().getData()
                        .get(0) != null
                && DataPublic.getInstance().getVideoTypeItems().getData()
                        .get(0).getId() != 0) {
            typeId = DataPublic.getInstance().getVideoTypeItems().getData()
                    .get(0).getId();
        }
        if (typeId != 0) {
            requestJsonVideoItems(typeId, requestWebPageNum, NEW_TYPE);
        } else {
            VLog.e(getTag(), "数据异常,默认分类没有相关的视频信息");
        }
        // From here onResume may place the highlight on a category.
        typePrepared = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(getTag(), "onResume is called ----");
        // Starts the span that onStop reports.
        mStartTime = System.currentTimeMillis();
        // 网络恢复，重新请求网络数据
        if (networkUnavailableType) {
            requestVideoTypeItems();
            networkUnavailableType = false;
        }

        // The surface callback and view setup are redone on every resume before the highlight is
        // placed.
        surfaceView.getHolder().addCallback(surfaceView);
        surfaceView.initMyView();
        // Puts the highlight back on the focused pane's selection, but only once that pane's data
        // has arrived.
        switch (focusSelection) {
        case 0:
            if (typePrepared) {
                surfaceView.startToMoveToRect(
                        calcRectWithSelectIndex(focusSelection, selType), 0,
                        true);
            }
            break;

        case 1:
            if (videoPrepared) {
                surfaceView.startToMoveToRect(
                        calcRectWithSelectIndex(focusSelection, selVideo), 0,
                        true);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        SparseArray<Object> sparseArray;
        // The returned array holds the request URL at key 0 and the JSON body at key 1; the post
        // is sent with no tag.
        sparseArray = SendStatisticInfo.getInstance().uploadTypeClickInfo(
                mStartTime);
        addPostRequest((String) sparseArray.get(0),
                (JSONObject) sparseArray.get(1), null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops animation tasks not yet run, so none can post to the UI after
        // destruction.
        aniWorker.shutdownNow();
        aniWorker1.shutdownNow();
        aniWorker2.shutdownNow();
        aniWorker3.shutdownNow();
        mContext = null;
        // Replaces the layout with an empty one when the activity is destroyed.
        setContentView(R.layout.nullview);
    }

    @Override
    protected void onRestart() {
        // 非停留过度 刷新数据
        getStatData();
        // Counts a return to this screen against the selected category's record.
        if (mTypeStatData != null) {
            mTypeStatData.mItemClickCount++;
        }
        super.onRestart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    /**
     * 
     * @方法描述: 重写dispatchKeyEvent，监听keyDown事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back keeps its normal handling; every other key is handled here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // 屏蔽未加载UI 时按键操作
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && videoLayoutInit == 1) {
            // Only key-down events act, and only after the grid has been built once; the key goes
            // to the pane that has focus.
            switch (focusSelection) {
            case 0:
                handleSelTypeEvent(event.getKeyCode());
                break;
            case 1:
                handleSelVideoEvent(event.getKeyCode());
                break;
            }
        }
        // All non-back keys are consumed, including key-up events and presses before the grid
        // exists.
        return true;
    }

    /**
     * Up and down change the category and request its videos; right moves focus into the grid when
     * it has tiles.
     */
    private void handleSelTypeEvent(int keyCode) {
        boolean pressWillWork = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            // Up stops at the first category and down at the last; both also scroll the column so
            // the selection stays inside the five-item window.
            if (selType > 0) {
                pressWillWork = true;
                // Resetting to 0 means the next move into the grid starts at the first tile of the
                // new category.
                selVideo = 0; //选中默认第一个视频
                preSelType = selType;
                selType = selType - 1;
                int scrollOffsetUp = getTypeScrollOffsetWithIndex(selType);
                typeScroll.smoothScrollTo(0,
                        scrollOffsetUp);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (selType < typeList.size() - 1) {
                pressWillWork = true;
                selVideo = 0; //选中默认第一个视频
                preSelType = selType;
                selType = selType + 1;
                int scrollOffsetDown = getTypeScrollOffsetWithIndex(selType);
                typeScroll.smoothScrollTo(0, scrollOffsetDown);
            }
            break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Right works only when tiles exist. A first entry starts at tile 0; otherwise the
            // earlier selection is kept.
            if (videoItemList != null && videoItemList.size() > 0) {
                pressWillWork = true;
                if (selVideo == -1) {selVideo = 0;} //选中默认第一个视频
                focusSelection = 1;
            }
            break;
        default:
            break;

        }
        if (pressWillWork) {
            switch (focusSelection) {
            case 0:
                // A category change sends a new request; the grid is rebuilt when a matching reply
                // comes back.
                typeId = typeList.get(selType).getTypeId();
                requestJsonVideoItems(typeId, requestWebPageNum, NEW_TYPE);
                focusTypeChange(selType, preSelType);
                String typeTitleCh = typeList.get(selType).getTitleCh();
                titleViewCh.updateString(typeTitleCh);
                surfaceView.startToMoveToRect(
                        calcRectWithSelectIndex(focusSelection, selType), 0,
                        true);
                break;
            // Only the tile is focused here, with no previous tile to shrink; the selected
            // category stays at full opacity.
            case 1:
                focusVideoChange(selVideo, -1);
                surfaceView.startToMoveToRect(
                        calcRectWithSelectIndex(focusSelection, selVideo), 0,
                        true);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Moves the selection in a four-column grid whose rows are scrolled in pairs of eight tiles.
     * validListSize is the placeholder's index, so validListSize - 1 is the last real video; for
     * 10 videos it is 9.
     */
    private void handleSelVideoEvent(int keyCode) {
        boolean pressWillWork = false;
        int validListSize = videoItemList.size() - 1;
        int column = 0;
        int precolumn = 0;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            // Up goes back one row and scrolls only when it lands on an odd row. For example 9
            // goes to 5, row 1, which scrolls to the offset of the group holding 5; 13 goes to 9,
            // row 2, which does not scroll.
            if (selVideo > 4) { //实际布局只需要滚动2层
                pressWillWork = true;
                // Both rows are taken before the move: precolumn is the row of the earlier
                // selection and column the row this press leaves; -1/4 gives 0.
                precolumn = (preSelVideo / 4);
                column = (selVideo / 4);
                preSelVideo = selVideo;
                selVideo = selVideo - 4;
                if ((selVideo / 4) % 2 == 1) {
                    int scrollOffsetUp = getVideoScrollOffsetWithIndex(selVideo);
                    VLog.i(getTag(),"KEYCODE_DPAD_UP scrollOffset:" + scrollOffsetUp);
                    videoScroll.smoothScrollTo(0, scrollOffsetUp);
                }
            } else if (selVideo > 3) {
                pressWillWork = true;
                precolumn = (preSelVideo / 4);
                column = (selVideo / 4);
                preSelVideo = selVideo;
                selVideo = 0;
            }
            // When the two rows differ, the counter of row "column" is bumped, if the record has
            // an entry for that row.
            if (column != precolumn) {
                if (mTypeStatData != null && mTypeStatData.mPageListInfo != null
                        && column >= 0 && column < mTypeStatData.mPageListInfo.size()) {
                    mTypeStatData.mPageListInfo.get(column).mPageClickCount++;
                }
            }
            break;
        case KeyEvent.KEYCODE_ENTER:   //跳到播放页
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // Enter opens the player for the selected tile, reading the video id from the shared
            // data at index selVideo; pressWillWork stays false, so focus is unchanged.
            Bundle data = new Bundle();
            int videoId = DataPublic.getInstance().getOneTypeVideoItems()
                    .getData().get(selVideo).getVideo_id();
            data.putInt("type_id", typeId);
            data.putInt("video_id", videoId);
            openActivity(JWAccountVideoPresent.class, data);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Down moves one row when the target is still a real video. With 10 videos, 5 goes to
            // 9. From 6 the target 10 is the placeholder, so the branch below jumps to 9 instead.
            if (selVideo + 4 <=  validListSize - 1) {
                pressWillWork = true;
                precolumn = (preSelVideo / 4);
                column = (selVideo / 4);
                preSelVideo = selVideo;
                if (selVideo == 0) {
                    selVideo = 4;  //上个页面是第一页, 直接跳到第二页同一列
                } else {
                    selVideo = selVideo + 4; //下个页面滚屏是2层，下个页面保持第二行
                }
            } else if (selVideo / 4 != (validListSize - 1) / 4){
                pressWillWork = true;
                precolumn = (preSelVideo / 4);
                column = (selVideo / 4);
                preSelVideo = selVideo;
                selVideo = validListSize - 1;
            }

            if (pressWillWork) {
                // Landing on an even row starts a new pair of rows, so the grid scrolls and that
                // pair's cover images are loaded. For example 5 to 9 lands on row 2 and calls
                // refreshNextPageVideoImage(9, 10).
                if ((selVideo / 4) % 2 == 0) {
                    int scrollOffsetDown = getVideoScrollOffsetWithIndex(selVideo);
                    videoScroll.smoothScrollTo(0, scrollOffsetDown);
                    //提前更新下一页的封面图
                    refreshNextPageVideoImage(selVideo, validListSize);              
                }

                if (column != precolumn) {
                    if (mTypeStatData != null && mTypeStatData.mPageListInfo != null
                            && column >= 0 && column < mTypeStatData.mPageListInfo.size()) {
                        mTypeStatData.mPageListInfo.get(column).mPageClickCount++;
                    }
                }
            }
            break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Right stops at the fourth column and at the last real video; with 10 videos, 8 moves
            // to 9 but 9 stays.
            if (selVideo % 4 == 3 ) {
                pressWillWork = false;
            } else if (selVideo < validListSize - 1) {
                pressWillWork = true;
                preSelVideo = selVideo;
                selVideo = selVideo + 1;
            }
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT:
            // Left from the first column hands focus back to the categories; selVideo is kept so
            // the tile can be shrunk below.
            if (selVideo == 0 ||  (selVideo % 4 == 0))  {
                pressWillWork = true;
                focusSelection = 0;
            } else if (selVideo > 0) {
                pressWillWork = true;
                preSelVideo = selVideo;
                selVideo = selVideo - 1;
            }
            break;

        default:
            break;
        }

        if (pressWillWork) {
            switch (focusSelection) {
            case 0:
                // Back in the category column the tile is shrunk, the category brightened with
                // nothing to dim, and the highlight moved to the category.
                focusVideoChange(-1, selVideo);
                focusTypeChange(selType, -1);
                surfaceView.startToMoveToRect(
                        calcRectWithSelectIndex(focusSelection, selType), 0,
                        true);
                break;
            case 1:
                // Shrinks the previous tile, enlarges the new one, then moves the highlight over
                // it.
                focusVideoChange(selVideo, preSelVideo);
                surfaceView.startToMoveToRect(
                        calcRectWithSelectIndex(focusSelection, selVideo), 0,
                        true);
                int column1 = selVideo / 8;
                int column3 = (selVideo / 4);
                // The indicator shows the current row over totalColumeNum; with 10 videos and
                // selVideo 9 it reads "3 / 3", and the first "3" is recoloured.
                setHelpColor(String.valueOf(column3 + 1) + " / " + totalColumeNum, String.valueOf(column3 + 1), pageTextView);
                break;

            default:
                break;
            }
        }
    }
    
    /**
     * Sets cover images for the group of tiles the grid has just scrolled to, so covers outside
     * the first eight load only when reached.
     */
    private void refreshNextPageVideoImage(int placeid, int sizeList) {
        // Pages are grouped as (index + 1) / 8, matching refreshVideoInfo. For placeid 12, column
        // = 1, index = 15 and the loop runs from 7 to 15. This covers the whole second page,
        // clamped to the last data index.
        int column = ((placeid + 1) / 8);
        int index = column * 8 + 7;
        if (index > sizeList - 1) {
            index = sizeList - 1;
        }
        // Callers reach here only after landing on an even row of 2 or more, so placeid is at
        // least 8, column at least 1 and the start index at least 7. Because sizeList is the
        // placeholder's index, the clamp also keeps i on real videos, where both lists share
        // indices.
        for (int i = (column - 1) * 8 + 7; i <= index; i++) {
           // Entries with a null item or null URL keep the tile's loading image.
           if ((videoListNow.get(i) != null)
                    && (videoListNow.get(i).getVideo_imgUrl() != null)) {
                String videoImgUrl = videoListNow.get(i).getVideo_imgUrl();                     
                if("true".equals("true")){
                	videoItemList.get(i).setBackImage(videoImgUrl, 0, 0);
                    videoItemList.get(i).setBackImage(videoImgUrl,
                            0, 0);
                }
            }
        }
    }

    /**
     * Rebuilds the grid for a new category, keeping the visible old tiles on screen long enough to
     * animate them out.
     */
    private void refreshVideoInfo(int page) {

        animationArray = new ArrayList<Animation>();
        addAnimationArray = new ArrayList<Animation>();
        // Old tiles left over from an earlier refresh whose last animation had not ended are
        // removed now.
        if (animOldVideoList != null) {
            for (int i = 0; i < animOldVideoList.size(); i++) {
                VideoItem tpItem = animOldVideoList.get(i);
                videoScrollRel.removeView(tpItem);
            }
        }
        animOldVideoList = new ArrayList<VideoItem>();
        if (videoItemList != null && videoItemList.size() != 0) {
            // Groups use (index + 1) / 8, as in refreshNextPageVideoImage. With selVideo 0 the
            // visible group is indices 0 to 6, so those seven tiles are kept to animate and the
            // rest are removed.
            int tempSelPage = (selVideo + 1) / 8;
            // Walking backwards keeps the remaining indices valid while removing. Inserting at the
            // front keeps animOldVideoList in grid order, and videoItemList ends up empty before
            // the rebuild.
            for (int tempi = videoItemList.size() - 1; tempi > -1; tempi--) {
                int itemPage = (tempi + 1) / 8;
                VideoItem tempV = videoItemList.get(tempi);
                if (itemPage == tempSelPage) {      //可视界面中的item
                    animOldVideoList.add(0, tempV);  
                } else {                          //不可视界面中的item
                    videoScrollRel.removeView(tempV);
                }
                videoItemList.remove(tempV);
            }
            // The new grid starts at the top; the kept old tiles still sit at their old margins in
            // the same layout.
            videoScroll.scrollTo(0, 0);
            // initVideoItem inserts the new tiles at child positions from 0 upward. The kept old
            // tiles therefore move later in child order and draw over the new ones while they
            // animate.
            initVideoItem(oneTypeVideoItems.getData(), isnext,
                    totalVideoItemsInWeb);

            // Up to eight new tiles start fully transparent; addAnimation fades them in later.
            int firstPageCount;
            if (videoItemList.size() <= 8) {
                firstPageCount = videoItemList.size();
            } else {
                firstPageCount = 8;
            }
            for (int q = 0; q < firstPageCount; q++) {
                VideoItem tempItem = videoItemList.get(q);
                tempItem.setAlpha(0.0f);
            }
            VLog.i(getTag(), "start video loading animation...:" + animOldVideoList.size());
            
            // Outgoing animations start 50 ms apart, so tile 0 starts at once and tile 6 after 300
            // ms. onAnimationEnd starts the fade-in when the middle one ends.
            for (int i = 0; i < animOldVideoList.size(); i++) {
                VideoItem item = animOldVideoList.get(i);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.section_anim);
                animation.setAnimationListener(this);
                animationArray.add(animation);
                startAnimationWithDelay(i * 50, item, i, animation);

            }
        } else {
            // With no old tiles to animate out, the grid is rebuilt and the new first page fades
            // in at once.
            videoScroll.scrollTo(0, 0);
            initVideoItem(oneTypeVideoItems.getData(), isnext,  totalVideoItemsInWeb);
            int firstPageCount;
            if (videoItemList.size() <= 8) {
                firstPageCount = videoItemList.size();
            } else {
                firstPageCount = 8;
            }
            for (int q = 0; q < firstPageCount; q++) {
                VideoItem tempItem = videoItemList.get(q);
                tempItem.setAlpha(0.0f);
            }
            VLog.i(getTag(), "start video loading animation...:" + animOldVideoList.size());
            addAnimation();
        }

    }
    
    /**
     * Fades in up to the first eight new tiles, 50 ms apart. It is called directly when there is
     * nothing to animate out, or from onAnimationEnd halfway through the outgoing set.
     */
    void addAnimation(){
        
        int firstPageCount;
        if (videoItemList.size() <= 8) {
            firstPageCount = videoItemList.size();
        } else {
            firstPageCount = 8;
        }
        for (int i = 0; i < firstPageCount; i++) {
            VideoItem videoItem = videoItemList.get(i);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.section_anim_add);
            addAnimationArray.add(animation);
            addAnimationWithDelay(i * 50, videoItem, i, animation);                    
        }
    }
    
    /**
     * Waits delayTime on aniWorker1, then on the UI thread animates the tile's alpha to 1 over 200
     * ms and plays the given animation.
     */
    private void addAnimationWithDelay(long delayTime, final VideoItem item, int i, final Animation animation){
        
        Runnable mRun = new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.animate().alpha(1.0f).setDuration(200).start();
                        item.startAnimation(animation);
                    }
                });
            }
        };
        aniWorker1.schedule(mRun, delayTime, TimeUnit.MILLISECONDS);
    }
    
   
    /**
     * Waits delayTime on aniWorker, then plays the outgoing animation on the UI thread, where
     * views must be touched.
     */
    private void startAnimationWithDelay(long delayTime, final VideoItem item, int i, final Animation animation){
        
        Runnable mRun = new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.startAnimation(animation);
                    }
                });
            }
        };
        aniWorker.schedule(mRun, delayTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    
    /**
     * Only outgoing animations report here. With seven of them, index is 6 and middleIndex 3: the
     * fourth one ending starts the fade-in, and the seventh ending removes all old tiles.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        int index = animationArray.size() - 1;
        int middleIndex = index / 2;

        if (animation == animationArray.get(middleIndex)) {// 刷新到下一页面的一半
            VLog.i(getTag(), "~~~~ start addAnimation");
            addAnimation();
        } else if (animation == animationArray.get(index)) {
            VLog.i(getTag(),"relativeLayout.getChildCount()):"
                            + videoScrollRel.getChildCount());
            // animOldVideoList and animationArray are filled together in refreshVideoInfo, so the
            // same index selects the tile of each animation.
            for (int j = 0; j < animationArray.size(); j++) {
                VideoItem videoItem = animOldVideoList.get(j);
                videoScrollRel.removeView(videoItem);
            }
        } else if (addAnimationArray.size() > 0) {
            Animation lastAnimation = addAnimationArray.get(addAnimationArray
                    .size() - 1);
        }
        
        
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

   /**
    * Dims the old item before brightening the new one, so passing the same index twice still
    * leaves it bright.
    */
   private void focusTypeChange(int placeId, int prePlaceId) {
        typeItemLooseFocus(prePlaceId);
        typeItemHasFocus(placeId);
    }

    /**
     * 
     * @方法描述: 聚焦显示需要显示的分类
     */
    private void typeItemHasFocus(int typePlaceId) {
        // -1 means no category; indexes outside typeList are ignored.
        if (typePlaceId > -1) {
            if ((typeList != null) && typeList.size() > typePlaceId) {
                TypeItem typeItem = typeList.get(typePlaceId);
                // Full opacity marks the focused category; unfocused ones sit at 0.4.
                typeItem.setAlpha(1.0f);
            }
        }
    }

    /**
     * 
     * @方法描述: 显示失去焦点的分类
     */
    private void typeItemLooseFocus(int prepagePlaceId) {
        // Only -1 is skipped here, so callers must pass -1 or a valid index into typeList.
        if (prepagePlaceId > -1) {
            TypeItem typeItem = typeList.get(prepagePlaceId);
            typeItem.setAlpha(0.4f);
        }
    }

    /**
     * Plays the animation on the given category from aniWorker2 with no delay, handing the work to
     * the UI thread.
     */
    private void typeAnimationIn(final TypeItem imageViewColorBg,
            final Animation animation) {

        Runnable mRun = new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageViewColorBg.startAnimation(animation);
                    }
                });
            }
        };

        aniWorker2.schedule(mRun, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as typeAnimationIn but on aniWorker3.
     */
    private void typeAnimationOut(final TypeItem imageViewColorBg,
            final Animation animation) {
        Runnable mRun = new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageViewColorBg.startAnimation(animation);
                    }
                });
            }
        };

        aniWorker3.schedule(mRun, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Shrinks the old tile before enlarging the new one; with the same index it shrinks then
     * grows, so the tile ends enlarged exactly once.
     */
    private void focusVideoChange(int placeId, int prePlaceId) {
        videoItemLooseFocus(prePlaceId);
        videoItemHasFocus(placeId);
    }

    /**
     * 
     * @方法描述: 设置视频的焦点属性
     */
    private void videoItemHasFocus(int placeId) {

        // Grows the tile by viewMargin on every side, so its top-left moves up and left by
        // viewMargin and its size grows by twice that. The height check stops an already enlarged
        // tile from growing twice.
        if (placeId > -1 && videoItemList.size() > placeId) {
            VideoItem selVideoItem = videoItemList.get(placeId);
            RelativeLayout.LayoutParams selVideoItemLayout = (RelativeLayout.LayoutParams) selVideoItem
                    .getLayoutParams();
            int tempLeft = selVideoItemLayout.leftMargin;
            int tempTop = selVideoItemLayout.topMargin;
            int tempWidth = selVideoItemLayout.width;
            int tempHeight = selVideoItemLayout.height;
            if (tempHeight <= videoHeightStyle1) {
                selVideoItemLayout.topMargin = tempTop - viewMargin;
                selVideoItemLayout.leftMargin = tempLeft - viewMargin;
                selVideoItemLayout.width = tempWidth + viewMargin * 2;
                selVideoItemLayout.height = tempHeight + viewMargin * 2;
                videoScrollRel.updateViewLayout(selVideoItem,
                        selVideoItemLayout);
            }
            // The first tile gets the big mask and every other tile the small one.
            if (placeId == 0) {
                selVideoItem.setImageSrc(R.drawable.big_mask);
            } else {
                selVideoItem.setImageSrc(R.drawable.small_mask);
            }
            // Shows up to three product skuids with the title. A null product or a skuid of 0
            // leaves that slot of the three-element array null, while the count still includes it.
            if ((videoListNow != null) && (videoListNow.get(placeId) != null)
                    && (videoListNow.get(placeId).getVideo_title() != null)) {
                String tempTitle = videoListNow.get(placeId).getVideo_title();

                if (videoListNow.get(placeId).getProductInfo() != null
                        && videoListNow.get(placeId).getProductInfo().size() != 0) {
                    int tempNumGoods = videoListNow.get(placeId)
                            .getProductInfo().size();
                    if (tempNumGoods > 3) {
                        tempNumGoods = 3;
                    }
                    String[] tempskuid = new String[3];
                    for (int k = 0; k < tempNumGoods; k++) {
                        if (videoListNow.get(placeId).getProductInfo().get(k) != null
                                && 0 != videoListNow.get(placeId)
                                        .getProductInfo().get(k).getSkuid()) {
                            tempskuid[k] = String.valueOf(videoListNow
                                    .get(placeId).getProductInfo().get(k)
                                    .getSkuid());
                        }
                    }
                    selVideoItem.setGoodsInfo(tempTitle, tempNumGoods,
                            tempskuid);
                    selVideoItem.setGoodsInfoShow(true);
                }
            }
        }

    }

    /**
     * 
     * @方法描述: 切走的item失去焦点
     */
    private void videoItemLooseFocus(int prePlaceId) {
        // Reverses videoItemHasFocus: only a tile taller than the normal height is shrunk, so an
        // unenlarged tile keeps its layout.
        if (prePlaceId > -1 && videoItemList.size() > prePlaceId) {
            VideoItem preVideoItem = videoItemList.get(prePlaceId);
            RelativeLayout.LayoutParams preVideoItemLayout = (RelativeLayout.LayoutParams) preVideoItem
                    .getLayoutParams();
            int tempLeft = preVideoItemLayout.leftMargin;
            int tempTop = preVideoItemLayout.topMargin;
            int tempWidth = preVideoItemLayout.width;
            int tempHeight = preVideoItemLayout.height;
            if (tempHeight > videoHeightStyle1) {
                preVideoItemLayout.topMargin = tempTop + viewMargin;
                preVideoItemLayout.leftMargin = tempLeft + viewMargin;
                preVideoItemLayout.width = tempWidth - viewMargin * 2;
                preVideoItemLayout.height = tempHeight - viewMargin * 2;

                videoScrollRel.updateViewLayout(preVideoItem,
                        preVideoItemLayout);
            }
            // 0 clears the mask, and the product info is hidden.
            preVideoItem.setImageSrc(0);
            preVideoItem.setGoodsInfoShow(false);
        }

    }

    /**
     * Returns the screen rectangle for the highlight: scroll view margins plus item margins, minus
     * the current scroll offset of that pane. For a category it is a 1-pixel-high line
     * COORDINATION_50 wide near the item's bottom, starting COORDINATION_147 from its left.
     */
    private RectF calcRectWithSelectIndex(int typeOrVideo, int index) {
        RectF afterRatioRect = null;
        int itemTop = 0;
        int itemLeft = 0;
        int itemWidth = 0;
        int itemHeight = 0;
        int contentTopMargin = 0;
        int contentLeftMargin = 0;
        int videoScrollOffset = 0;
        switch (typeOrVideo) {
        case 0:
            // If no category exists at index, control falls through to the video case and uses the
            // tile at the same index; null is returned when neither exists.
            if (typeList != null && typeList.size() > index) {
                TypeItem selVideoItem = typeList.get(index);
                RelativeLayout.LayoutParams selVideoItemLayout = (RelativeLayout.LayoutParams) selVideoItem
                        .getLayoutParams();
                itemTop = selVideoItemLayout.topMargin;
                itemLeft = selVideoItemLayout.leftMargin;
                itemWidth = selVideoItemLayout.width;
                itemHeight = selVideoItemLayout.height;
                RelativeLayout.LayoutParams activityLayout = (RelativeLayout.LayoutParams) (typeScroll
                        .getLayoutParams());
                contentTopMargin = activityLayout.topMargin;
                contentLeftMargin = activityLayout.leftMargin;
                videoScrollOffset = getTypeScrollOffsetWithIndex(index);
                afterRatioRect = new RectF(contentLeftMargin + itemLeft
                        + Constants.COORDINATION_147, contentTopMargin
                        + itemTop - videoScrollOffset + itemHeight
                        - Constants.COORDINATION_8, contentLeftMargin
                        + itemLeft + Constants.COORDINATION_147
                        + Constants.COORDINATION_50, contentTopMargin
                        + itemTop - videoScrollOffset + itemHeight
                        - Constants.COORDINATION_8 + 1);
                break;
            }
            // 没有对应的分类item时按视频列表计算
        case 1:
            if (videoItemList != null && videoItemList.size() > index) {
                VideoItem selVideoItem = videoItemList.get(index);
                RelativeLayout.LayoutParams selVideoItemLayout = (RelativeLayout.LayoutParams) selVideoItem
                        .getLayoutParams();
                itemTop = selVideoItemLayout.topMargin;
                itemLeft = selVideoItemLayout.leftMargin;
                itemWidth = selVideoItemLayout.width;
                itemHeight = selVideoItemLayout.height;
                RelativeLayout.LayoutParams activityLayout = (RelativeLayout.LayoutParams) (videoScroll
                        .getLayoutParams());
                contentTopMargin = activityLayout.topMargin;
                contentLeftMargin = activityLayout.leftMargin;
                videoScrollOffset = getVideoScrollOffsetWithIndex(index);
                // For a tile the rectangle is the tile's full bounds, including the enlargement if
                // focused.
                afterRatioRect = new RectF(contentLeftMargin + itemLeft,
                        contentTopMargin + itemTop - videoScrollOffset,
                        contentLeftMargin + itemLeft + itemWidth,
                        contentTopMargin + itemTop - videoScrollOffset
                                + itemHeight);
            }
            break;
        default:
            break;
        }
        return afterRatioRect;
    }

    /**
     * 
     * @方法描述: 根据选中item的ID获取offset
     */
    private int getVideoScrollOffsetWithIndex(int placeId) {

        // Each group of eight tiles scrolls two rows, one row being tile height plus margin,
        // written rh below. On the last of several groups with 4 or fewer leftover items it
        // scrolls one row less. For 20 items and index 17: group 2 is last and 20 % 8 = 4, so the
        // offset is 4rh - rh = 3rh.
        int tempType = placeId / 8;
        int tempVideoColumeHeight= videoHeightStyle2 + viewMargin;
        int scrollOffset = tempType * (tempVideoColumeHeight * 2);
        if (placeId / 8 == totalPageNum - 1 && totalPageNum != 1) {
            if (totalVideoItemsInWeb % 8 <= 4) {
                scrollOffset = scrollOffset - tempVideoColumeHeight;
            }
        }
        return scrollOffset;

    }

    /**
     * With more than five categories it keeps the selection in the middle slot of a five-item
     * window, clamped at both ends. For eight categories, indices 0 to 2 give 0, 3 gives 1 height,
     * 4 gives 2, and 5 to 7 give 3.
     */
    private int getTypeScrollOffsetWithIndex(int typeId) {

        int scrollUp = 0;
        if (typeList.size() > 5) { //显示五个分类item
            if (typeId > 2 && typeId < typeList.size() - 2) {
                scrollUp = (typeId - 2) * typeHeight;
            }
            if (typeId >= typeList.size() - 2) {
                scrollUp = (typeList.size() - 5) * typeHeight;
            }
        }
        return scrollUp;
    }

    /**
     * Binds the views used by this class; mContext must already be set for the version lookup.
     */
    private void findViewById() {
        titleViewCh = (TitleView) findViewById(R.id.titleTextViewCh);
        pageTextView = (TextView) findViewById(R.id.pageTextView);
        typeScrollRel = (RelativeLayout) findViewById(R.id.typeScrollRelative);
        typeScroll = (ScrollView) findViewById(R.id.typeScrollView);
        videoScrollRel = (RelativeLayout) findViewById(R.id.videoScrollRelative);
        videoScroll = (ScrollView) findViewById(R.id.videoScrollView);

        surfaceView = (FlySurfaceView) findViewById(R.id.surfaceView);
        mNoDataTip = (ImageView)findViewById(R.id.jdbang_nodata_tip);       
        int version = VDeviceAPI.getAppVersionCode(mContext);

        if (((float) version) < 1.0) {
            appVersion = (TextView) findViewById(R.id.app_version);
            appVersion.setText("Version:" + version);
        }
    }

    /**
     * Builds one dimmed TypeItem per category, stacked one typeHeight apart. The index is used as
     * view id and list position, which the hover listener and key handlers rely on.
     */
    private void initTypeItem(int typeNum) {
        typeList = new ArrayList<TypeItem>();
        for (int i = 0; i < typeNum; i++) {
            TypeItem typeItem = new TypeItem(mContext, typeOptions);
            if (DataPublic.getInstance().getVideoTypeItems() != null
                    && DataPublic.getInstance().getVideoTypeItems().getData() != null
                    && DataPublic.getInstance().getVideoTypeItems().getData()
                            .get(i) != null) {
                if (DataPublic.getInstance().getVideoTypeItems().getData()
                        .get(i).getTitle() != null) {
                    // The title is split on "-": "A-B" gives Chinese title "A" and English "B". A
                    // title without "-" gets an empty English part, and parts after the second are
                    // ignored.
                    String[] name = DataPublic.getInstance()
                            .getVideoTypeItems().getData().get(i).getTitle()
                            .split("-");

                    VLog.i(getTag(), "~~~~~~name[0]:" + name[0]);

                    typeItem.setTitleCh(name[0]);
                    if (name.length > 1) {
                        typeItem.setTitleEng(name[1]);
                    } else {
                        typeItem.setTitleEng("");
                    }
                    typeItem.setText(name[0]);
                    // The first category's name becomes the heading, matching the initial selType
                    // of 0.
                    if (i == 0) {
                        titleViewCh.updateString(name[0]);
                    }
                }
                // An id of 0 is not copied, so the item keeps whatever default id TypeItem has.
                if (DataPublic.getInstance().getVideoTypeItems().getData()
                        .get(i).getId() != 0) {
                    typeItem.setTypeId(DataPublic.getInstance()
                            .getVideoTypeItems().getData().get(i).getId());
                }
                if (DataPublic.getInstance().getVideoTypeItems().getData()
                        .get(i).getImgurl() != null) {
                    String imgUrl = DataPublic.getInstance().getVideoTypeItems()
                            .getData().get(i).getImgurl();
                    if ("true".equals("true")) {
                        typeItem.setImage(imgUrl, 0, 0);
                    } else {
                        typeItem.setImage(imgUrl, 0, 0);
                    }
                }
            }
            // Every category starts at 0.4 opacity; typeItemHasFocus raises the focused one to 1.
            typeItem.setAlpha(0.4f);
            typeItem.setId(i);
            setTypeMouseEventListener(typeItem);
            RelativeLayout.LayoutParams layoutImLeft = new RelativeLayout.LayoutParams(
                    typeWidth, typeHeight);
            // Item 3, for example, sits 3 * typeHeight from the top, which is the step
            // getTypeScrollOffsetWithIndex scrolls by.
            layoutImLeft.setMargins(0, typeHeight * i, 0, 0);
            typeScrollRel.addView(typeItem, i, layoutImLeft);
            typeList.add(typeItem);
        }

    }

    

    /**
     * Hover on a category acts like the up and down keys, and also pulls focus out of the grid if
     * it was there.
     */
    private void setTypeMouseEventListener(final TypeItem typeItem) {

        typeItem.setOnHoverListener(new View.OnHoverListener() {
            public boolean onHover(View v, MotionEvent event) {
                int eventId = event.getAction();
                int index = v.getId();
                switch (eventId) {
                case MotionEvent.ACTION_HOVER_ENTER: // 9
                    VLog.i(getTag(), "typeItem product==Enter" + index);

                    // Only a different category triggers a change. The old tile is shrunk before
                    // selVideo is reset to 0, and then the new category's videos are requested.
                    if (index != selType) {
                        preSelType = selType;
                        selType = index;
                        focusVideoChange(-1, selVideo);
                        selVideo = 0; //选中默认第一个视频
                        typeId = typeList.get(selType).getTypeId();
                        requestJsonVideoItems(typeId, requestWebPageNum, NEW_TYPE);
                        int scrollOffsetUp = getTypeScrollOffsetWithIndex(selType);
                        typeScroll.smoothScrollTo(0, scrollOffsetUp);
                        String typeTitleCh = typeList.get(selType)
                                .getTitleCh();
                        titleViewCh.updateString(typeTitleCh);
                    }
                    // Either way the new category is brightened and the previous one dimmed;
                    // leaving the grid also shrinks the selected tile.
                    if (focusSelection == 1) {
                        focusTypeChange(selType, preSelType);
                        focusVideoChange(-1, selVideo);
                        focusSelection = 0;
                    } else if (focusSelection == 0) {
                        focusTypeChange(selType, preSelType);
                    }
                    surfaceView
                            .startToMoveToRect(
                                    calcRectWithSelectIndex(focusSelection,
                                            selType), 0, true);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE: // 7

                    break;
                case MotionEvent.ACTION_HOVER_EXIT: // 10

                    break;
                default:
                    break;
                }
                // Returning false leaves the hover event unconsumed.
                return false;
            }
        });
    }

    /**
     * Builds one tile per video in rows of four, then one extra placeholder tile on the next row
     * at the left edge. The placeholder gets no id and no listeners. An empty list builds no tiles
     * at all.
     */
    private void initVideoItem(List<VideoPlay> videoList, int mNext,
            int totalNum) {

        videoListNow = videoList;
        // A new grid always starts on row 1 of the page indicator.
        setHelpColor("1 / " + totalColumeNum,String.valueOf("1"), pageTextView);
        videoItemList = new ArrayList<VideoItem>();
        VLog.i(getTag(), "~~~~totalVideoItemsInWeb:" + totalNum +"videoListNow.size():"+ videoListNow.size());
        for (int i = 0; i < videoListNow.size(); i++) {

            int row = i / 4;
            int column = i % 4;
            VideoItem videoItem = new VideoItem(this, videoOptions2, 1);
            RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(
                    videoWidthStyle2, videoHeightStyle2);
            // Tile 5 is on row 1, column 1, so left = (w + m) + m and top = (h + m) + m, where w
            // and h are the tile size and m is viewMargin.
            layout1.setMargins(column * (videoWidthStyle2 + viewMargin)
                    + viewMargin, row * (videoHeightStyle2 + viewMargin)
                    + viewMargin, 0, 0);

            videoScrollRel.addView(videoItem, i, layout1);
            videoItemList.add(videoItem);
            videoItem.setId(i);
            setVideoMouseEventListener(videoItem);
            if (i == videoListNow.size() - 1) {
                // 自动创建一个下一页首个view IV
                videoItem = new VideoItem(this, videoOptions2, 1);
                RelativeLayout.LayoutParams layoutNext = new RelativeLayout.LayoutParams(
                        videoWidthStyle2, videoHeightStyle2);
                layoutNext.setMargins(0, viewMargin
                        + (videoHeightStyle2 + viewMargin) * (row + 1), 0,
                        0);
                videoScrollRel.addView(videoItem, i + 1, layoutNext);
                videoItemList.add(videoItem);
            }
        }

        // Only the first min(totalNum, 8, list size) tiles get covers now; later covers load in
        // refreshNextPageVideoImage as the grid scrolls.
        int coverCount;
        if (totalNum <= 8) {
            coverCount = totalNum;
        } else {
            coverCount = 8;
        }

        if (coverCount > videoListNow.size()) {
            coverCount = videoListNow.size();
        }
        if (coverCount > videoItemList.size()) {
            coverCount = videoItemList.size();
        }
        for (int j = 0; j < coverCount; j++) {
            if (videoListNow.get(j) != null
                    && videoListNow.get(j).getVideo_imgUrl() != null) {
                String tempUrl = videoListNow.get(j).getVideo_imgUrl();

                if("true".equals("true")){
                	videoItemList.get(j).setBackImage(tempUrl, 0, 0);
                }else{
                	videoItemList.get(j).setBackImage(tempUrl, 0, 0);
                }
            }
        }

    }

    /**
     * A click opens the player for the tile whose view id is clicked. Hover moves focus into the
     * grid and scrolls like the up key, on odd rows only.
     */
    private void setVideoMouseEventListener(final VideoItem videoItem) {
        videoItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The view id set in initVideoItem is the tile's index, which also indexes the
                // shared data list.
                selVideo = v.getId();
                Bundle data = new Bundle();
                int videoId = DataPublic.getInstance().getOneTypeVideoItems()
                        .getData().get(selVideo).getVideo_id();
                data.putInt("type_id", typeId);
                data.putInt("video_id", videoId);
                openActivity(JWAccountVideoPresent.class, data);
            }
        });

        videoItem.setOnHoverListener(new View.OnHoverListener() {
            public boolean onHover(View v, final MotionEvent event) {
                int eventId = event.getAction();
                int index = v.getId();
                switch (eventId) {
                case MotionEvent.ACTION_HOVER_ENTER: // 9
                    VLog.i(getTag(), "videoItem product==Enter" + index);
                    preSelVideo = selVideo;
                    selVideo = index;
                    // Entering from the category column focuses the tile with nothing to shrink;
                    // within the grid the previous tile is shrunk.
                    if (focusSelection == 0) {
                        focusVideoChange(selVideo, -1);
                        focusSelection = 1;
                    } else if (focusSelection == 1) {
                        focusVideoChange(selVideo, preSelVideo);
                    }

                    int tempCl = selVideo / 4;
                    if (tempCl % 2 == 1) {
                        int scrollOffsetDown = getVideoScrollOffsetWithIndex(selVideo);
                        VLog.i(getTag(), "KEYCODE_DPAD_UP scrollOffset:" + scrollOffsetDown);
                        videoScroll.smoothScrollTo(0, scrollOffsetDown);
                    }
            
                    surfaceView
                            .startToMoveToRect(
                                    calcRectWithSelectIndex(focusSelection,
                                            selVideo), 0, true);
                    int column1 = selVideo / 8;
                    int column3 = selVideo / 4;
                    // Refreshes the page indicator to the hovered tile's row.
                    setHelpColor(String.valueOf(column3 + 1) + " / " + totalColumeNum,String.valueOf(column3 + 1), pageTextView);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE: // 7

                    break;
                case MotionEvent.ACTION_HOVER_EXIT: // 10

                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Builds the image options: covers are cached on disk and decoded as RGB_565, which uses two
     * bytes per pixel instead of four. Tile options also show a placeholder while loading, for an
     * empty URL and on failure.
     */
    private void initImageLoaderOptions() {
        /** 分类图片的加载设置 **/
        typeOptions = new JDDisplayImageOptions().cacheOnDisk(true)

        .isScale(true).bitmapConfig(Bitmap.Config.RGB_565);

        /** 分类中视频加载line1图片的加载设置 **/
        videoOptions1 = new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.comingsoon1)
                .showImageForEmptyUri(R.drawable.comingsoon1)
                .showImageOnFail(R.drawable.comingsoon1)

                .cacheOnDisk(true)

                .isScale(true).bitmapConfig(Bitmap.Config.RGB_565);

        /** 分类中视频加载line2图片的加载设置 **/
        videoOptions2 = new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.comingsoon2)
                .showImageForEmptyUri(R.drawable.comingsoon2)
                .showImageOnFail(R.drawable.comingsoon2)

                .cacheOnDisk(true)

                .isScale(true).bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * The tag includes typeId so onHttpResponse accepts the reply only while that category is
     * still selected.
     */
    private void requestJsonVideoItems(int typeId, int pageNum, int page) {
        String url = VideoPlayListInterface.getVideoPlayTypeItemsUrl(typeId,
                pageNum);
        addGetRequest(url, VIDEO_ITEMS_TAG + typeId);
    }

    /**
     * Recolours the first occurrence of changeColorStr in str white, only when setMatchRule
     * accepts the pair. For "2 / 8" with "2" the span runs from 0 to 1.
     */
    private void setHelpColor(String str,String changeColorStr, TextView txtView) {
        if (UpdateTextViewColor.getInstance().setMatchRule(str, changeColorStr)) {
            int start = str.indexOf(changeColorStr);
            int length = changeColorStr.length();
            int end = start + length;
            UpdateTextViewColor.getInstance().setForeColor(str,
                    start, end,
                    Color.parseColor("#ffffff"),txtView);
        }
    }

    /**
     * Fetches the statistics record for the selected category by name, with totalColumeNum rows.
     * The first category reports under the fixed id 255 and the others under typeId.
     */
    private void getStatData() {
        // A null typeList, or one that does not reach selType (an empty type list), skips this.
        if (typeList != null && selType < typeList.size() && typeList.get(selType) != null) {
            String name = typeList.get(selType).getTitleCh();
            int typeid;
            if (selType == 0) {
                typeid = 255;
            } else {
                typeid = typeId;
            }
            mTypeStatData = SendStatisticInfo.getInstance().getOneItemStatData(typeid, name, totalColumeNum, 1);
        }
    }

}
