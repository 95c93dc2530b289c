/*
 * Runs a TV home screen that plays a video chosen from an hourly schedule, shows that video's
 * product name and price, and lays out a horizontally scrolling wall of activity tiles under four
 * top icons and a flash-sale module. onCreate fires tagged GET requests. onHttpResponse routes
 * each reply by its tag to a parser that builds tiles, picks the video for the current second of
 * the hour, or fills in the price, and onHttpError retries the three list requests. One shared
 * key, focus and click listener serves every tile and reads the tile's Integer tag as its index
 * into activityImageViews; that index also drives the highlight surface and the scroll offset.
 * Delayed handler messages drive the speed readout, progress-bar refresh, image-load rechecks and
 * top-icon focus images, and onPause, onStop and onRestart stop or restart them.
 */
package jd.video.liveplay.small;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.appliance.ApplianceList;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.category.Category;
import jd.video.liveplay.ActivityListResponse;
import jd.video.liveplay.LivePlayInterface;
import jd.video.liveplay.LivingListResponse;
import jd.video.liveplay.PlayerProgressBar;
import jd.video.liveplay.TrafficSpeedDetector;
import jd.video.liveplay.data.ActivityDataList;
import jd.video.liveplay.data.LivePlayList;
import jd.video.log.VLog;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.SecondKillGoods;
import jd.video.miaosha.brand.MiaoShaBrandListActivity;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.net.SilentUpdateManager;
import jd.video.promotion.activity.PromotionModel;
import jd.video.property.GoodsInfo;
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
import jd.video.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.player.IMediaPlayer;

public class LivePlaySmall extends RootActivity {
	/**
	 * Request tags. They are compile-time constant strings, so they can serve as case labels in
	 * onHttpResponse, and the same values are compared in onHttpError.
	 */
	private final String ACTIVITY_LIST_TAG = "activity_list_tag";
	private final String LIVING_LIST_TAG = "living_list_tag";
	private final String MIAOSHA_ENTRY_LIST_TAG = "miaosha_entry_list_tag";
	private final String PRODUCT_PRICE_TAG = "product_price_tag";
	private final String GET_SHOP_CART_GOODS_NUM_TAG = "GET_SHOP_CART_GOODS_NUM_TAG";
	
	private JdLiveVideoView mVV = null;
	private PlayerProgressBar mBufferingProgressBar = null;
	private String mVideoSource = null;
	private Handler mHandler;
	private TrafficSpeedDetector mSpeedDetector;
	private ActivityListResponse mActivityDataResponse;
	private LivingListResponse mLivingListResponse;
	private BasicVideoPlay mVideoPlayDecider;
	private JDDisplayImageOptions imgOptions;
	/**
	 * Offset in milliseconds that the next startPlayVideo seeks to before starting. It is set from
	 * the schedule, saved in onPause, and reset to 0 when moving to another entry.
	 */
	private long mSeekTime = 0;
	/**
	 * Index into livePlayList.data of the current entry. Product name, sku and price are read at
	 * this index.
	 */
	private int playIndex = 0;
	/**
	 * Playback percentage saved in onPause, for example 30000 ms of 120000 ms gives 25.
	 */
	private int mLastProgress = 0;

	private TextView mShoppingCarNum;
	private ImageView mVideoMuteImg;
	private LivePlaySurfaceView surfaceView;
	private ImageView playProgressbarPoint;//进度条点
	/**
	 * Labels under the four top icons, shown only while the matching icon has focus.
	 */
	private TextView topTextViews[];
	/**
	 * Index layout that every listener relies on: 0–3 top icons, 4 the order-now tile, 5–8 fixed
	 * activity icons, and 9 onward tiles created in drawActivityLayout. Each view's tag equals its
	 * index here.
	 */
	private List<ImageView> activityImageViews;
	private RelativeLayout contentRes;
	private HorizontalScrollView hScrollView;
	private TextView loadingSpeed;
	private ProgressBar playProgressBar;
	private TextView productName;
	private TextView productPrice;
	private ImageView xiaomiLogo;
	
	/**
	 * Rectangle of the focused item, handed to the highlight surface in startMoveSurfaceView.
	 */
	private float xOffset = 0;
	private float yOffset = 0;
	private int focusItemWidth = 0;
	private int focusItemHeight = 0;
	/**
	 * Index of the last focused item at 4 or above; DPAD_DOWN from a top icon returns focus here.
	 * Before any such focus it is 6.
	 */
	private int focusItemBelow = 6;
	/**
	 * Border types from convertFocusIndexToBorderType for the previous and current focus; the
	 * surface animates from one to the other.
	 */
	private int preSelType = 0;
	private int selType = 0;
	/**
	 * Limits the first image pass in refreshActivityImage to 12 items; later passes cover all
	 * activities.
	 */
	private boolean isFirstLoaded = true;
	/**
	 * Goes into the living-list URL. Nothing shown here assigns it, so requests use 0.
	 */
	private int hour = 0;
    /**
     * Cleared after the first upgrade dialog and in onStop; nothing shown sets it back to true.
     */
    private boolean processUpgradeMore = true; // 去重处理接收到多次推送消息
    
