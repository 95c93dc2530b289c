/*
 * Drives a remote-controlled browsing screen with a category column on the left and a scrollable
 * grid of video tiles on the right. onCreate asks for the category list. Its response builds the
 * category views, places the FlySurfaceView focus frame and requests the videos of the first
 * category. The video response builds the grid the first time and later swaps it in with staggered
 * animations. Key presses, routed by focusSelection, and mouse hovers all edit the same selection
 * indexes, then change alpha or tile size, scroll, move the frame and update the row counter.
 * Parsed responses also go to the DataPublic singleton, which the click and Enter paths read for
 * the video id, while click counts gathered in mTypeStatData are uploaded from onStop.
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
import jd.video.property.UserInfo;
import jd.video.util.Constants;
import jd.video.util.UpdateTextViewColor;
import jd.video.util.Utils;
import jd.video.util.VDeviceAPI;
import jd.video.view.FlySurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品展示界面
 */
public class VideoPlayList extends RootActivity implements Animation.AnimationListener {

    /**
     * Draws the moving focus frame; each selection change ends by calling startToMoveToRect with a
     * rect from calcRectWithSelectIndex.
     */
    private FlySurfaceView surfaceView;
    /**
     * Containers inside the two scroll views; tiles are placed absolutely in them through the
     * leftMargin and topMargin of RelativeLayout params, which the focus and rect code read back.
     */
    private RelativeLayout typeScrollRel, videoScrollRel;
    private ScrollView typeScroll, videoScroll;
    //上下左右页
    private TextView pageTextView, titleViewCh;
    /**
     * Looked up and filled only when the app version code is below 1.
     */
    private TextView appVersion;
    /**
     * Set in onCreate before findViewById, which needs it for the version lookup, and cleared in
     * onDestroy.
     */
    private Context mContext;
    /**
     * Last parsed video response; a later failed response leaves it unchanged, so the grid update
     * that follows reuses the previous data.
     */
    private VideoItems oneTypeVideoItems;
    private TypeItems videoTypeItems;
    /**
     * Category views; each list index equals the view id given in initTypeItem.
     */
    ArrayList<TypeItem> typeList;
    /**
     * Video tiles; holds one entry more than videoListNow because initVideoItem appends a trailing
     * placeholder tile, so the last real video sits at size() - 2.
     */
    ArrayList<VideoItem> videoItemList;
    /**
     * Tiles of the previous grid still playing their leave animation; they are removed from the
     * layout when the last leave animation ends or at the next refresh.
     */
    ArrayList<VideoItem> animOldVideoList;
    /**
     * Leave animations of animOldVideoList in the same order, and the fade-in animations of the
     * new tiles; onAnimationEnd compares against entries of animationArray by identity.
     */
    ArrayList<Animation> animationArray, addAnimationArray;
    /**
     * Data behind the current grid; entry i describes tile i for every real tile.
     */
    private List<VideoPlay> videoListNow;
    private JDDisplayImageOptions typeOptions, videoOptions1, videoOptions2;
    /**
     * Video requests are tagged with this prefix plus the type id, so onHttpResponse only accepts
     * the reply for the category currently held in typeId.
     */
    private final String VIDEO_ITEMS_TAG = "VIDEO_ITEMS_TAG";
    private final String VIDEO_LIST_TYPE_TAG = "VIDEO_LIST_TYPE_TAG";
    /**
     * videoLayoutInit stays 0 until the first grid is built, and until then every key but Back is
     * swallowed unhandled; isnext is read from each video response and passed on to initVideoItem.
     */
    private int typeNum = 0, videoLayoutInit = 0, isnext = 0;
    private int totalVideoItemsInWeb = 0; //总的视频总数
    private final int requestWebPageNum = 1;//每次网络请求视频数据的页面数
    private final int NEW_TYPE = 0, NEXT_PAGE = 1, TOP_PAGE = 2;
    private int totalPageNum = 0, totalColumeNum = 0;//总页数, 总分栏数

    //控件坐标单位为px
    private final int typeWidth = Constants.COORDINATION_305, typeHeight = Constants.COORDINATION_150;
    /**
     * Style 1 is the double-width tile at index 0, style 2 the regular tile; all sizes are px
     * values from Constants.
     */
    private final int videoWidthStyle1 = Constants.COORDINATION_702, videoHeightStyle1 = Constants.COORDINATION_343;
    private final int videoWidthStyle2 = Constants.COORDINATION_343, videoHeightStyle2 = Constants.COORDINATION_343;
    /**
     * Gap between tiles, and also how far a focused tile grows on each side.
     */
    private final int viewMargin = Constants.COORDINATION_16;

    private final int viewWidth = Constants.COORDINATION_343;
    /**
     * Id of the category whose videos are requested; 0 means none, and the value becomes part of
     * the request tag.
     */
    private int typeId; //商品分类id
    /**
     * Id sent with the category list request, and the default typeId before the first category id
     * is known.
     */
    private final int TYPE_JDBANG = 0;

    /**
     * Indexes into typeList and videoItemList, where -1 means none; the pre values are the
     * previous selections whose highlight must be cleared.
     */
    private int selType = -1, preSelType = -1, selVideo = -1, preSelVideo = -1;
    private int focusSelection = -1;//typeList=0, videoList=1
    /**
     * Four single-thread schedulers, one per animation kind, used only to delay work that is then
     * posted to the UI thread; all are shut down in onDestroy.
     */
    private final ScheduledExecutorService aniWorker = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService aniWorker1 = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService aniWorker2 = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService aniWorker3 = Executors.newSingleThreadScheduledExecutor();

    private long mStartTime;////记录统计信息
    /**
     * typePrepared and videoPrepared turn true once the matching response has been handled,
     * whatever its outcome, and gate the frame placement in onResume; when networkUnavailableType
     * is true, onResume requests the categories again.
     */
    private boolean typePrepared = false, videoPrepared = false, networkUnavailableType = false;

