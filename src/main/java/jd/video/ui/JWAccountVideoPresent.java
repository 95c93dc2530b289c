/*
 * Plays one product video on a TV screen and, at per-product timestamps, fills a popup with that
 * product's price, name and image. onCreate reads the type and video ids from the intent and
 * requests the video item JSON. onHttpResponse routes that reply to onVideoPlayTypeItemGot, which
 * picks a stream, starts playback and arms a one-second timer. Each tick of onUpdateTimer maps the
 * play position to a product index, redraws the progress bar and requests goods data under tags
 * carrying that index, and replies are matched back by tag and SKU. Pausing with the center key,
 * or reaching the end, opens GoodsPresent with request code 254, and onActivityResult then resumes
 * or restarts playback.
 */
package jd.video.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.data.DataPublic;
import jd.video.data.NetUpdateCallback;
import jd.video.data.ProductInfoArray;
import jd.video.data.SendStatisticInfo;
import jd.video.data.ThirdVideo;
import jd.video.data.VideoDataStatistics;
import jd.video.data.VideoOneItem;
import jd.video.data.VideoPlay;
import jd.video.liveplay.PlayerProgressBar;
import jd.video.liveplay.TrafficSpeedDetector;
import jd.video.log.VLog;
import jd.video.net.TestNetSpeed;
import jd.video.property.GoodsInfo;
import jd.video.property.UserInfo;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.UpdateTextViewColor;

import org.json.JSONObject;

import tv.jdlive.media.example.widget.media.AndroidMediaController;
import tv.jdlive.media.example.widget.media.IMediaController;
import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.player.IMediaPlayer;

public class JWAccountVideoPresent  extends RootActivity 
implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener{

	//view
	private JdLiveVideoView mVideoView;
	/**
	 * Progress bar whose width updateCurrentPlayPercent sets to the played fraction of mWidth.
	 */
	private LinearLayout mProgress;
	private LinearLayout mlayoutLine;
	/**
	 * Holds mProgress; shown when a price reply arrives and hidden together with the popup.
	 */
	private LinearLayout mLayPro;
	private TextView mAdvertText;
	private TextView mProductText;
	private TextView mGoodsPrice;
	private ImageView mGoodsImage;
	private TextView mNetInfo;
	private TextView mHelpInfo;
	private PlayerProgressBar mBufferingProgressBar;
	/**
	 * First entry of the fetched video item; null until that reply arrives, which getMarqueeText,
	 * getProdInfo and getVideoUrl each check.
	 */
	private VideoPlay mVideoPlay;

	/**
	 * True from onResume until onPause or onStop; timer ticks and jumps to the goods page only act
	 * while it is set.
	 */
	private boolean isActivityTop;

	private static final int CONTROLLER_TIMEOUT = 10000;
	private static final int SEEK_OFFSET = 10000; //seek 10s

	private Handler mHandler;

	/**
	 * Product index computed on each tick; equals the product count once the position passes the
	 * last product time.
	 */
	private int mIndex;
	/**
	 * The three stream arrays run in parallel, with one slot per stream whose definition passes
	 * isInVideoFilter, in the order of the third video list.
	 */
	private String[] mStreamUrl;
	private int[] mStreamDefinition;
	private String[] mDefinition;
	
	/**
	 * Index into mStreamUrl picked by setDefaultStream; always used modulo the array length.
	 */
	private int mCurrentDefaultVideo;
	private final int POPUP_DISPLAY_TIME = 5000; //弹出窗口显示的时长5秒
	private final AlphaAnimation dispAnimation = new AlphaAnimation(0, 1);
	private final AlphaAnimation dimissAnimation = new AlphaAnimation(1, 0);

	/**
	 * False means the next tick should request price, name and image for the current product
	 * index.
	 */
	private boolean isGetPrice = false;

	/**
	 * Product index whose data was last requested; it is also part of the request tags, so replies
	 * for an older index stop matching.
	 */
	private int mCurProdTimeidx = 0;
	/**
	 * Product times in seconds, compared against the play position divided by 1000.
	 */
	private int[] mCurProdTimeAarry;
	private boolean mJumpToGoodsPreFlag = true; //用于在跳转到商品介绍页面之前添加播放结束的标志
	/**
	 * One flag per product time; resetPopupFlag clears them all after a backward seek.
	 */
	private boolean[] mPopFlagAarry;  //value[]=false: default, value[]=true: means popupwin have popup, no need to popup again;

