/*
 * Plays one shopping video and shows product information at set seconds of playback. onCreate
 * requests the video item JSON. onHttpResponse routes each reply by its request tag.
 * onVideoPlayTypeItemGot parses the reply with Gson, initData picks a stream and starts playback,
 * and a one-second handler timer then maps the play position to a product index, fetches that
 * product's price, name and image, and draws a progress bar. Remote keys seek, show or hide the
 * popup, or pause and open GoodsPresent for a result, and completion also opens it. onStop uploads
 * a viewing statistics record for the session.
 */
package jd.video.ui;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.MediaController;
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
import jd.video.data.VideoDataStatistics;
import jd.video.data.VideoOneItem;
import jd.video.data.VideoPlay;
import jd.video.liveplay.PlayerProgressBar;
import jd.video.liveplay.TrafficSpeedDetector;
import jd.video.log.VLog;
import jd.video.net.TestNetSpeed;
import jd.video.property.GoodsInfo;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.UpdateTextViewColor;

import org.json.JSONObject;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.player.IMediaPlayer;

public class VideoPresent extends RootActivity implements IMediaPlayer.OnBufferingUpdateListener,IMediaPlayer.OnPreparedListener
{

	/**
	 * Numeric stream definition codes that are compared with each third-party stream's
	 * getDefinition value. Each FLV code is its MP4 counterpart plus 100, and the two strings are
	 * the labels that convertDefValuetoStr returns.
	 */
	class VIDEO_FORMAT	
	{
		public static final int VIDEO_FORMAT_HD_MP4     =   30;
		public static final int VIDEO_FORMAT_SD_MP4     =   20;
		public static final int VIDEO_FORMAT_MOBILE_MP4 =   10;
		public static final int VIDEO_FORMAT_SOURCE     =   0;
		public static final int VIDEO_FORMAT_HD_FLV     =   130;
		public static final int VIDEO_FORMAT_SD_FLV     =   120;
		public static final int VIDEO_FORMAT_MOBILE_FLV =   110;
		public static final String STANDARD_DEFINITION  =   "标清"; 
		public static final String HIGH_DEFINITION      =   "高清"; 
	}
	// 商品详情页面的请求码
	private static final int OPEN_GOODS_DETAIL_ACTIVITY = 254;
	/**
	 * Request tag for the video item fetch; onHttpResponse matches it to hand the reply to
	 * onVideoPlayTypeItemGot.
	 */
	private final String VIDEO_PLAY_TYPE_ITEM_TAG  = "VIDEO_PLAY_TYPE_ITEM_TAG";
	private Handler mHandler; //全局Handler变量
	private LinearLayout layout_2;
	private JdLiveVideoView mVideoView;
	private MediaController mMediaCtl;
	
	private LinearLayout mGoodsPro;
	private ImageView mGoodsImage;
	private TextView mHelpInfo;
	private TextView mNetInfo;
	private LinearLayout mLayoutLine;
	/**
	 * True once price and name requests have been sent for the current product; cleared when
	 * playback reaches a product time, so the next tick fetches again.
	 */
	private boolean isGetPrice = false;
	private long mCurPos = 0;
	private long mLastTimestamp = 0;
	private long mCurTimestamp = 0;
	/**
	 * Index of the current product. It is also appended to the price and name request tags, so
	 * replies sent for an older index no longer match.
	 */
	private int	 mCurProdTimeidx = 0;
	/**
	 * Product index derived from the position; it equals mCurProdTimeAarry.length once playback is
	 * past the last product time.
	 */
	private int  mIndex = 0;
	private TextView mAdvertText;
	private TextView mProductText;
	private TextView mGoodsPrice;
	
	private List<ProductInfoArray>productinfo;
	/**
	 * Product popup times in whole seconds, copied from productinfo by getPopuWinTime.
	 */
	private int[]		mCurProdTimeAarry;
	/**
	 * Parallel to mCurProdTimeAarry. An entry turns true on the tick whose second equals that
	 * time, and all entries are cleared when playback moves back to or before the current
	 * product's time.
	 */
	private boolean[]	mPopFlagAarry;
	private VideoOneItem videoOneItem;
	private VideoPlay mVideoPlay = null;
	private long mStartTime;
	private long mEndTime;
	private int  mDuration;
	private int mCurVideoIdx;
	private int mCurTypeId;
	private boolean isActivityTop = false;
	private int    mCurrentDefaultVideo = 0;
	private final int POPUP_DISPLAY_TIME = 5 * 1000;
	
	private LinearLayout mProgress;
	