    //add the statistical code
    TypeDataStatistics mTypeStatData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay_list_page);
        mContext = this;
        UserInfo.getInstance().setJWAccout(false);
        findViewById();
        initImageLoaderOptions();
        // Starts with focus on the category column and its first entry, with no previous category
        // to dim and no video chosen.
        focusSelection = 0;
        selType = 0;
        preSelType = -1;
        selVideo = -1;
        // Sent after the views and image options exist, since the response handler builds views
        // with both; the category response later fills the header title cleared below.
        requestVideoTypeItems();
        titleViewCh.setText("");
    }

    /**
     * Category list request; its response reaches onVideoListTypeItemsResponse through
     * VIDEO_LIST_TYPE_TAG.
     */
    private void requestVideoTypeItems() {
        String url = VideoPlayListInterface.getTypeItemsUrl(TYPE_JDBANG);
        addGetRequest(url, VIDEO_LIST_TYPE_TAG);
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        // Routes by request tag. The video tag is rebuilt from the current typeId, so a response
        // requested for an earlier category matches neither branch and is dropped.
        if (VIDEO_LIST_TYPE_TAG.equals(httpRequest.getRequestTag())) {
            onVideoListTypeItemsResponse(httpResponse.getJSONObject());

        } else if ((VIDEO_ITEMS_TAG + typeId).equals(httpRequest.getRequestTag())) {
            onVideoItemsResponse(httpResponse.getJSONObject());
        }
    }

    //获取指定分类下的列表
    private void onVideoItemsResponse(JSONObject response) {
        VLog.i(getTag(), "VIDEOS_PREPARED:refresh another video types.......");
        if (response != null) {
            // All four keys are read before code is checked, so a response missing any of them
            // throws JSONException here and oneTypeVideoItems keeps its previous value.
            try {
                //解释
                int code = response.getInt("code");
                String codeMess = response.getString("code_mess");
                isnext = response.getInt("isnext");
                totalVideoItemsInWeb = response.getInt("totalNumber");
                // Caps the count at 31, which limits the grid to 4 pages and 8 rows: 31 / 8 + 1 =
                // 4 and 31 / 4 + 1 = 8. With 16 videos it gives 16 / 8 + 1 = 3 pages and 16 / 4 +
                // 1 = 5 rows.
                if (totalVideoItemsInWeb > 31) {
                    totalVideoItemsInWeb = 31;
                }
                //总页数 = 总视频数 / 一页显示的视频数 + 1
                totalPageNum = totalVideoItemsInWeb / 8 + 1;

                //总分栏数 = 总视频数 / 一相上显示的视频数 + 1
                totalColumeNum = totalVideoItemsInWeb / 4 + 1;
                VLog.i(getTag(), "code:" + code + "codeMess:" + codeMess + "isnext:" + isnext);

                //点击分类统计
                getStatData();
                // Counts one category click on the stats record of the selected category; the same
                // count is added again after the grid update below, so each response adds two.
                if (null != mTypeStatData) {
                    mTypeStatData.mItemClickCount = mTypeStatData.mItemClickCount + 1;
                }

                // On success Gson maps the whole response onto VideoItems; any other code leaves
                // oneTypeVideoItems as it was.
                if (code == 0 && codeMess.equals("success")) {
                    Gson gson = new Gson();
                    oneTypeVideoItems = gson.fromJson(response.toString(), VideoItems.class);
                    if (oneTypeVideoItems == null) {
                        VLog.e(getTag(), "该品类视频数据暂时没有，请等待~");
                    }
                } else {
                    VLog.e(getTag(), "该品类视频数据暂时没有，请等待~");
                }

            } catch (JSONException e) {
                VLog.e(getTag(), "Problem JSONException", e);
            } catch (JsonSyntaxException e) {
                VLog.e(getTag(), "Problem JsonSyntaxException", e);
            }
        }

        //保存全局数据
        DataPublic.getInstance().setOneTypeVideoItems(oneTypeVideoItems);

        if (oneTypeVideoItems != null && oneTypeVideoItems.getData() != null) {
            // The first usable response builds the grid directly and sets videoLayoutInit, which
            // also turns on key handling in dispatchKeyEvent; later responses replace the grid
            // through the animated refresh.
            if (videoLayoutInit == 0) {
                initVideoItem(oneTypeVideoItems.getData(), isnext, totalVideoItemsInWeb);
                videoLayoutInit = 1;

            } else {
                refreshVideoInfo(NEW_TYPE);
            }
        }

        //点击视频层级统计
        getStatData();
        if (null != mTypeStatData) {
            mTypeStatData.mItemClickCount = mTypeStatData.mItemClickCount + 1;
        }
        // Set whatever the outcome, so onResume may try to place the frame once the response has
        // been seen.
        videoPrepared = true;
    }


    //获取一级菜单分类
    private void onVideoListTypeItemsResponse(JSONObject response) {
        if (response != null) {
            try {
                //解释
                int code = response.getInt("code");
                String codeMess = response.getString("code_mess");
                if (code == 0 && codeMess.equals("success")) {
                    Gson gson = new Gson();
                    // If no type list ever arrived, videoTypeItems is still null below, and no
                    // type is built.
                    videoTypeItems = gson.fromJson(response.toString(), TypeItems.class);
                } else {
                    VLog.e(getTag(), "WEB SERVER没有类型数据，界面暂时不更新，很遗憾");
                }
            } catch (JSONException e) {
                VLog.e(getTag(), "requestTypeItems Problem JSONException", e);
            } catch (JsonSyntaxException e) {
                VLog.e(getTag(), "requestTypeItems Problem JsonSyntaxException", e);
            }
        }

        //结果数据
        DataPublic.getInstance().setVideoTypeItems(videoTypeItems);

        // typeNum follows the server list size, and initTypeItem creates one view per entry.
        if (videoTypeItems != null && videoTypeItems.getData() != null) {
            typeNum = videoTypeItems.getData().size();
            initTypeItem(typeNum);
        }
        // Lights the first category (preSelType is still -1, so nothing is dimmed) and moves the
        // frame under it.
        if (typeList != null && !typeList.isEmpty()) {
            focusTypeChange(selType, preSelType);
            //遥控器初始化界面
            surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selType), 0, true);
        }
        //请求视频介绍
        typeId = TYPE_JDBANG;

        // Uses the id of the first category when it exists and is non-zero; otherwise typeId stays
        // TYPE_JDBANG and no video request is sent.
        if (DataPublic.getInstance().getVideoTypeItems() != null &&
                DataPublic.getInstance().getVideoTypeItems().getData() != null &&
                !DataPublic.getInstance().getVideoTypeItems().getData().isEmpty() &&
                DataPublic.getInstance().getVideoTypeItems().getData().get(0) != null &&
                DataPublic.getInstance().getVideoTypeItems().getData().get(0).getId() != 0) {

            typeId = DataPublic.getInstance().getVideoTypeItems().getData().get(0).getId();
        }

        if (0 != typeId) {
            requestJsonVideoItems(typeId, requestWebPageNum, NEW_TYPE);
        } else {
            VLog.e(getTag(), "数据异常,默认分类没有相关的视频信息");
        }
        typePrepared = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(getTag(), "onResume is called ----");
        // Start of the visit whose category clicks onStop uploads.
        mStartTime = System.currentTimeMillis();
        if (networkUnavailableType) {
            requestVideoTypeItems();
            networkUnavailableType = false;
        }
        // Re-registers the surface callback and reinitialises the frame view on each resume, then
        // puts the frame back on the selection of whichever column has focus, if that column's
        // response has been handled.
        surfaceView.getHolder().addCallback(surfaceView);
        surfaceView.initMyView();
        switch (focusSelection) {
            case 0:
                if (typePrepared) {
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selType), 0, true);
                }
                break;
            case 1:
                if (videoPrepared) {
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selVideo), 0, true);
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        /**
         * 上传统计信息
         */
        SparseArray<Object> sparseArrayType = SendStatisticInfo.getInstance().uploadTypeClickInfo(mStartTime);
        // uploadTypeClickInfo returns a pair keyed 0 for the URL and 1 for the JSON body; the post
        // is sent only when both are present, and before super.onStop.
        if (null != sparseArrayType && null != sparseArrayType.get(0) && null != sparseArrayType.get(1)) {
            addPostRequest((String) sparseArrayType.get(0), (JSONObject) sparseArrayType.get(1), null);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops delayed animation tasks still queued, so none of them posts work to
        // the UI thread after the activity is gone.
        aniWorker.shutdownNow();
        aniWorker1.shutdownNow();
        aniWorker2.shutdownNow();
        aniWorker3.shutdownNow();
        mContext = null;
        setContentView(R.layout.nullview);
    }

    /**
     * Counts one more click for the selected category each time the user comes back to this
     * screen.
     */
    @Override
    protected void onRestart() {
        //点击分类统计
        getStatData();
        if (null != mTypeStatData) {
            mTypeStatData.mItemClickCount = mTypeStatData.mItemClickCount + 1;
        }

        super.onRestart();
    }

    /**
     * Returning false keeps any options menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Back goes to the default handling; every other key is consumed here and, on key down once
     * the grid exists, sent to the handler of the focused column.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && videoLayoutInit == 1) {
            switch (focusSelection) {
                case 0:
                    handleSelTypeEvent(event.getKeyCode());
                    break;
                case 1:
                    handleSelVideoEvent(event.getKeyCode());
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Handles keys while the category column has focus. Up and Down move selType within 0 to
     * typeList.size() - 1, reset the video selection to the first tile and scroll the column.
     * Right moves focus into the grid only when tiles exist, keeping an earlier video selection if
     * there is one. Other keys change nothing.
     */
    private void handleSelTypeEvent(int keyCode) {
        boolean pressWillWork = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (selType > 0) {
                    pressWillWork = true;
                    selVideo = 0;
                    preSelType = selType;
                    selType = selType - 1;
                    int scrollOffset = getTypeScrollOffsetWithIndex(selType);
                    typeScroll.smoothScrollTo(0, scrollOffset);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (selType < typeList.size() - 1) {
                    pressWillWork = true;
                    selVideo = 0;
                    preSelType = selType;
                    selType = selType + 1;
                    int scrollOffset = getTypeScrollOffsetWithIndex(selType);
                    typeScroll.smoothScrollTo(0, scrollOffset);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (videoItemList != null && videoItemList.size() > 0) {
                    pressWillWork = true;
                    if (selVideo == -1) {
                        selVideo = 0;
                    }
                    focusSelection = 1;
                }
                break;
        }
        // After a category move the videos of the new typeId are requested and the grid is rebuilt
        // when that reply arrives; after Right only the tile is highlighted, with no previous tile
        // to shrink.
        if (pressWillWork) {
            switch (focusSelection) {
                case 0:
                    typeId = typeList.get(selType).getTypeId();
                    requestJsonVideoItems(typeId, requestWebPageNum, NEW_TYPE);
                    focusTypeChange(selType, preSelType);
                    String str = typeList.get(selType).getTitleCh();
                    titleViewCh.setText(str);
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selType), 0, true);
                    break;
                case 1:
                    focusVideoChange(selVideo, -1);
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selVideo), 0, true);
                    break;
            }
        }
    }

    /**
     * Handles keys while the grid has focus. Tile i sits in row (i + 1) / 4 and column (i + 1) %
     * 4, with tile 0 spanning columns 0 and 1 of row 0, so row 0 holds tiles 0 to 2 and row r
     * holds tiles 4r - 1 to 4r + 2.
     */
    private void handleSelVideoEvent(int keyCode) {
        boolean pressWillWork = false;
        int preIndex = 0;
        int nowIndex = 0;
        // endIndex is the trailing placeholder tile; endIndex - 1 is the last real video and the
        // highest index the moves below select.
        int endIndex = videoItemList.size() - 1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Tiles 2, 6, 10 and so on sit in the right-most column, so Right stops there;
                // elsewhere it moves one step only if the next tile is a real video.
                if (selVideo != 2 && selVideo % 4 != 2) {
                    if (selVideo < endIndex - 1) {
                        pressWillWork = true;
                        preSelVideo = selVideo;
                        selVideo = selVideo + 1;
                    }
                } else {
                    pressWillWork = false;
                }
                break;
            // Enter opens the player with the current category and the id of the selected entry in
            // the data held by DataPublic.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                //跳转到播放页去播放商品视频
                Bundle bundle = new Bundle();
                int videoId = DataPublic.getInstance().getOneTypeVideoItems().getData().get(selVideo).getVideo_id();
                bundle.putInt("type_id", typeId);
                bundle.putInt("video_id", videoId);
                openActivity(VideoPresent.class, bundle);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // From tile 0 or from the left-most column (tiles 3, 7, 11, where (i + 1) % 4 ==
                // 0), Left hands focus back to the categories; elsewhere it moves one tile left,
                // so tile 1 goes to the wide tile 0.
                if (selVideo == 0) {
                    pressWillWork = true;
                    focusSelection = 0;

                } else if ((selVideo + 1) % 4 == 0) {
                    pressWillWork = true;
                    focusSelection = 0;
                } else if (selVideo > 0) {
                    pressWillWork = true;
                    preSelVideo = selVideo;
                    selVideo = selVideo - 1;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Beyond tile 4, Up moves four tiles back, which is the same column one row up: 9
                // goes to 5. Tiles 3 and 4 sit under the wide tile and go to 0.
                if (selVideo > 4) {
                    pressWillWork = true;
                    // nowIndex is the row of the tile being left and preIndex the row of the
                    // selection before it; the page click below is counted when the two differ.
                    preIndex = (preSelVideo + 1) / 4;
                    nowIndex = (selVideo + 1) / 4;
                    preSelVideo = selVideo;
                    selVideo = selVideo - 4;

                    int selTemp = selVideo;
                    // Scrolls only on entering an odd row, the second row of a two-row page, which
                    // is reached by moving up out of the next page: 7 up to 3 lands in row 1 and
                    // scrolls to page 0's offset.
                    if ((selTemp + 1) / 4 % 2 == 1) {
                        int scrollOffset = getVideoScrollOffsetWithIndex(selTemp);

                        VLog.i(getTag(), "KEYCODE_DPAD_UP scrollOffset:" + scrollOffset);
                        videoScroll.smoothScrollTo(0, scrollOffset);

                    }
                } else if (selVideo > 2) {
                    pressWillWork = true;
                    preIndex = (preSelVideo + 1) / 4;
                    nowIndex = (selVideo + 1) / 4;
                    preSelVideo = selVideo;
                    selVideo = 0;
                }
                //发送信息给统计模块，for video...
                if ((nowIndex != preIndex)
                        && null != mTypeStatData
                        && null != mTypeStatData.mPageListInfo
                        && nowIndex >= 0
                        && nowIndex < mTypeStatData.mPageListInfo.size()) {
                    // Adds a page click to the stats entry at nowIndex, provided that index falls
                    // inside mPageListInfo.
                    mTypeStatData.mPageListInfo.get(nowIndex).mPageClickCount++;

                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down moves four tiles on when that stays on a real video, with 0 going to 3, the
                // first tile of row 1; otherwise it jumps to the last real video unless already in
                // its row. With 10 videos endIndex is 10, and from 6 it goes to 9 because 6 + 4 >
                // 9 and row 1 differs from 10 / 4 = 2.
                if (selVideo + 4 <= endIndex - 1) {
                    pressWillWork = true;
                    preIndex = (preSelVideo + 1) / 4;
                    nowIndex = (selVideo + 1) / 4;
                    preSelVideo = selVideo;
                    if (selVideo == 0) {
                        selVideo = 3;
                    } else {
                        selVideo = selVideo + 4;
                    }

                } else if ((selVideo + 1) / 4 != endIndex / 4) {
                    pressWillWork = true;
                    preIndex = (preSelVideo + 1) / 4;
                    nowIndex = (selVideo + 1) / 4;
                    preSelVideo = selVideo;
                    selVideo = endIndex - 1;
                }

                if (pressWillWork) {
                    // Entering an even row means entering the first row of a new page (page = (i +
                    // 1) / 8), so the grid scrolls to that page and loads its images: 3 down to 7
                    // enters row 2, page 1.
                    if ((selVideo + 1) / 4 % 2 == 0) {
                        int scrollOffset = getVideoScrollOffsetWithIndex(selVideo);
                        videoScroll.smoothScrollTo(0, scrollOffset);
                        refreshNextPageVideoImage(selVideo, endIndex);
                    }
                    //发送信息给统计模块，for video...
                    if ((nowIndex != preIndex)
                            && null != mTypeStatData
                            && null != mTypeStatData.mPageListInfo
                            && nowIndex >= 0
                            && nowIndex < mTypeStatData.mPageListInfo.size()) {
                        mTypeStatData.mPageListInfo.get(nowIndex).mPageClickCount++;
                    }
                }
                break;
        }
        // Focus changes run before calcRectWithSelectIndex because the rect is read from the
        // layout params that the focus change enlarges or shrinks.
        if (pressWillWork) {
            switch (focusSelection) {
                // Left has left the grid: the tile loses its highlight while selVideo keeps its
                // value, and the category is lit again.
                case 0:
                    focusVideoChange(-1, selVideo);
                    focusTypeChange(selType, -1);
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selType), 0, true);
                    break;
                case 1:
                    focusVideoChange(selVideo, preSelVideo);
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selVideo), 0, true);
                    // Shows the row of the selection over totalColumeNum, with the current number
                    // in white: tile 7, in row 2, gives 3 / 8 when totalColumeNum is 8.
                    int girdid = (selVideo + 1) / 8;//获取当前视频所在页
                    int girdrid = (selVideo + 1) / 4;//获取当前栏
                    setHelpColor((girdrid + 1) + " / " + totalColumeNum, String.valueOf(girdrid + 1), pageTextView);
                    break;
            }
        }
    }

    /**
     * Loads images for the page of selVideo, indexes from (page - 1) * 8 + 7 up to but not
     * including min(page * 8 + 7, endIndex). For tile 7, page 1, that is 7 to 14, exactly the
     * tiles whose (i + 1) / 8 is 1; the exclusive end at endIndex leaves the placeholder out.
     * initVideoItem already loaded page 0, and the Down path reaches here only for page 1 and
     * later.
     */
    private void refreshNextPageVideoImage(int selVideo, int endIndex) {

        int girdIndex = (selVideo + 1) / 8;
        int tempIndex, tempEndIndex;

        if (girdIndex * 8 + 7 > endIndex) {
            tempEndIndex = endIndex;
        } else {
            tempEndIndex = girdIndex * 8 + 7;
        }
        tempIndex = (girdIndex - 1) * 8 + 7;
        String videoImgUrl;

        for (int i = tempIndex; i < tempEndIndex; i++) {
            if (videoListNow.get(i) != null && videoListNow.get(i).getVideo_imgUrl() != null) {
                videoImgUrl = videoListNow.get(i).getVideo_imgUrl();
                if ("true".equals("true")) {
                    videoItemList.get(i).setBackImage(videoImgUrl, 0, 0);
                    videoItemList.get(i).setBackImage(videoImgUrl, 0, 0);
                }
            }
        }
    }

    //videoList界面刷新
    private void refreshVideoInfo(final int refreshType) {
        // Replaces the grid with the tiles of oneTypeVideoItems. Tiles on the page of selVideo go
        // to animOldVideoList to play a leave animation over the new grid, the rest are removed at
        // once, and onAnimationEnd starts the fade-in halfway through and drops the old tiles at
        // the end.
        animationArray = new ArrayList<>();
        addAnimationArray = new ArrayList<>();
        // Old tiles from an earlier refresh whose leave animation is still running are taken out
        // before a new set is chosen.
        if (animOldVideoList != null) { //为空不需要移除老的动画
            for (int i = 0; i < animOldVideoList.size(); i++) {
                VideoItem videoItem = animOldVideoList.get(i);
                videoScrollRel.removeView(videoItem);
            }
        }
        //交换视频list
        animOldVideoList = new ArrayList<>();

        if (videoItemList != null && videoItemList.size() != 0) {
            int girdid = (selVideo + 1) / 8;//获取当前视频所在页
            // Walks backwards so removing from videoItemList does not shift indexes still to
            // visit, and add(0, ...) keeps animOldVideoList in ascending order. After a category
            // change selVideo is 0, so the kept page is page 0, tiles 0 to 6.
            for (int i = videoItemList.size() - 1; i > -1; i--) {
                int girdrid = (i + 1) / 8;//获取当前栏
                VideoItem videoItem = videoItemList.get(i);
                if (girdrid == girdid) {
                    animOldVideoList.add(0, videoItem);
                } else {
                    videoScrollRel.removeView(videoItem);
                }
                videoItemList.remove(videoItem);
            }
            videoScroll.scrollTo(0, 0);

            // The new tiles are added while the old ones still sit in the same container, so both
            // show until the leave animations finish.
            initVideoItem(oneTypeVideoItems.getData(), isnext, totalVideoItemsInWeb);
            // Hides at most the first seven new tiles, the tiles of page 0, so addAnimation can
            // fade them in.
            int num = 7;
            if (videoItemList.size() <= 7) {
                num = videoItemList.size();
            }
            for (int i = 0; i < num; i++) {
                VideoItem item = videoItemList.get(i);
                item.setAlpha(0.0f);
            }
            VLog.i(getTag(), "start video loading animation...:" + animOldVideoList.size());
            for (int i = 0; i < animOldVideoList.size(); i++) {
                VideoItem item = animOldVideoList.get(i);
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.section_anim);
                animation.setAnimationListener(this);
                animationArray.add(animation);

                // Leave animations start 50 ms apart: for seven old tiles at 0, 50, ..., 300 ms.
                startAnimationWithDelay(i * 50, item, i, animation);
            }

        } else {
            // With no previous tiles there is nothing to animate out, so the new tiles fade in
            // straight away.
            videoScroll.scrollTo(0, 0);
            initVideoItem(oneTypeVideoItems.getData(), isnext, totalVideoItemsInWeb);
            int num = 7;
            if (videoItemList.size() <= 7) {
                num = videoItemList.size();
            }
            for (int i = 0; i < num; i++) {
                VideoItem item = videoItemList.get(i);
                item.setAlpha(0.0f);
            }
            VLog.i(getTag(), "start video loading animation...:" + animOldVideoList.size());
            addAnimation();
        }
    }


    /**
     * Fades in at most seven tiles, the first page, 50 ms apart; these animations have no
     * listener, so they never reach onAnimationEnd.
     */
    void addAnimation() {
        int num = 7;
        if (videoItemList.size() <= 7) {
            num = videoItemList.size();
        }

        for (int i = 0; i < num; i++) {
            final VideoItem item = videoItemList.get(i);

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.section_anim_add);
            addAnimationArray.add(animation);

            addAnimationWithDelay(i * 50, item, i, animation);
        }
    }

    /**
     * Runs on aniWorker1 after the delay, then posts to the UI thread, since views may only be
     * changed there; the tile's alpha goes from 0 to 1 over 200 ms while the add animation plays.
     */
    private void addAnimationWithDelay(long delay, final VideoItem item, final int i, final Animation animation) {
        Runnable runable = new Runnable() {
            @Override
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
        aniWorker1.schedule(runable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Same scheduling as addAnimationWithDelay but on aniWorker, playing the leave animation
     * without changing alpha.
     */
    private void startAnimationWithDelay(long delay, final VideoItem item, final int i, final Animation animation) {
        Runnable runable = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.startAnimation(animation);
                    }

                });
            }
        };
        aniWorker.schedule(runable, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only leave animations carry this listener. With eight old tiles last is 7: the end of
        // animation 3 starts the fade-in, and the end of animation 7, the one started last,
        // removes all old tiles from the layout.
        int last = animationArray.size() - 1;
        if (animation == animationArray.get(last / 2)) {
            VLog.i(getTag(), "~~~~ start addAnimation");
            addAnimation();
        } else if (animation == animationArray.get(last)) {
            VLog.i(getTag(), "relativeLayout.getChildCount()):" + videoScrollRel.getChildCount());
            for (int i = 0; i < animationArray.size(); i++) {
                VideoItem videoItem = animOldVideoList.get(i);
                videoScrollRel.removeView(videoItem);
            }
        } else if (addAnimationArray.size() > 0) {
            Animation animation1 = addAnimationArray.get(addAnimationArray.size() - 1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /*处理聚焦事件*/
    private void focusTypeChange(int selType, int preSelType) {
        //非选中的分类
        typeItemLooseFocus(preSelType);
        //选中的分类
        typeItemHasFocus(selType);
    }

    /**
     * A selected category is drawn fully opaque and a dimmed one at 0.4 alpha; an index of -1
     * skips the change.
     */
    private void typeItemHasFocus(int selType) {
        if (selType > -1) {
            typeList.get(selType).setAlpha(1f);
        }
    }

    private void typeItemLooseFocus(int preSelType) {
        if (preSelType > -1) {
            typeList.get(preSelType).setAlpha(0.4f);
        }
    }

    /**
     * Plays the given animation on a category view with no delay on aniWorker2, posted to the UI
     * thread; typeAnimationOut does the same on aniWorker3.
     */
    private void typeAnimationIn(final TypeItem typeItem, final Animation typeAnimation) {
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typeItem.startAnimation(typeAnimation);
                    }
                });
            }
        };
        aniWorker2.schedule(runable, 0, TimeUnit.MILLISECONDS);
    }

    private void typeAnimationOut(final TypeItem typeItem, final Animation typeAnimation) {
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typeItem.startAnimation(typeAnimation);
                    }
                });
            }
        };
        aniWorker3.schedule(runable, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Shrinks the old tile before growing the new one; either index may be -1 to skip that side.
     */
    private void focusVideoChange(int selIndex, int preIndex) {
        videoItemLooseFocus(preIndex);
        videoItemHasFocus(selIndex);
    }

    /**
     * Grows the tile by viewMargin on every side, keeping its centre in place; the height test
     * skips a tile already grown above videoHeightStyle1.
     */
    private void videoItemHasFocus(int selType) {
        if (selType > -1 && videoItemList.size() > selType) {
            VideoItem selVideoItem = videoItemList.get(selType);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) selVideoItem.getLayoutParams();
            int mLeft = layout.leftMargin;
            int mTop = layout.topMargin;
            int width = layout.width;
            int height = layout.height;
            if (height <= videoHeightStyle1) {
                layout.topMargin = mTop - viewMargin;
                layout.leftMargin = mLeft - viewMargin;
                layout.width = width + viewMargin * 2;
                layout.height = height + viewMargin * 2;
                videoScrollRel.updateViewLayout(selVideoItem, layout);
            }
            // Tile 0, the wide one, gets the large mask overlay and every other tile the small
            // one.
            if (selType == 0) {
                selVideoItem.setImageSrc(R.drawable.big_mask);
            } else {
                selVideoItem.setImageSrc(R.drawable.small_mask);
            }

            if (videoListNow != null && videoListNow.get(selType) != null && videoListNow.get(selType).getVideo_title() != null) {
                String title = videoListNow.get(selType).getVideo_title();

                // Shows the title with at most three product sku ids; entries that are null or
                // have sku id 0 leave their slot null, while goodsNum still counts them.
                if ((videoListNow.get(selType).getProductInfo() != null) && (videoListNow.get(selType).getProductInfo().size() != 0)) {
                    int goodsNum = videoListNow.get(selType).getProductInfo().size();
                    if (goodsNum > 3) {
                        goodsNum = 3;
                    }
                    String[] tempskuid = new String[3];
                    for (int j = 0; j < goodsNum; j++) {
                        if ((videoListNow.get(selType).getProductInfo().get(j) != null) && (0 != videoListNow.get(selType).getProductInfo().get(j).getSkuid())) {
                            tempskuid[j] = String.valueOf(videoListNow.get(selType).getProductInfo().get(j).getSkuid());
                        }
                    }
                    selVideoItem.setGoodsInfo(title, goodsNum, tempskuid);
                    selVideoItem.setGoodsInfoShow(true);
                }
            }
        }
    }

    /**
     * Undoes the growth only for a tile taller than videoHeightStyle1, that is one that was grown,
     * then removes the mask and the product info.
     */
    private void videoItemLooseFocus(int preSelType) {
        if (preSelType > -1 && videoItemList.size() > preSelType) {
            VideoItem preVideoItem = videoItemList.get(preSelType);

            RelativeLayout.LayoutParams preLayout = (RelativeLayout.LayoutParams) preVideoItem.getLayoutParams();
            int mLeft = preLayout.leftMargin;
            int mTop = preLayout.topMargin;
            int width = preLayout.width;
            int height = preLayout.height;
            if (height > videoHeightStyle1) {
                preLayout.topMargin = mTop + viewMargin;
                preLayout.leftMargin = mLeft + viewMargin;
                preLayout.width = width - viewMargin * 2;
                preLayout.height = height - viewMargin * 2;
                videoScrollRel.updateViewLayout(preVideoItem, preLayout);

            }
            preVideoItem.setImageSrc(0);
            preVideoItem.setGoodsInfoShow(false);

        }
    }

    /**
     * Gives the frame target as item margin plus scroll view margin, minus the offset the scroll
     * is heading to. Using the computed offset rather than the current scroll position lets the
     * frame land where the item will be once smoothScrollTo finishes. rectF stays null when no
     * branch applies.
     */
    private RectF calcRectWithSelectIndex(int frameState, int selIndex) {
        RectF rectF = null;
        switch (frameState) {
            case 0:
                if (typeList != null && typeList.size() > selIndex) {
                    TypeItem typeItem = typeList.get(selIndex);
                    RelativeLayout.LayoutParams typeItemParams = (RelativeLayout.LayoutParams) typeItem
                            .getLayoutParams();
                    int itemTop = typeItemParams.topMargin;
                    int itemLeft = typeItemParams.leftMargin;
                    int width = typeItemParams.width;
                    int height = typeItemParams.height;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeScroll
                            .getLayoutParams();
                    int topMargin = params.topMargin;
                    int leftMargin = params.leftMargin;

                    int scrollOffset = getTypeScrollOffsetWithIndex(selIndex);

                    // For a category the target is a flat line one pixel tall and COORDINATION_50
                    // wide, COORDINATION_8 above the item's bottom edge and COORDINATION_147 in
                    // from its left.
                    rectF = new RectF(
                            leftMargin + itemLeft + Constants.COORDINATION_147,// x
                            topMargin + itemTop - scrollOffset + height - Constants.COORDINATION_8,// y
                            leftMargin + itemLeft + Constants.COORDINATION_147
                                    + Constants.COORDINATION_50,// x
                            topMargin + itemTop - scrollOffset + height
                                    - Constants.COORDINATION_8 + 1);// y
                    return rectF;
                }
            case 1:
                if (videoItemList != null && videoItemList.size() > selIndex) {
                    VideoItem videoItem = videoItemList.get(selIndex);
                    RelativeLayout.LayoutParams videoItemParams = (RelativeLayout.LayoutParams) videoItem
                            .getLayoutParams();
                    int itemTop = videoItemParams.topMargin;
                    int itemLeft = videoItemParams.leftMargin;
                    int width = videoItemParams.width;
                    int height = videoItemParams.height;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoScroll
                            .getLayoutParams();
                    int topMargin = params.topMargin;
                    int leftMargin = params.leftMargin;

                    int scrollOffset = getVideoScrollOffsetWithIndex(selIndex);
                    // For a tile the target is its full box, including any focus growth already
                    // applied to its params.
                    rectF = new RectF(leftMargin + itemLeft,// x
                            topMargin + itemTop - scrollOffset,// y
                            leftMargin + itemLeft + width,// x
                            topMargin + itemTop - scrollOffset + height);// y
                }
        }
        return rectF;
    }

    /**
     * Scrolls by whole pages of two tile rows: page (index + 1) / 8 times 2 * (videoHeightStyle2 +
     * viewMargin). On the last page of a multi-page grid whose total leaves fewer than four past a
     * multiple of eight, one row is taken back. With 18 videos totalPageNum is 3 and 18 % 8 = 2,
     * so tile 15 on page 2 gets 4 rows minus 1, that is 3 rows.
     */
    private int getVideoScrollOffsetWithIndex(int index) {

        int i = ((index + 1) / 8);
        int scrollOffset = i * ((videoHeightStyle2 + viewMargin) * 2);

        int page = (index + 1) / 8;
        if (page == totalPageNum - 1 && totalPageNum != 1 && (totalVideoItemsInWeb % 8) < 4) { //如果是最后一页并且不是第一页的时候，直接显示到最底端
            scrollOffset = scrollOffset - (videoHeightStyle2 + viewMargin);
        }
        return scrollOffset;
    }

    /**
     * Keeps the selection third from the top once there are more than five categories: indexes 0
     * to 2 keep -COORDINATION_10, indexes 3 to size - 3 scroll by (index - 2) rows, and the last
     * two stop at (size - 5) rows. With 8 categories, index 4 gives 2 rows and 5, 6 and 7 all give
     * 3 rows.
     */
    private int getTypeScrollOffsetWithIndex(int index) {
        int scrollOffset = 0 - Constants.COORDINATION_10;
        if (typeList.size() > 5) {
            if (index > 2 && index < typeList.size() - 2)
                scrollOffset = (index - 2) * typeHeight - Constants.COORDINATION_10;
            if (index >= typeList.size() - 2) {
                scrollOffset = (typeList.size() - 5) * typeHeight - Constants.COORDINATION_10;
            }
        }
        return scrollOffset;
    }

    /**
     * Looks up the views the class uses; mContext must already be set for the version lookup.
     */
    private void findViewById() {

        titleViewCh = (TextView) findViewById(R.id.titleTextViewCh);
        pageTextView = (TextView) this.findViewById(R.id.pageTextView);

        typeScrollRel = (RelativeLayout) this.findViewById(R.id.typeScrollRelative);
        typeScroll = (ScrollView) this.findViewById(R.id.typeScrollView);
        videoScrollRel = (RelativeLayout) this.findViewById(R.id.videoScrollRelative);
        videoScroll = (ScrollView) this.findViewById(R.id.videoScrollView);
        surfaceView = (FlySurfaceView) this.findViewById(R.id.surfaceView);

        int version = VDeviceAPI.getAppVersionCode(mContext);
        if (version < 1) { //版本
            //showAppversion
            appVersion = (TextView) this.findViewById(R.id.app_version);
            appVersion.setText("Version:" + version);
        }
    }

    /**
     * Creates one dimmed category view per server entry, stacked typeHeight apart; the view id is
     * the index, which the hover listener maps back to selType.
     */
    private void initTypeItem(int num) {
        typeList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            TypeItem typeItem = new TypeItem(mContext, typeOptions);
            if (DataPublic.getInstance().getVideoTypeItems() != null &&
                    DataPublic.getInstance().getVideoTypeItems().getData() != null &&
                    DataPublic.getInstance().getVideoTypeItems().getData().get(i) != null) {

                if (DataPublic.getInstance().getVideoTypeItems().getData().get(i).getTitle() != null) {
                    // Splits the server title on '-': "A-B" gives Chinese title A and English
                    // title B, while a title without '-' gets an empty English title. The first
                    // entry's Chinese part also goes to the header.
                    String[] name = DataPublic.getInstance().getVideoTypeItems().getData().get(i).getTitle().split("-");
                    VLog.i(getTag(), "~~~~~~name[0]:" + name[0]);
                    typeItem.setTitleCh(name[0]);
                    if (name.length > 1) {
                        typeItem.setTitleEng(name[1]);
                    } else {
                        typeItem.setTitleEng("");
                    }
                    typeItem.setText(name[0]);
                    if (i == 0) {
                        titleViewCh.setText(name[0]);
                    }
                }

                // The type id is copied only when non-zero, so a view for an entry with id 0 keeps
                // whatever id TypeItem starts with.
                if (DataPublic.getInstance().getVideoTypeItems().getData().get(i).getId() != 0) {
                    typeItem.setTypeId(DataPublic.getInstance().getVideoTypeItems().getData().get(i).getId());
                }
                if (DataPublic.getInstance().getVideoTypeItems().getData().get(i).getImgurl() != null) {
                    String imgUrl = DataPublic.getInstance().getVideoTypeItems().getData().get(i).getImgurl();

                    if ("true".equals("true")) {
                        typeItem.setImage(imgUrl, 0, 0);
                    } else {
                        typeItem.setImage(imgUrl, 0, 0);
                    }
                }
            }
            typeItem.setAlpha(0.4f);
            typeItem.setId(i);
            setTypeMouseEventListener(typeItem);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    typeWidth, typeHeight);
            params.setMargins(0, typeHeight * i, 0, 0);
            typeScrollRel.addView(typeItem, i, params);
            typeList.add(typeItem);
        }
    }

    /**
     * Hovering a different category switches to it the way Up and Down do, and hovering any
     * category pulls focus out of the grid; returning false leaves the event unconsumed.
     */
    private void setTypeMouseEventListener(TypeItem typeItem) {
        typeItem.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                int what = event.getAction();
                int index = v.getId();
                switch (what) {
                    case MotionEvent.ACTION_HOVER_MOVE:
                        break;

                    case MotionEvent.ACTION_HOVER_ENTER:
                        VLog.i(getTag(), "typeItem product==Enter" + index);

                        if (index != selType) {
                            focusVideoChange(-1, selVideo);
                            selVideo = 0;
                            preSelType = selType;
                            selType = index;
                            //切换商品分类时请求商品列表
                            typeId = typeList.get(selType).getTypeId();
                            //请求视频介绍
                            requestJsonVideoItems(typeId, requestWebPageNum, NEW_TYPE);

                            int scrollOffset = getTypeScrollOffsetWithIndex(selType);
                            typeScroll.smoothScrollTo(0, scrollOffset);
                            String str = typeList.get(selType).getTitleCh();
                            titleViewCh.setText(str);

                        }

                        if (focusSelection == 1) {

                            focusTypeChange(selType, preSelType);
                            focusVideoChange(-1, selVideo);
                            focusSelection = 0;

                        } else if (focusSelection == 0) {
                            focusTypeChange(selType, preSelType);
                        }
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selType), 0, true);

                        break;

                    case MotionEvent.ACTION_HOVER_EXIT:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds the grid for videoList: tile 0 is wide, tile i of 1 or more goes in row (i + 1) / 4
     * and column (i + 1) % 4, at left (videoWidthStyle2 + viewMargin) * column + viewMargin and
     * top viewMargin + (videoHeightStyle2 + viewMargin) * row. Tile 5, for example, lands in row
     * 1, column 2.
     */
    private void initVideoItem(final List<VideoPlay> videoList, int isnext, int totalNumber) {

        videoListNow = videoList;

        // The row counter starts at 1 for each new grid.
        setHelpColor("1" + " / " + totalColumeNum, String.valueOf("1"), pageTextView);

        videoItemList = new ArrayList<>();
        VLog.i(getTag(), "~~~~totalVideoItemsInWeb:" + totalVideoItemsInWeb + "videoListNow.size():" + videoListNow.size());
        for (int i = 0; i < videoListNow.size(); i++) {
            int m = (i + 1) / 4;
            int n = (i + 1) % 4;
            VideoItem videoItem = null;
            RelativeLayout.LayoutParams params = null;
            if (i == 0) {
                videoItem = new VideoItem(this, videoOptions1, 0);
                params = new RelativeLayout.LayoutParams(videoWidthStyle1, videoHeightStyle1);
                params.setMargins(viewMargin, viewMargin, 0, 0);
            } else {
                videoItem = new VideoItem(this, videoOptions2, 1);
                params = new RelativeLayout.LayoutParams(videoWidthStyle2, videoHeightStyle2);
                params.setMargins((videoWidthStyle2 + viewMargin) * n + viewMargin, viewMargin
                        + (videoHeightStyle2 + viewMargin) * m, 0, 0);
            }
            videoScrollRel.addView(videoItem, i, params);
            videoItemList.add(videoItem);
            // The id is the data index, read back by the click and hover listeners.
            videoItem.setId(i);
            setVideoMouseEventListener(videoItem);
            //interplate补全最后一个都prev next item
            if (i == videoListNow.size() - 1) {
                videoItem = new VideoItem(this, videoOptions2, 1);
                params = new RelativeLayout.LayoutParams(videoWidthStyle2, videoHeightStyle2);
                params.setMargins(0, viewMargin
                        + (videoHeightStyle2 + viewMargin) * (m + 1), 0, 0);
                videoScrollRel.addView(videoItem, i + 1, params);
                videoItemList.add(videoItem);
            }
        }//end 图片初始化

        // Only the first page gets images here: at most seven, bounded by the reported total and
        // by both lists. Later pages load in refreshNextPageVideoImage when Down reaches them.
        int num = (totalNumber <= 7) ? totalNumber : 7;
        if (num > videoListNow.size()) {
            num = videoListNow.size();
        }
        if (num > videoItemList.size()) {
            num = videoItemList.size();
        }

        for (int i = 0; i < num; i++) {

            String videoImgUrl = "";
            if (videoListNow.get(i) != null && videoListNow.get(i).getVideo_imgUrl() != null) {
                videoImgUrl = videoListNow.get(i).getVideo_imgUrl();
                if ("true".equals("true")) {
                    videoItemList.get(i).setBackImage(videoImgUrl, 0, 0);
                } else {
                    videoItemList.get(i).setBackImage(videoImgUrl, 0, 0);
                }
            }
        }
    }

    /**
     * Clicking a tile opens the player for that index. Hovering selects it, moves focus into the
     * grid if needed, scrolls on odd rows like Up, moves the frame and updates the row counter.
     */
    private void setVideoMouseEventListener(VideoItem videoItem) {
        videoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selVideo = v.getId();
                Bundle bundle = new Bundle();
                int videoId = DataPublic.getInstance().getOneTypeVideoItems().getData().get(selVideo).getVideo_id();
                bundle.putInt("type_id", typeId);
                bundle.putInt("video_id", videoId);
                openActivity(VideoPresent.class, bundle);
            }
        });

        videoItem.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                int what = event.getAction();
                int index = v.getId();
                switch (what) {
                    case MotionEvent.ACTION_HOVER_MOVE:
                        break;

                    case MotionEvent.ACTION_HOVER_ENTER:
                        VLog.i(getTag(), "videoItem product==Enter" + index);
                        preSelVideo = selVideo;
                        selVideo = index;
                        if (focusSelection == 0) {
                            focusVideoChange(selVideo, -1);
                            focusSelection = 1;
                        } else if (focusSelection == 1) {
                            focusVideoChange(selVideo, preSelVideo);
                        }

                        int selTemp = selVideo;
                        if ((selTemp + 1) / 4 % 2 == 1) {
                            int scrollOffset = getVideoScrollOffsetWithIndex(selTemp);
                            VLog.i(getTag(), "KEYCODE_DPAD_UP scrollOffset:" + scrollOffset);
                            videoScroll.smoothScrollTo(0, scrollOffset);
                        }
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(focusSelection, selVideo), 0, true);
                        int girdid = (selVideo + 1) / 8;//获取当前视频所在页
                        int girdrid = (selVideo + 1) / 4;//获取当前栏
                        setHelpColor((girdrid + 1) + " / " + totalColumeNum, String.valueOf(girdrid + 1), pageTextView);

                        break;

                    case MotionEvent.ACTION_HOVER_EXIT:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Category images get no placeholder, while each tile style shows its own placeholder while
     * loading, for an empty URL and on failure. RGB_565 stores two bytes per pixel against four
     * for ARGB_8888.
     */
    private void initImageLoaderOptions() {
        //加载一级分类的options
        typeOptions = new JDDisplayImageOptions()
                .cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565);//注意不用使用 ARGB_8888
        //最新视频图片，和焦点时一样
        videoOptions1 = new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.comingsoon1)
                .showImageForEmptyUri(R.drawable.comingsoon1)
                .showImageOnFail(R.drawable.comingsoon1)
                .cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565);//注意不用使用 ARGB_8888

        videoOptions2 = new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.comingsoon2)
                .showImageForEmptyUri(R.drawable.comingsoon2)
                .showImageOnFail(R.drawable.comingsoon2)
                .cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565);//注意不用使用 ARGB_8888
    }

    //请求指定分类下的json数据
    private void requestJsonVideoItems(final int typeId, int pageNum, int requestType) {
        // The tag carries typeId so that onHttpResponse can match the reply to the category still
        // selected.
        String url = VideoPlayListInterface.getVideoPlayTypeItemsUrl(typeId, pageNum);
        addGetRequest(url, VIDEO_ITEMS_TAG + typeId);
    }

    /**
     * Colours the first occurrence of colorStr in str white once UpdateTextViewColor accepts the
     * pair: for "3 / 8" with "3" that is characters 0 to 1, and for "8 / 8" it is the first 8.
     */
    private void setHelpColor(String str, String colorStr, TextView txtView) {
        //设置哪个字符串变色和设置规则
        if (UpdateTextViewColor.getInstance().setMatchRule(str, colorStr)) {
            //找到该关键字符串的起始位置和结束位置
            int start = str.indexOf(colorStr);
            int end = start + colorStr.length();
            //设置变色，变色后的颜色为：#FFFFFF
            UpdateTextViewColor.getInstance().setForeColor(str, start, end, Color.parseColor("#ffffff"), txtView);
        }
    }

    /**
     * Fetches the stats record of the selected category into mTypeStatData, passing
     * totalColumeNum; the first category (selType 0) is recorded under 255 and every other one
     * under typeId.
     */
    private void getStatData() {
        String type = null;
        int currentTypeId = 0;
        // A null typeList, or one that does not reach selType (an empty type list), skips
        // everything.
        if (null != typeList && selType < typeList.size() && null != typeList.get(selType)) {
            type = typeList.get(selType).getTitleCh();
            if (0 == selType) {
                currentTypeId = 255;        //typeid=0, 表示精选
            } else {
                currentTypeId = typeId;     //非精选
            }
            mTypeStatData = SendStatisticInfo.getInstance().getOneItemStatData(currentTypeId,
                    type, totalColumeNum, 1);
        }
    }

    /**
     * Shows a toast for network events: 0 when the connection is lost, 1 for Wi-Fi and 2 for
     * Ethernet; any other code is ignored.
     */
    private final NetUpdateCallback netCallBack = new NetUpdateCallback() {
        @Override
        public void onNetworkEvent(int type, String data) {
            switch (type) {
                case 0:    //网络断开，
                    VLog.e(getTag(), "no network!!!");
                    Utils.showToast(mContext, getString(R.string.network_error), R.drawable.toast_err);
                    break;
                case 1:   //已连接到网络
                    VLog.e(getTag(), "wifi network normal!!!");
                    Utils.showToast(mContext, getString(R.string.wifi_connect), R.drawable.toast_smile);
                    break;
                case 2:
                    VLog.e(getTag(), "eth network normal!!!");
                    Utils.showToast(mContext, getString(R.string.eth_connect), R.drawable.toast_smile);
                    break;
            }
        }
    };
}
