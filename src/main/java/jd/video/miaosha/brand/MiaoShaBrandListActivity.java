/*
 * Shows a two-column grid of brand images for a TV remote. onCreate builds the views and sends one
 * GET request; the tagged response is parsed into tempMiaoShaList, turned into TvImageViews placed
 * by margins inside a ScrollView, and the first item is selected. One index, selProduct, is shared
 * by key handling, mouse hover and the QuickSurfaceView highlight, and every highlight move
 * recomputes a rectangle from the item's margins minus the scroll offset that index is expected to
 * have. Keys do nothing until the list has loaded, and choosing an item opens MiaoShaBrandActivity
 * with that brand's id.
 */
package jd.video.miaosha.brand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.appliance.QuickSurfaceView;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.log.VLog;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.brand.miaoshabrand.MiaoShaBrandActivity;
import jd.video.miaosha.countdown.JDMiaoShaUtil;
import jd.video.miaosha.countdown.MyCountdownTimer;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.util.Constants;
import jd.video.util.KeyEventTools;

import org.json.JSONObject;

public class MiaoShaBrandListActivity extends RootActivity {
    /**
     * Tag on the brand-list request; onHttpResponse parses only responses carrying it and leaves
     * others to the base class.
     */
    private static final String MIAOSHA_BRAND_LIST_TAG = "miaosha_brand_list_tag";
    //当前页面是否初始化完毕，初始化完毕后，可操作
    private boolean miaoShaBrandListInited = false;
    private Context mContext;
    private ImageView bannerImg, bg_brandlist;
    private RelativeLayout contentRes;
    /**
     * Last relative scroll applied by the up or down keys, in pixels; negative when moving up.
     */
    private int mScrollOffset;
    private ScrollView scrollView;
    private QuickSurfaceView surfaceView;
    private JDDisplayImageOptions options;
    private JDDisplayImageOptions optionsRGB565;
    /**
     * Views in brand order: index i shows brandList item i and also has view id i, which the click
     * and hover handlers read to map back to the brand.
     */
    public List<TvImageView> brandItemList;
    /**
     * Selected index into brandItemList; stays -1 until the first non-empty response sets it to 0.
     */
    private int selProduct = -1;
    private Handler mHander;

    public List<MiaoShaList.MiaoShaBrands.MiaoShaBrand> brandList;
    private MiaoShaList tempMiaoShaList;