	private int scrollOffsetX = 0;  //scroll view已经滚动距离
    /**
     * Size of the blank view placed after the last tile so the scroll range extends past it.
     */
    private final int paddingRightWidth = Constants.COORDINATION_60;
	/**
	 * Height of the reflection drawn under reflected tiles. It is removed again when sizing the
	 * highlight.
	 */
	private final int mirrorHeight = Constants.COORDINATION_150;
	private final int activityGroupOffsetX = Constants.COORDINATION_1490; //活动组基准点x偏移
	private final int activityGroupOffsetY = Constants.COORDINATION_25; //活动组图片组试图偏移
	private final int activityGroupWidth = Constants.COORDINATION_1347;//每活动组占用宽度
    /**
     * Offsets of the seven slots inside one group. Slots 0/1, 3/4 and 5/6 are stacked pairs in
     * narrow columns, with the lower one COORDINATION_480 down. Slot 2 is one wide column. Each x
     * is the sum of the preceding column widths plus COORDINATION_35 gaps.
     */
    private final int[][] activityCoordinates = new int[][]{{0,0},//活动1
    		{0,Constants.COORDINATION_480},//活动2
    		{(Constants.COORDINATION_273+Constants.COORDINATION_35),0},//活动3
    		{(Constants.COORDINATION_273+Constants.COORDINATION_35)+(Constants.COORDINATION_388+Constants.COORDINATION_35),0},//活动4
    		{(Constants.COORDINATION_273+Constants.COORDINATION_35)+(Constants.COORDINATION_388+Constants.COORDINATION_35),Constants.COORDINATION_480},//活动5
    		{(Constants.COORDINATION_273+Constants.COORDINATION_35)*2+(Constants.COORDINATION_388+Constants.COORDINATION_35),0},//活动6
    		{((Constants.COORDINATION_273+Constants.COORDINATION_35)*2+(Constants.COORDINATION_388+Constants.COORDINATION_35)),Constants.COORDINATION_480}};//活动7
    /**
     * Width and height per slot. Slots 1, 2, 4 and 6 add COORDINATION_150, the mirror height,
     * which matches the slots isImgNeedReflected reflects.
     */
    private final int[][] activityWidthHeight = new int[][]{{Constants.COORDINATION_273,Constants.COORDINATION_440},
    		{Constants.COORDINATION_273,Constants.COORDINATION_220+Constants.COORDINATION_150},
    		{Constants.COORDINATION_388,Constants.COORDINATION_700+Constants.COORDINATION_150},
    		{Constants.COORDINATION_273,Constants.COORDINATION_440},
    		{Constants.COORDINATION_273,Constants.COORDINATION_220+Constants.COORDINATION_150},
    		{Constants.COORDINATION_273,Constants.COORDINATION_440},
    		{Constants.COORDINATION_273,Constants.COORDINATION_220+Constants.COORDINATION_150}};
	/**
	 * Placeholder image per slot, shown until the real activity image is loaded.
	 */
	private final int[] activityBgs = new int[]{
			R.drawable.liveplaysmall_274x440,
			R.drawable.liveplaysmall_274x220,
			R.drawable.liveplaysmall_388x700,
			R.drawable.liveplaysmall_274x440,
			R.drawable.liveplaysmall_274x220,
			R.drawable.liveplaysmall_274x440,
			R.drawable.liveplaysmall_274x220
	};
	/**
	 * Focused and normal images for top icons 0–3, indexed like activityImageViews.
	 */
	private final int topFocusImgs[] = new int[]{R.drawable.search_icon_small_focus,
			R.drawable.category_icon_small_focus,R.drawable.personal_center_icon_small_focus,
			R.drawable.shopping_car_icon_small_focus};
	private final int topNormalImgs[] = new int[]{R.drawable.search_icon_small,
			R.drawable.category_icon_small,R.drawable.personal_center_icon_small,
			R.drawable.shopping_car_icon_small};	
	/**
	 * Index of the view whose focus last changed; set on both gain and loss.
	 */
	private int focusItem;
	private String bgColor;
	private String focusColor;
	private int templateType;
	/**
	 * Sku of the entry at playIndex. Price replies are matched against it, and the order-now click
	 * passes it on.
	 */
	private long mSkuid;
	private int activityId;
	private List<ActivityDataList.ActivityData> activityDataList;
	private int activityNum;
	public List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaProductList;
	/**
	 * One flag per fetched activity image. handleMessage keeps rescheduling loads while any flag
	 * is false.
	 */
	private boolean[] pictureLoadCompleted;
	private MiaoShaModule mMiaoShaModule;
	private String couponKey;
	private int customtype;
	private List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> thirdVideos;
	
	
	/**
	 * Each counter allows at most three retries. The shown code never resets them.
	 */
	private int mActivityRetryTime;//获取活动列表重试次数
	private int mLivingListRetryTime;//获取视频轮空列表重试次数
	private int mMiaoShaEntryRetryTime;//获取秒杀入口列表重试次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_play_small);
		mHandler = getUIMainHandler();
		mSpeedDetector = new TrafficSpeedDetector();
		mActivityDataResponse = new ActivityListResponse();
		mLivingListResponse = new LivingListResponse();
		mVideoPlayDecider = new BasicVideoPlay();
		imgOptions = ImgLoaderDisplayOptions.getInstance().getOptionsWithNoLoadingImgARGB8888();
		// Must come before setMVVListener and the requests, because both use mVV, contentRes and
		// the flash-sale module created there.
		findViewById();
		setMVVListener();
		