	private VideoOneItem videoOneItem;

	/**
	 * Play position in whole seconds, refreshed on each tick.
	 */
	private long mCurPos = 0;
	/**
	 * Set when the player is prepared; nonzero tells onStop there is a viewing statistic to send.
	 */
	private long mStartTime;
	private long mEndTime;
	/**
	 * Stamped when the position lands exactly on a product time; mcurTimestamp is only refreshed
	 * after that.
	 */
	private long mlastTimestamp = 0;
	private long mcurTimestamp = 0;

	private TextView loadingSpeed;    //加载速度
	private TrafficSpeedDetector mSpeedDetector;

	private List<ProductInfoArray> mProdInfo;
	private LinearLayout layout_2;

	private IMediaController mMediaCtl;
	/**
	 * Video length in milliseconds, from onPrepared and from each progress redraw.
	 */
	private int mDuration;
	private int mCurTypeId;
	private int mCurVideoIdx;
	private final String VIDEO_PLAY_TYPE_ITEM_TAG = "VIDEO_PLAY_TYPE_ITEM_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras holding both ids.
		mCurVideoIdx = getIntent().getExtras().getInt("video_id");
		mCurTypeId = getIntent().getExtras().getInt("type_id");
		mSpeedDetector = new TrafficSpeedDetector();
		
		createHandler();
		// Sends the video item request; its reply is handled in onHttpResponse under
		// VIDEO_PLAY_TYPE_ITEM_TAG.
		requestJsonVideoItem();
		
		setContentView(R.layout.video_present);
		layout_2 = (LinearLayout) findViewById(R.id.popup_info);
		mVideoView = (JdLiveVideoView) findViewById(R.id.qcloud_video_view);
		mLayPro = (LinearLayout) findViewById(R.id.layout_pro);
		mAdvertText = ((TextView) findViewById(R.id.advert_text));
		// mVideoPlay is still null here, so the marquee starts empty and is set again when the
		// item arrives.
		mAdvertText.setText(getMarqueeText());
		mProductText = (TextView) findViewById(R.id.goodsname);
		mGoodsPrice = (TextView) findViewById(R.id.goodsprice);
		mGoodsImage = (ImageView)findViewById(R.id.goods_image);
		mHelpInfo = (TextView)findViewById(R.id.helpinfo);
		mNetInfo = (TextView)findViewById(R.id.net_tip);
		mlayoutLine = (LinearLayout) findViewById(R.id.layout_line1);
		mProgress = (LinearLayout)findViewById(R.id.layout_progress);

		loadingSpeed = (TextView)findViewById(R.id.tv_mv_speed);
		mBufferingProgressBar = (PlayerProgressBar) findViewById(R.id.progressBar);

		mVideoView.setOnKeyListener(onKeyListener);
		setVideoListener();
		mVideoView.requestFocus();
		mMediaCtl = new AndroidMediaController(this);
		// The stock controller stays disabled and hidden; onKeyListener handles the remote keys
		// instead.
		mMediaCtl.setEnabled(false);
		mMediaCtl.hide();
		mVideoView.setMediaController(mMediaCtl);

		mCurProdTimeidx = 0;
		mJumpToGoodsPreFlag = true; //用于在跳转到商品介绍页面之前添加播放结束的标志
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onPause() {
		VLog.w(getTag(), "current activity is pause");
		// Clearing the flag makes timer ticks return early and blocks jumps to the goods page
		// while in the background.
		isActivityTop = false;
		if (null != mVideoView) {
			mVideoView.pause();
		}
		hidePopupWin();
		super.onPause();
	}