    /**
     * Grid geometry: item i sits at row i / 2, column i % 2, with left margin imgMarginWidth +
     * (imgWidth + imgMarginWidth) * column and top margin imgMarginHeight + (imgHeight +
     * imgMarginHeight) * row.
     */
    private final int imgMarginWidth = Constants.COORDINATION_120;
    private final int imgMarginHeight = Constants.COORDINATION_30;
    private final int imgWidth = Constants.COORDINATION_720;
    private final int imgHeight = Constants.COORDINATION_233;
    /**
     * The first row never scrolls, and stepping onto the last row scrolls only
     * lastColumeScrollHeight pixels instead of a full row height.
     */
    private final int firstColumeScrollHeight = 0;
    private final int lastColumeScrollHeight = 100;
    /**
     * Replaced in initCountDown, and cancelled and cleared in onStop.
     */
    private JDMiaoShaUtil miaoShaUtil = null;
    private final boolean isFromStop = false;
    private boolean miaoShaEntryForcedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_brandlist);
        tempMiaoShaList = new MiaoShaList();
        mContext = MiaoShaBrandListActivity.this;
        //初始化View
        initView();
        //请求服务器
        requestMiaoShaEntryList();
        //UI滚动框初始化
        surfaceView.initBmpBorder(6);
        surfaceView.initMyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface view is registered as its own holder callback only while resumed; onPause
        // removes it again.
        surfaceView.getHolder().addCallback(surfaceView);
        if (brandItemList != null && brandItemList.size() > 0) {
            // Redraws the highlight on the current selection after returning; a non-empty
            // brandItemList means onMiaoShaEntry has already set selProduct to a valid index.
            surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.getHolder().removeCallback(surfaceView);
    }

    @Override
    protected void onStop() {
        if (miaoShaUtil != null) {
            Log.w(getTag(), "miaoShaUtil is not null!");
            miaoShaUtil.countdownCancel();
            miaoShaUtil = null;
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.nullview);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        contentRes = (RelativeLayout) findViewById(R.id.content_res);
        scrollView = (ScrollView) findViewById(R.id.contentScrollView);
        surfaceView = (QuickSurfaceView) findViewById(R.id.surfaceView);
        bannerImg = (ImageView) findViewById(R.id.banner_img);
        bg_brandlist = (ImageView) findViewById(R.id.bg_brandlist);

        bannerImg.setImageResource(R.drawable.brandlist_banner);
        bg_brandlist.setImageResource(R.drawable.bg_brandlist);
        //图片加载的options
        options = new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.brandlist_placehold_image)
                .showImageOnFail(R.drawable.brandlist_placehold_image)
                .cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565);

    }

    /**
     * Decodes a raw resource at full size (inSampleSize 1) as RGB_565; BitmapFactory returns null
     * if the stream cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize=1;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 网络请求
     */
    private void requestMiaoShaEntryList() {
        // Every call sends a request with the same tag, so the first load and a countdown refresh
        // both end up in onMiaoShaEntry.
        addGetRequest(MiaoShaInterface.getMiaoShaEntryRequest(), MIAOSHA_BRAND_LIST_TAG);
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
    }

    /**
     * 回调处理
     *
     * @param httpRequest
     * @param httpResponse
     */
    @Override
    public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        if (MIAOSHA_BRAND_LIST_TAG.equals(httpRequest.getRequestTag())) {
            // The base class has already seen the response, since super runs first.
            onMiaoShaEntry(httpResponse.getJSONObject());
        }
    }

    private void onMiaoShaEntry(JSONObject response) {
        // Parses into the reused MiaoShaList; brandList is then read back from it and may be null
        // or empty.
        tempMiaoShaList.toMiaoShaEntryList(response, false);
        brandList = tempMiaoShaList.getMiaoShaBrands();
        //初始化列表
        initBrandItem();
        if (brandList != null && brandList.size() > 0) {
            // The selection restarts at the first item on every response, and keys are enabled
            // only once at least one brand exists; an empty response leaves the page without a
            // selection.
            int selIndex = 0;
            selProduct = selIndex;
            surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
            miaoShaBrandListInited = true;
        }
    }

    /**
     * 按钮处理
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is the only key passed to the default handling; every other key, including key-up
        // events and presses before the list loads, is consumed here.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && miaoShaBrandListInited) {
                //遥控器下键和上键，判断是否可用
                if (20 == event.getKeyCode() || 19 == event.getKeyCode()) {
                    if (KeyEventTools.isFastClickUpDownAppliance()) {
                        return true;
                    }
                } else {
                    //其他键值，判断是否可用
                    if (KeyEventTools.isApplianceFastKeyDown()) {
                        return true;
                    }
                }
                //item的切换
                handleSelProductEvent(event.getKeyCode());
                return true;
            }
            // 除返回键外的按键都在本页面消费
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void handleSelProductEvent(int keyCode) {
        // Guards the index and modulo arithmetic below, which needs selProduct to be a valid
        // index.
        if (brandItemList == null || brandItemList.size() == 0) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                startNewActivity(selProduct);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Odd indexes are the right column, so left moves only from there; in the left
                // column it does nothing.
                if (selProduct % 2 != 0) {
                    selProduct -= 1;
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves only from the left column and not from the last item; for example,
                // with 5 brands, index 4 sits alone in the last row and stays put.
                if (selProduct % 2 != 1 && selProduct != brandItemList.size() - 1) {
                    selProduct += 1;
                    surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // (selProduct + 2) / 2 is the 1-based row of the selection and (size + 1) / 2 is
                // the row count; with 7 brands there are 4 rows, and index 5 is in row 3.
                if ((selProduct + 1 + 1) / 2 != (brandItemList.size() + 1) / 2) // 当前选中不是最后一行分类
                {
                    // The scroll step matches getVideoScrollOffsetWithIndex: leaving the first
                    // row, or any row of a two-row list, scrolls 0; stepping from the
                    // second-to-last row onto the last scrolls lastColumeScrollHeight; any other
                    // step scrolls one full row.
                    if ((selProduct + 1 + 1) / 2 == 1 && (brandItemList.size() + 1) / 2 == 2) {
                        mScrollOffset = firstColumeScrollHeight;
                    } else if ((selProduct + 1 + 1) / 2 == (brandItemList.size() + 1) / 2 - 1) // 当前选中已是倒数第二行
                    {
                        mScrollOffset = lastColumeScrollHeight;
                    } else if (selProduct < 2) // 当前选中在第一行
                    {
                        mScrollOffset = 0;
                    } else {
                        mScrollOffset = imgHeight + imgMarginHeight;
                    }
                    scrollView.scrollBy(0, mScrollOffset);
                    // Clamp: from the right column above a shorter last row the selection drops to
                    // the last item; for example, with 5 brands index 3 moves to 4, not 5.
                    if (selProduct + 2 < brandItemList.size()) {
                        selProduct += 2;
                    } else {
                        selProduct = brandItemList.size() - 1;
                    }
                    // Middle rows need no highlight move: for a row r from 2 up to the
                    // second-to-last, the top margin minus the expected offset is imgMarginHeight
                    // + r*(h+m) - (r-1)*(h+m), the same screen position as row 1. Only landing on
                    // the last row, with its shorter scroll, or on rows 0 and 1 (indexes up to 3)
                    // changes where the item appears.
                    if ((selProduct + 1 + 1) / 2 == (brandItemList.size() + 1) / 2) // 当前选中已经是最后一行分类
                    {
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
                    } else if (selProduct <= 3) {
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Indexes 0 and 1 form the first row, where up does nothing.
                if (selProduct > 1) // 当前选中不在第一行
                {
                    // Reverses the down step: leaving the last row scrolls back
                    // lastColumeScrollHeight, leaving row 2 or lower scrolls back one full row,
                    // and leaving row 1 scrolls nothing because row 0 also sits at offset 0.
                    if (selProduct / 2 == (brandItemList.size() + 1) / 2 - 1) {
                        mScrollOffset = -lastColumeScrollHeight;
                    } else if (selProduct > 3) {
                        mScrollOffset = -(imgHeight + imgMarginHeight);
                    } else
                        mScrollOffset = 0;
                    scrollView.scrollBy(0, mScrollOffset);
                    selProduct = selProduct - 2;
                    // Same screen-position rule as moving down: landing on the second-to-last row
                    // brings the highlight back from the last row's position, rows 0 and 1 have
                    // their own positions, and any other row appears where the previous one did.
                    if (selProduct / 2 == (brandItemList.size() + 1) / 2 - 2) // 当前选中已经是倒数第2行分类
                    {
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
                    } else if (selProduct <= 3) {
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 初始化item数据
     */
    private void initBrandItem() {
        // A new list is built on every response.
        brandItemList = new ArrayList<>();
        VLog.i(getTag(), "initMiaoShaItem");
        if (brandList != null) {
            int miaoShaItemNum = brandList.size();
            for (int i = 0; i < miaoShaItemNum; i++) {
                int row = i / 2;
                int col = i % 2;

                //创建TvImageView
                TvImageView imgView = new TvImageView(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);

                // Example for index 3: row 1, column 1, so left = imgMarginWidth + (imgWidth +
                // imgMarginWidth) and top = imgMarginHeight + (imgHeight + imgMarginHeight).
                params.setMargins(imgMarginWidth + (imgWidth + imgMarginWidth) * col, imgMarginHeight + (imgHeight + imgMarginHeight) * row, 0, 0);
                // The view id equals the brand index; the click and hover handlers read it back.
                imgView.setId(i);
                setMouseEventListener(imgView);
                contentRes.addView(imgView, i, params);
                brandItemList.add(imgView);
                //增加最后一条
                if (i == miaoShaItemNum - 1) {
                    imgView = new TvImageView(mContext);
                    params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                    params.setMargins(0, imgMarginHeight + (imgHeight + imgMarginHeight) * (row + 1), 0, 0);
                    contentRes.addView(imgView, i + 1, params);
                }
            }
            //加载图片
            for (int i = 0; i < miaoShaItemNum; i++) {
                String brandImgUrl = null;
                // A null brand entry keeps its view but gets no image request.
                if (brandList.get(i) != null) {
                    brandImgUrl = brandList.get(i).brandImg;
                    TvImageUtil.displayImage(brandImgUrl, brandItemList.get(i), options);
                }
            }
        }
    }

    /**
     * 启动新的Activity
     *
     * @param seIndex
     */
    private void startNewActivity(int seIndex) {
        // The brand id reaches MiaoShaBrandActivity under the key brand_id; a null entry opens
        // nothing.
        if (brandList != null && brandList.get(seIndex) != null) {
            Bundle data = new Bundle();
            int brandId = brandList.get(seIndex).id;
            data.putInt("brand_id", brandId);
            openActivity(MiaoShaBrandActivity.class, data);
        }
    }

    private void setMouseEventListener(final ImageView imgView) {
        //imgview的点击事件
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = v.getId();
                startNewActivity(index);
            }
        });

        //鼠标hover事件
        imgView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                int what = event.getAction();
                int index = v.getId();
                // Every hover event, including move and exit, makes the hovered item the
                // selection, so later key presses start from it.
                selProduct = index;
                switch (what) {
                    case MotionEvent.ACTION_HOVER_MOVE:
                        break;
                    case MotionEvent.ACTION_HOVER_ENTER:
                        VLog.i(getTag(), "product==Enter" + what + " index" + index + " scrollOffset:" + getVideoScrollOffsetWithIndex(index));
                        //  TvImageView到ScrollView顶部的距离
                        scrollView.scrollTo(0, getVideoScrollOffsetWithIndex(index));
                        surfaceView.startToMoveToRect(calcRectWithSelectIndex(index));
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        VLog.i(getTag(), "product==exit" + what);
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
     * 根据选中的item获取当前item的矩形
     * @param index
     * @return
     */
    private RectF calcRectWithSelectIndex(int index) {
        // index must be a valid position in brandItemList. The rectangle adds the scroll view's
        // own margins to the item's margins and subtracts the offset this index is expected to
        // scroll to, not the live scroll position.
        ImageView item = brandItemList.get(index);
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
        int itemTop = itemParams.topMargin;
        int itemLeft = itemParams.leftMargin;
        int width = itemParams.width;
        int height = itemParams.height;
        //  ScrollView的每一个的距离
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        int topMargin = params.topMargin;
        int leftMargin = params.leftMargin;
        //  根据和ScrollView的层级得关系，偏移到合适的位置
        int scrollOffset = getVideoScrollOffsetWithIndex(index);
        RectF resultRect;

        // Grows the rectangle by 8 px per side when imgWidth is 720, otherwise by 5 px, so the
        // highlight is width + 16 by height + 16 in the first case.
        if (imgWidth == 720)
            resultRect = new RectF(leftMargin + itemLeft - 8, topMargin + itemTop - scrollOffset - 8
                    , leftMargin + itemLeft + width + 8, topMargin + itemTop - scrollOffset + height + 8);
        else
            resultRect = new RectF(leftMargin + itemLeft - 5, topMargin + itemTop - scrollOffset - 5
                    , leftMargin + itemLeft + width + 5, topMargin + itemTop - scrollOffset + height + 5);
        return resultRect;
    }

    /**
     * 根据index获取滚动的位置
     *
     * @param index
     * @return
     */
    private int getVideoScrollOffsetWithIndex(int index) {
        if (brandItemList == null) {
            return 0;
        }
        int scrollOffset;
        // With rows = (size + 1) / 2 and one row = imgHeight + imgMarginHeight: the first row, and
        // every item of a two-row list, use 0; the last row scrolls (row - 2) rows plus
        // lastColumeScrollHeight; other rows scroll (row - 1) rows. With 7 brands (4 rows), index
        // 4 gets one row and index 6 gets one row plus 100.
        if (index < 2) {
            scrollOffset = firstColumeScrollHeight;
        } else if (((brandItemList.size() + 1) / 2) == 2) {
            scrollOffset = firstColumeScrollHeight;
        } else if (index / 2 == (brandItemList.size() + 1) / 2 - 1) {
            scrollOffset = lastColumeScrollHeight + (index / 2 - 2) * (imgHeight + imgMarginHeight) + firstColumeScrollHeight;
        } else {
            scrollOffset = (index / 2 - 1) * (imgHeight + imgMarginHeight) + firstColumeScrollHeight;
        }
        return scrollOffset;
    }

    /**
     * 初始化倒计时
     *
     * @param timeRemain
     */
    private void initCountDown(long timeRemain) {
        // An existing countdown is cancelled before it is replaced.
        if (miaoShaUtil != null) {
            miaoShaUtil.countdownCancel();
        }
        miaoShaUtil = new JDMiaoShaUtil();
        long nowTime = System.currentTimeMillis();
        // Treated as a millisecond timestamp, since it is subtracted from currentTimeMillis.
        long endTimeRemain = tempMiaoShaList.getMiaoShaEntryGetTime();
        long end = -1;
        // The sign of timeRemain is dropped: its size in seconds, minus the milliseconds elapsed
        // since that timestamp, gives end. For example, -30 fetched 5000 ms ago gives 25000 ms.
        if (timeRemain >= 0) {
            end = timeRemain * 1000 - (nowTime - endTimeRemain);
        } else {
            end = -timeRemain * 1000 - (nowTime - endTimeRemain);
        }
        VLog.d(getTag(), "----------initCountDown----------------end:" + end);
        JDMiaoShaUtil.CountDownListener countDownListener = new JDMiaoShaUtil.CountDownListener() {

            @Override
            public boolean finish(MyCountdownTimer timer, long endRemainTime, int what) {
                //倒计时结束，刷新页面
                miaoShaEntryForcedRefresh = true;
                requestMiaoShaEntryList();
                return false;
            }

            @Override
            public void changed(MyCountdownTimer timer, long millisUntilFinished, long[] hms, int what) {
            }
        };
        miaoShaUtil.setCountdown(0, end, countDownListener);
    }

}