	private final AlphaAnimation dispAnimation = new AlphaAnimation(0.0f, 1.0f);
	private final AlphaAnimation dimissAnimation = new AlphaAnimation(1.0f, 0.0f);
	
	/**
	 * Parallel arrays filled by getVideoUrl, one entry per stream whose code passes mVideoFilter:
	 * the code, the URL and the label.
	 */
	private int[] mStreamDefinition;
	private String[] mStreamUrl;
	private String[] mDefinition;
	/**
	 * Lets completion open the goods page once; a seek sets it back to true so the next completion
	 * opens it again.
	 */
	private boolean mJumpToGoodsPreFlag = true;
	/**
	 * Seek step in milliseconds for the left and right keys.
	 */
	private static final int SEEK_OFFSET = (10 * 1000);
	
	//显示缓冲时的下载速度
	private TextView loadingSpeed;
	private static final int CONTROLLER_TIMEOUT = 10 * 1000;
	// current network speed
	private TrafficSpeedDetector mSpeedDetector;
	private PlayerProgressBar  mBufferingProgressBar = null;
	
	/**
	 * Only membership matters here: isInVideoFilter accepts a code found anywhere in the array,
	 * while setDefaultStream applies its own order.
	 */
	private final int[] mVideoFilter = {VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4,VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4,
			VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV,VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV,VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_MP4,
			VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_FLV,VIDEO_FORMAT.VIDEO_FORMAT_SOURCE};
	