	@Override
	protected void onStop() {
		VLog.w(getTag(), "current activity is stop");
		isActivityTop = false;
		// Sends one statistic covering the time from prepare to now. The SparseArray carries the
		// URL at key 0 and the JSON body at key 1, and the reset that follows means a later stop
		// without a new prepare sends nothing.
		if (0 != mStartTime) {
			mEndTime = System.currentTimeMillis();		

			VideoDataStatistics statInfoData = new VideoDataStatistics();
			statInfoData.mVideoId = mCurVideoIdx;
			statInfoData.mStartTime = mStartTime;
			statInfoData.mEndTime = mEndTime;
			statInfoData.mDuration = mDuration;
			
			statInfoData.mVideoName = mVideoPlay.getVideo_title();
			
			SparseArray<?> tempSparseArray = SendStatisticInfo.getInstance().uploadVideoStatInfo(statInfoData);		
			addPostRequest( (String)tempSparseArray.get(0),(JSONObject)tempSparseArray.get(1), null);
			
			mStartTime = 0;
			mEndTime = 0;
		}
		if (null != mVideoView) {
			mVideoView.pause();
		}
		hidePopupWin();
		super.onStop();
	}

	@Override
	protected void onResume() {
		VLog.i(getTag(), "current activity is onResume");
		// Playback and the popup resume each time the activity comes back to the front, including
		// on return from the goods page.
		isActivityTop = true;
		if (null != mVideoView) {
			mVideoView.start();
			mVideoView.requestFocus();
		}
		showPopupWin();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (null != mVideoView) {
			mVideoView.stopPlayback();
		}

		mStreamDefinition = null;
		mStreamUrl = null;
		mDefinition = null;
		dispAnimation.cancel();
		dimissAnimation.cancel();

		// Drops the pending tick so onUpdateTimer cannot run after destroy; endSpeed removes the
		// pending speed message the same way.
		mHandler.removeMessages(HandlerMsgTypeUtil.
				getMsgValueByType(HandlerMsgType.VIDEO_PLAY_TIMER_MSG));
		endSpeed();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// 254 is the request code passed by jumpToGoodsPresent; any other result code leaves the
		// video paused.
		if (requestCode == 254) {
			if (resultCode == 0) {
				// 0：resume play back the video
				if (null != mVideoView) {					
					mVideoView.start();
				}
				VLog.w(getTag(), "resume video");
			} else if (resultCode == 1) {
				// 1：replay from beginning
				if (null != mVideoView) {	
					mVideoView.seekTo(0);
					mVideoView.start();
				}
				VLog.w(getTag(), "replay video");
			}
		}
	}

	private void createHandler() {
		mHandler = getUIMainHandler();
	}

	@Override
	public void handleMessage(Message msg) {	
		// Message codes that HandlerMsgTypeUtil does not recognise map to INVALID_MSG_TYPE and are
		// ignored.
		HandlerMsgType msgType = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
		if (HandlerMsgType.INVALID_MSG_TYPE == msgType) {
			return;
		}

		if (HandlerMsgType.VIDEO_PLAY_TIMER_MSG == msgType) {
			onUpdateTimer();			
		}else if (msgType == HandlerMsgType.LIVEPLAY_START_SPEED_FREQ) {
			updateSpeed();
		}

	}

	private void onUpdateTimer() {

		// Re-posts itself first, so the one-second cycle keeps running through every early return
		// below and while the activity is not on top.
		mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.
				getMsgValueByType(HandlerMsgType.VIDEO_PLAY_TIMER_MSG), 1000);		
		if (!isActivityTop) {
			return;
		}

		if (0 != mlastTimestamp) {
			mcurTimestamp = System.currentTimeMillis();
		}

		mCurPos = mVideoView.getCurrentPosition() / 1000;		
		mIndex = checkCurrentProdctIdxByPos(mCurPos);	
		updateCurrentPlayPercent();
		// Past the last product time there is no product left to fetch.
		if (mIndex >= mCurProdTimeAarry.length) {
			return;
		}

		// If the position is at or before the current product's time and its popup was already
		// flagged, as after a left seek, all flags are cleared so products can pop again.
		if (mCurProdTimeidx < mCurProdTimeAarry.length && 
				mCurPos <= mCurProdTimeAarry[mCurProdTimeidx] && 
				mPopFlagAarry[mCurProdTimeidx]) {
			resetPopupFlag();
		}
		mCurProdTimeidx = mIndex;

