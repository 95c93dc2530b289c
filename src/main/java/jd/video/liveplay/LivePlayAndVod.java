/*
 * Drives the home screen of a TV shopping app: a video area that plays either a scheduled live
 * stream or on-demand clips, a strip of icons across two horizontally scrolled pages, and a
 * product panel showing the name, price and review summary of the goods tied to what is playing.
 * onCreate fires Volley requests, and onVolleyResponse routes each reply by its tag to a parser
 * that updates shared fields such as isLive, playIndex, skuid and videoUrl. Timed work runs
 * through the UI handler as self-rescheduling messages (clock and brand rotation, speed readout,
 * progress, product rotation, live start and end), all handled in handleMessage. playCurrentSource
 * always tears down the previous LetvPlayer before building a new one, and player callbacks arrive
 * in videoState. Focus, hover and key listeners share focusIndex, which selects the page scroll
 * and the animated border position.
 */
package jd.video.liveplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.lecloud.entity.LiveInfo;
import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.proxy.LeCloudProxy;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ReSurfaceView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jd.video.log.Logger;
import jd.video.appliance.ApplianceList;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import com.jd.smart.commonlib.utils.UserUtil;
import jd.video.property.GoodsInfo;
import jd.video.category.Category;
import jd.video.util.BitmapUtils;
import jd.video.util.ConfirmDialog;
import jd.video.util.Dimens;
import jd.video.util.DeviceInfo;
import jd.video.util.FontManager;
import jd.video.util.ImageConfig;
import jd.video.util.ImageUtils;
import jd.video.util.LiveUrlResolver;
import jd.video.util.MessageCodes;
import jd.video.util.TimeUtils;
import jd.video.liveplay.data.ActivityDataList;
import jd.video.liveplay.data.LivePlayList;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.SecondKillGoods;
import jd.video.miaosha.brand.MiaoShaBrandListActivity;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.net.request.VolleyRequest;
import jd.video.promotion.activity.PromotionModel;
import jd.video.search.searchbar.SearchBar;
import jd.video.service.BackgroundService;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.net.SilentUpdateManager;
import jd.video.shoppingcart.http.ShoppingCartInterface;
import jd.video.ui.MessageType;
import jd.video.ui.VideoPlayList;
import jd.video.ui.usercenter.UserCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LivePlayAndVod extends BaseActivity implements com.letv.universal.iplay.OnPlayStateListener{

	/**
	 * Request tags: each outgoing Volley request carries one of these, and the onVolleyResponse
	 * and onVolleyError overloads compare request.getTag() against them to pick a handler.
	 */
	private final String activityListTag = "activity_list_tag";
	private final String livingListTag = "living_list_tag";
	private final String productEvaluationTag = "product_evaluation_tag";
	private final String productPriceTag = "product_price_tag";
	private final String productNameImgUrlTag = "product_name_imgurl_tag";
	private final String miaoShaEntryListTag = "miaosha_entry_list_tag"; 
	private final String shopCartGoodsNumTag = "get_shop_cart_goods_num_tag";
	private final String letvActivityMachineStateTag = "get_letv_activity_machine_state_tag";
	
	/**
	 * Reused for every evaluation reply; its parsed sku is compared with skuid so that replies for
	 * a product no longer shown are dropped.
	 */
	ProductEvaluation productEvaluation = new ProductEvaluation();
	
	private RelativeLayout mContentLayout;
	private HorizontalScrollView mScrollView;
	private ImageView[] mIconViews;
	private ImageView[] mPromoIcons;
	/**
	 * Indexed like mIconViews for the activity icons 1 to 12 (slot 0 is never set true); a slot
	 * becomes true only inside an image-load callback, and the periodic LIVEPLAY_ACTIVITY_PREPARED
	 * check refetches the list while any of 1 to 12 is still false.
	 */
	private boolean[] mIconLoaded;
	private ImageView mLetvLogo;
	private ImageView mXiaomiLogo;
	private TextView mProductSkuidTextView;
	private TextView shoppingCarNumText; 
	
	private Typeface mRegularTypeface;
	private Typeface mPriceTypeface;
	private Typeface mTimeTypeface;
	private Typeface mDegreeTypeface;

	private ActivityListResponse activityData;
	private int activityType;
	private int activityId;
	private long skuid;
	
	private int templateType;
	private String bgColor;
	private String focusColor;
	private String couponKey;
	
	private ReSurfaceView surfaceView;
	private ImageView playerBgView;
	private ISplayer player;
	private PlayContext playContext;

	private TrafficSpeedDetector speedMonitor;

	private Bundle playBundle;
	
	/**
	 * Width of one scroll page in pixels, read from a dimension resource; it is both the scroll
	 * offset of the second icon page and the value moveBorderToItem tests against 1920 to choose
	 * its offset table.
	 */
	private final int screenWidth;
	private String actionId = "";
	private List<String> skuIdList;
	private MachineStateParser machineStateParser;
	private String machineState;
	
	private TextView speedText;
	public ImageView whiteBorder;
	private int borderSize;
	
	/**
	 * Set once the flash-sale entry reply has been parsed; rotateBrandImage does nothing until
	 * then, and brandIndex is its position in miaoShaBrands.
	 */
	private boolean brandsLoaded;
	private int brandIndex;
	public List<MiaoShaList.MiaoShaBrands.MiaoShaBrand> miaoShaBrands;

	private final Resources resources;
	private final int bitmapSize;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Resources are taken from the application context because the activity has no context of its
	 * own yet when its constructor runs; bitmapSize is the target passed to BitmapUtils.scale for
	 * icons 9 to 12.
	 */
	public LivePlayAndVod() {
		super();
		resources = JDVideoApp.getInstance().getContext().getResources();
		screenWidth = (int) resources.getDimension(R.dimen.sm_1920);
		bitmapSize = 110;
	}

	/**
	 * Parsers and the speed detector are created before super.onCreate and the views; then the
	 * layout is inflated, listeners are bound and the focus border is created, which needs
	 * mContentLayout from initViews, so these three calls must stay in this order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		speedMonitor = new TrafficSpeedDetector();
		activityData = new ActivityListResponse();
		livePlayData = new LivingListResponse();
		machineStateParser = new MachineStateParser();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_play_vod);
		initViews();
		bindClickListeners();
		createWhiteBorder();
		initXiaomiStatistics();
		
		// Clock is filled in once here; after that the ACTION_TIME_TICK broadcast handled by
		// systemReceiver updates it every minute.
		mTopTime.setText(TimeUtils.format(" : "));//动态更新时间
		// Icon 1 is the first activity icon on the left page; focusIndex is set to match so
		// handleBackPressed and onRestart have a valid index from the start.
		mIconViews[1].requestFocus();
		focusIndex = 1;
		
		// Starts the activity list, living list, flash-sale and cart requests; the replies arrive
		// asynchronously through onVolleyResponse.
		loadAllData();
		startUploadService();
		registerTimeReceiver();
		startVersionCheck();
	}
	
	private void startUploadService() {
		Intent serviceIntent = new Intent(LivePlayAndVod.this, BackgroundService.class);
		serviceIntent.setAction("jd.video.intent.UploadClientInfo");
		startService(serviceIntent);
	}
	
	/**
	 * 判断是否为小米 出厂设备
	 */
	private void initXiaomiStatistics() {
		// Page statistics are recorded only when DeviceInfo reports this manufacturer string;
		// destroyStatistics applies the same test so start and end calls stay paired.
		if ("xiaomi".equals(DeviceInfo.getInstance().getManufacturer())) {
			MiStatInterface.recordPageStart(getApplicationContext(), "jd_tv_home");
		}
	}
	
	private void destroyStatistics(){
		if ("xiaomi".equals(DeviceInfo.getInstance().getManufacturer())) {
			MiStatInterface.recordPageEnd();
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Resets ORDER_TYPE to "0" each time the screen becomes visible; the order button in
		// clickListener sets it to "1" just before opening SecondKillGoods, so the flag lasts only
		// until the user comes back here.
		DeviceInfo.getInstance().putValue("ORDER_TYPE","0");
		
		scheduleRefreshTime();
		scheduleActivityPrepared();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Once the screen has stopped, later upgrade broadcasts no longer show a dialog, because
		// systemReceiver checks this flag.
		versionCheckPending = false;
		cancelRefreshTime();
		cancelProgressRefresh();
		cancelActivityPrepared();
		releasePlayContext();
	}
	
	private void startVersionCheck() {
		Intent serviceIntent = new Intent(LivePlayAndVod.this, BackgroundService.class);
		serviceIntent.setAction("jd.video.intent.CheckVersionUpgrade");
		startService(serviceIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterTimeReceiver();
		destroyStatistics();
		releasePlayContext();
		whiteBorder = null;
		bufferProgressBar = null;
		thirdVideos = null;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		refreshShoppingCart();
		// Restores the bar to the percentage saved in onPause; playCurrentSource then builds a new
		// player and, for on-demand play, seeks to seekPosition.
		mPlayProgressbar.setProgress(playProgress);

		playCurrentSource();
		
		if(isLive){
			scheduleProductRefresh();
		}
		
		mIconViews[focusIndex].requestFocus();
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if (player != null) {
			// Duration 0 is skipped to avoid dividing by zero. Example: at 45000 of 180000 the
			// saved progress is 45000 * 100 / 180000 = 25, and seekPosition keeps 45000 for the
			// seek on restart.
			if (player.getDuration() != 0) {
				seekPosition = player.getCurrentPosition();
				playProgress = (int) (player.getCurrentPosition() * 100 / player.getDuration()) ;
			} 
			player.pause();
		}
		
		hidePlayerView();
	}

	
	
	private void startSpeedMonitor() {
		speedMonitor.start();
		// Starts a 300 ms loop: handleMessage calls refreshSpeedAndBuffer for this message, and
		// that method posts the next one, so the loop runs until stopSpeedMonitor removes the
		// pending message.
		getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_START_SPEED_FREQ),300);
		
		speedText.setVisibility(View.VISIBLE);
	}

	private void refreshSpeedAndBuffer() {
		speedText.setText(speedMonitor.getSpeedFormat());
		
		if(player != null){
			// A buffer percentage above 100 is shown as 99, never as a full bar; values up to 100
			// are passed through after an int cast.
			if(player.getBufferPercentage() > 100){
				bufferProgressBar.setProgress(99);
			}else{
				bufferProgressBar.setProgress((int)player.getBufferPercentage());
			}
		}
		
		getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_START_SPEED_FREQ),300);
	}

	private void stopSpeedMonitor() {
		speedMonitor.stop();
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_START_SPEED_FREQ));
		speedText.setVisibility(View.GONE);
	}

	private void requestActivityList() {
		addVolleyRequest(0, LivePlayInterface.getActivityListRequestUrl(), null, activityListTag);
	}
	
	private ProgressBar mPlayProgressbar;

	
	private void requestLivingList() {
		// Pending live start and end messages are cleared because onLivingListResponse schedules
		// new ones from the fresh reply; without this, a stale timer could flip isLive after the
		// schedule has changed.
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_START_LIVE));
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_END_LIVE));
		
		addVolleyRequest(0, LivePlayInterface.getLivingListRequestUrl(0), null, livingListTag);
	}
	
	private void requestMiaoShaEntries() {
		addVolleyRequest(0, MiaoShaInterface.getMiaoShaEntryRequest(), null, miaoShaEntryListTag);
	}
	
	private void requestShopCartCount(){
		addVolleyRequest(0, ShoppingCartInterface.getShopCartGoodsNumUrl(), null, shopCartGoodsNumTag);
	}
	
	

	@Override
	protected void onVolleyError(Request<?> request, VolleyError error) {
		super.onVolleyError(request, error);
		// Only a failed evaluation request changes the UI (to the "no evaluation" text); failures
		// of the other tagged requests leave the screen as it was.
		if(request.getTag().equals(productEvaluationTag)){
			updateProductEvaluation(false);
		}
	}
	
	@Override
	protected void onVolleyResponse(Request<String> request, String response) {
		super.onVolleyResponse(request, response);
		// The String-response overload carries the evaluation and price replies; every other tag
		// is handled by the JSONObject overload below.
		if (request.getTag().equals(productEvaluationTag)) {
			onProductEvaluationResponse(response);
		}else if(request.getTag().equals(productPriceTag)){
			onProductPriceResponse(response);
		}
	}
	
	@Override
	protected void onVolleyResponse(Request<JSONObject> request, JSONObject response) {
		super.onVolleyResponse(request, response);
		if(request.getTag().equals(miaoShaEntryListTag)){
			onMiaoShaEntryResponse(response);
		}else if(shopCartGoodsNumTag.equals(request.getTag())){
			updateShoppingCartCount(response);
		}else if (request.getTag().equals(activityListTag)){
			onActivityListResponse(response);
		}else if(request.getTag().equals(livingListTag)){
			onLivingListResponse(response);
		}else if(request.getTag().equals(productNameImgUrlTag)){
			updateProductName(response);
		}else if(request.getTag().equals(letvActivityMachineStateTag)){
			onMachineStateResponse(response);
			Logger.debug(getTag(),"machineState :" + machineState);
			// State "1" from the machine-state endpoint switches back to live play; other values
			// leave the current on-demand playback running, and handleMessage keeps polling while
			// liveActive is true and isLive is false.
			if(machineState.equals("1")){
				Logger.debug(getTag(), "machineState: signal normal ....." );
				isLive = true;
				playCurrentSource();
			}
		}
		
	}
	
	private void onMiaoShaEntryResponse(JSONObject response){
		// The parsed brand list feeds rotateBrandImage, which starts showing brand images on the
		// next ten-second tick after brandsLoaded becomes true.
		MiaoShaList miaoShaEntryList = new MiaoShaList();//秒杀
		miaoShaEntryList.toMiaoShaEntryList(response, false);
		miaoShaBrands = miaoShaEntryList.getMiaoShaBrands();
		brandsLoaded = true;
	}
	
	private void updateShoppingCartCount(JSONObject response) {
		String count = null;
		if(response != null){
			try {
				count = response.getString("count");

			} catch (JSONException e) {
				Logger.error(getTag(), "get shopping car num error");
			}

			// Null, empty and "0" hide the badge; above 99 the badge reads "99+". Example: "150"
			// shows "99+", "7" shows "7".
			if(count == null || count.equals("") || count.equals("0")){
				shoppingCarNumText.setVisibility(View.INVISIBLE);
			}else if(Integer.valueOf(count).intValue() > 99){
				shoppingCarNumText.setVisibility(View.VISIBLE);
				shoppingCarNumText.setText("99+");
			}else{
				shoppingCarNumText.setVisibility(View.VISIBLE);
				shoppingCarNumText.setText(count);
			}
		}
	}
	
	private void onProductPriceResponse(String response){
		GoodsInfo priceApi = new GoodsInfo();
		priceApi.parseGoodsPriceResponse(toJson(response));
		Logger.debug(getTag(), "onProductPrice response is:" + response);
		// Prices for a sku other than the one now shown are ignored, since the live product
		// rotation can change skuid while an older price request is still in flight.
		if(priceApi.getRequestSkuId() != null && priceApi.getRequestSkuId().equals(String.valueOf(skuid))){

			Double price = priceApi.getJDGoodPrice();
			
			// A negative price shows the "no price" string with its own text size and top margin;
			// zero or more shows the number with the price size and margin from Dimens.
			if(price >= 0){
				mProductPriceTextView.setText(Double.toString(price.doubleValue()));
				mProductPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimens.priceTextSize);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mProductPriceTextView.getLayoutParams();
				params.topMargin = Dimens.priceTopMargin;
				mProductPriceTextView.setLayoutParams(params);
			}else{
				mProductPriceTextView.setText(getString(R.string.noprice));
				mProductPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimens.noPriceTextSize);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mProductPriceTextView.getLayoutParams();
				params.topMargin = Dimens.noPriceTopMargin;
				mProductPriceTextView.setLayoutParams(params);
			}
		}
	}
	
	private void updateProductName(JSONObject response) {
		JSONObject data;
		try {
			// Only the first element of the data array is read, and its skuId must equal the
			// current skuid; JSON or number-format errors are printed and the name stays
			// unchanged.
			data = response.getJSONArray("data").getJSONObject(0);
			if(skuid == Long.parseLong(data.getString("skuId"))){
				String productName = data.getString("name");
				
				mProductNameTextView.setText(productName);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * isLive selects live or on-demand play in playCurrentSource and updateProductInfo; liveActive
	 * stays true while a live window is open even when playback has fallen back to on-demand; the
	 * counter paces machine-state polls in handleMessage.
	 */
	private boolean isLive = true;
	private boolean liveActive = false;
	private int machineStateCheckCount;
	private void onLivingListResponse(JSONObject response) {
		livePlayData.parse(response);
		// A true result means a live broadcast is on now: its video fields are copied and the end
		// is scheduled. Otherwise on-demand play is chosen from the playlist, and any positive
		// start or end delay is scheduled so the screen switches at the right time.
		if(livePlayData.parseLivingData()){
			Logger.debug(getTag(), "onLivingList isLive = true ...");
			isLive = true;
			liveActive = true;
			updateVideoInfo();
			
			if(livePlayData.msgEndDelayTime > 0){
				getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_END_LIVE), livePlayData.msgEndDelayTime);
			}
		}else{
			Logger.debug(getTag(), "onLivingList isLive = false ...");
			isLive = false;
			if (livePlayData.msgStartDelayTime> 0) {
				updateVideoInfo();
				getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_START_LIVE), livePlayData.msgStartDelayTime);
			}
			
			if (livePlayData.msgEndDelayTime> 0) {
				updateVideoInfo();
				getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_END_LIVE), livePlayData.msgEndDelayTime);
			}
			
			// Picks the playlist entry for the current time, then resolves its third-party video
			// list to a URL; videoUrl stays null when nothing can be resolved, and
			// playCurrentSource then starts no on-demand player.
			selectPlayIndex();
			videoUrl = liveUrlResolver.resolve(thirdVideos);
		}
		
		playCurrentSource();
		updateProductInfo();
	}

	private void updateVideoInfo() {
		// Copies the live stream settings used by playCurrentSource and by the live bundle;
		// cycleTime becomes the interval between product switches during live play.
		liveType = livePlayData.liveType;
		liveVideoId = livePlayData.mobilePlayUrl;
		actionId = livePlayData.letvActivityId;
		productRefreshDelay = livePlayData.cycleTime;
	}
	
	private void onActivityListResponse(JSONObject response) {

		activityData.parse(response);
		ActivityDataList datalist = activityData.mActivitiesList;
		if(datalist != null && datalist.data != null){
			// Icons 1 to 12 take images from data entries 0 to 11 (icon i uses entry i - 1);
			// already loaded icons are skipped, so the periodic refetch only reloads what is
			// missing.
			for (int i = 1; i < 13; i++) {//加载图标图片
				if (mIconLoaded[i] != true) {
					if (datalist.data.size() > i - 1) {
						int j = 0;
						// j picks the promo view: icon 5 feeds mPromoIcons[0] and icon 9 feeds
						// mPromoIcons[1]; icons 10 to 12 also get j = 0 but never use it.
						if(i == 5) j=0;
						else if (i==9) j=1;
						// Icons 1 to 4 and 6 to 8 show the image as loaded; icon 5 and icons 9 to
						// 12 take the branch below.
						if(i != 5 && i < 9){	
							final int x = i;
							ImageLoader.getInstance().loadImage(
									datalist.data.get(i - 1).imgurl, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											mIconViews[x].setImageBitmap(loadedImage);
											mIconLoaded[x] = true;
										}
									});
						}else if(i == 5 || i>=9){
							final int x =i;
							final int y = j;
							ImageLoader.getInstance().loadImage(
									datalist.data.get(i - 1).imgurl, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											mIconLoaded[x] = true;
											// Icons 5 and 9 also give a crop of at most 68 px from
											// the left edge to their promo view. Icon 5 is shown
											// full size; icons 9 to 12 are scaled with bitmapSize
											// (110).
											if(x == 5 || x == 9){
												Bitmap sizedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth()>68?68:loadedImage.getWidth(), loadedImage.getHeight() );
												mPromoIcons[y].setImageBitmap(sizedBitmap);
											}
											
											if(x == 5){
												mIconViews[x].setImageBitmap(loadedImage);
											}else{
												mIconViews[x].setImageBitmap(BitmapUtils.scale(loadedImage, bitmapSize));
											}
										}
									});
						}
					}
					Logger.debug(getTag(), "loading picture!......i:"+i);
				}
			}
		}
	}	
	
	/** The reply as JSON; null when it is not JSON. */
	private static JSONObject toJson(String response) {
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The evaluation object of the reply (evaluation.evaluationJson); null when absent. */
	private static JSONObject evaluationJson(String response) {
		JSONObject json = toJson(response);
		JSONObject evaluation = json == null ? null : json.optJSONObject("evaluation");
		return evaluation == null ? null : evaluation.optJSONObject("evaluationJson");
	}

	private void onProductEvaluationResponse(String response){
		
		// An invalid or missing evaluation shows the "no evaluation" text at once; a valid one is
		// shown only if its sku still matches skuid, otherwise it is dropped without any UI
		// change.
		boolean resultValid = productEvaluation.parse(evaluationJson(response));
		if(!resultValid){
			updateProductEvaluation(false);
		}else if(productEvaluation.getSkuId() == skuid){
			updateProductEvaluation(true);
		}
	}
	
	
	private void loadAllData() {
		// Each request below returns on its own through onVolleyResponse, in any order;
		// scheduleActivityPrepared then arms the 60 s check that refetches the activity list while
		// any icon image is still missing.
		requestActivityList();
		requestLivingList();
		requestMiaoShaEntries();
		refreshShoppingCart();
		scheduleActivityPrepared();
	}
	
	private void refreshShoppingCart(){
		// A logged-out user or the "NO_PIN" placeholder hides the cart badge and sends no count
		// request.
		String pin = (UserUtil.hasLogin() ? UserUtil.getPin() : null);
		if(pin == null || pin.equals("NO_PIN")){
			shoppingCarNumText.setVisibility(View.INVISIBLE);
		}else{
			requestShopCartCount();
		}
	}

	
	private void initViews() {
		mRegularTypeface = FontManager.getInstance().getRegularTypeface();
		mPriceTypeface = FontManager.getInstance().getPriceTypeface();
		mTimeTypeface = FontManager.getInstance().getTimeTypeface();
		mDegreeTypeface = FontManager.getInstance().getDegreeTypeface();
		
		mContentLayout = (RelativeLayout) findViewById(R.id.content_res);
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		
		shoppingCarNumText = (TextView) findViewById(R.id.shopping_car_num);
		// Tag indexes used across the class: 0 is the order button, 1 to 12 are activity icons (1
		// to 4 on the first page, 5 to 12 on the second), and 13 to 16 are search, category,
		// personal center and cart in the top bar.
		mIconViews = new ImageView[17];
		mPromoIcons = new ImageView[2];
		mIconLoaded = new boolean[13];
		for (int i = 0; i < 13; i++){
			mIconLoaded[i] = false;
		}
		
		surfaceView = (ReSurfaceView)findViewById(R.id.player_sfview);
		playerBgView = (ImageView) findViewById(R.id.player_bg);
		bufferProgressBar = (PlayerProgressBar)findViewById(R.id.progressBar);
		speedText = (TextView) findViewById(R.id.tv_mv_speed);
		
		mTopTime = (TextView) findViewById(R.id.top_time);
		mTopTime.setTypeface(mTimeTypeface);
		mImpressionViews = new TextView[8];
		mImpressionViews[0] = (TextView)findViewById(R.id.impression_0);
		mImpressionViews[1] = (TextView)findViewById(R.id.impression_1);
		mImpressionViews[2] = (TextView)findViewById(R.id.impression_2);
		mImpressionViews[3] = (TextView)findViewById(R.id.impression_3);
		mImpressionViews[4] = (TextView)findViewById(R.id.impression_4);
		mImpressionViews[5] = (TextView)findViewById(R.id.impression_5);
		mImpressionViews[6] = (TextView)findViewById(R.id.impression_6);
		mImpressionViews[7] = (TextView)findViewById(R.id.impression_7);
		mPraiseDegreeTextView = (TextView)findViewById(R.id.praise_degree);
		mPraiseCountTextView = (TextView)findViewById(R.id.praise_number);
		mImpressionTitleTextView = (TextView)findViewById(R.id.impression_title);
		mPraiseTitleTextView = (TextView)findViewById(R.id.praise_title);
		mPraiseDegreeTextView.setTypeface(mDegreeTypeface);
		mPraiseCountTextView.setTypeface(mRegularTypeface);
		mImpressionTitleTextView.setTypeface(mRegularTypeface);
		mPraiseTitleTextView.setTypeface(mRegularTypeface);
		
		
		mIconViews[0] = (ImageView) findViewById(R.id.order_now);
		mIconViews[1] = (ImageView) findViewById(R.id.activity_icon_0);
		mIconViews[2] = (ImageView) findViewById(R.id.activity_icon_1);
		mIconViews[3] = (ImageView) findViewById(R.id.activity_icon_2);
		mIconViews[4] = (ImageView) findViewById(R.id.activity_icon_3);
		mIconViews[5] = (ImageView) findViewById(R.id.activity_icon_4);
		mIconViews[6] = (ImageView) findViewById(R.id.activity_icon_5);
		mIconViews[7] = (ImageView) findViewById(R.id.activity_icon_6);
		mIconViews[8] = (ImageView) findViewById(R.id.activity_icon_7);
		mIconViews[9] = (ImageView) findViewById(R.id.activity_icon_8);
		mIconViews[10] = (ImageView) findViewById(R.id.activity_icon_9);
		mIconViews[11] = (ImageView) findViewById(R.id.activity_icon_10);
		mIconViews[12] = (ImageView) findViewById(R.id.activity_icon_11);
		mIconViews[13] = (ImageView) findViewById(R.id.search_icon);
		mIconViews[14] = (ImageView) findViewById(R.id.category_icon);
		mIconViews[15] = (ImageView) findViewById(R.id.personal_center_icon);
		mIconViews[16] = (ImageView) findViewById(R.id.shopping_car_icon);
		
		// The array index is stored as each view's tag; every listener reads it back with
		// (Integer) view.getTag(), so the tag and the array position must stay equal.
		for(int i=0;i< mIconViews.length;i++){
			mIconViews[i].setTag(i);
			mIconViews[i].setClickable(true);
			mIconViews[i].setFocusable(true);
		}
		
		mPromoIcons[0] = (ImageView) findViewById(R.id.useless_icon_0);
		mPromoIcons[1] = (ImageView) findViewById(R.id.useless_icon_1);
		
		mProductNameTextView = (TextView)findViewById(R.id.product_name);
		mProductPriceTextView = (TextView)findViewById(R.id.product_price);
		
		mProductNameTextView.setTypeface(mRegularTypeface);
		mProductPriceTextView.setTypeface(mPriceTypeface);
		
		mPlayProgressbar = (ProgressBar)findViewById(R.id.play_progressbar);
		mPlayProgressbar.setProgress(0);
		displayOptions = ImageConfig.getInstance().getDisplayOptions();
		mProductSkuidTextView = (TextView)findViewById(R.id.product_skuid);
		mXiaomiLogo = (ImageView)findViewById(R.id.xiaomi_logo);
		mLetvLogo = (ImageView)findViewById(R.id.letv_logo);
		// One of two logos is made visible depending on the manufacturer string; any other value
		// leaves both as the layout sets them.
		if(DeviceInfo.getInstance().getManufacturer().equals("xiaomi")){
			Logger.debug(getTag(),"getManufacterName:xiaomi");
			mXiaomiLogo.setVisibility(View.VISIBLE);
		}else if(DeviceInfo.getInstance().getManufacturer().equals("jsg-ls")){
			Logger.debug(getTag(),"getManufacterName:jsg-ls");
			mLetvLogo.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
		// Back is always consumed here, even when handleBackPressed matches neither branch; other
		// keys fall through to the base class.
		boolean done = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPressed();
			break;
		default:
			done = super.onKeyDown(keyCode, paramKeyEvent);
			break;
		}
		return done;
	}

	private void handleBackPressed() {
		Logger.debug(getTag(), "--->>onBackPressed<<---"+ "focusItem:" + focusIndex);
		// On the first page (0 to 4) or in the top bar (13 to 16) back asks whether to quit; on
		// the second page (5 to 12) it scrolls back and focuses icon 1 instead of quitting.
		if(focusIndex >= 0 && focusIndex <= 4 || focusIndex >= 13){
			Logger.info(getTag(), "cancel button click退出应用");
			ConfirmDialog confirmDialog = new ConfirmDialog(this, "", "亲，您真的要退出应用吗？", "再看一下", "退出应用", true, true);
			confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
				
				@Override
				public void onConfirm() {
					Logger.debug(getTag(), "ok button click再看一下");
				}
				
				// The listener's onCancel path is the one that quits: it finishes the activity and
				// then ends the process with System.exit(0).
				@Override
				public void onCancel() {
					Logger.debug(getTag(), "cancel button click退出应用");
					finish();
					System.exit(0);
				}
			});

		}else if(focusIndex >= 5 && focusIndex <= 12){
			mScrollView.scrollTo(0, 0);
			mIconViews[1].requestFocus();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages whose what value MessageCodes cannot map are ignored here, after the base class
		// has seen them.
		MessageType msgType = MessageCodes.fromWhat(msg.what);
		if (msgType == MessageType.INVALID_MSG_TYPE) {
			return;
		}
		
		if(msgType == MessageType.LIVEPLAY_START_SPEED_FREQ){
			refreshSpeedAndBuffer();
		}else if(msgType == MessageType.LIVEPLAY_REFRESH_TIME){
			rotateBrandImage();
			// This branch runs on each ten-second rotation tick. While a live window is open but
			// playback has fallen back to on-demand, the counter goes 0 to 3 over three ticks and
			// the fourth tick resets it and asks for the machine state, so a poll goes out on
			// every fourth tick.
			if(liveActive && !isLive){
				if(machineStateCheckCount < 3){
					machineStateCheckCount++;
				}else{
					machineStateCheckCount = 0;
					Logger.debug(getTag(), "requestLetvActMachineState  .....");
					requestMachineState(actionId);
				}
			}
			
		}else if(msgType == MessageType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH){
			refreshPlayProgress();
		}else if(msgType == MessageType.LIVEPLAY_ACTIVITY_PREPARED){
			// The first icon still missing triggers a new activity list request and another 60 s
			// check; once all of 1 to 12 are loaded, no new message is posted and the retry chain
			// ends.
			for (int i = 1; i < 13; i++) {
				if (mIconLoaded[i] != true) {
					requestActivityList();
					scheduleActivityPrepared();
					return;
				}
			}
		}else if(msgType == MessageType.LIVEPLAY_START_LIVE){
			Logger.info(getTag(), "HandMessage LIVEPLAY_START_LIVE....");
			// The scheduled start time has arrived: live mode is switched on and the player is
			// rebuilt with the live settings copied earlier by updateVideoInfo.
			isLive = true;
			liveActive = true;
			playCurrentSource();
		}else if(msgType == MessageType.LIVEPLAY_END_LIVE){
			Logger.debug(getTag(), "Msg LIVEPLAY_END_LIVE....");
			// When the live window ends, on-demand mode is set and the living list is fetched
			// again, so the reply decides what plays next.
			isLive = false;
			liveActive = false;
			requestLivingList();
		}else if(msgType == MessageType.LIVEPLAY_PRODUCT_REFRESH_LIVE){
			if(isLive){
				updateProductInfo();
			}
		}
	}

	private void cancelProgressRefresh() {
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH));
	}
	
	private void cancelActivityPrepared() {
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_ACTIVITY_PREPARED));
	}

	private void scheduleActivityPrepared() {
		// The hasMessages guard keeps a single pending check even though both loadAllData and
		// onStart call this.
		if (!getUIMainHandler().hasMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_ACTIVITY_PREPARED))) {
			getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_ACTIVITY_PREPARED),60 * 1000);
		}
	}

	private void refreshPlayProgress() {
		if(player != null){
			if(player.isPlaying()){
				int currentTime = (int) player.getCurrentPosition();
				int totalTime = (int) player.getDuration();
				int playProgress = 0;
				// Duration 0 leaves the bar unchanged. Example: 30000 of 120000 gives 30000 * 100
				// / 120000 = 25. The local playProgress is separate from the field, which only
				// onPause writes.
				if(totalTime != 0){
					playProgress = currentTime * 100 / totalTime;
					mPlayProgressbar.setProgress(playProgress);
				}
				
				getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_PLAY_PROGRESSBAR_REFRESH),10 * 1000);	
			}
		}
	}
	
	private void showPlayerView() {
		Logger.debug(getTag(), "---->>setProductAndPlayListInfo<<---- showTV");
		bufferProgressBar.setVisibility(View.VISIBLE);
		startSpeedMonitor();
	}

	private void hidePlayerView() {
		bufferProgressBar.setVisibility(View.GONE);
		stopSpeedMonitor();
		// Refreshing progress here also starts its ten-second loop if the player is playing,
		// because refreshPlayProgress reposts itself only in that case.
		refreshPlayProgress();
	}
	
	private void rotateBrandImage(){
		
		if(brandsLoaded){
			if(miaoShaBrands != null){
				// The index wraps to 0 when it reaches the list size, so with three brands icon 2
				// shows brands 0, 1, 2, 0, and so on.
				if(brandIndex >= miaoShaBrands.size()){
					brandIndex = 0;
				}
				if(brandIndex < miaoShaBrands.size() && miaoShaBrands.get(brandIndex) != null){
					String brandImg = miaoShaBrands.get(brandIndex).brandImg;
					ImageLoader.getInstance().displayImage(brandImg, mIconViews[2], displayOptions);
					brandIndex++;
				}
			}
		}
		// Posted in every case, even before brands arrive, because the same message also drives
		// the machine-state polling in handleMessage.
		getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_REFRESH_TIME),10 * 1000);
	}

	private void playCurrentSource() {
		// Any previous player is released first; stopAndRelease also stores its current position
		// in seekPosition, which startPlayer later uses for the on-demand seek.
		stopAndRelease();
		if(!isLive){
			Logger.info(getTag(),"mVideoSource=" + videoUrl);
			if(videoUrl != null){
				buildVodBundle(videoUrl);
				startPlayer(videoUrl);
			}
			
		}else{
			skuIdList = livePlayData.skuidList;
			// liveType 0 plays through the action-based bundle with an empty path; liveType 1
			// plays the stream address in liveVideoId; any other value starts no player.
			if(liveType == 0){
				Logger.debug(getTag(), "liveType ==0 .....");
				buildLetvLiveBundle();
				startPlayer("");
			}else if(liveType == 1){
				Logger.debug(getTag(), "liveType ==1 .....");
				buildLiveBundle();
				startPlayer(liveVideoId);
			}
		}
	}

	private TextView[] mImpressionViews;	
	private int skuIdIndex = 0;

	private void updateProductEvaluation(boolean resultValid){
		
		if(resultValid){
			mPraiseDegreeTextView.setText(productEvaluation.getGoodRateShow()+"%");
			mPraiseCountTextView.setText("共"+productEvaluation.getCommentCount()+"人评价过");
			List<ProductEvaluation.CommentTagStatistics> evaluationItems = productEvaluation.getHotCommentStats();
			if(evaluationItems != null){
				// At most eight impression tags are shown. Example: 3 items fill views 0 to 2, and
				// the loop below hides views 3 to 7.
				int size = 8;
				if(evaluationItems.size() > 8){
					size = 8;
				}else{
					size = evaluationItems.size();
				}
				int i=0;
				
				for(i = 0 ; i < size; i++){
					if(evaluationItems.get(i) != null){
						String itemName = evaluationItems.get(i).name;
						long itemCount = evaluationItems.get(i).count;
						mImpressionViews[i].setVisibility(View.VISIBLE);
						mImpressionViews[i].setText("  "+itemName + "(" + itemCount + ")");
					}
				}
				
				// i equals size after the loop, so the views past the last shown item are hidden;
				// a null item leaves its view as it was.
				if(i<8){
					while(i<8){
						mImpressionViews[i].setVisibility(View.INVISIBLE);
						i++;
					}
				}
				
				return ;
			}
		}
		// Reached for an invalid result or a null tag list; only the count text changes, so the
		// rate and tags keep their previous values.
		Logger.debug(getTag(), "ProductEvaluation is null......");
		mPraiseCountTextView.setText("暂无评价信息");
	}
	
	private void updateProductInfo() {
		if(!isLive){
			Logger.debug(getTag(), "---->>setProductAndPlayListInfo<<---- isLive == false");
			LivePlayList playList = livePlayData.livePlayList;
			if(playList != null && playList.data != null){
				if(playIndex < playList.data.size() && playList.data.get(playIndex) != null){
					LivePlayList.LivePlayVodData livePlayVodData = playList.data.get(playIndex);
					skuid = livePlayVodData.skuid;
					String name = livePlayVodData.skuname;
					mProductNameTextView.setText(name);
					mProductSkuidTextView.setText("商品编号:"+skuid);
					requestProductPrice(skuid);
					requestProductEvaluation(skuid);
				}
		
			}
		}else if(isLive){
			Logger.debug(getTag(), "---->>setProductAndPlayListInfo<<---- isLive == true");
			// During live play the panel cycles through skuIdList one sku per product refresh,
			// requesting the name, price and evaluation of each.
			if(skuIdList != null && skuIdList.size() > 0 && skuIdList.get(skuIdIndex) != null){
				skuid = Long.parseLong(skuIdList.get(skuIdIndex));
				mProductSkuidTextView.setText("商品编号:"+skuid);
				Logger.debug(getTag(), "isLive == true mSkuid:" + skuid);
				requestProductName(skuid);
				requestProductPrice(skuid);
				requestProductEvaluation(skuid);
			}
			// The index is advanced and wrapped even when the list is null or empty. Example with
			// three skus: 0, 1, 2, 0.
			skuIdIndex++;
			if(skuIdList == null || skuIdIndex >= skuIdList.size()){
				skuIdIndex = 0;
			}
			
			// Cancelling first keeps only one pending product refresh, because this method is also
			// called from playback events and the list reply, not only from the timer.
			cancelProductRefresh();
			scheduleProductRefresh();
		}
	}
	
	
	private void cancelProductRefresh() {
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_PRODUCT_REFRESH_LIVE));
	}
	
	private void scheduleProductRefresh(){
		getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_PRODUCT_REFRESH_LIVE),productRefreshDelay);
	}
	
	
	private void scheduleRefreshTime() {
		getUIMainHandler().sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.LIVEPLAY_REFRESH_TIME),1000);
	}
	
	private void cancelRefreshTime() {
		getUIMainHandler().removeMessages(MessageCodes.toWhat(MessageType.LIVEPLAY_REFRESH_TIME));
	}
		
	private void requestProductPrice(long skuId) {
		addVolleyRequest(0, GoodsInfo.getGoodsPriceRequestUrl(String.valueOf(skuId)), productPriceTag);
	}
	
	private void requestProductName(long skuId){
		addVolleyRequest(0, GoodsInfo.getGoodsNameAndImageRequestUrl(String.valueOf(skuId)),null, productNameImgUrlTag);
	}


	/**
	 * Finds the playlist entry whose time window covers now and records it in playIndex and
	 * seekPosition, then makes sure that entry has a playable third-party video, moving forward
	 * and then wrapping around if not. Returns true once a playable entry is set.
	 */
	private boolean selectPlayIndex() {
		long nowTime = TimeUtils.now();
		Logger.debug(getTag(), "nowTime is:"+ nowTime);
		LivePlayList playList = livePlayData.livePlayList;
		if(playList != null && playList.data != null){
			int size = playList.data.size();
			int i;
			for(i=0;i<size;i++){		
				long startplay = playList.data.get(i).startplay;
				long endplay = playList.data.get(i).endplay;
				// More than 10 left before the end: play this entry, seeking to the elapsed time.
				// Example: startplay 100, now 130, endplay 200 gives 70 > 10, so seekPosition is
				// 30 * 1000 = 30000.
				if(startplay <= nowTime && (endplay - nowTime)>10){
					seekPosition = (nowTime - startplay) * 1000;
					playIndex = i;
					break;
				}else if((startplay<= nowTime) && (endplay - nowTime) <= 10 && 0 < (endplay - nowTime) ){
					if(size > (i+1)){
						seekPosition = 0;
						playIndex = i+1;
						break;
					}else{
						seekPosition = (nowTime - startplay) * 1000;
						playIndex = i;
						break;
					}
				}
			}
			
			// No entry covered the current time, so the last entry is played from the start.
			if(i == size){
				Logger.debug(getTag(), "getNowPlayIndex: Play the last one ...");
				
				playIndex = size-1;
				seekPosition = 0;
			}
			
			Logger.info(getTag(), "--->>playIndex:" + playIndex + "seekTime"+ seekPosition);
				
			thirdVideos = playList.getPlayVideoThirdVideos(playIndex);
			// An unplayable entry triggers a forward search; selectNextVideo already scans to the
			// end of the list, so the first pass of this loop decides the result.
			if(hasValidThirdVideo(thirdVideos)){
				return true;
			}else{
				Logger.info(getTag(), "thirdVideos == null, play from the first video");
				for(int j=playIndex ;j<size-1 ;j++){
					if(selectNextVideo()){
						thirdVideos = playList.getPlayVideoThirdVideos(playIndex);
						return true;
					}
				}

				// nothing playable after the current one: search again from the start
				playIndex = 0;
				// selectNextVideo increments before testing, so this restart examines index 1
				// onward and not index 0 itself.
				for(int k=0 ;k<size-1 ;k++){
					if(selectNextVideo()){
						thirdVideos = playList.getPlayVideoThirdVideos(playIndex);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	
	private boolean selectNextVideo() {
		LivePlayList playList = livePlayData.livePlayList;
		if(playList != null && playList.data != null){
			int size = playList.data.size();
			// Each step resets seekPosition to 0 and refreshes thirdVideos; when nothing valid is
			// found playIndex is left at the last entry.
			while(playIndex < size-1){
				playIndex++;
				seekPosition = 0;
				thirdVideos = playList.getPlayVideoThirdVideos(playIndex);
				if(hasValidThirdVideo(thirdVideos)){
					Logger.info(getTag(), "getNextPlayVideo: valid video data find------>>");
					return true;
				}
			}
			
		}
		return false;
	}
	

	private void loadActivityItem(int activtyIndex) {
		ActivityDataList dataList = activityData.mActivitiesList;
		if(dataList != null && dataList.data != null 
			&& activtyIndex <dataList.data.size() && dataList.data.get(activtyIndex) != null){
			
			activityType = dataList.data.get(activtyIndex).customtype;
			activityId = dataList.data.get(activtyIndex).id;
			
			bgColor = dataList.data.get(activtyIndex).bgColor;
			focusColor = dataList.data.get(activtyIndex).focusColor;
			templateType = dataList.data.get(activtyIndex).templateType;
			couponKey = dataList.data.get(activtyIndex).couponKey;
		}else{
			// A missing entry makes activityType 4, which the click handler opens as the
			// flash-sale page; bgColor, focusColor, templateType and couponKey keep the values of
			// the last entry that was loaded.
			activityType = 4;
			activityId = 0;
		}
	}	
	
	private void bindClickListeners() {
		for (int i = 0; i < mIconViews.length; i++){
			mIconViews[i].setOnClickListener(clickListener);
			mIconViews[i].setOnFocusChangeListener(focusListener);
			mIconViews[i].setOnKeyListener(keyListener);
			mIconViews[i].setOnHoverListener(hoverListener);
		}
	}
	
	// click listener
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int tag = (Integer) view.getTag();
			Bundle bundle = new Bundle();
			// Order button: the current skuid is passed as a string and ORDER_TYPE is set to "1"
			// before the order page opens.
			if (tag == 0) {
				bundle.putInt("customtype", 1);
				bundle.putString("skuid", String.valueOf(skuid));
				Logger.info(getTag(), "skuid " + skuid);
				DeviceInfo.getInstance().putValue("ORDER_TYPE","1");
				openActivity(SecondKillGoods.class, bundle);
			} else if (tag == 13) {
				openActivity(SearchBar.class);
			} else if (tag == 14) {
				openActivity(Category.class);
			} else if (tag == 15) {
				openActivity(UserCenterActivity.class);
			}else if (tag == 16) {
				// The cart needs a logged-in user; otherwise a notice dialog is shown and nothing
				// opens.
				String loginName = (UserUtil.hasLogin() ? UserUtil.getPin() : null);
				if (loginName == null || loginName.equals("NO_PIN")) {
					new ConfirmDialog(LivePlayAndVod.this, "", "亲，您还没有登录，请去个人中心登录哦~", "我知道了", "", true, false);
				}else{
					openActivity(ShoppingActivity.class);
				}
			}else {
				// Activity icons 1 to 12 map to data entries 0 to 11, so icon 3 reads entry 2.
				loadActivityItem(tag-1);
				switch (activityType) {
				case 0:
					// Activity type 0 opens one of two templates; a templateType other than 0 or 1
					// opens nothing. Types without a case, such as 1, use the default branch.
					if(templateType == 0){
						bundle.putInt("activityId", activityId);
						openActivity(ApplianceList.class, bundle);
					}else if(templateType == 1){
						bundle.putInt("activityId", activityId);
						bundle.putString("bgColor", bgColor);
						bundle.putString("focusColor", focusColor);
						bundle.putString("couponKey", couponKey);
						openActivity(PromotionModel.class, bundle);
					}
					break;
				case 2:
					openActivity(VideoPlayList.class, bundle);
					break;
				case 3:
					openActivity(UserCenterActivity.class, bundle);
					break;
				case 4:
					openActivity(MiaoShaActivity.class, bundle);
					break;
				case 5:
					openActivity(MiaoShaBrandListActivity.class, bundle);
					break;
				default:
					openActivity(MiaoShaActivity.class, bundle);
					break;
				}
				
			}
		}
	};
	// focus change listener
	private int focusIndex;
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// focusIndex is written on both focus gain and loss, so it reflects whichever of the
			// two callbacks ran last.
			focusIndex = (Integer) view.getTag();
			if (hasFocus) {
				if (focusIndex >= 0 && focusIndex <= 12) {
					animateItemEnlarge(focusIndex);
					if (focusIndex >= 0 && focusIndex <= 4) {
						if (mScrollView.getScrollX() != 0) {
							mScrollView.scrollTo(0, 0);
						}
					} else if (focusIndex >= 5 && focusIndex <= 12) {
						// Items 0 to 4 belong to the first page (scroll 0) and 5 to 12 to the
						// second (scroll screenWidth); the border is moved after the scroll so it
						// lands on the right page.
						if (mScrollView.getScrollX() != screenWidth) {
							mScrollView.scrollTo(screenWidth, 0);
						}
					}
					moveBorderToItem(focusIndex);
				} else {
					// Top-bar items 13 to 16 get no enlarge animation; the border moves and the
					// view returns to the first page.
					moveBorderToItem(focusIndex);
					if (mScrollView.getScrollX() != 0) {
						mScrollView.scrollTo(0, 0);
					}
				}
			} else {
				if (focusIndex >= 0 && focusIndex <= 12) {
					animateItemShrink(focusIndex);
				}
			}
		}
	};

	View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// set navigation for each view
			int viewType = (Integer) v.getTag();

			// Most keys return false, so the system's own focus search still moves focus; these
			// branches only pre-scroll the page, or jump focus, in the direction focus is about to
			// go.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if ((viewType > 0 && viewType < 5) || viewType == 16) { // right
						mScrollView.scrollTo(screenWidth, 0);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (viewType == 5 || viewType == 9) {
						mScrollView.scrollTo(0, 0);
					} else if(viewType == 13){
						return true;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (viewType >= 5 && viewType <= 8) {
						mScrollView.scrollTo(0, 0);
					} else if (viewType == 0) {
						mIconViews[13].requestFocus();
					}
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					if (viewType == 13) {
						mIconViews[0].requestFocus();
					}
				}
			}

			return false;
		}
	};

	View.OnHoverListener hoverListener = new View.OnHoverListener() {
		public boolean onHover(View v, MotionEvent event) {
			int action = event.getAction();
			focusIndex = (Integer) v.getTag();
			switch (action) {
			case MotionEvent.ACTION_HOVER_ENTER:
				Logger.debug(getTag(), "product==Enter" + action);
				// Unlike the focus listener, hover enlarges every index including the top bar, and
				// only the exit event shrinks the item.
				animateItemEnlarge(focusIndex);
				if (focusIndex >= 0 && focusIndex <= 4) {
					if (mScrollView.getScrollX() != 0) {
						mScrollView.scrollTo(0, 0);
					}
				} else if (focusIndex >= 5 && focusIndex <= 12) {
					if (mScrollView.getScrollX() != screenWidth) {
						mScrollView.scrollTo(screenWidth, 0);
					}
				}
				moveBorderToItem(focusIndex);
				
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				Logger.debug(getTag(), "product==Exit" + action);
				animateItemShrink(focusIndex);
				break;
			default:
				break;
			}
			return false;
		}
	};
	
	
	private void moveBorderToItem(int type) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconViews[type] .getLayoutParams();
		int topMargin = layoutParams.topMargin;
		int leftMargin = layoutParams.leftMargin;
		int width = layoutParams.width;
		int height = layoutParams.height;

		// Icons 9 to 12 have their height reduced by Dimens.iconHeightOffset before the border
		// size is computed.
		if(type >= 9 && type <= 12){
			height = height - Dimens.iconHeightOffset;
		}
		// Two offset tables: one for a 1920 px page width, one for any other width. Callers must
		// set focusIndex before calling, because the size step at the end reads focusIndex, not
		// type.
		if(screenWidth == 1920){
			switch (type) {
			case 0: //order now
				// The type > 4 term adds screenWidth for items 5 to 12 so the border lands on the
				// second page. Example on 1920: item 6 with leftMargin 200 goes to 1920 + 200 +
				// 115 = 2235.
				leftMargin = (type>4?screenWidth:0)+leftMargin + 75;
				topMargin = topMargin -12;
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 152;
				topMargin = topMargin +30;
				break;
			case 5:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 310;
				topMargin = topMargin + 170;// 大图
				break;
			case 6:
			case 7:
			case 8:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 115;
				topMargin = topMargin + 115;
				break;
			case 9:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 310;
				topMargin = topMargin + 50;
				break;
			case 10:
			case 11:
			case 12:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 115;
				topMargin = topMargin + 110;
				break;
			case 13: // search
			case 14: // category
			case 15: // my account
			case 16: // sc car
				leftMargin = leftMargin + 33;
				topMargin = topMargin - 25;
				break;
			default:
				leftMargin = 0;
				topMargin = 0;
				break;
			}
		}else{
			switch (type) {
			case 0: //order now
				leftMargin = (type>4?screenWidth:0)+leftMargin + 35;
				topMargin = topMargin -24;
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 86;
				topMargin = topMargin +2;
				break;
			case 5:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 188;
				topMargin = topMargin + 97;// 大图
				break;
			case 6:
			case 7:
			case 8:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 58;
				topMargin = topMargin + 58;
				break;
			case 9:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 188;
				topMargin = topMargin + 15;
				break;
			case 10:
			case 11:
			case 12:
				leftMargin = (type>4?screenWidth:0)+leftMargin + 58;
				topMargin = topMargin + 55;
				break;
			case 13: // search
			case 14: // category
			case 15: // my account
			case 16: // sc car
				leftMargin = leftMargin + 6;
				topMargin = topMargin-31;
				break;
			default:
				leftMargin = 0;
				topMargin = 0;
				break;
			}
		}
		

		// Icons grow to 1.12 times their size with the border; top-bar items get a fixed extra
		// size from Dimens.borderExtraSize instead.
		if (focusIndex >= 0 && focusIndex <= 12) {
			animateBorder((int)(width*1.12), (int)(height*1.12), leftMargin, topMargin);
		} else {
			animateBorder(width + Dimens.borderExtraSize, height + Dimens.borderExtraSize, leftMargin,topMargin);
		}
	}
	
	private void animateItemEnlarge(int type){
		// Brought to front so the 1.1 scale is not covered by neighbours; the border, created
		// invisible, is shown only when such an enlarge finishes.
		mIconViews[type].bringToFront();
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIconViews[type], "scaleX", 1f, 1.1f);

		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIconViews[type],"scaleY", 1f, 1.1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.playTogether(animatorX, animatorY);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Only the first finished enlarge changes anything here; after that the border is
				// already visible.
				if(whiteBorder != null && whiteBorder.getVisibility() == View.INVISIBLE){
					whiteBorder.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animatorSet.start();
	}
	
	private void animateItemShrink(int type) {
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIconViews[type], "scaleX", 1.1f , 1f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIconViews[type], "scaleY", 1.1f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.playTogether(animatorX, animatorY);
		animatorSet.start();
	}
	
	
	public void animateBorder(int width, int height, float move_x, float move_y) {
		if(whiteBorder != null){
			whiteBorder.bringToFront();
			// For the cart icon the count badge is raised above the border so it stays readable.
			if(focusIndex == 16){
				shoppingCarNumText.bringToFront();
			}
		}else{
			return ;
		}
		ViewPropertyAnimator animate = whiteBorder.animate();
		animate.setDuration(300);
		// Scale is the target size divided by the base size. Example: a 200 px icon gives 224 px
		// from moveBorderToItem, so scaleX is 224 / 100 = 2.24.
		animate.scaleX((float) width / borderSize); // borderSize = 100px
		animate.scaleY((float) height / borderSize);
		animate.x(move_x);
		animate.y(move_y);
		animate.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The white border is set when an animation towards 0 to 12 starts; the blue one
				// replaces it when an animation towards 13 to 16 ends.
				if(focusIndex>=0 && focusIndex <=12){
					whiteBorder.setBackgroundResource(R.drawable.white_border);
				}
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				if(focusIndex == 13 || focusIndex == 14 || focusIndex == 15 || focusIndex == 16){
					whiteBorder.setBackgroundResource(R.drawable.blue_border_liveplay);
				}
			}
		});
		animate.start();
	}


	public void createWhiteBorder() {
		 Logger.warn(getTag(), "begin whiteBorder=" +  whiteBorder);
		 whiteBorder = new ImageView(this);
		 whiteBorder.setBackgroundResource(R.drawable.white_border);
		 // The 100 x 100 base size must equal borderSize, otherwise the scale factors in
		 // animateBorder would not produce the pixel sizes requested.
		 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
		 layoutParams.leftMargin = 0;
		 layoutParams.topMargin = 0;
		 whiteBorder.setLayoutParams(layoutParams);
		 mContentLayout.addView(whiteBorder);
		 whiteBorder.setVisibility(View.INVISIBLE);
		 borderSize = 100;
	}
	
	private void requestProductEvaluation(long skuid) {
		VolleyRequest requestInfo = getVolleyRequest(0, ProductEvaluation.getRequestUrl(String.valueOf(skuid)), productEvaluationTag);
		// The evaluation request is built by hand so it can carry an extra header; its tag is set
		// again before queueing so onVolleyResponse routes it by productEvaluationTag.
		requestInfo.addHeader("Referer", "http://www.shop.example/");
		requestInfo.setTag(productEvaluationTag);
		addVolleyRequest(requestInfo);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public Object getSystemService(String name) {
		// The "audio" service is taken from the application instead of from the activity; every
		// other name goes to the base class.
		if (name.equals("audio")) {
			return getApplication().getSystemService("audio");
		}
		return super.getSystemService(name);
	}

	private boolean hasValidThirdVideo(List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> videos) {
		if (videos == null) {
			return false;
		}
		// a single entry without size or definition cannot be played
		if (videos.size() == 1) {
			if (videos.get(0).vheight == 0 && videos.get(0).vwidth == 0) {
				return false;
			}
			if (videos.get(0).definition == 0) {
				return false;
			}
		}
		// A non-null list that is empty, or has more than one entry, counts as valid; only a
		// single entry is inspected.
		return true;
	}
	
	private void registerTimeReceiver() {
		IntentFilter intentFliter = new IntentFilter();
		intentFliter.addAction(Intent.ACTION_TIME_TICK);
		intentFliter.addAction("jd.video.intent.NOTIFY_APK_PRERARED");
		// Android 13 (TIRAMISU) and later require an export flag on runtime receivers; this
		// receiver is registered as not exported there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(systemReceiver, intentFliter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(systemReceiver, intentFliter);
		}
	}

	/**
	 * UI信息广播接收器
	 */
	BroadcastReceiver systemReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				mTopTime.setText(TimeUtils.format(" : "));
			}else if("jd.video.intent.NOTIFY_APK_PRERARED".equals(action)){
				String path = intent.getStringExtra("notify_apk_path_extra");
				String desc = intent.getStringExtra("notify_apk_info_extra");
				int urgentUpdate = intent.getIntExtra("notify_apk_upgrade_extra",0);
				// Shown at most once, and only before the first onStop, since the flag is cleared
				// here and in onStop.
				if(versionCheckPending){
					showUpgradeDialog(path, desc, urgentUpdate);
					versionCheckPending = false;
				}
			}
		}
	};

	protected void showUpgradeDialog(final String path,String desc,int force) {
		String badeDesc = "亲，我们有新的版本供您使用哦，效果更好，更令人期待，抓紧升级吧！";
		
		Boolean cancelable = true;
		final boolean isForce = true;
		if(desc != null && !"".equals(desc)){
			badeDesc = desc;
		}
		
		// force 1 makes the dialog non-cancelable; an empty or null description falls back to the
		// default text.
		if(force == 1){
			cancelable = false;
		}
		
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "", badeDesc, "确认升级", "下次升级", isForce, cancelable);
		confirmDialog.setCancelable(cancelable);
		confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
			
			@Override
			public void onConfirm() {
				SilentUpdateManager.installApk(getApplicationContext(), path);
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	private void unregisterTimeReceiver() {
		unregisterReceiver(systemReceiver);
	}
	
	/*********************************************************************
	 *                                live play
	 *********************************************************************/
	
	private TextView mProductNameTextView;
	private TextView mProductPriceTextView;
	private TextView mTopTime;
	private TextView mPraiseDegreeTextView;
	private TextView mPraiseCountTextView;
	private TextView mImpressionTitleTextView;
	private TextView mPraiseTitleTextView;
	
	private LivingListResponse livePlayData;
	private int liveType = 0;
	private String liveVideoId;
	/**
	 * Interval between live product switches in milliseconds; 60 s until updateVideoInfo copies
	 * cycleTime from the living reply.
	 */
	private int productRefreshDelay = 60 * 1000;
	
	/**
	 * Seek target for on-demand play; written by selectPlayIndex, onPause and stopAndRelease, and
	 * used by startPlayer only in the bundle built by buildVodBundle.
	 */
	private long seekPosition = 0;
	
	private final int productIndex = 0;
	private final int focusIndex2 = 1;
	private PlayerProgressBar bufferProgressBar = null;
	private String videoUrl = null;
	
	private int playIndex = 0;
	private List<LivePlayList.LivePlayVodData.LivePlayVod.LivePlayThirdVideo> thirdVideos;
	private int playProgress = 0;
	
	private LiveUrlResolver liveUrlResolver = new LiveUrlResolver();
	/**
	 * Cleared in onStop or once the upgrade dialog has been shown, so the upgrade prompt appears
	 * at most once.
	 */
	private boolean versionCheckPending = true;
	
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			stopAndRelease();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (player != null) {
				Logger.debug(getTag(), "surfaceCreated  player.setDisplay().....");
				player.setDisplay(holder.getSurface());
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			if (player != null) {
				Logger.debug(getTag(), "surfaceChanged .....width:" +  w + "height:" + h);
				PlayerParamsHelper.setViewSizeChange(player, w, h);
			}
		}
	};
	
	
	private void buildLetvLiveBundle(){
		playBundle = new Bundle();
	    playBundle.putInt("playMode", 4102);
	    playBundle.putString("actionId", actionId);
	    playBundle.putBoolean("usehls", false);
	}
	
	private void buildLiveBundle() {
		playBundle = new Bundle();
	    playBundle.putInt("playMode", 4101);
	    playBundle.putBoolean("usehls", false);
	}

	private void buildVodBundle(String path) {
		playBundle = new Bundle();
		playBundle.putInt("playMode", 4100);
	    playBundle.putString("path", path);
	}

	private void startPlayer(String path) {
		// Required order: context, player, parameters from playBundle, init, listener, surface,
		// proxy choice, source, optional seek, then prepareAsync. Playback itself starts only when
		// videoState later reports state 4 and handlePlayerEvent calls start.
		playContext = new PlayContext(JDVideoApp.getInstance().getContext());
		player = new LetvPlayer();
		player.setPlayContext(playContext);
		player.setParameter(player.getPlayerId(), playBundle);
		player.init();
		player.setOnPlayStateListener(this);
		if(surfaceView != null && surfaceView.getHolder() != null){
			player.setDisplay(surfaceView.getHolder().getSurface());
		}
		// An empty path (the liveType 0 case) turns the player proxy on; any non-empty path turns
		// it off.
		playContext.setUsePlayerProxy(TextUtils.isEmpty(path));
		player.setDataSource(path);
		// Only the bundle built by buildVodBundle sets this playMode, so live streams are never
		// seeked.
		if (seekPosition > 0
				&& playBundle.getInt("playMode") == 4100) {
			player.seekTo(seekPosition);
			Logger.debug(getTag(), "seek To========" + seekPosition);
		}
		player.prepareAsync();
		if(path.equals("")){
			Logger.debug(getTag(), "player.prepareAsync LIVE.....");
		}else{
			Logger.debug(getTag(), "player.prepareAsync VOD.....");
		}
	}

	private void releasePlayContext() {
		if (playContext != null) {
			// Destroys the context and the proxy but leaves the player and playContext fields set;
			// playCurrentSource still calls stopAndRelease on them later.
			playContext.destory();
		}
		LeCloudProxy.destory();
	}
	
	private static final int VERTICAL_DIRECTION = 1;
	private static final int LANDSCAPE_DIRECTION = 0;
	
	private void updateVideoLayout(int direction) {
		// Landscape video uses the full player size; portrait video uses a narrower surface and a
		// blurred copy of the living image as the background.
		if (direction == LANDSCAPE_DIRECTION) {
			int width = Dimens.playerWidth;
			int height = Dimens.playerHeight;
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.leftMargin = Dimens.playerLeftMargin;
			params.topMargin = Dimens.playerTopMargin;
			
			mContentLayout.updateViewLayout(surfaceView, params);
		} else if (direction == VERTICAL_DIRECTION) {
			Logger.debug(getTag(), "direction == VERTICAL_DIRECTION");
			if(livePlayData.getLivingDataImgUrl() != null && !livePlayData.getLivingDataImgUrl().equals("")){
				Logger.debug(getTag(), "direction == VERTICAL_DIRECTION  != null");
				ImageLoader.getInstance().loadImage(livePlayData.getLivingDataImgUrl(), new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Logger.debug(getTag(), "direction == VERTICAL_DIRECTION  onLoadingComplete ...");
						// Blur radius 15 is applied to the loaded image before it fills the
						// background view behind the narrow player.
						Bitmap bitmap = ImageUtils.blur(loadedImage, 15, false);
						playerBgView.setImageBitmap(bitmap);
						
					}
				});
			}
			
			int width = Dimens.verticalPlayerWidth;
			int height = Dimens.playerHeight;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.leftMargin = Dimens.verticalPlayerLeftMargin;
			params.topMargin = Dimens.playerTopMargin;

			mContentLayout.updateViewLayout(surfaceView, params);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(surfaceView != null && surfaceView instanceof ReSurfaceView){
			Logger.debug(getTag(), "onConfigurationChanged ......");
			// The surface layout is reset on every configuration change; the arguments are passed
			// through to ReSurfaceView as they stand.
			surfaceView.setVideoLayout(-1, 0.0F);
		}
	}

	private void stopAndRelease() {
		if (player != null) {
			Logger.debug(getTag(), "stopAndRelease .....");
			// Position is saved before stop, reset and release, because after release the player
			// is nulled and can no longer be asked.
			seekPosition = player.getCurrentPosition();
			player.stop();
			player.reset();
			player.release();
			player = null;
		}

		if (playContext != null) {
			playContext.destory();
			playContext = null;
		}
	}
	
	
	@Override
	public void videoState(int state, Bundle bundle) {
		Logger.debug(getTag(), "videoState .......");
		// Every state goes to all four handlers, each switch picking only its own codes; state 400
		// therefore reaches both the video info and the player handler.
		handleDataEvent(state, bundle);
		handleVideoInfoEvent(state, bundle);
		handlePlayerEvent(state, bundle);
		handleActionEvent(state, bundle);
	}
	
	private void handleVideoInfoEvent(int state, Bundle bundle) {
		switch (state) {
		case 400:
			bundle.getInt("errorCode");
			bundle.getString("errorMsg");
			break;
		case 4000:
			if(playContext != null){
				Map<Integer, String> definationsMap = playContext.getDefinationsMap();
				if(definationsMap == null || definationsMap.entrySet() == null){
					break;
				}
				
				Iterator<Map.Entry<Integer, String>> iterator = definationsMap.entrySet().iterator();
				while (iterator != null && iterator.hasNext()) {
					Map.Entry<Integer, String> entry = iterator.next();
					Integer key = entry.getKey();
					String value = entry.getValue();
					Logger.debug(getTag(), "handleVideoInfoEvent key:" + key + "value:" + value);
				}
			}
			break;
		}
	}
	
	private void handlePlayerEvent(int state, Bundle bundle) {
		Logger.debug(getTag(), "handlePlayerEvent state:" + state);
		switch (state) {
		case 0:
			Logger.debug(getTag(), "MEDIA_EVENT_VIDEO_SIZE ........");
			// Picks the portrait layout when the video is taller than wide, otherwise the
			// landscape layout.
			if (surfaceView != null && player != null && surfaceView instanceof ReSurfaceView) {
				Logger.debug(getTag(), "onVideoSizeChange .....width:" + player.getVideoWidth() + "height:" + player.getVideoHeight());
				if (player.getVideoWidth() < player.getVideoHeight()) {
					updateVideoLayout(VERTICAL_DIRECTION);
				}else{
					updateVideoLayout(LANDSCAPE_DIRECTION);
				}
			}
			break;
		case 4:
			Logger.debug(getTag(), "MEDIA_EVENT_PREPARE_COMPLETE ...");
			if (player != null) {
				player.start();
			}
			break;
		case 5:
			Logger.debug(getTag(), "MEDIA_EVENT_FIRST_RENDER/MEDIA_EVENT_BUFFER_START...");
			// Shows the buffer bar and speed readout and refreshes the product panel;
			// updateProductInfo also rearms the product rotation in live mode.
			showPlayerView();
			updateProductInfo();
			break;
		case 2:
		case 6:
			Logger.debug(getTag(), "MEDIA_EVENT_BUFFER_END/MEDIA_EVENT_FIRST_RENDER...");
			// Hides the buffer overlay; hidePlayerView also restarts the progress refresh loop if
			// playback is running.
			hidePlayerView();
			break;
		case 100:
		case 101:
			Logger.error(getTag(), "state=" + state + "The video source is error:" + videoUrl  + "Product mSkuid:"+skuid);
			break;
		case 1:
			// State 1 moves to the next playable playlist entry from its start; when none is left,
			// the living list is fetched again so its reply decides what plays.
			if (selectNextVideo()) {
				videoUrl  = liveUrlResolver.resolve(thirdVideos);
				if (videoUrl  != null) {
					showPlayerView();
					updateProductInfo();
					playCurrentSource();
					Logger.debug(getTag(), "Play new video.--->videoUrl:" + videoUrl);
				} else {
					Logger.error(getTag(), "LIVING_PLAYLIST_PREPARED--->>" + "No video can be played.");
				}
			} else {
				requestLivingList();
			}
			break;
		case 400:
			int eventExtra = bundle.getInt("errorCode");
			String errorMsg = bundle.getString("errorMsg");
			Logger.debug(getTag(), "PLAYER_PROXY_ERROR...errorCode:"
					+eventExtra+"errorMsg:"+errorMsg);
			// On a player proxy error, playback falls back to on-demand play of the current
			// schedule entry.
			retryPlayback();
			break;
		case 252:
			Logger.debug(getTag(), "PLAYER_EVENT_PREPARE_VIDEO_VIEW .....");
			playContext.setVideoContentView(surfaceView);
			break;
		}
	}

	private void retryPlayback() {
		// liveActive is left unchanged, so while a live window is open handleMessage keeps polling
		// the machine state and switches back to live when it reports "1".
		isLive = false;
		selectPlayIndex();
		videoUrl  = liveUrlResolver.resolve(thirdVideos);
		playCurrentSource();
		updateProductInfo();
	}

	private void handleActionEvent(int state, Bundle bundle) {
		switch (state) {
		case 4001:
			// The first playable live stream of the action is set as the live id on the play
			// context.
			LiveInfo liveInfo = playContext.getActionInfo().getFirstCanPlayLiveInfo();
			if (liveInfo != null) {
				playContext.setLiveId(liveInfo.getLiveId());
			}
			break;
		case 4209:
			bundle.getString("liveId");
			break;
		}
	}
	
	private void handleDataEvent(int state, Bundle bundle) {
		switch (state) {
		case 4213:
			bundle.getInt(String.valueOf(4213));
			break;
		}
	}
	
	/*************************************************************
	 *                    machine State
	 **************************************************************/
	private void requestMachineState(String actionId) {
		// Without an action id no poll is sent, and machineState keeps its previous value.
		if(actionId == null || actionId.equals("")){
			return ;
		}
		addVolleyRequest(0, LivePlayInterface.getLetvActMachineStateRequestUrl(String.valueOf(actionId)), null, letvActivityMachineStateTag);
	}
	
	private void onMachineStateResponse(JSONObject response) {
		machineStateParser.parse(response);
		machineState = machineStateParser.getState();
	}

	
}