	// 网络事件回调，状态为0时显示网络提示
	private final NetUpdateCallback netCallBack = new NetUpdateCallback() {

		@Override
		public void onNetworkEvent(int state, String info) {
			// Any nonzero state hides the tip.
			if (state != 0) {
				mNetInfo.setVisibility(View.GONE);
			} else {
				mNetInfo.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Both extras are read from getExtras(), so the activity must be started with an extras
		// bundle; a missing int key reads as 0.
		this.mCurVideoIdx = this.getIntent().getExtras().getInt("video_id");
		mCurTypeId = this.getIntent().getExtras().getInt("type_id");

		mSpeedDetector = new TrafficSpeedDetector(); 
		
		createHandler();
		// The reply is handled later in onHttpResponse, which leads to onVideoPlayTypeItemGot and
		// the start of playback.
		requestJsonVideoItem();

		setContentView(R.layout.video_present);//加载Layout
		layout_2 = (LinearLayout) findViewById(R.id.popup_info);
		mVideoView = (JdLiveVideoView) findViewById(R.id.qcloud_video_view);
		mGoodsPro                     =      (LinearLayout)findViewById(R.id.layout_pro);
		mAdvertText                     =  (TextView)findViewById(R.id.advert_text);
		// Unless the video item has already arrived, mVideoPlay is still null here, so
		// getMarqueeText logs and returns null; the text is set again in onVideoPlayTypeItemGot.
		mAdvertText.setText(getMarqueeText());
		mProductText                     =  (TextView)findViewById(R.id.goodsname);
		mGoodsPrice                     =  (TextView)findViewById(R.id.goodsprice);
		mGoodsImage                   =    (ImageView)findViewById(R.id.goods_image);

		mHelpInfo                     =	   (TextView)findViewById(R.id.helpinfo);
		//增加网络问题显示！
		mNetInfo                     =	   (TextView)findViewById(R.id.net_tip);

		mLayoutLine                     =  (LinearLayout)findViewById(R.id.layout_line1);
		mProgress                     =   (LinearLayout)findViewById(R.id.layout_progress);
		
		loadingSpeed = (TextView)findViewById(R.id.tv_mv_speed);

		// 初始化播放器进度条
		mBufferingProgressBar = (PlayerProgressBar)findViewById(R.id.progressBar);
		
		// Keys are read on the video view, which takes focus below, so onKeyListener receives the
		// D-pad and media keys.
		mVideoView.setOnKeyListener(onKeyListener);//添加按键监听
		
		// 添加视频播放监听事件
		setVideoListener();
		// 请求聚焦事件
		mVideoView.requestFocus();
		mCurProdTimeidx = 0;
		mJumpToGoodsPreFlag = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	
	@Override
	protected void onPause() 
	{
		VLog.w(getTag(),"current activity is pause");
		// Clearing isActivityTop makes the timer skip its work and stops jumpToGoodsPresent while
		// the activity is hidden.
		isActivityTop = false;
		if(mVideoView != null)
			mVideoView.pause();

		hidePopupWin();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		VLog.w(getTag(),"current activity is stop");
		
		isActivityTop = false;
		// 发送视频播放统计信息
		if(mStartTime != 0){
			mEndTime = System.currentTimeMillis();
			
			VideoDataStatistics videoStatisticsData = new VideoDataStatistics();	
			videoStatisticsData.mVideoId = mCurVideoIdx;
			videoStatisticsData.mStartTime = mStartTime;
			videoStatisticsData.mEndTime = mEndTime;
			videoStatisticsData.mDuration = mDuration; //设置视频时长
			videoStatisticsData.mVideoName = mVideoPlay.getVideo_title();
			
			// Key 0 of the returned array holds the request URL and key 1 the JSON body, as the
			// casts below expect.
			SparseArray<Object> videoReq = SendStatisticInfo.getInstance().uploadVideoStatInfo(videoStatisticsData);
			addPostRequest((String)videoReq.get(0), (JSONObject)videoReq.get(1), null, null);
			
			mStartTime = 0;
			mEndTime = 0;
		}
        if(mVideoView != null)
        	mVideoView.pause();
		
		hidePopupWin();
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		VLog.i(getTag(),"current activity is onResume");
		
		isActivityTop = true;
		
		if(mVideoView != null)
		{
			mVideoView.start();
			mVideoView.requestFocus();
		}
		// Shows the popup again after onPause or onStop hid it.
		showPopupWin();
		
		super.onResume();
	}
	@Override
	protected void onDestroy() 
	{
		if(mVideoView !=null)
			mVideoView.stopPlayback();

		// 消除全局变量引用，保证垃圾回收器进行回收
		mStreamDefinition = null;
		mStreamUrl = null;
		mDefinition = null;

		// 删除动画
		dispAnimation.cancel();
		dimissAnimation.cancel();

		// The timer and speed-poll messages are removed so neither loop fires after destruction.
		mHandler.removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.VIDEO_PLAY_TIMER_MSG));
		endSpeed();
		
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 0 continues from the paused position and result 1 restarts from 0. Any other
		// result leaves the player as it is.
		if (requestCode == OPEN_GOODS_DETAIL_ACTIVITY) {
			if(resultCode == 0){
				// 如果是从商品详情界面返回，则继续播放
				if(mVideoView != null){
					mVideoView.start();
				}
				VLog.w(getTag(),"resume video");
			}else if(resultCode == 1){
				// 从头重新播放
				if(mVideoView != null) 
				{
					mVideoView.seekTo(0);
					mVideoView.start();
				}
				VLog.w(getTag(),"replay video");				
			}
		}		
	}

	private void createHandler(){
		mHandler = getUIMainHandler();
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Maps msg.what back to a HandlerMsgType. Unknown values are dropped, and only the timer
		// and speed-poll types are acted on.
		HandlerMsgType msgType = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
		if(msgType == HandlerMsgType.INVALID_MSG_TYPE)
		{
			return;
		}
		
		if(HandlerMsgType.VIDEO_PLAY_TIMER_MSG == msgType)
		{
			onUpdateTimer();
		}else if(msgType == HandlerMsgType.LIVEPLAY_START_SPEED_FREQ)
		{
			updateSpeed();
		}

	}
	
	// 向服务器获取商品当前的价格
	public void requestPrice() 
	{
		// The tag carries the product index, for example "PRODUCT_PRICE2" for index 2, so
		// onHttpResponse can ignore replies for a product that is no longer current.
		addGetRequest(GoodsInfo.getGoodsPriceRequestUrl(getSKUId(mCurProdTimeidx)),"PRODUCT_PRICE" + mCurProdTimeidx,null);
	}
	
	//商品名字和图片地址；
	public void requestNameAndImage()
	{
		// Tagged by index like the price request, and checked the same way on reply.
		addGetRequest(GoodsInfo.getGoodsNameAndImageRequestUrl(getSKUId(mCurProdTimeidx)), "PRODUCT_NAME_AND_IMGURL" + mCurProdTimeidx, null);
	}
	
	//倒计数刷新，判断，刷新价格
	private void onUpdateTimer(){
		// 设置1秒中后继续执行
		mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.VIDEO_PLAY_TIMER_MSG),1000);
		
		//在后台不做更新！
		if(!isActivityTop)
		{
			// The next tick is queued before this check, so the loop keeps running in the
			// background and only the work below is skipped.
			return;
		}
		
		if( 0!= mLastTimestamp)
		{
			mCurTimestamp = System.currentTimeMillis();
		}
		