		// The first tick requests product 0. After that, a new request waits until isGetPrice is
		// cleared below.
		if (!isGetPrice) {
			requestPrice();
			requestNameAndImage();
			isGetPrice = true;
		}
		// Landing exactly on the current product's time sets its flag and clears isGetPrice, so
		// the next tick requests whatever index that tick computes. With times {30, 90}, the tick
		// at 30 s marks product 0, and the tick at 31 s requests product 1.
		if (mCurProdTimeidx < mCurProdTimeAarry.length && 
				mCurPos == mCurProdTimeAarry[mCurProdTimeidx] && 
				!mPopFlagAarry[mCurProdTimeidx]) {		
			mlastTimestamp = System.currentTimeMillis();	

			isGetPrice = false;		
			mPopFlagAarry[mCurProdTimeidx] = true;
		}

	}

	public void requestPrice() {
		// The tag carries the index so that onHttpResponse can tell replies for the current
		// product from stale ones.
		addGetRequest(GoodsInfo.getGoodsPriceRequestUrl(getSKUId(mCurProdTimeidx)),
				"PRODUCT_PRICE" + mCurProdTimeidx);
	}

	public void requestNameAndImage() {
		addGetRequest(GoodsInfo.getGoodsNameAndImageRequestUrl(getSKUId(mCurProdTimeidx)),
				"PRODUCT_NAME_AND_IMGURL" + mCurProdTimeidx);
	}

	@Override
	public void onHttpResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
		super.onHttpResponse(httpRequest, httpResponse);
		// The tag is rebuilt from the current index, so a reply sent for an index that is no
		// longer current matches no branch and is dropped.
		if (("PRODUCT_PRICE" + mCurProdTimeidx).equals(httpRequest.getRequestTag())) {
			GoodsInfo tmpGoodInfo = new GoodsInfo();
			tmpGoodInfo.parseGoodsPriceResponse(httpResponse.getJSONObject());
			// Also drops the reply when the SKU it reports differs from the current product's SKU.
			if (!tmpGoodInfo.getRequestSkuId().equals(getSKUId(mCurProdTimeidx))) {
				return;
			}
			VLog.i(getTag(), "resolvePrice return result");
			double jdprice = tmpGoodInfo.getJDGoodPrice();
			// The price text is only set for non-JW accounts, but the panels below are shown for
			// everyone.
			if (!UserInfo.getInstance().isJWAccout()) {
				if (jdprice < 0) {
					mGoodsPrice.setText(getString(R.string.noprice));
				}else {
					mGoodsPrice.setText("" + String.valueOf(jdprice));
				}
			}
			UpdateTextViewColor.getInstance().setForeColor(getResources().getString(R.string.help_info), 
					2, 9, Color.WHITE, mHelpInfo);
			mLayPro.setVisibility(View.VISIBLE);
			mlayoutLine.setVisibility(View.VISIBLE);
		}else if(VIDEO_PLAY_TYPE_ITEM_TAG.equals(httpRequest.getRequestTag())) {	
			onVideoPlayTypeItemGot(httpResponse.getJSONObject());
		}else if (("PRODUCT_NAME_AND_IMGURL" + mCurProdTimeidx).equals(httpRequest.getRequestTag())) {
			GoodsInfo tmpGoodInfo = new GoodsInfo();
			tmpGoodInfo.parseGoodsNameAndImageResponse(httpResponse.getJSONObject());
			if (!tmpGoodInfo.getRequestSkuId().equals(getSKUId(mCurProdTimeidx))) {
				return;
			}
			TvImageUtil.displayImage(tmpGoodInfo.getGoodsUrl(), mGoodsImage, 
					ImgLoaderDisplayOptions.getInstance().getImgRGB565WithFadingOptions());
			mProductText.setText(tmpGoodInfo.getGoodsName());
		}
	}

	private void onVideoPlayTypeItemGot(JSONObject response) {
		Gson gson = new Gson();
		videoOneItem = gson.fromJson(response.toString(), VideoOneItem.class);

		if (videoOneItem != null) {
			// mVideoPlay and DataPublic are only updated when the data list has a non-null first
			// entry.
			if (videoOneItem.getData() != null && !videoOneItem.getData().isEmpty() && videoOneItem.getData().get(0) != null) {
				DataPublic.getInstance().setVideoPlayItem(videoOneItem);
				mVideoPlay = videoOneItem.getData().get(0);
				mAdvertText.setText(getMarqueeText());
			}
		}

		VLog.i(getTag(), "send TYPE_ITEMS_URL.................");

		// If the reply produced no usable item, mVideoPlay stays null, initData fails and the
		// timer is never started.
		if (initData()) {			
			mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.
					getMsgValueByType(HandlerMsgType.VIDEO_PLAY_TIMER_MSG), 1000);
		}else {
			VLog.e(getTag(), "视频数据初始化失败 ");	
		}
	}

	private boolean getProdInfo() {
		if (null == mVideoPlay) {
			VLog.e(getTag(), "getProdInfo:video present fail to get mVideoPlay data from DataPublic");
			return false;
		}

		// Keeps the product list that getPopuWinTime and getSKUId read later.
		mProdInfo = mVideoPlay.getProductInfo();
		if (null == mProdInfo) {
			VLog.e(getTag(), "getProdInfo:video present fail to get mProdInfo data from DataPublic");
			return false;
		}
		return true;
	}

	/*
	 * 0：原画质视频（mp4/flv）
		10：低清移动视频（mp4）
		20：标清视频（mp4）
		30：高清视频（mp4）
		110：低清移动视频（flv）
		120：标清视频（flv）
		130：高清视频（flv）
	 * */
	private final int[] mVideoFilter = {VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4, VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4, 
		VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV, VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV, VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_MP4, 
		VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_FLV, VIDEO_FORMAT.VIDEO_FORMAT_SOURCE};

	private boolean isInVideoFilter(int definition) {
		// Linear search over mVideoFilter, which lists all seven VIDEO_FORMAT codes, so only
		// streams with an unknown definition value are dropped.
		for(int i=0;i<mVideoFilter.length;i++){
			if(definition == mVideoFilter[i])
				return true;
		}
		return false;
	}

	private boolean getVideoUrl() {
		if (null == mVideoPlay) {
			VLog.e(getTag(), "getVideoUrl:video present fail to get mVideoPlay data from datapublic");
			return false;
		}

		if (null == mVideoPlay.getThird_video()) {
			VLog.e(getTag(), "getVideoUrl:video present fail to get getThird_video data from datapublic");
			return false;
		}

		int i,j,len=0;
		// First pass counts matching streams to size the arrays, and the second pass fills them in
		// list order.
		for(i = 0 ;i < mVideoPlay.getThird_video().size(); ++i){
			if(isInVideoFilter(mVideoPlay.getThird_video().get(i).getDefinition())){
				++len;
			}
		}
		// When no stream matches, the arrays have length 0, and initData rejects them with its
		// length check.
		mStreamDefinition = new int[len];
		mStreamUrl = new String[len];
		mDefinition = new String[len];
		for(i = 0, j =0 ;i < mVideoPlay.getThird_video().size(); ++i){
			if(isInVideoFilter(mVideoPlay.getThird_video().get(i).getDefinition())){
				mStreamDefinition[j] = mVideoPlay.getThird_video().get(i).getDefinition();
				mStreamUrl[j] = mVideoPlay.getThird_video().get(i).getUrl();
				mDefinition[j] = convertDefValuetoStr(mVideoPlay.getThird_video().get(i).getDefinition());
				j++;
			}
		}
		//default play which stream
		setDefaultStream(len);
		return true;
	}

	private void getPopuWinTime() {
		if (null != mProdInfo) {
			int length = mProdInfo.size();
			// Builds one time and one cleared flag per product, in list order, so that index i in
			// both arrays refers to product i.
			mCurProdTimeAarry = new int[length];
			mPopFlagAarry =  new boolean[length];

			for (int i = 0; i < length; i++) {
				mCurProdTimeAarry[i] = mProdInfo.get(i).getProductTime();
				mPopFlagAarry[i] = false;
				VLog.i(getTag(), "mCurProdTimeAarry  "+i+"   "+mCurProdTimeAarry[i]);
			}
		}
	}

	private String getMarqueeText() {
		if (null != mVideoPlay) {
			// Returns null until the video item has arrived.
			return mVideoPlay.getVideo_MarqueeText();
		}

		VLog.e(getTag(), "getMarqueeText fail to get marquee text");
		return null;
	}

	/**
	 * Returns null when product info is missing or idx is outside the product list.
	 */
	private String getSKUId(int idx) {
		if (null != mProdInfo && idx >= 0 && idx < mProdInfo.size()) {
			return String.valueOf(mProdInfo.get(idx).getSkuid());
		}
		return null;
	}

	/**
	 * At least one stream is required. With none, init fails and false is returned. The popup
	 * times are built only after playback starts.
	 */
	private boolean initData(){		
		// Order matters: getVideoUrl only runs after the product list is found, and the length
		// check only runs after the arrays are built.
		if (getProdInfo() && getVideoUrl() && mStreamUrl.length > 0) {
			mVideoView.setVideoPath(mStreamUrl[mCurrentDefaultVideo % mStreamUrl.length]);
			mVideoView.start();
			getPopuWinTime();
		}else {
			VLog.e(getTag(), "init video data fail");	
			return false;
		}
		return true;
	}

	private void setDefaultStream(int len) {
		mCurrentDefaultVideo = 0;
		// Preference order of four definitions; the first one found among the streams wins, taking
		// the earliest stream with that code.
		int[] mDefValue = new int[4];
		double speedValue = TestNetSpeed.getInstance().get_kps_speed()/1000.0; //kbps

		// Speed above 1000 puts HD first. With streams {120, 130}, a fast link picks index 1 (130)
		// and a slow one picks index 0 (120). Streams with only mobile or source codes leave index
		// 0.
		if (speedValue > 1000.0) {//1000kbps
			mDefValue[0] = VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4; 		 //30
			mDefValue[1] = VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4;		 //20
			mDefValue[2] = VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV; 		 //130
			mDefValue[3] = VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV;		 //120
		} else {
			mDefValue[0] = VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4;		 //20
			mDefValue[1] = VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4; 		 //30
			mDefValue[2] = VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV;		 //120
			mDefValue[3] = VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV; 		 //130
		}

		for (int j = 0; j < mDefValue.length; j++) {
			for (int i = 0; i < len; i++) {
				if (mStreamDefinition[i] == mDefValue[j]) {
					mCurrentDefaultVideo = i;
					return;
				}
			}
		}

	}

	/* 标清 20 120
	* 高清 30 130
	* 移动 10 110*/
	private String convertDefValuetoStr(int defValue) {
		// Only 30 and 130 map to high definition; every other code, mobile and source included,
		// maps to standard.
		String defstr = VIDEO_FORMAT.STANDARD_DEFINITION;
		switch (defValue) {
		case VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4:
		case VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV:
			defstr = VIDEO_FORMAT.HIGH_DEFINITION;
			break;
		default:
			break;
		}
		return defstr;
	}

	private void jumpToGoodsPresent(String skuid, boolean isFinish) {
		// Passes the SKU, the position in milliseconds, the duration and the finish flag. Clearing
		// isActivityTop blocks a second launch and pauses timer work until onResume.
		if (isActivityTop) {					
			Bundle bundle = new Bundle();
			bundle.putString("skuid", skuid);
			bundle.putInt("pos", mVideoView.getCurrentPosition());
			bundle.putInt("duration", mDuration);
			bundle.putBoolean("finish_flag", isFinish);	
			openActivityForResult(GoodsPresent.class, bundle, 254);
			isActivityTop = false;
		}
	}

	private int checkCurrentProdctIdxByPos(long pos) {
		int idx = 0;
		// Maps a position in seconds to a product index. Below the first time gives 0, above the
		// last gives the array length, and otherwise it gives i+1 where time[i] < pos <=
		// time[i+1]. With {30, 90}: 10→0, 30→0, 60→1, 90→1, 91→2. The times must be ascending for
		// this to hold, and with fewer than two times the loop never runs and 0 is returned.
		for (int i = 0; i < (mCurProdTimeAarry.length - 1); i++) {
			if (pos < mCurProdTimeAarry[0]) {
				idx = 0;
				return idx;
			}

			if (pos > mCurProdTimeAarry[mCurProdTimeAarry.length - 1]) {
				idx = mCurProdTimeAarry.length;
				return idx;
			}

			if (pos > mCurProdTimeAarry[i] && pos <= mCurProdTimeAarry[i+1]) {
				idx = i +1;
				return idx;
			}
		}

		return idx;
	}

	private void resetPopupFlag() {
		for (int i = 0; i < mCurProdTimeAarry.length; i++) {
			mPopFlagAarry[i] = false;
		}
	}	

	private void hidePopupWin() {
		// isShown also requires every ancestor to be visible; nothing changes when the popup is
		// already hidden.
		if (null != layout_2 && layout_2.isShown()) {
			layout_2.setVisibility(View.GONE);

			mLayPro.setVisibility(View.GONE);
			mlayoutLine.setVisibility(View.GONE);
		}
	}

	private void showPopupWin() {
		if (null != layout_2 && !layout_2.isShown()) {
			layout_2.setVisibility(View.VISIBLE);
			mLayPro.setVisibility(View.VISIBLE);
			// The separator line only appears when there is help text to go with it.
			if (mHelpInfo.getText() != null && !"".equals(mHelpInfo.getText())) {
				mlayoutLine.setVisibility(View.VISIBLE);
			}		
		}
	}

	private void updateCurrentPlayPercent() {
		int pos = mVideoView.getCurrentPosition();
		mDuration = mVideoView.getDuration();		
		// Integer width = mWidth*pos/mDuration; for example, mWidth 1000, pos 30000 and duration
		// 120000 give 250. A zero duration, before prepare, gives 0.
		int width = (mVideoView != null && mDuration != 0) ? 
				mWidth*pos/mDuration : 0;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProgress.getLayoutParams();
		params.width = width;		
		mLayPro.updateViewLayout(mProgress, params);
	}

	//播放地址
	private static String getVideoItemUrl(int typeId, int index) {
		String source = PropertiesUtil.getInstance().getProperty(
				"VIDEO_PLAY_URL");

		String manufacturerURL = PropertiesUtil.getInstance().getManufacterName();
		// Builds base + typeId + "_" + index + "?from=" + manufacturer; type 3 and index 7 give
		// base + "3_7?from=" + name.
		String reqUrl = source + typeId + "_" + index + "?from=" + manufacturerURL;

		return reqUrl;
	}

	private void requestJsonVideoItem() {
		String url = getVideoItemUrl(mCurTypeId, mCurVideoIdx);
		addGetRequest(url, VIDEO_PLAY_TYPE_ITEM_TAG);
	}

	/**
	 * Definition codes as they appear on each stream; each flv code is the matching mp4 code plus
	 * 100.
	 */
	class VIDEO_FORMAT {
		public static final int VIDEO_FORMAT_SOURCE = 0;
		public static final int VIDEO_FORMAT_MOBILE_MP4 = 10;
		public static final int VIDEO_FORMAT_SD_MP4 = 20;
		public static final int VIDEO_FORMAT_HD_MP4 = 30;
		public static final int VIDEO_FORMAT_MOBILE_FLV = 110;
		public static final int VIDEO_FORMAT_SD_FLV = 120;
		public static final int VIDEO_FORMAT_HD_FLV = 130;
		public static final String HIGH_DEFINITION = "高清";
		public static final String STANDARD_DEFINITION = "标清";
	}

	private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Only key-down events are acted on; every other action returns true at the end, so it
			// is consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					VLog.i(getTag(), "KeyEvent.KEYCODE_DPAD_UP");
					showPopupWin();
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					hidePopupWin();
					VLog.i(getTag(), "KeyEvent.KEYCODE_DPAD_DOWN");
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				// While playing, the key pauses and, for non-JW accounts, opens the goods page for
				// the current product without the finish flag; while paused, it resumes.
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: { 
					if (mVideoView.isPlaying()) {
						mVideoView.pause();
						
						if (!UserInfo.getInstance().isJWAccout()) {
							String skuid = getSKUId(mCurProdTimeidx);
							jumpToGoodsPresent(skuid, false);
						}					
					}else {
						mVideoView.start();
					}
					return true;
				}
				// Seeks 10 s in milliseconds and redraws the bar at once. Re-arming
				// mJumpToGoodsPreFlag lets the end of the video open the goods page again.
				case KeyEvent.KEYCODE_DPAD_LEFT: {						
					backWard(SEEK_OFFSET);	
					updateCurrentPlayPercent();
					VLog.i(getTag(), "KeyEvent.KEYCODE_DPAD_LEFT");
					mJumpToGoodsPreFlag = true;
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT: {						
					forWard(SEEK_OFFSET);
					updateCurrentPlayPercent();
					VLog.i(getTag(), "KeyEvent.KEYCODE_DPAD_RIGHT");
					mJumpToGoodsPreFlag = true;
					return true;
				}
				case KeyEvent.KEYCODE_MENU: {
					return true;
				}
				// Unhandled keys return false so the view's default handling, such as back, still
				// applies.
				default:
					return false;
				}

			}

			return true;
		}
	};

	private final NetUpdateCallback netCallBack = new NetUpdateCallback() {

		@Override
		public void onNetworkEvent(int state, String ip) {
			// State 0 shows the network tip; any other state hides it.
			if (state != 0) {
				mNetInfo.setVisibility(View.GONE);
			}else {
				mNetInfo.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// The player reports the duration in milliseconds as a long; it is narrowed to int.
		mDuration = (int) mp.getDuration();
		VLog.i(getTag(), " ===== onPrepared" );
	}

	private void startSpeed() {
		// Posts a speed message every 500 ms; updateSpeed re-posts it each time until endSpeed
		// stops the detector and removes the pending message.
		mSpeedDetector.start();
		getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil
				.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ), 500);
		loadingSpeed.setVisibility(View.VISIBLE);
	}

	private void updateSpeed() {
		loadingSpeed.setText(mSpeedDetector.getSpeedFormat());
		getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil
				.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ), 500);
	}

	private void endSpeed() {
		mSpeedDetector.stop();
		getUIMainHandler().removeMessages(HandlerMsgTypeUtil
				.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ));
		loadingSpeed.setVisibility(View.GONE);
	}
	
	private void showTV(){
		// Shows the buffering bar and the live speed text together; closeShowTV hides both.
		mBufferingProgressBar.setVisibility(View.VISIBLE);
		startSpeed();
	}
	
	private void closeShowTV(){
		mBufferingProgressBar.setVisibility(View.GONE);
		endSpeed();
	}
	
	private void setVideoListener(){
		mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {			
			@Override
			public void onPrepared(IMediaPlayer mp) {
				VLog.w(getTag(), "videoview OnPreparedListener--->>");
				// Below API 17, the info listener is attached to the player at prepare time; from
				// 17 on, it is attached to the view further down.
				if(Build.VERSION.SDK_INT < 17){
					mp.setOnInfoListener(mVideoInfoListener);
				}
				// A stream that finishes preparing while the activity is in the background is
				// paused straight away.
				if( !isActivityTop)
					mVideoView.pause();
				mStartTime= System.currentTimeMillis();
				mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(IMediaPlayer mp, int percent) {						
						mBufferingProgressBar.setProgress(percent);
						// A full buffer hides the buffering indicator and stops the speed display.
						if(100==percent){
							closeShowTV();
						}
					}
				});
			}
		});
		
		mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void	onCompletion(IMediaPlayer mp) {
				if (null != mVideoView) {
					mVideoView.pause();
				}
				if (!UserInfo.getInstance().isJWAccout()) {
					// Opens the goods page for the first product with the finish flag, once, until
					// a seek re-arms the flag.
					if (mJumpToGoodsPreFlag) {
						String skuid = getSKUId(0);
						jumpToGoodsPresent(skuid, true);			
						mJumpToGoodsPreFlag = false;
					}					
				}
			}
		});
		mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// Logs the current stream URL, using the same modulo index as initData.
				VLog.e(getTag(), "what=" + what + "extra:" + extra + " url=" + mStreamUrl[mCurrentDefaultVideo % mStreamUrl.length]);
				return true;
			}
		});
		
		if(Build.VERSION.SDK_INT >= 17){
			mVideoView.setOnInfoListener(mVideoInfoListener);
		}
		
	}
	
	private final IMediaPlayer.OnInfoListener mVideoInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			// Buffering start shows the indicator and speed; buffering end or the first rendered
			// frame hides them.
			switch (what) {
			case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
				VLog.w(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_START");
				showTV();
				break;
			case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				VLog.w(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_END");
				closeShowTV();
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		mp.getCurrentPosition();
		VLog.i(getTag(), " ===== current onBufferingUpdate" + percent);
	}

	private void backWard(int val) {
		if (null != mVideoView) {
			// Seeks relative to the current position, in milliseconds; the target is passed to
			// seekTo unchanged.
			int pos = mVideoView.getCurrentPosition();
			mVideoView.seekTo(pos - val);
		}
	}

	private void forWard(int val) {
		if (null != mVideoView) {
			int pos = mVideoView.getCurrentPosition();
			mVideoView.seekTo(pos + val);
		}
	}	
}