		// Sends the list requests, plus the cart count when logged in. Replies may arrive in any
		// order through onHttpResponse.
		doDataRequest();
		triggerUploadClientInfo();
		startBroadcastReceiver();
		checkVersion();
		startXiaoMiStat();
		// Highlight-surface setup runs after the views are looked up, because surfaceView is
		// assigned in findViewById.
		surfaceView.initBmpBorder();
		surfaceView.initMyView();
	}
	/**
	 * 触发上传客户端信息
	 */
	private void triggerUploadClientInfo() {
		// Only hands an action intent to BackgroundService; the work happens there.
		Intent cusintent = new Intent(LivePlaySmall.this, BackgroundService.class);
		cusintent.setAction("jd.video.intent.UploadClientInfo");
		startService(cusintent);
	}
	/**
	 * 数据请求
	 */
	private void doDataRequest() {
		requestAcitivityList();
		requestLivingList();
		requestMiaoShaEntryList();
		showShopCartGoodsNum();
	}
	/**
	 * When logged out no request is sent, so the cart badge keeps its current state.
	 */
	private void showShopCartGoodsNum() {
		if(UserUtil.hasLogin()) {
			requestGetShopCartGoodsNum();
		}
		
		
	}
	/**
	 * http请求error
	 */
	@Override
	public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
		super.onHttpError(httpRequest, httpError);
		// Only the three list requests are retried. For example, the counter goes 0→1→2→3 across
		// three failures, and a fourth failure is only logged. Cart-count and price failures are
		// not retried.
		if(httpRequest.getRequestTag().equals(ACTIVITY_LIST_TAG)){
			VLog.i(getTag(), "ACTIVITY_LIST response failed");
			if(mActivityRetryTime < 3){
				requestAcitivityList();
				mActivityRetryTime++;
			}
		}else if(httpRequest.getRequestTag().equals(LIVING_LIST_TAG)){
			VLog.i(getTag(), "LIVING_LIST response failed");
			if(mLivingListRetryTime < 3){
				requestLivingList();
				mLivingListRetryTime++;
			}
		}else if(httpRequest.getRequestTag().equals(MIAOSHA_ENTRY_LIST_TAG)){
			VLog.i(getTag(), "MIAOSHA_ENTRY_LIST response failed");
			if(mMiaoShaEntryRetryTime < 3){
				requestMiaoShaEntryList();
				mMiaoShaEntryRetryTime++;
			}
		}
		
	}
	
	/**
	 * 请求成功
	 */
	@Override
	public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
		super.onHttpResponse(httpRequest, httpResponse);
		// Two-step dispatch: the tag maps to a small id, then the id selects a handler. An unknown
		// tag leaves -1 and falls through to default.
		int requestId = -1;
		String requestTag = httpRequest.getRequestTag();
		switch (requestTag) {
		case ACTIVITY_LIST_TAG:
			requestId = 0;
			break;
		case LIVING_LIST_TAG:
			requestId = 1;
			break;
		case MIAOSHA_ENTRY_LIST_TAG:
			requestId = 2;
			break;
		case GET_SHOP_CART_GOODS_NUM_TAG:
			requestId = 3;
			break;
		case PRODUCT_PRICE_TAG:
			requestId = 4;
			break;
		}
		switch (requestId) {
		case 0:
			onAcitivityList(httpResponse.getJSONObject());
			break;
		case 1:
			onLivingList(httpResponse.getJSONObject());
			break;
		case 2:
			// The module is created in findViewById, so after onCreate this check always passes.
			if (mMiaoShaModule != null) {
				VLog.i(getTag(), "mMiaoShaModule is not null---");
				mMiaoShaModule.onMiaoShaEntry(httpResponse.getJSONObject());
			}
			break;
		case 3:
			onShoppingGetGoodsNum(httpResponse.getJSONObject());			
			break;
		case 4:
			onProductPrice(httpResponse.getJSONObject());
			break;
		default:
			break;
		}
	}
	/**
	 * 如果有购物车商品更新显示数据
	 * @param data
	 */
	private void onShoppingGetGoodsNum(JSONObject data) {
		// Null data leaves the badge untouched. A missing "count" leaves goodsNumber null, which
		// hides the badge.
		String goodsNumber = null;
		if (data != null) {
			try {
				goodsNumber=data.getString("count");
			} catch (JSONException e) {
				VLog.e(getTag(), "get shopping car num error");
			}
			// Empty or "0" hides the badge. Numbers above 99 show "99+", for example "150" shows
			// "99+" and "7" shows "7".
			if (goodsNumber != null && !goodsNumber.equals("") && !goodsNumber.equals("0")) {
				if (Integer.valueOf(goodsNumber) > 99) {
					mShoppingCarNum.setVisibility(View.VISIBLE);
					mShoppingCarNum.setText("99+");
				}else{
					mShoppingCarNum.setVisibility(View.VISIBLE);
					mShoppingCarNum.setText(goodsNumber);
				}
			}else {
				mShoppingCarNum.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	/**
	 * 根据活动列表绘制活动Layout
	 * @param data
	 */
	private void onAcitivityList(JSONObject data) {
		mActivityDataResponse.parse(data);
		// With fewer than four activities nothing is drawn and no listeners are attached, so the
		// static tiles stay inert.
		activityDataList = mActivityDataResponse.mActivitiesList.data;
		//当活动数量不少于4个才绘制
		if (activityDataList != null && activityDataList.size() >= 4) {
			drawActivityLayout();
			refreshActivityImage();
		}
	}
	
	/**
	 * 绘制活动图片
	 */
	private void drawActivityLayout() {
		activityNum = activityDataList.size();
		// One flag per activity minus one, for example 10 activities give 9 flags. This matches
		// the number of images refreshActivityImage fetches on a full pass.
		pictureLoadCompleted = new boolean[activityNum - 1];
		for (int k = 0;k < activityNum - 1;k ++) {
			pictureLoadCompleted[k] = false;
		}
		
		if (activityNum > 4) { //当活动数量大于4个才显示
			// The first four activities use the static icons, so activityNum - 4 tiles are
			// created. With 10 activities, tiles i=0..5 fill slots 0–5 of group 0. With 12, tile
			// i=7 goes to slot 0 of group 1.
			for (int i = 0;i < activityNum - 4;i ++) {
				int slot = i%7; //每7个换组
				int group = i/7;
				ImageView activityImg = new ImageView(mContext);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(activityWidthHeight[slot][0],activityWidthHeight[slot][1]);
				// Left margin = group base + group index × group width + slot x. The top margin
				// adds only the slot y to the shared vertical offset.
				imgParams.setMargins(activityGroupOffsetX+ activityGroupWidth * group + activityCoordinates[slot][0], activityGroupOffsetY + activityCoordinates[slot][1], 0, 0);
				activityImg.setLayoutParams(imgParams);
				activityImg.setScaleType(ImageView.ScaleType.FIT_XY);
				activityImg.setImageResource(activityBgs[slot]);
				// Inserted at child position i, ahead of the children that already exist, so the
				// new tiles are drawn beneath the static views and the flash-sale module.
				contentRes.addView(activityImg,i,imgParams);
				activityImageViews.add(activityImg);
				// After the last tile, a blank view is placed at its right edge so the layout's
				// width, and therefore the scroll range, runs paddingRightWidth past it.
				if (i == (activityNum - 4 - 1)) {//如果是最后一个活动，补一个空白图片
					ImageView tempImg = new ImageView(mContext);
					RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(paddingRightWidth,paddingRightWidth);
					tmpParams.setMargins(activityGroupOffsetX + activityGroupWidth * group + activityCoordinates[slot][0] + activityWidthHeight[slot][0], 0, 0, 0);
					tempImg.setLayoutParams(tmpParams);
					contentRes.addView(tempImg,i+1,tmpParams);
				}
			}
			
			VLog.i(getTag(), "activityImageViews.size():"+activityImageViews.size());
			// Tags are set on every entry, including the nine static views, so a tag always equals
			// the list index the listeners use.
			for (int m = 0;m < activityImageViews.size();m ++) {
				activityImageViews.get(m).setTag(m);
				activityImageViews.get(m).setFocusable(true);
				activityImageViews.get(m).setClickable(true);
			}
		}
		// Listeners attach only after all tiles exist. Requesting focus on the search icon fires
		// the focus listener and positions the highlight.
		setListener();
		activityImageViews.get(0).requestFocus();
	}
	
	/**
	 * 刷新活动图片
	 */
	private void refreshActivityImage() {
		// Always true once findViewById has added its nine views.
		if (activityImageViews != null && activityImageViews.size() >= 9) {
			int loadedNumOneTime ;
			// With at least 12 activities the first pass loads 11 images; every later pass walks
			// all activityNum - 1.
			if (isFirstLoaded && activityNum >= 12) {
				loadedNumOneTime = 12;
			}else{
				loadedNumOneTime = activityNum;
			}
			isFirstLoaded = false;
			for (int i = 0;i < loadedNumOneTime - 1;i ++) {
				// Pass i loads data entry i+1 into view i+6. For example, i=0 puts activity 1 on
				// view 6 and i=3 puts activity 4 on view 9, the first created tile.
				final int activityIndex = i + 6;
				// Images already loaded are skipped, so recheck passes fetch only the missing
				// ones.
				if (!pictureLoadCompleted[i]) {
					TvImageUtil.displayImage(activityDataList.get(activityIndex-5).imgurl, activityImageViews.get(activityIndex), null, new JDImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							VLog.i(getTag(), "activity Image "+activityIndex+"is getted!");
							// Reflected slots get rounded corners and then a 150-high mirror
							// below; the others get only rounded corners.
							if (isImgNeedReflected(activityIndex)) {
								Bitmap roundImg = MirrorImgView.GetRoundedCornerBitmap(loadedImage,5);
								activityImageViews.get(activityIndex).setImageBitmap(MirrorImgView.createReflectedImage(roundImg,150));
							}else{
								activityImageViews.get(activityIndex).setImageBitmap(MirrorImgView.GetRoundedCornerBitmap(loadedImage,5));
							}
							// activityIndex - 6 is the loop's i, so this marks the same flag that
							// was checked before loading.
							pictureLoadCompleted[activityIndex - 6] = true;
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								JDFailReason failReason) {
							
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}});
				}
			}
			
		}
		// Always schedules a recheck, whether or not this pass started any load.
		delayCheckLoadStatus();
	}
	/**
	 * 延时检查
	 */
	private void delayCheckLoadStatus() {
		// Keeps only one recheck pending at a time, five seconds out.
		if (!mHandler.hasMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_ACTIVITY_PREPARED))) {
			getUIMainHandler().sendEmptyMessageDelayed(
					HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_ACTIVITY_PREPARED), 5000);
		}
	}
	
	/**
	 * True for views 7 and 8 and for created tiles in slots 1, 2, 4 and 6. For example, 11 →
	 * (11-9)%7 = 2 → true, and 16 → 0 → false.
	 */
	private boolean isImgNeedReflected(int imgIndex) {
		if (imgIndex == 7 || imgIndex == 8) {
			return true;
		}else {
			if (imgIndex >= 9) {
				int j = (imgIndex - 9) % 7;
				if (j == 1 || j == 2 || j == 4 || j == 6) {
					return true;
				}
			}
			return false;
		}
	}
	/**
	 * True for slots 0 and 1 of each group, for example 9, 10, 16 and 17.
	 */
	private boolean isNeededScrollRight(int index) {
		if (index >= 9) {
			int j = (index - 9)%7;
			if (j == 0 || j == 1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * True only for slot 2 of each group, for example 11 and 18.
	 */
	private boolean isNeededScrollLeft(int index) {
		if (index >= 9) {
			int j = (index - 9)%7;
			if (j == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 视频轮空列表处理
	 * @param response
	 */
	private void onLivingList(JSONObject response) {
		mLivingListResponse.parse(response);
		// Sets playIndex, mSeekTime and thirdVideos, which the next line reads.
		getNowPlayVideo();
		mVideoSource = mVideoPlayDecider.getVideoUrlWithThirdVideos(thirdVideos);
		if (mVideoSource != null) {
			startPlayVideo();
		} else {
			VLog.e(getTag(), "LIVING_PLAYLIST_PREPARED--->>No video can be played.");
		}
		// Runs even when no video could be chosen, so name and price still follow playIndex.
		setProductAndPlayListInfo();
	}
	
	/**
	 * 商品费用处理
	 * @param response
	 */
	private void onProductPrice(JSONObject response) {
		GoodsInfo tempGoodInfo = new GoodsInfo();
		tempGoodInfo.parseGoodsPriceResponse(response);
		// Replies for any sku other than the current one are ignored, so a stale price cannot
		// overwrite a newer product.
		if (tempGoodInfo.getRequestSkuId().equals(String.valueOf(mSkuid))) {
			Double JDprice = tempGoodInfo.getJDGoodPrice();
			// A negative price shows the no-price text in the smaller size; both branches set the
			// same top margin.
			if (JDprice >= 0) {
				productPrice.setText(Double.toString(JDprice));
				productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.COORDINATION_34);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)productPrice.getLayoutParams();
				params.topMargin = Constants.COORDINATION_6;
				productPrice.setLayoutParams(params);
			}else {
				productPrice.setText(getString(R.string.noprice));
				productPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.COORDINATION_26);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)productPrice.getLayoutParams();
				params.topMargin = Constants.COORDINATION_6;
				productPrice.setLayoutParams(params);
			}
		}
	}
	private void checkVersion() {
		/*进入小视时检查版本升级动作放入后台*/
		Intent cusintent = new Intent(LivePlaySmall.this, BackgroundService.class);
		cusintent.setAction("jd.video.intent.CheckVersionUpgrade");
		startService(cusintent);
	}
	@Override
	protected void onStart() {
		super.onStart();
		//设置ORDER_TYPE为0
		SharedPreferencesUtil.putString("ORDER_TYPE", "0");
	}
	@Override
	protected void onStop() {
		super.onStop();
		// From here on, upgrade broadcasts no longer open a dialog.
		processUpgradeMore = false;
		// Speed messages are already removed by endSpeed in onPause. TOP_ICON_HAS_FOCUS is not
		// removed here.
		clearHandlerMessages();
		// Hides the video view. startPlayVideo restores alpha and visibility.
		mVV.setAlpha(0.0f);
		mVV.setVisibility(View.INVISIBLE);
	}
	/**
	 * 移除留在消息队列的刷新消息
	 */
	private void clearHandlerMessages() {
		//移除检查活动图片是否加载完毕消息
		mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_ACTIVITY_PREPARED));
		//移除刷新秒杀入口消息
		mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.REFRESH_TAB_PRODUCT));
		//移除刷新播放进度条消息
		mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		endBroadcastReceiver();
		endXiaoMiStat();
		// mVV is nulled after stopping. startPlayVideo checks for null, so a late call there does
		// nothing.
		mVV.stopPlayback();
		mVV = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Null until the living list arrives, so the first resume plays nothing. Later resumes
		// restart from the mSeekTime saved in onPause.
		if (mVideoSource != null) {
			startPlayVideo();
		}
		try {
			// Registers the surface as its own holder callback on each resume. A
			// ConcurrentModificationException is only logged.
			surfaceView.getHolder().addCallback(surfaceView);
		} catch (ConcurrentModificationException e) {
			VLog.e(getTag(), "surfaceView addCallback error!");
		}
		
		showShopCartGoodsNum();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop removed the pending recheck, so it is rescheduled to finish any unloaded images.
		delayCheckLoadStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVV.isPlaying()) {
			VLog.w(getTag(), "onPause pause video play");
			// A zero duration skips saving, which avoids dividing by zero; mSeekTime keeps its old
			// value then.
			if (mVV.getDuration() != 0) {
				mSeekTime = mVV.getCurrentPosition();
				mLastProgress = mVV.getCurrentPosition()*100/mVV.getDuration();
			}
			mVV.pause();
		}
		// Stops the speed detector and its 500 ms updates even when nothing was playing.
		endSpeed();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		HandlerMsgType msgType = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
		// Message codes that do not map to a known type are ignored.
		if (msgType == HandlerMsgType.INVALID_MSG_TYPE) {
			return;
		}
		if (msgType == HandlerMsgType.LIVEPLAY_START_SPEED_FREQ) {
			// updateSpeed and refreshShowTVProgressBar each reschedule themselves, so one message
			// keeps a repeating chain alive.
			updateSpeed();
		} else if(msgType == HandlerMsgType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH) {
			refreshShowTVProgressBar();
		} else if(msgType == HandlerMsgType.REFRESH_TAB_PRODUCT) {
			requestMiaoShaEntryList();
		} else if (msgType == HandlerMsgType.LIVEPLAY_ACTIVITY_PREPARED) {
			// Null until the activity list has been drawn.
			if (pictureLoadCompleted == null) {
				return;
			}
			// The first unloaded flag triggers another pass, which schedules the next check. Once
			// all flags are true the chain stops.
			for (int i = 0;i < pictureLoadCompleted.length;i ++) {
				if (!pictureLoadCompleted[i]) {
					refreshActivityImage();
					return;
				}
			}
		} else if (msgType == HandlerMsgType.TOP_ICON_HAS_FOCUS) {
			// Runs 200 ms after a top icon gains focus and uses focusItem as it is then. Icon 3
			// also hides the highlight surface.
			if (focusItem >= 0 && focusItem <= 3) {
				activityImageViews.get(focusItem).setImageResource(topFocusImgs[focusItem]);
				if (focusItem == 3) {
					VLog.i(getTag(), "focusItem==3 set surfaceView invisible");
					surfaceView.setVisibility(View.INVISIBLE);
				}
				Animation breathingAnimation = AnimationUtils.loadAnimation(mContext,R.anim.top_icon_breathing);
				activityImageViews.get(focusItem).startAnimation(breathingAnimation);
			}
		}
	}

	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jd.video.intent.NOTIFY_APK_PRERARED".equals(intent.getAction())) {
                String path = intent.getStringExtra("notify_apk_path_extra");
                String mark = intent.getStringExtra("notify_apk_info_extra");
                int forceUpgrage = intent.getIntExtra("notify_apk_upgrade_extra",0);
                // Only the first broadcast opens the dialog, so repeated notices do not stack
                // dialogs.
                if (processUpgradeMore) {
                	showUpgradeDialog(path,mark,forceUpgrage);
                	processUpgradeMore = false;
                }
            }
        }
    };
    
    private void startBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jd.video.intent.NOTIFY_APK_PRERARED");
        // From API 33 a context-registered receiver must declare whether it is exported.
        // NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }
    
    private void endBroadcastReceiver() {
        // Matches the registration made in onCreate; called from onDestroy.
        unregisterReceiver(mBroadcastReceiver);
    }
    
    private void showUpgradeDialog(final String path,String mark,int forceUpgrade) {
    	String message = "亲，我们有新的版本供您使用哦，效果更好，更令人期待，抓紧升级吧！";
    	String title = "";    	
    	Boolean isDismiss = Boolean.valueOf(true);
		
    	// A non-empty mark replaces the default message text.
    	if (mark != null && !"".equals(mark)) {
    		message = mark;
    	} 
    	// When forceUpgrade is 1 the dialog cannot be dismissed or cancelled; any other value
    	// allows both.
    	if (forceUpgrade == 1) {//强制升级
    		isDismiss =false;
    	}
    	CustomAlertDialog alertDialog = new CustomAlertDialog(this, title, message, "确认升级", "下次升级", true, isDismiss);
        alertDialog.setDialogCancelable(isDismiss);
        alertDialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {

            @Override
            public void okButtonClick() {
            	// Hands the file path from the broadcast to the installer.
            	SilentUpdateManager.installApk(getApplicationContext(), path);
            }

            @Override
            public void cancelButtonClick() {
            }
        });
		
	}


	private void findViewById() {
		mShoppingCarNum = (TextView)findViewById(R.id.shopping_car_num);
		mVideoMuteImg = (ImageView) findViewById(R.id.video_mute_img);
		surfaceView = (LivePlaySurfaceView)findViewById(R.id.surfaceView);
		playProgressbarPoint = (ImageView)findViewById(R.id.play_progressbar_point);
		topTextViews = new TextView[4];
		topTextViews[0] = (TextView)findViewById(R.id.search_text);
		topTextViews[1] = (TextView)findViewById(R.id.category_text);
		topTextViews[2] = (TextView)findViewById(R.id.personal_center_text);
		topTextViews[3] = (TextView)findViewById(R.id.shopping_car_text);
		// The add order here fixes the indices every listener depends on: 0–3 top icons, 4
		// order-now, 5–8 activity icons.
		activityImageViews = new ArrayList<ImageView>();
		activityImageViews.add((ImageView)findViewById(R.id.search_icon));
		activityImageViews.add((ImageView)findViewById(R.id.category_icon));
		activityImageViews.add((ImageView)findViewById(R.id.personal_center_icon));
		activityImageViews.add((ImageView)findViewById(R.id.shopping_car_icon));
		activityImageViews.add((ImageView)findViewById(R.id.order_now));
		activityImageViews.add((ImageView)findViewById(R.id.activity_icon_0));
		activityImageViews.add((ImageView)findViewById(R.id.activity_icon_1));
		activityImageViews.add((ImageView)findViewById(R.id.activity_icon_2));
		activityImageViews.add((ImageView)findViewById(R.id.activity_icon_3));
		contentRes = (RelativeLayout)findViewById(R.id.content_res);
		hScrollView = (HorizontalScrollView)findViewById(R.id.horizontal_scrollview);
		
		mVV = (JdLiveVideoView) findViewById(R.id.b_video_view);
		mBufferingProgressBar = (PlayerProgressBar) findViewById(R.id.progressBar);
		loadingSpeed = (TextView) findViewById(R.id.tv_mv_speed);
		playProgressBar = (ProgressBar)findViewById(R.id.play_progressbar);
		playProgressBar.setProgress(0);
		productName = (TextView)findViewById(R.id.product_name);
		productPrice = (TextView)findViewById(R.id.product_price);
		xiaomiLogo = (ImageView)findViewById(R.id.xiaomi_logo);
		if (PropertiesUtil.getInstance().getManufacterName().equals("xiaomi")) {
			VLog.i(getTag(), "getManufacterName:xiaomi");
			xiaomiLogo.setVisibility(View.VISIBLE);
		}
		// The flash-sale module sits in contentRes at a fixed margin. Focus animations for index 5
		// scale this module instead of icon 5.
		mMiaoShaModule = new MiaoShaModule(mContext,mHandler);
		RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tempParams.setMargins(Constants.COORDINATION_50, Constants.COORDINATION_500, 0, 0);
		mMiaoShaModule.setLayoutParams(tempParams);
		contentRes.addView(mMiaoShaModule,tempParams);
		
	}
	
	
	private void setListener() {
		// The same three listener instances serve every view; each one tells the views apart only
		// by tag.
		for (int i = 0;i < activityImageViews.size();i ++) {
			activityImageViews.get(i).setOnClickListener(activityImageViewClickListener);
			activityImageViews.get(i).setOnFocusChangeListener(activityImageViewOnFocusListener);
			activityImageViews.get(i).setOnKeyListener(activityImageViewOnKeyListener);
		}
	}
	
	private final View.OnKeyListener activityImageViewOnKeyListener = new View.OnKeyListener(){

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Assumes the Integer tag set in drawActivityLayout.
			int position = (Integer) v.getTag();
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// Steps right by one group, or clamps to the last screen. With illustrative
					// values W=5000, group 1000 and COORDINATION_1920=1900, presses give 1000,
					// 2000, 3000, then 2000 ≤ 2900 clamps to 3100 = W - 1900.
					if (isNeededScrollRight(position)) {
						int scrollViewWidth = contentRes.getWidth();
						if (scrollViewWidth - scrollOffsetX <= activityGroupWidth+Constants.COORDINATION_1920) {
							scrollOffsetX += scrollViewWidth - scrollOffsetX - Constants.COORDINATION_1920;
						}else{
							scrollOffsetX += activityGroupWidth;
						} 
						hScrollView.scrollTo(scrollOffsetX,0);
						VLog.i(getTag(), "right.......scrollOffsetX:"+scrollOffsetX+"scrollViewWidth:"+scrollViewWidth);
					}else if (focusItem == 3) {
						return true;
					}
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (isNeededScrollLeft(position)) {
						// Undoes a clamp first. From 3100 with group 1000, the remainder 100 snaps
						// back to 3000, and later presses step back by full groups.
						if (scrollOffsetX%activityGroupWidth == 0) {
							scrollOffsetX -= activityGroupWidth;
						}else{
							scrollOffsetX -= scrollOffsetX%activityGroupWidth;
						}
						hScrollView.scrollTo(scrollOffsetX,0);
						VLog.i(getTag(), "left.......scrollOffsetX:"+scrollOffsetX);
					}else if (position == 6) {
						activityImageViews.get(4).requestFocus();
					}
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Up from 5 is consumed and goes to order-now. Up from order-now goes to the
					// search icon without consuming the event.
					if (position == 5) {
						activityImageViews.get(4).requestFocus();
						return true;
					}else if (position == 4) {
						activityImageViews.get(0).requestFocus();
					}
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// Down from any top icon returns to the last focused item at index 4 or above.
					if (position >= 0 && position <= 3) {
						VLog.i(getTag(), "onKey DOWN focusItemBelow:"+focusItemBelow);
						activityImageViews.get(focusItemBelow).requestFocus();
						return true;
					}
				}
			}
			// Unhandled keys fall through to the default focus search.
			return false;
		}
		
	};
	
	private final View.OnClickListener activityImageViewClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			Bundle data = new Bundle();
			// Order-now passes customtype 1 and the current sku, and marks ORDER_TYPE as "1"
			// before opening.
			if(position == 4) { //秒杀商品
				data.putInt("customtype", 1);
				data.putString("skuid",String.valueOf(mSkuid));
				VLog.w(getTag(), "skuid "+String.valueOf(mSkuid));
				SharedPreferencesUtil.putString("ORDER_TYPE", "1");
				openActivity(SecondKillGoods.class, data);
			}else if(position == 0) {//搜索
				openActivity(SearchBar.class);
			}else if(position == 1) {//分类
				openActivity(Category.class);
			}else if(position == 2) {//用户中心
				openActivity(UserCenterActivity.class);
			}else if(position == 3){//购物车
				openActivity(ShoppingActivity.class);
			}else {
				// View index minus 5 is the activity data index, for example view 7 → entry 2.
				// This matches the image mapping in refreshActivityImage.
				getCustomTypeAndId(position-5);
				// With type 0, only templates 0 and 1 open a screen. Unknown types go to the
				// flash-sale list, and so do missing entries, because getCustomTypeAndId then sets
				// 4.
				switch (customtype) {
				case 0://进入推广列表
					if (templateType == 0) {
						data.putInt("activityId", activityId);
						openActivity(ApplianceList.class, data);
					}else if(templateType == 1){
						data.putInt("activityId", activityId);
						data.putString("bgColor", bgColor);
						data.putString("focusColor", focusColor);
						data.putString("couponKey", couponKey);
						openActivity(PromotionModel.class,data);
					}
					break;
				case 1:
					openActivity(MiaoShaActivity.class, data);
					break;
				case 2://进入某个视频
					openActivity(VideoPlayList.class,data);
					break;
				case 3://进入二级菜单
					openActivity(UserCenterActivity.class,data);	
					break;
				case 4://进全部秒杀商品
					openActivity(MiaoShaActivity.class, data);
					break;
				case 5://进入秒杀品牌
					openActivity(MiaoShaBrandListActivity.class,data);
					break;
				default:
					openActivity(MiaoShaActivity.class, data);
					break;
				}
			}
		}
	
	};
	
	
	private final View.OnFocusChangeListener activityImageViewOnFocusListener = new View.OnFocusChangeListener(){
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int position = (Integer) v.getTag();
			focusItem = position;
			
			if (hasFocus) {
				// Cancels a pending top-icon message so an earlier icon's focus image is not
				// applied after focus has moved.
				mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.TOP_ICON_HAS_FOCUS));
				VLog.i(getTag(), "activity icon "+focusItem+"has focus");
				// Items at index 4 or above scale up and become the DPAD_DOWN target. Top icons
				// show their label, and 200 ms later their focused image.
				if (position >= 4) {
					showOnFocusAnimation(position);
					focusItemBelow = focusItem;
				}else {
					topTextViews[position].setVisibility(View.VISIBLE);
					Message cusmsg = mHandler.obtainMessage();
					cusmsg.what = HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.TOP_ICON_HAS_FOCUS);
					mHandler.sendMessageDelayed(cusmsg,200);
				}
				// The highlight moves on every focus gain, top icons included.
				startMoveSurfaceView(position);
			}else {
				VLog.i(getTag(), "focusItem"+focusItem+"loose focus"+"focusItemBelow:"+focusItemBelow);
				if (position >= 4) {
					// On loss, tiles scale back. Top icons hide their label, stop the breathing
					// animation and restore the normal image.
					showLooseFocusAinimation(position);
				}else {
					topTextViews[position].setVisibility(View.INVISIBLE);
					if (position >= 0 && position <= 3) {
						activityImageViews.get(position).clearAnimation();
						activityImageViews.get(position).setImageResource(topNormalImgs[position]);
					}
				}
			}
				
		};
	
	};
	
	
	private void getCustomTypeAndId(int index) {
		ActivityDataList activityListData = mActivityDataResponse.mActivitiesList;
		// When the entry is missing, customtype becomes 4 and activityId 0, while the colors,
		// template and coupon key keep values from an earlier click.
		if(activityListData != null && activityListData.data != null 
				&& index < activityListData.data.size() && activityListData.data.get(index) != null) {
			customtype = activityListData.data.get(index).customtype;
			activityId = activityListData.data.get(index).id;
			bgColor = activityListData.data.get(index).bgColor;
			focusColor = activityListData.data.get(index).focusColor;
			templateType = activityListData.data.get(index).templateType;
			couponKey = activityListData.data.get(index).couponKey;
		} else {
			customtype = 4;
			activityId = 0;
		}
	}
	
	
	
	

	
	private void startMoveSurfaceView(int position) {
		if (surfaceView == null) {
			return;
		}
		// Brings the surface back after focus on the cart icon hid it.
		if (surfaceView.getVisibility() == View.INVISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activityImageViews.get(position).getLayoutParams();
		// Top icons use their own layout rectangle unchanged, with border type 6.
		if (position >= 0 && position <= 3) {
			xOffset = params.leftMargin;
			yOffset = params.topMargin;
			focusItemWidth = params.width;
			focusItemHeight = params.height;
			preSelType = selType;
			selType = convertFocusIndexToBorderType(position);

			surfaceView.startToMoveToRect(new RectF(xOffset, yOffset, xOffset + focusItemWidth, yOffset + focusItemHeight), preSelType, selType);
		
		}else {
			// Tiles are shifted by COORDINATION_19 and down by COORDINATION_170 into the surface's
			// coordinates.
			xOffset = params.leftMargin - Constants.COORDINATION_19;
			yOffset = params.topMargin - Constants.COORDINATION_19 + Constants.COORDINATION_170;
			focusItemWidth = params.width;
			float offsetFix = 0;
			// Reflected tiles leave the mirror out of the height and move up by 3% of
			// mirrorHeight.
			if (isImgNeedReflected(position)) {
				offsetFix = (float) (mirrorHeight * 0.03);
				focusItemHeight= params.height - mirrorHeight;
			}else{
				focusItemHeight= params.height;
			}
			preSelType = selType;
			selType = convertFocusIndexToBorderType(position);
			// Coming from a top icon (6) or from the initial 0, the new type is also used as the
			// starting type.
			if (preSelType == 0 || preSelType == 6) {
				preSelType = selType;
			}

			// Grows the rectangle by 3% on each side, matching the 1.06 scale, adds
			// COORDINATION_38, and subtracts scrollOffsetX to get on-screen x. For example, width
			// 100 gives left -3 and right +103+38.
			surfaceView.startToMoveToRect(new RectF(xOffset - (int)(focusItemWidth*0.03)-scrollOffsetX, yOffset - (int)(focusItemHeight*0.03)-offsetFix, xOffset + (int)(focusItemWidth*1.03) + Constants.COORDINATION_38 -scrollOffsetX, yOffset + (int)(focusItemHeight*1.03) + Constants.COORDINATION_38 -offsetFix), preSelType, selType);
		}	
	}

	/**
	 * 0–3 map to 6; 4, 5 and 6 map to 0, 1 and 2; 7 and 8 map to 3. Created tiles map by slot: 0,
	 * 3 and 5 → 4; 1, 4 and 6 → 3; 2 → 5. For example, 11 is slot 2, so it maps to 5.
	 */
	private int convertFocusIndexToBorderType(int index) {
		int type = 0;
	    if (index >= 0 && index <= 3)
	    {
	        type = 6;
	    }
	    else if (index == 4 || index == 5 || index == 6)
	    {
	        type = index - 4;
	    }
	    else if (index == 7 || index == 8)
	    {
	        type = 3;
	    }
	    else if (index >= 9)
	    {
	        switch ((index - 9)%7)
	        {
	            case 0:
	            case 3:
	            case 5:
	                type = 4;
	                break;
	            case 1:
	            case 4:
	            case 6:
	                type = 3;
	                break;
	            case 2:
	                type = 5;
	                break;
	            default:
	                break;
	        }
	    }
	    return type;
	}
	
	private void showOnFocusAnimation(int position) {
		// Brought to front so the enlarged tile draws over its neighbours.
		activityImageViews.get(position).bringToFront();
		
		float fromXScale = 1.0f;
		float toXScale = 1.06f;
		float fromYScale = 1.0f;
		float toYScale = 1.06f;
		Object target; 
		if(position == 5){
			target = mMiaoShaModule;
			mMiaoShaModule.bringToFront();
		}else {
			target = activityImageViews.get(position);
		}
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(target,"scaleX",fromXScale,toXScale);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(target,"scaleY",fromYScale,toYScale);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.playTogether(animator1,animator2);
		// Once the 300 ms scale-up ends, the highlight surface is made visible again.
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				surfaceViewIn();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animatorSet.start();
	}
	
	private void surfaceViewOut() {
		surfaceView.setVisibility(View.INVISIBLE);
	}
	
	private void surfaceViewIn() {
		if (surfaceView.getVisibility() == View.INVISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLooseFocusAinimation(int position) {
		// Reverse of the focus scale, with no end listener.
		float fromXScale = 1.06f;
		float toXScale = 1.0f;
		float fromYScale = 1.06f;
		float toYScale = 1.0f;
		Object target; 
		if(position == 5){
			target = mMiaoShaModule;
		}else {
			target = activityImageViews.get(position);
		}
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(target,"scaleX",fromXScale,toXScale);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(target,"scaleY",fromYScale,toYScale);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.playTogether(animator1,animator2);
		animatorSet.start();
		
	}
	
	private void setMVVListener() {
		mVV.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer media) {
				VLog.i(getTag(), "mVV OnPreparedListener--->>");
				// Below API 17 the info listener is attached to the player here; from API 17 it is
				// attached to the view at the end of this method.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					media.setOnInfoListener(mVideoInfoListener);
				}
				media.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(IMediaPlayer mp, int percent) {
						mBufferingProgressBar.setProgress(percent);
					}
				});
			}
		});

		mVV.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				// Moves to the next entry that has videos. If there is none, the list is requested
				// again and onLivingList picks a video anew.
				if (getNextPlayVideo()) {
					mVideoSource = mVideoPlayDecider.getVideoUrlWithThirdVideos(thirdVideos);
					if (mVideoSource != null) {
						showTV();
						startPlayVideo();
						VLog.w(getTag(), "Play new video.--->videoUrl:" + mVideoSource);
					} else {
						VLog.e(getTag(), "LIVING_PLAYLIST_PREPARED--->>No video can be played.");
					}
				} else {
					requestLivingList();
				}
			}
		});
		mVV.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				VLog.e(getTag(), "what="+what+"The video source is error:" + mVideoSource + "Product mSkuid:" + mSkuid);
				return true;
			}
		});
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mVV.setOnInfoListener(mVideoInfoListener);
		}
	}
	
	private void startPlayVideo() {
		if (mVV != null) {
			// Stops first so the new path replaces any current stream. The seek happens before
			// start so playback resumes at mSeekTime.
			mVV.stopPlayback();
			VLog.w(getTag(), "mVideoSource="+mVideoSource);
			mVV.setVideoPath(mVideoSource);
			if(mSeekTime > 0){
				mVV.seekTo((int)mSeekTime);
				VLog.w(getTag(), "seek To========" + mSeekTime);
			}
			
			mVV.setAlpha(1.0f);
			mVV.setVisibility(View.VISIBLE);
			mVV.start();
		}
	}
	
	private void refreshShowTVProgressBar() {
		// Returns without rescheduling when not playing, which ends the chain until closeShowTV
		// starts it again.
		if (!mVV.isPlaying()){
			return;
		}
		int currPosition = mVV.getCurrentPosition();
		int videoLength = mVV.getDuration();
		if (videoLength != 0) {
			// Integer percent. The dot's margin is that percent scaled over COORDINATION_785 plus
			// COORDINATION_48; for example, 45000 of 120000 gives 37.
			playProgressBar.setProgress(currPosition*100/videoLength);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playProgressbarPoint.getLayoutParams();
			params.leftMargin = currPosition*100/videoLength*Constants.COORDINATION_785/100+Constants.COORDINATION_48;
			contentRes.updateViewLayout(playProgressbarPoint, params);
			playProgressbarPoint.bringToFront();
		}
		// Reschedules every 10 seconds while playing.
		mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH), 10000);
	}
	
	private void showTV() {
		// Shown while buffering: the buffering bar, the speed readout and the product info for
		// playIndex.
		mBufferingProgressBar.setVisibility(View.VISIBLE);
		startSpeed();
		setProductAndPlayListInfo();
	}
	private void setProductAndPlayListInfo() {
		VLog.i(getTag(), "---->>setProductAndPlayListInfo<<----");
		// An out-of-range playIndex keeps the previous sku, name and price.
		LivePlayList livePlayList = mLivingListResponse.livePlayList;
		if(livePlayList != null && livePlayList.data != null && playIndex < livePlayList.data.size()
				&& livePlayList.data.get(playIndex) != null) {
			LivePlayList.LivePlayVodData tmp = livePlayList.data.get(playIndex);
			mSkuid = tmp.skuid;
			productName.setText(tmp.skuname);
			reqeustGoodsPrice(mSkuid);
		}
		
	}
	
	
	
	private void closeShowTV() {
		mBufferingProgressBar.setVisibility(View.GONE);
		// Once buffering ends, the indicators are hidden and the progress-bar refresh chain
		// starts.
		endSpeed();
		refreshShowTVProgressBar();
	}
	
	private void startSpeed() {
		mSpeedDetector.start();
		// First speed update after 500 ms; updateSpeed repeats it at the same interval.
		mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ), 500);
		loadingSpeed.setVisibility(View.VISIBLE);
	}

	private void updateSpeed() {
		loadingSpeed.setText(mSpeedDetector.getSpeedFormat());
		mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ), 500);
	}

	private void endSpeed() {
		mSpeedDetector.stop();
		mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ));
		loadingSpeed.setVisibility(View.GONE);
	}

	private final IMediaPlayer.OnInfoListener mVideoInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			// These are the standard player info codes for render start, buffering end and
			// buffering start; other codes are ignored. Returns false in every case.
			switch (what) {
			case 3:   // 开始渲染视频
			case 702: // 缓冲结束
				VLog.i(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_END");
				closeShowTV();
				break;
			case 701: // 缓冲开始
				VLog.i(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_START");
				showTV();
				break;
			}
			return false;
		}
	};

	private boolean getNowPlayVideo() {
		boolean ret = false;
		// Schedule times are seconds within the hour. For example, at 1800 s an entry from 1200 to
		// 2400 plays from 600000 ms.
		long passedSeconds = DateAndTime.getPassedSecondsThisHour();
		VLog.i(getTag(), "nowTime is:"+passedSeconds);
		LivePlayList livePlayList = mLivingListResponse.livePlayList;
		int loopTimes;
		if(livePlayList != null && livePlayList.data != null) {

			int totalNumberVideo = livePlayList.data.size();
			for(loopTimes = 0; loopTimes < totalNumberVideo;loopTimes ++) {
				long startPlayTime = livePlayList.data.get(loopTimes).startplay;
				long endPlayTime = livePlayList.data.get(loopTimes).endplay;
				// If an entry has more than 10 s left it plays from the elapsed point. With 10 s
				// or less left, the next entry plays from 0, unless this is the last one.
				if(startPlayTime <= passedSeconds && (endPlayTime - passedSeconds) > 10) {
					mSeekTime = (passedSeconds - startPlayTime) * 1000;
					this.playIndex = loopTimes;
					break;
				}else if(startPlayTime <= passedSeconds && (endPlayTime - passedSeconds) <= 10 
						&& (endPlayTime - passedSeconds) > 0) {
					if(totalNumberVideo > (loopTimes+1)) {
						mSeekTime = 0;
						this.playIndex = loopTimes + 1;
					} else {
						mSeekTime = (passedSeconds - startPlayTime) * 1000;
						this.playIndex = loopTimes;
					}
					break;
				}
			}
			//这样的处理效果为当当前时间落在整条视频播放之间，但每条视频都不能满足10秒播放要求，一直到播放完最后一条视频，选择播放最后一条，而不是从头播放
			if(loopTimes == totalNumberVideo) {
				VLog.i(getTag(), "getNowPlayIndex: Play the last one ...");
				this.playIndex = totalNumberVideo - 1;
				mSeekTime = 0;
			}

			VLog.w(getTag(), "--->>playIndex:" + this.playIndex + "seekTime" + mSeekTime);
			thirdVideos = livePlayList.getPlayVideoThirdVideos(playIndex);
			// If the chosen entry has no videos, later entries are tried, then entries from index
			// 0.
			if (thirdVideos != null) {
				ret = true;
			} else {
				VLog.w(getTag(),"thirdVideos == null, play from the first video");
				
				while(playIndex < totalNumberVideo - 1) { //找到最后一条
					if(getNextPlayVideo()) {
						ret = true;
						thirdVideos = livePlayList.getPlayVideoThirdVideos(playIndex);
						break;
					}
				}
				if(!ret) {//若最后都没有找到符合直播的视频，那么从头开始找
					playIndex = 0;
					while(playIndex < totalNumberVideo - 1) {
						if(getNextPlayVideo()) {
							ret = true;
							thirdVideos = livePlayList.getPlayVideoThirdVideos(playIndex);
							break;
						}
					}
				}
			}
		}
		return ret;
	}
	
	private boolean getNextPlayVideo() {
		// Advances one entry and resets the seek. Returns true only if that entry has videos; at
		// the last entry nothing changes.
		boolean ret = false;
		LivePlayList livePlayList = mLivingListResponse.livePlayList;
		if(livePlayList != null && livePlayList.data != null) {
			int totalNumberVideo = livePlayList.data.size();
			if(this.playIndex < (totalNumberVideo-1)) {
				this.playIndex += 1;
				mSeekTime = 0;
				thirdVideos = livePlayList.getPlayVideoThirdVideos(playIndex);
				if (thirdVideos != null) {
					ret = true;
					VLog.w(getTag(), "getNextPlayVideo: valid video data find------>>");
				}
			}
		}
		return ret;
	}
	private void startXiaoMiStat() {
		// Stats run only when the manufacturer name matches; the start here pairs with the end in
		// onDestroy.
		if ("xiaomi".equals(PropertiesUtil.getInstance().getManufacterName())) {
			MiStatInterface.recordPageStart(getApplicationContext(), "jd_tv_home");
		}
	}
	
	private void endXiaoMiStat() {
		if ("xiaomi".equals(PropertiesUtil.getInstance().getManufacterName())) {
			MiStatInterface.recordPageEnd();
		}
	}
	
	private void requestAcitivityList() {
		// Each request goes out with its tag, and onHttpResponse and onHttpError route the reply
		// by that tag.
		addGetRequest(LivePlayInterface.getActivityListRequestUrl(), ACTIVITY_LIST_TAG);
	}
	private void requestLivingList() {
		addGetRequest(LivePlayInterface.getLivingListRequestUrl(hour), LIVING_LIST_TAG);
	}
	private void requestMiaoShaEntryList() {
		addGetRequest(MiaoShaInterface.getMiaoShaEntryRequest(),MIAOSHA_ENTRY_LIST_TAG);
	}
	private void requestGetShopCartGoodsNum() {
		addGetRequest(ShoppingCartInterface.getShopCartGoodsNumUrl(), GET_SHOP_CART_GOODS_NUM_TAG);
	}
	private void reqeustGoodsPrice(long productId) {
		addGetRequest(GoodsInfo.getGoodsPriceRequestUrl(String.valueOf(productId)), PRODUCT_PRICE_TAG);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	@Override
	public Object getSystemService(String name) {
		// Audio service requests are answered from the application context; all other names go to
		// the activity.
		if (name.equals(Context.AUDIO_SERVICE)) {
			return getApplication().getSystemService(name);
		}else{
			return super.getSystemService(name);
		}
	}
}