		// The position is in milliseconds; integer division gives whole seconds, so 61,999 becomes
		// 61, matching the units in mCurProdTimeAarry.
		mCurPos = mVideoView.getCurrentPosition() /1000;
		
		mIndex = checkCurrentProdctIdxByPos(mCurPos);
		
		updateCurrentPlayPercent();
		
		// Past the last product time there is nothing to fetch or flag, but the progress bar was
		// already updated above.
		if(mIndex >=mCurProdTimeAarry.length)
		{
			return;
		}
		
		if(mCurProdTimeidx < mCurProdTimeAarry.length)
		{
			// Being at or before the current product's time while its flag is set means playback
			// went back, so every flag is cleared and each time can trigger again.
			if(mCurPos <= mCurProdTimeAarry[mCurProdTimeidx])
			{
				if(mPopFlagAarry[mCurProdTimeidx])
				{
					resetPopupFlag();
				}
			}
		}
		
		mCurProdTimeidx = mIndex;
		
		// Fetches once per product. The requests use the index just stored, so their tags match
		// it.
		if(isGetPrice == false)
		{
			requestPrice();
			requestNameAndImage();
			isGetPrice = true;

		}
		
		// This triggers only on the exact second equal to the product time. Clearing isGetPrice
		// makes the next tick fetch again, and the flag stops the same second from repeating it.
		if(mCurProdTimeidx < mCurProdTimeAarry.length)
		{
			//显示商品信息框
			if(mCurPos == mCurProdTimeAarry[mCurProdTimeidx])
			{
				if(mPopFlagAarry[mCurProdTimeidx] !=true)
				{
					mLastTimestamp = System.currentTimeMillis();
					isGetPrice  = false;
					mPopFlagAarry[mCurProdTimeidx]= true;
				}
			}
		}
	}
	
	/**
	 * Only a non-empty data list replaces mVideoPlay, with its first entry. The timer starts only
	 * when initData succeeds, so it runs only once product times and stream URLs exist.
	 */
	private void onVideoPlayTypeItemGot(JSONObject response){
		Gson gson = new Gson();
		videoOneItem = gson.fromJson(response.toString(), VideoOneItem.class);
		//如果没有连到网络上,videoOneItem可能为空
		if(videoOneItem != null && videoOneItem.getData() != null && !videoOneItem.getData().isEmpty() && videoOneItem.getData().get(0) != null ) {
			DataPublic.getInstance().setVideoPlayItem(videoOneItem);
			mVideoPlay = videoOneItem.getData().get(0);			
			mAdvertText.setText(getMarqueeText());
		}
		
		VLog.i(getTag(),"send TYPE_ITEMS_URL.................");
		
		if(!initData())
		{
			VLog.e(getTag(), "视频数据初始化失败 ");
		}else {
			mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.VIDEO_PLAY_TIMER_MSG),1000);
		}
	}
	
	@Override
	public void onHttpResponse(HttpRequest request, HttpResponse response)
	{
		super.onHttpResponse(request, response);
		// A price reply is used only if its tag matches the current index and its parsed SKU
		// equals the current product's SKU. A negative price shows the no-price string; any other
		// price is shown after a currency sign, and the help line and product box are then made
		// visible.
		if(("PRODUCT_PRICE" + mCurProdTimeidx).equals(request.getRequestTag()))//价格接口
		{
			GoodsInfo tmpGoodInfo = new GoodsInfo();
			tmpGoodInfo.parseGoodsPriceResponse(response.getJSONObject());
			
			if(!tmpGoodInfo.getRequestSkuId().equals(getSKUId(mCurProdTimeidx)))
				return;
			
			VLog.i(getTag(),"resolvePrice return result");
			double jdprice = tmpGoodInfo.getJDGoodPrice();

			if(jdprice < 0.0)
			{
				mGoodsPrice.setText(getString(R.string.noprice));
			}else
			{
				mGoodsPrice.setText("¥"+String.valueOf(jdprice));
			}
			
			UpdateTextViewColor.getInstance().setForeColor(getResources().getString(R.string.help_info), 2, 9, Color.WHITE, mHelpInfo);
			//显示商品框
			mGoodsPro.setVisibility(View.VISIBLE);
			mLayoutLine.setVisibility(View.VISIBLE);
			
		}else if(VIDEO_PLAY_TYPE_ITEM_TAG.equals(request.getRequestTag()))	//视频播放接口
		{
			onVideoPlayTypeItemGot(response.getJSONObject());
		}else if(("PRODUCT_NAME_AND_IMGURL" + mCurProdTimeidx).equals(request.getRequestTag()))//商品名字和图片
		{
			// Same tag and SKU check as for the price, before the image and name are shown.
			GoodsInfo tmpGoodInfo = new GoodsInfo();
			tmpGoodInfo.parseGoodsNameAndImageResponse(response.getJSONObject());
			
			if(!tmpGoodInfo.getRequestSkuId().equals(getSKUId(mCurProdTimeidx)))
				return;
			
			TvImageUtil.displayImage(tmpGoodInfo.getGoodsUrl(), mGoodsImage, ImgLoaderDisplayOptions.getInstance().getImgRGB565WithFadingOptions());
			mProductText.setText(tmpGoodInfo.getGoodsName());
		}
	}
	
	private boolean getProdInfo()
	{
		// initData continues only when both the item and its product list are present.
		if(mVideoPlay == null)
		{
			VLog.e(getTag(),"getProdInfo:video present fail to get mVideoPlay data from DataPublic");
			return false;
		}
		
		productinfo = mVideoPlay.getProductInfo();
		if(productinfo == null)
		{
			VLog.e(getTag(),"getProdInfo:video present fail to get mProdInfo data from DataPublic");
			return false;
		}	
		
		return true;
	}
	
	private boolean isInVideoFilter(int format)
	{
		for(int i =0;i < mVideoFilter.length;i++)
		{
			if(format == mVideoFilter[i])
				return true;
		}
		
		return false;
	}
	
	//设置播放的URL，这里读取出所有的URL数据,同时设置默认url
	private boolean getVideoUrl()
	{
		if(mVideoPlay == null)
		{
			VLog.e(getTag(),"getVideoUrl:video present fail to get mVideoPlay data from datapublic");
			return false;
		}
		if(mVideoPlay.getThird_video() == null)
		{
			VLog.e(getTag(),"getVideoUrl:video present fail to get getThird_video data from datapublic");
			return false;
		}
		
		int len  = 0;
		int i = 0;
		
		// The first pass counts accepted streams so the arrays can be sized exactly, and the
		// second pass fills them in the same order. For example, codes 30, 5 and 20 give length 2,
		// holding codes 30 and 20.
		for(i=0;i<mVideoPlay.getThird_video().size();i++)
		{
			if(isInVideoFilter(mVideoPlay.getThird_video().get(i).getDefinition()))
				len++;
		}
		
		if(len == 0)
		{
			VLog.e(getTag(),"getVideoUrl:video present found no playable stream");
			return false;
		}
		
		//初始化
		mStreamDefinition = new int[len];
		mStreamUrl = new String[len];
		mDefinition = new String[len];
		
		// len is reused as the write index, so after the loop it again equals the count passed to
		// setDefaultStream.
		for(i = 0,len = 0;i < mVideoPlay.getThird_video().size();i++)
		{
			if(isInVideoFilter(mVideoPlay.getThird_video().get(i).getDefinition()))
			{
				mStreamDefinition[len] = mVideoPlay.getThird_video().get(i).getDefinition();
				mStreamUrl[len] = mVideoPlay.getThird_video().get(i).getUrl();
				mDefinition[len]  = convertDefValuetoStr(mVideoPlay.getThird_video().get(i).getDefinition());
				len++;
			}
		}
		
		setDefaultStream(len);
		return true;
	}
	

	private void getPopuWinTime(){
		
		int i = 0;
		if(productinfo != null){
			// One time and one cleared flag per product, in list order; checkCurrentProdctIdxByPos
			// reads neighbouring entries as ascending intervals.
			mCurProdTimeAarry = new int[productinfo.size()];
			mPopFlagAarry     = new boolean[productinfo.size()];
			for (i=0;i<mCurProdTimeAarry.length;i++){
				mCurProdTimeAarry[i] = productinfo.get(i).getProductTime();
				mPopFlagAarry[i] = false;
				VLog.i(getTag(),"mCurProdTimeAarry  " + i + "   "+mCurProdTimeAarry[i]);
			}
		}
	}

	private String getMarqueeText()
	{
		if(mVideoPlay == null)
		{
			VLog.e(getTag(),"getMarqueeText fail to get marquee text");
			return null;
		}
		
		return mVideoPlay.getVideo_MarqueeText();
	}
		
	
	

	/*
	 * 获取指定商品的skuid
	 */
	private String getSKUId(int index)
	{
		// An index outside the product list or a null list yields a null SKU.
		if(productinfo != null && index >= 0 && index < productinfo.size())
			return String.valueOf(productinfo.get(index).getSkuid());
		
		return null;
	}
	
	
	/*
	 *初始化数据，包括视频的Url以及启动播放，同时读取商品弹出时间。
	 */
	private boolean  initData()
	{

		// 初始化并设置播放的视频文件
		//通过getVideoUrl设置播放的path
		if((!getProdInfo())||(!getVideoUrl()))
		{
			VLog.e(getTag(), "init video data fail");
			return false;
		}

		//播放视频文件
		mVideoView.setVideoPath(mStreamUrl[mCurrentDefaultVideo % mStreamUrl.length]);
		mVideoView.start();
		
		//返回true，视频初始化成功，并且启动播放！
		getPopuWinTime();
		return true;
	}
	
	private void setDefaultStream(int stremCount)
	{
		// 判断当前默认选择的播放视频的mCurrentDefaultVideo
		// 首先做带宽检测，根据当前的带宽信息决定拉取视频的质量。
		mCurrentDefaultVideo = 0;
		
		// The TestNetSpeed reading is divided by 1000. A result above 1000 puts HD before SD in
		// both containers; anything else puts SD first.
		double curSpeed = TestNetSpeed.getInstance().get_kps_speed()/(double)1000;

		int[] rulder = new int[4];
		
		if(curSpeed > 1000)	// 速度大于1000K，媒体优先默认高清
		{
			rulder[0] = VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4;
			rulder[1] = VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4;
			rulder[2] = VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV;
			rulder[3] = VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV;
		}else	 			// 普通情况下，标清优先
		{
			rulder[0] = VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4;
			rulder[1] = VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4;
			rulder[2] = VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV;
			rulder[3] = VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV;
		}
		
		// Rules are tried in order, and the first stream matching a rule wins. For example,
		// streams coded 20 and 30 with a fast reading pick index 1. Mobile and source codes appear
		// in no rule, so when only those exist the default stays 0.
		for(int i=0;i<rulder.length;i++)
		{
			for( int j=0;j<stremCount;j++)
			{
				if(mStreamDefinition[j] == rulder[i])
				{
					mCurrentDefaultVideo = j;
					return ;
				}
			}
		}
		
		return ;
	}
	
	private String convertDefValuetoStr(int format)
	{
		String defination;
		// Both HD codes map to HIGH_DEFINITION; every other code, including unknown ones, falls to
		// STANDARD_DEFINITION.
		switch (format) {
			case VIDEO_FORMAT.VIDEO_FORMAT_HD_FLV:
			case VIDEO_FORMAT.VIDEO_FORMAT_HD_MP4:
				defination = VIDEO_FORMAT.HIGH_DEFINITION;
						break;
			case VIDEO_FORMAT.VIDEO_FORMAT_SD_FLV:
			case VIDEO_FORMAT.VIDEO_FORMAT_SD_MP4:
			case VIDEO_FORMAT.VIDEO_FORMAT_SOURCE:
			case VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_MP4:
			case VIDEO_FORMAT.VIDEO_FORMAT_MOBILE_FLV:
			default: defination = VIDEO_FORMAT.STANDARD_DEFINITION;
		}
		return defination;
	}
	
	
	// 进入商品详情页面
	private void jumpToGoodsPresent(String skuid,boolean isVideoFiniched){
		// Runs only in the foreground, and isActivityTop is cleared right after, so repeated
		// presses do nothing until onResume. The position is sent in milliseconds, and skuid is
		// null when the index is past the last product.
		if(isActivityTop){
			Bundle bun = new Bundle();
			bun.putString("skuid", skuid);
			
			//重新计算位置。发送当前视频播放的位置，作为后面继续播放的进度依据。
			int curPos = mVideoView.getCurrentPosition();
			bun.putInt("pos", curPos);
			
			bun.putInt("duration", mDuration);
			// 标记当前是否是播放完成后，调用跳转
			bun.putBoolean("finish_flag", isVideoFiniched);
			openActivityForResult(GoodsPresent.class,bun,OPEN_GOODS_DETAIL_ACTIVITY);
			isActivityTop = false;
		}
	}
	
	//检查当前商品的索引号
	private int checkCurrentProdctIdxByPos(long position){
		// With times 10, 30 and 60, position 5 gives 0, 20 gives 1, 45 gives 2 and 70 gives 3, the
		// array length. Position 10 matches no branch and returns 0. With one time or none, the
		// loop never runs and the result is 0.
		int i,idx = 0;
		for (i=0;i<(mCurProdTimeAarry.length-1);i++){
			if(position < mCurProdTimeAarry[0]){
				idx = 0;
				break;
			}
			
			if(position > mCurProdTimeAarry[mCurProdTimeAarry.length-1]){
				idx = mCurProdTimeAarry.length;
				break;
			}
			
		    if((position > mCurProdTimeAarry[i]) &&(position <= mCurProdTimeAarry[i+1])){
		    	idx = i + 1;
		    	break;
		    }   
		}
		return idx;
	}
	
	// 取消显示消息
	private void resetPopupFlag(){
		for(int i=0; i <mCurProdTimeAarry.length; i++){
			mPopFlagAarry[i] = false;
		}
	}
	
	// 取消显示商品信息框
	private void hidePopupWin(){
		// isShown is also false when an ancestor is hidden, so this acts only on a popup that is
		// actually on screen.
		if(layout_2 != null && layout_2.isShown()){
			layout_2.setVisibility(View.GONE);
			mGoodsPro.setVisibility(View.GONE);
			mLayoutLine.setVisibility(View.GONE);
		}
	}
	
	// 显示商品信息框
	private void showPopupWin(){
		if(layout_2 != null && !layout_2.isShown()){
			layout_2.setVisibility(View.VISIBLE);
			mGoodsPro.setVisibility(View.VISIBLE);
			// The help line is shown only when the help text is non-empty.
			if(mHelpInfo.getText() != null && !"".equals(mHelpInfo.getText()))
				mLayoutLine.setVisibility(View.VISIBLE);
			
		}
	}
	
	// 更新当前视频的播放进度
	private void updateCurrentPlayPercent(){
		int pos = mVideoView.getCurrentPosition();
		mDuration = mVideoView.getDuration();
		int percent = 0;
		if(mVideoView != null){
			if(mDuration != 0){
				// Despite its name, percent is a width: the position scaled to mWidth. For
				// example, mWidth 1920, pos 30,000 and duration 120,000 give 480. The long cast
				// matters because 1920 times 3,600,000 exceeds the int range. A zero duration
				// leaves the width at 0.
				percent = (int)(((long)mWidth * pos)/mDuration);
			}
		}
		//LayoutParams参数根根据mProgress当前的长方形的宽度和高度设置的长宽，所以得到。
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mProgress.getLayoutParams();
		param.width = percent;
		mGoodsPro.updateViewLayout(mProgress, param);
	}
	
	// 拼接视频播放信息的请求地址
	private static String getVideoItemUrl(int typeId, int videoIdx)
	{
		// Forms base + typeId + "_" + videoIdx + "?from=" + manufacturer name; type 3 and video 12
		// give a URL ending in 3_12?from= and the name.
		String baseUrl = PropertiesUtil.getInstance().getProperty("VIDEO_PLAY_URL");
		String from = PropertiesUtil.getInstance().getManufacterName();
		return baseUrl + typeId + "_" + videoIdx + "?from=" + from;
	}
	
	// 请求当前视频的播放信息
	private void requestJsonVideoItem()
	{
		String requestUrl = getVideoItemUrl(mCurTypeId, mCurVideoIdx);
		addGetRequest(requestUrl, VIDEO_PLAY_TYPE_ITEM_TAG, null);
	}
	
	private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) 
			{
				switch (keyCode) 
				{
					// Menu is consumed and does nothing.
					case KeyEvent.KEYCODE_MENU:
						return true; 
					case KeyEvent.KEYCODE_DPAD_UP: 
						VLog.i(getTag(),"KeyEvent.KEYCODE_DPAD_UP");
						showPopupWin();
						return true;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						hidePopupWin();
						VLog.i(getTag(),"KeyEvent.KEYCODE_DPAD_DOWN");
						return true;
					// Seeking sets mJumpToGoodsPreFlag back to true, so the next completion opens
					// the goods page again.
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						forWard(SEEK_OFFSET);
						updateCurrentPlayPercent();
						VLog.i(getTag(),"KeyEvent.KEYCODE_DPAD_RIGHT");
						mJumpToGoodsPreFlag = true;
						return true;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						backWard(SEEK_OFFSET);
						updateCurrentPlayPercent();
						VLog.i(getTag(), "KeyEvent.KEYCODE_DPAD_LEFT");
						mJumpToGoodsPreFlag = true;
						return true;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
					// While playing, this pauses and opens the goods page for the current product;
					// otherwise it resumes.
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
						if (mVideoView.isPlaying()) {
							mVideoView.pause();
							String skuid = getSKUId(mCurProdTimeidx);
							jumpToGoodsPresent(skuid,false);
						} else {
							mVideoView.start();
						}
				
						return true;
					}
					// Unhandled keys return false so the activity still receives them, such as
					// Back.
					default:
						return false;
				}
			}
			
			// Every event that is not a key-down is consumed, including key-ups of keys the switch
			// does not handle.
			return true;
		}
	};

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// The player reports a long duration in milliseconds, which is narrowed to int here.
		mDuration = (int)mp.getDuration();//获取视频总长度
		VLog.i(getTag()," ===== onPrepared"); 
	}
	
	private void backWard(int msecond)
	{

		if(mVideoView != null)
		{
			int curPos = mVideoView.getCurrentPosition();
			// Subtracting the step near the start can give a negative target; the value is passed
			// to seekTo as is.
			mVideoView.seekTo(curPos - msecond);
		}
	}
	private void forWard(int msecond)
	{

		if(mVideoView != null)
		{
			int curPos = mVideoView.getCurrentPosition();
			mVideoView.seekTo(curPos + msecond);			
		}
	}

	/**
	 * Speed loop: the first poll is queued 500 ms out, and each handled poll queues the next
	 * through updateSpeed until endSpeed removes the pending one.
	 */
	private void startSpeed() {
		mSpeedDetector.start();
		getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ), 500);
		loadingSpeed.setVisibility(View.VISIBLE);
	}

	private void updateSpeed() {
		loadingSpeed.setText(mSpeedDetector.getSpeedFormat());
		getUIMainHandler().sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ), 500);
	}

	private void endSpeed() {
		mSpeedDetector.stop();
		getUIMainHandler().removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.LIVEPLAY_START_SPEED_FREQ));
		loadingSpeed.setVisibility(View.GONE);
	}

	// 显示顶层提示信息
	private void showTV() {
		mBufferingProgressBar.setVisibility(View.VISIBLE);
		startSpeed();
	}

	// 隐藏顶层提示信息
	private void closeShowTV() {
		mBufferingProgressBar.setVisibility(View.GONE);
		endSpeed();
	}
	
	private void setVideoListener() {
		mVideoView
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						VLog.w(getTag(), "videoview OnPreparedListener--->>");
						// Below API 17 the info listener is set on the player here; from 17 on it
						// is set on the view at the end of setVideoListener.
						if (android.os.Build.VERSION.SDK_INT < 17) {
							mp.setOnInfoListener(mVideoInfoListener);
						}
						closeShowTV();
						// Preparation can finish while the activity is hidden, so playback is
						// paused.
						if(!isActivityTop){
							mVideoView.pause();
						}
						// Start time of the statistics session sent in onStop.
						mStartTime = System.currentTimeMillis();
						mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
							
							@Override
							public void onBufferingUpdate(IMediaPlayer mp, int percent) {
								mBufferingProgressBar.setProgress(percent);
								// Full buffering hides the progress bar and stops speed polling.
								if (100 == percent) {
									closeShowTV();
								}
							}
						});
					}

				});
		
		mVideoView
				.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(IMediaPlayer mp) {
						// 视频播放完毕，暂停视频，进入商品推荐页面
						if(mVideoView != null) {
							mVideoView.pause();
						}
						
						// Uses the first product's SKU, not the current one. The flag stops
						// another completion from opening the page until a seek.
						if(mJumpToGoodsPreFlag){
							String skuid = getSKUId(0);
							jumpToGoodsPresent(skuid,true);
							mJumpToGoodsPreFlag = false;
						}
					}
				});
		
		mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// Returning true reports the error as handled; the URL logged is the stream chosen
				// by setDefaultStream.
				VLog.e(getTag(), "what=" + what + "extra:" + extra
						+ " url="
						+ mStreamUrl[mCurrentDefaultVideo % mStreamUrl.length]);
				return true;
			}
		});

		if (android.os.Build.VERSION.SDK_INT >= 17) {
			mVideoView.setOnInfoListener(mVideoInfoListener);
		}
	}
	// 缓冲开始时显示进度和网速，缓冲结束或开始渲染时隐藏
	private final IMediaPlayer.OnInfoListener mVideoInfoListener = new IMediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			switch (what) {
			// Buffering start shows the progress bar and begins polling the download speed every
			// 500 ms; rendering start or buffering end stops both.
			case 701: // 缓冲开始
				VLog.w(getTag(), "mVV OnInfoListener--->>MEDIA_INFO_BUFFERING_START");
				showTV();
				break;
			case 3:   // 开始渲染视频
			case 702: // 缓冲结束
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
		VLog.i(getTag()," ===== current onBufferingUpdate" + percent);
		
		
	}
	
}
