/*
 * Shows a promotion page for a D-pad-driven screen: a left column of category labels and a
 * four-column grid of either coupons or products, with a focus rectangle drawn over both on a
 * surface view. onCreate reads colours, the coupon key and the activity id from the intent extras,
 * builds the coupon list and requests the appliance list. That response fills the repository,
 * builds the labels and the grid adapters, and a delayed message then places the first focus. Keys
 * are routed by focusZone to onTypeKey or onGridKey, which keep typeIndex, selectedIndex,
 * focusMode and headerVisible in step with the drawn rectangle. Category reloads, price refreshes
 * and page-number hiding run through delayed Handler messages, while prices and coupon details or
 * status come back through Volley responses matched by tag.
 */
package jd.video.promotion.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.PatternSyntaxException;

import jd.video.appliance.ApplianceInterface;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.log.Logger;
import jd.video.miaosha.SecondKillGoods;
import jd.video.promotion.CustomGridView;
import jd.video.promotion.data.PromotionRepository;
import jd.video.promotion.model.CouponDetailInfo;
import jd.video.promotion.urlinterface.PromotionInterface;
import jd.video.promotion.widget.GetCouponResponseDialog;
import jd.video.promotion.data.PromotionRepository.CategoryItem;
import jd.video.promotion.data.PromotionRepository.CouponItem;
import jd.video.promotion.data.PromotionRepository.ProductItem;
import jd.video.search.SearchSurfaceView;
import com.jd.smart.commonlib.utils.UserUtil;
import jd.video.property.GoodsInfo;
import jd.video.ui.CenterLoginDialog;
import jd.video.ui.MessageType;
import jd.video.util.Dimens;
import jd.video.util.FontManager;
import jd.video.util.ImageConfig;
import jd.video.util.InputState;
import jd.video.util.LoadingDialog;
import jd.video.util.MessageCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类主要功能：
 * 1、作为类目为“促销”的展示Activity；
 * 2、根据传入的优惠券信息与商品类目信息，动态设置Activity中的UI布局展示；
 * 3、展示优惠券与商品的信息。
 */
public class PromotionModel extends BaseActivity {

	/**
	 * Views cached by bindViews; they must be set before any handler or key code runs, because
	 * nearly every method reads them without a null check.
	 */
	private RelativeLayout contentLayout;
	private RelativeLayout leftContentLayout;
	private ImageView topImageView;
	private CustomGridView gridView;
	private SearchSurfaceView searchSurface;
	private RelativeLayout gridContainer;
	
	private LoadingDialog loadingDialog;
	private TextView pageNumText;
	private Typeface typeface;
	
	private Context context;
	private Handler handler;
	
	/** 类目左边的list */
	private List<TextView> typeViews;

	/** 商品List */
	private List<ProductItem> productList;
	

	/** 类目List */
	private List<CategoryItem> typeList;
	
	/** 优惠券 */
	private List<CouponItem> couponList;

	/** 商品适配器 */
	private PromotionAdapter productAdapter;
	
	/** 优惠券适配器 */
	private PromotionAdapter couponAdapter;
	
	/**
	 * Request tags that onVolleyResponse and onVolleyError compare with request.getTag() to pick
	 * the parser for each reply.
	 */
	private final static String activeCouponTag = "get_active_coupon";
	private final static String couponStatusTag = "coupon_status_url";
	private final static String couponDetailTag = "coupon_detail_by_rule";
	
	/**
	 * Raw coupon key from the intent, split by parseCouponKey and sent unchanged with the coupon
	 * detail and coupon status requests.
	 */
	private String couponKey;
	
	private int activityId;
	
	/** 图片大小 */
	private final int imageSize = Dimens.imageSize;
	
	/** 焦点初始化标志位 */
	private boolean focusInitialized = false;
	
	/**
	 * selectedIndex is the adapter position of the focused grid cell, -1 until the grid first
	 * takes focus; lastIndex is the previous one, passed to updateFocus so the grid can clear its
	 * old highlight.
	 */
	private int selectedIndex = -1; 
	private int lastIndex = -1;
	/**
	 * Offsets computed once in bindViews from layout margins and added to a child view's position
	 * in updateFocusRect to place the focus rectangle on the surface view.
	 */
	private int gridOffsetY;
	private int leftOffsetY;
	private int gridOffsetX;
	private float focusX;
	private float focusY;
	
	/** 焦点移动模式 */
	private int focusMode = 1;
	
	/** 类目的序号 */
	private int typeIndex = 0;
	
	/** 已载入的类目序号 */
	private int loadedTypeIndex = typeIndex;
	/**
	 * True from the start of a category reload in refreshTypes until the refresh-finished message;
	 * while it is set, dispatchKeyEvent drops the right key so focus cannot enter a grid that is
	 * still fading.
	 */
	private boolean gridLoading = false;
	/**
	 * Set while the category index has moved but its grid has not been reloaded yet; cleared when
	 * a new column key starts or the PROMOTION_TYPE_REFRESH message is handled.
	 */
	private boolean typeRefreshPending = false;
	/**
	 * Number of labels in the left column: at most eight categories, plus one coupon entry at
	 * index 0 when hasCoupons is set.
	 */
	private int typeCount = 0;
	
	/** 顶部图片是否显示 */
	private boolean headerVisible = true;
	
	/** 优惠券标志位 */
	private boolean hasCoupons = false;

	/** 价格刷新定时器 */
	private Timer priceTimer;
	
	/** 焦点宽高 */
	private final int focusWidth = Dimens.gridFocusWidth;
	private final int focusHeight = Dimens.gridFocusHeight;
	
	private int focusRow = 1;
	/**
	 * focusZone 0 means the category column has focus and 1 means the grid; dispatchKeyEvent picks
	 * the key handler from it. focusRow is passed to the surface view as its row argument.
	 */
	private int focusZone = 1;
	/**
	 * Single background thread used only to hand the fade animations back to the UI thread with
	 * zero delay.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	
	private final GoodsInfo priceParser = new GoodsInfo();
    /**
     * Holds the categories and per-category products parsed from the appliance-list reply;
     * refreshTypes and initGridView read products from it by category index.
     */
    private final PromotionRepository dataSource = new PromotionRepository();
    
	/**
	 * The extras bundle is read with no null check, so the starting intent must carry one.
	 * bindViews must follow setContentView, since it reads layout params from the inflated views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_model);
		context = PromotionModel.this;
		bindViews();  
		
		handler = getUIMainHandler();		
		String bgColor = getIntent().getExtras().getString("bgColor");
		String focusColor = getIntent().getExtras().getString("focusColor");
		// Both calls share one try, so if the background colour fails to parse, setFocusColor is
		// skipped as well. A missing extra becomes "#null", which also fails and is only logged.
		try {
		      contentLayout.setBackgroundColor(Color.parseColor("#"+bgColor));
		      gridView.setFocusColor(focusColor); 
		} catch (IllegalArgumentException e) {
		      Logger.error(getTag(), "Color.parseColor error");
		}
				
		couponKey = getIntent().getExtras().getString("couponKey");
		activityId = getIntent().getExtras().getInt("activityId");
		parseCouponKey();
		
		Logger.debug(getTag(), "PromotionModel create");
		
		// The surface view draws the moving focus rectangle; its holder callback is attached in
		// onResume and removed in onStop.
		searchSurface.initBmpBorder(3);
		searchSurface.initMyView();
	}
	
	/**
	 * couponKey is a comma-separated list of activeId-ruleId pairs. In a list, parts without '-'
	 * are skipped, but they still set hasCoupons. A single key without '-' is skipped the same
	 * way. The appliance list is requested whatever the key holds.
	 */
	private void parseCouponKey()
	{
		if(couponKey != null && !couponKey.equals(""))
		{
			couponList = new ArrayList<CouponItem>();
			if(couponKey.contains(","))
			{
				// For example "a-1,b-2,c" gives two items, (a,1) and (b,2); "c" adds nothing but
				// hasCoupons is still set. split("-") keeps only the first two parts, so "a-1-x"
				// becomes (a,1).
				String[] couponKeys = couponKey.split(",");
				for(int i = 0; i < couponKeys.length; i++)
				{
					CouponItem item = new CouponItem();				
					if(couponKeys[i].contains("-"))
					{
						String[] s = couponKeys[i].split("-");
						item.activeId = s[0];
						item.ruleId = s[1];
						couponList.add(item);						
					}
					hasCoupons = true;
				}
			}
			else 
			{
				CouponItem item = new CouponItem();
				if(couponKey.contains("-"))
				{
					String[] s = couponKey.split("-");
					item.activeId = s[0];
					item.ruleId = s[1];
					couponList.add(item);
				}
				hasCoupons = true;
			}
		}
		// hasCoupons must be settled before this reply arrives, because initTypeViews and
		// initGridView both read it.
		requestApplianceList(activityId);
	}
	
	/**
	 * Caches the views and derives the focus offsets. For example, a leftMargin of 100 with
	 * focusBorder 5 and gridFocusOffsetX 10 gives gridOffsetX 85.
	 */
	private void bindViews()
	{
		typeface = FontManager.getInstance().getTypeface();
		contentLayout = (RelativeLayout) findViewById(R.id.promotion_content_res);
		leftContentLayout = (RelativeLayout) findViewById(R.id.promotion_left_scrollview_content);
		topImageView = (ImageView) findViewById(R.id.promotion_topImageView);	
		gridView = (CustomGridView) findViewById(R.id.promotion_gridview);	
		searchSurface = (SearchSurfaceView) findViewById(R.id.surfaceView);
		gridContainer = (RelativeLayout) findViewById(R.id.promotion_gridview_res);
		
		pageNumText = (TextView)findViewById(R.id.page_num_search);
		pageNumText.setTypeface(typeface);
		
		RelativeLayout.LayoutParams imageParams = RelativeLayout.LayoutParams.class.cast(gridContainer.getLayoutParams());
		gridOffsetX = imageParams.leftMargin - Dimens.focusBorder  - Dimens.gridFocusOffsetX; // 偏移-焦点宽度调整
		
		imageParams = RelativeLayout.LayoutParams.class.cast(gridView.getLayoutParams());
		gridOffsetY = imageParams.topMargin - Dimens.focusBorder - Dimens.gridFocusOffsetY; // 偏移
		
		imageParams = RelativeLayout.LayoutParams.class.cast(leftContentLayout.getLayoutParams());
		leftOffsetY = imageParams.topMargin;
	}

	
	/**
	 * Pairs with onStop, so the surface view gets holder callbacks only while the activity is
	 * visible.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		searchSurface.getHolder().addCallback(searchSurface);
	}
	
	/**
	 * Pending delayed messages are removed so no focus placement, category reload or price refresh
	 * runs after the stop. ImageLoader is resumed because a grid scroll in dispatchKeyEvent may
	 * have paused it.
	 */
	@Override
	protected void onStop() 
	{
		ImageLoader.getInstance().resume();
		searchSurface.getHolder().removeCallback(searchSurface);
		
		if (handler != null) {
			handler.removeMessages(MessageCodes.toWhat(MessageType.PROMOTION_GRIDVIEW_HASFOCUS));
			handler.removeMessages(MessageCodes.toWhat(MessageType.PROMOTION_TYPE_REFRESH));
			handler.removeMessages(MessageCodes.toWhat(MessageType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED));
			handler.removeMessages(MessageCodes.toWhat(MessageType.SEARCHRESULT_HIDE_PAGENUM));
			handler.removeMessages(MessageCodes.toWhat(MessageType.PROMOTION_REFRESH_IMGPRICE));
		}
		
		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	/**
	 * The loading dialog is shown each time the window gains focus before the grid has focus;
	 * onGridFocused and the appliance-list reply or error hide it.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus)
		{
			if(!focusInitialized)
			{
				showLoading();
			}
		}
	}
	/**
	 * Creates the dialog once and reuses it on later calls.
	 */
	private void showLoading() {
		if(loadingDialog == null)
		{
			loadingDialog = new LoadingDialog(context, "");
		}
		if(loadingDialog != null)
		{
			loadingDialog.showDialog();
		}
	}
	private void hideLoading() {
		if(loadingDialog != null)
		{
			loadingDialog.dismissDialog();
		}
	}
	/**
	 * Runs the delayed UI messages posted by this class; messages that map to INVALID_MSG_TYPE are
	 * ignored.
	 */
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		MessageType tWhat = MessageCodes.toType(msg.what);
		if(tWhat == MessageType.INVALID_MSG_TYPE)
		{
			return;
		}
		
		if(tWhat == MessageType.PROMOTION_GRIDVIEW_HASFOCUS)
		{
			Logger.debug(getTag(),"PROMOTION_GRIDVIEW_HASFOCUS ...");
			onGridFocused();
		}
		else if(tWhat == MessageType.PROMOTION_TYPE_REFRESH)
		{
			// The pending flag is cleared before the reload, and gridLoading, set inside
			// refreshTypes, then keeps the right key blocked until the refresh-finished message.
			typeRefreshPending = false;
			refreshTypes();
		}
		else if(tWhat == MessageType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED)
		{
			// Ends a category reload: fade the grid back in, drop the dialog, and allow the right
			// key again.
			fadeInGrid();
			hideLoading();
			gridLoading = false;
		}
		else if(tWhat == MessageType.SEARCHRESULT_HIDE_PAGENUM)
		{
			if(pageNumText.getVisibility() == View.VISIBLE)
			{
				pageNumText.setVisibility(View.INVISIBLE);
			}
		}
		else if(tWhat == MessageType.PROMOTION_REFRESH_IMGPRICE)
		{
			// Posted by the price timer once a scroll settles. Clearing the scrolling flag lets
			// getView load real images and request prices for positions from 12 on, and the key
			// interval returns from the 150 used during the scroll.
			productAdapter.setScrolling(false);
			ImageLoader.getInstance().resume();
			InputState.setKeyInterval(200);
			productAdapter.notifyDataSetChanged();
		}else if( MessageType.QRCODE_LOGGED == tWhat) {
			requestCouponStatus();
		}
	}
	
	/**
	 * Runs from the message sent 800 ms after initGridView. The first call puts focus on cell 0
	 * and sets focusInitialized, which dispatchKeyEvent needs before it handles navigation; later
	 * calls only hide the dialog.
	 */
	private synchronized void onGridFocused()
	{
		if (!focusInitialized) {
			selectedIndex = 0;
			focusMode = 1;
			if (gridView != null && gridView.getCount() > selectedIndex) {
				updatePageNumber();
				updateFocusRect(selectedIndex, 1, 1, false);
				gridView.updateFocus(selectedIndex, -1);
			}
			focusInitialized = true;
		}
		hideLoading();
	}
	
    /**
     * Reloads the grid only when typeIndex differs from loadedTypeIndex. With coupons, column
     * index n reads repository category n-1, so typeIndex 3 reads getProducts(2). Index 0 with
     * coupons reads getProducts(0) only to pass the non-empty check before it shows the coupon
     * adapter.
     */
    private synchronized void refreshTypes() {
    	if (typeIndex != loadedTypeIndex) {
			gridLoading = true;
			fadeOutGrid();
			if (hasCoupons && typeIndex != 0)
				productList = dataSource.getProducts(typeIndex - 1);
			else
				productList = dataSource.getProducts(typeIndex);
			
			// Only a non-empty product list switches adapters; otherwise loadedTypeIndex keeps its
			// old value and the grid is not rebound.
			if (productList != null && productList.size() > 0) {
				showLoading();
				gridView.setSelection(0);
				selectedIndex = 0;
				focusMode = 1;
				// Recording the loaded index makes a repeated refresh for the same category do
				// nothing.
				loadedTypeIndex = typeIndex;
				if(typeIndex == 0 && hasCoupons)
				{
					if(couponAdapter != null) gridView.setAdapter(couponAdapter);
					couponAdapter.setMode(1);
					couponAdapter.notifyDataSetChanged();
				}
				else
				{
					productAdapter.setProducts(productList);
					productAdapter.setMode(0);
					gridView.setAdapter(productAdapter);
					productAdapter.notifyDataSetChanged();
				}
				updatePageNumber();
				
				// The 600 ms delay gives the grid time to lay out the new adapter before the
				// fade-in and before keys are allowed back.
				handler.sendEmptyMessageDelayed(MessageCodes
						.toWhat(MessageType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED), 600L);
			}
		}
    }
	
	/**
	 * This literal tag must match the one compared in onVolleyResponse and onVolleyError.
	 */
	private void requestApplianceList(int activityId)
	{
		addVolleyRequest(Request.Method.GET, ApplianceInterface.getRequestApplianceInfo(activityId), null, "APPLIANCE_LIST_TAG");
	}
	
	/**
	 * Called from the coupon adapter's getView for each coupon whose couponType is still -1; one
	 * request covers every coupon in the key.
	 */
	private void requestCouponDetail()
	{
		if(couponKey != null && !couponKey.equals(""))
		{
			addVolleyRequest(Request.Method.GET, PromotionInterface.getCouponDetailByRule(couponKey), null, couponDetailTag);
		}
	}
	
	/**
	 * Called from getView for coupons with an empty status and after a login message; the reply
	 * fills status for the whole list.
	 */
	private void requestCouponStatus()
	{
		if (couponKey != null && !"".equals(couponKey) ) {
			addVolleyRequest(Request.Method.GET, PromotionInterface.getCouponStatus(couponKey), null, couponStatusTag);
		}
	}
	
	/**
	 * Sends the claim for one coupon; the reply goes to parseActiveCouponResult, and a failure
	 * only hides the dialog.
	 */
	private void requestActiveCoupon(String activeId, String ruleId)
	{
		JSONObject jsonObj = PromotionInterface.getActiveCouponJSONObject(activeId, ruleId);
		addVolleyRequest(Request.Method.POST, PromotionInterface.getActiveCouponUrl(), jsonObj, activeCouponTag);
	}

	/**
	 * For the appliance list the order matters: the repository is parsed first, the labels are
	 * built from its categories, and then the grid is built from its first product list and from
	 * hasCoupons.
	 */
	@Override
	protected void onVolleyResponse(Request<JSONObject> request, JSONObject response) 
	{
		if ("APPLIANCE_LIST_TAG".equals(request.getTag())) 
		{
			dataSource.parse(response);
			initTypeViews();
			
			initGridView();
			hideLoading();
		} 
		else if (couponDetailTag.equals(request.getTag())) 
		{
			parseCouponDetail(response);
		}
		else if (couponStatusTag.equals(request.getTag())) 
		{
			parseCouponStatus(response);
		}
		else if (activeCouponTag.equals(request.getTag())) 
		{
			Logger.debug(getTag(),"post:" + response);
			parseActiveCouponResult(response);
		}
	}
	
	/**
	 * Entries of data are matched to couponList by position, and only the first batch of each
	 * couponBatchList is used. Any caught exception stops the loop, so coupons already filled keep
	 * their values and the rest stay unfilled.
	 */
	private void parseCouponDetail(JSONObject jsonObj)
	{
		if(jsonObj!= null){
			try {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						JSONObject obj = jsonObject.getJSONArray("couponBatchList").getJSONObject(0);
										
						CouponItem item = couponList.get(i);
						if(item != null && obj != null)
						{
							item.couponType = obj.optInt("couponType");
							if(item.couponType == 0) item.typeLabel = "京";
							else if(item.couponType == 1) item.typeLabel = "东";
							else if(item.couponType == 2) item.typeLabel = "运";
							
							// The fraction is cut off, not rounded: "50.00" becomes "50", and "50"
							// stays as it is.
							String s = obj.optString("discount");
							if(s.indexOf(".") != -1)
							{
								item.discount = s.substring(0, s.indexOf("."));
							}else {
								item.discount = s;
							}
							
							// Only couponType 1 gets a minimum-spend note: a quota of "199.00"
							// puts 199 into the note text. Other types get an empty note.
							if(item.couponType == 1)
							{
								s = obj.optString("quota");
								if(s.indexOf(".") != -1)
								{
									item.quotaNote = "【消费满"+s.substring(0, s.indexOf("."))+"元可使用】";
								}else {
									item.quotaNote = "【消费满"+s+"元可使用】";
								}
							}else {
								item.quotaNote = "";
							}
							
							// Keeps the first ten characters of each time; a shorter string throws
							// IndexOutOfBoundsException, which is caught below and ends the loop.
							s = obj.optString("beginTime");
							item.beginTime = s.substring(0, 10);
							s = obj.optString("endTime");
							item.endTime = s.substring(0, 10);
							
							// optString returns the text "null" for a JSON null, and that is
							// turned into an empty vendor name.
							if (!obj.optString("venderName").equals("null"))
								item.venderName = obj.optString("venderName");
							else
								item.venderName = "";
							
							item.limitInfo = CouponDetailInfo.getLimitStr(obj);
							
							// Platform 0 is shown as the all-platform text in getView. Platform 1
							// builds a list of platform names joined by "、" from platformDetails.
							item.platform = obj.optInt("couponPlatfrom");
							if(item.platform == 1)
							{
								JSONArray platformDetails = obj.getJSONArray("platformDetails");
								item.platformDetail = "";
								for(int j = 0; j < platformDetails.length(); j++)
								{
									if(j != 0)
									{
										item.platformDetail += "、";
									}
									item.platformDetail += CouponDetailInfo.convertPlatformTypeToText(platformDetails.getJSONObject(j).optInt("platformType"));
								}
							}
						}
					}
					// The grid is redrawn only when the coupon adapter is in coupon mode, so
					// nothing changes when the updated list is not on screen.
					if (couponAdapter != null && couponAdapter.getMode() == 1) 
					{
						couponAdapter.notifyDataSetChanged();
					}
				}
			}catch (JSONException e) {
				Logger.error(getTag(), "findCouponByRule exception:"+e);
			}catch (IndexOutOfBoundsException e) {
				Logger.error(getTag(), "subString exception:"+e);
			}catch (NullPointerException e) {
				Logger.error(getTag(), "NullPointerException:"+e);
			}catch (PatternSyntaxException e) {
				Logger.error(getTag(), "PatternSyntaxException:"+e);
			}
		}
	}
	
	/**
	 * couponActiveRules entries are matched to couponList by position; entries past the end of the
	 * list are skipped.
	 */
	private void parseCouponStatus(JSONObject jsonObj)
	{
		if(jsonObj != null)
		{
			try {
				JSONArray array = jsonObj.getJSONObject("data").getJSONArray("couponActiveRules");
				if(array != null && array.length() > 0)
				{
					for(int i = 0; i < array.length(); i ++)
					{
						if(couponList.size() > i)
						{
							JSONObject obj = array.getJSONObject(i);
							CouponItem item = couponList.get(i);
							if(item != null && obj != null)
							{
								item.status = obj.optString("processStatus");
							}
						}
					}
					if(couponAdapter != null && couponAdapter.getMode() == 1)
					{
						couponAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				Logger.error(getTag(), "findStatusCoupon exception:"+e);
			}
		}
	}
	
	/**
	 * The result dialog is shown for any status. On SUCCESS, the coupon at selectedIndex when the
	 * reply arrives is marked as already claimed, so its badge changes on the next redraw.
	 */
	private void parseActiveCouponResult(JSONObject jsonObj)
	{
		hideLoading();
		try 
		{
			JSONObject data = jsonObj.getJSONObject("data");
			String processStatus = data.optString("processStatus");
			showCouponDialog(processStatus);
			if(processStatus.equals("SUCCESS"))
			{
				couponList.get(selectedIndex).status = "USER_ALLREADY_GET_SUCCESS";
				if(couponAdapter != null  && couponAdapter.getMode() == 1)
				{
					couponAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			Logger.error(getTag(), "");
		}
	}

	/**
	 * The dialog is hidden for appliance-list and claim failures. A price failure is only logged,
	 * so those products keep price 0 and can request again when their cells are bound. Coupon
	 * detail and status failures are ignored.
	 */
	@Override
	protected void onVolleyError(Request<?> arg0, VolleyError error) 
	{
		if ("PRODUCT_PRICE".equals(arg0.getTag())) 
		{
			Log.d(getTag(), "volley promotion Price failed:" + error.getMessage());
		} 
		else if ("APPLIANCE_LIST_TAG".equals(arg0.getTag())) 
		{
			Log.d(getTag(),"volley promotion Appliance List failed:"+error.getMessage());
			hideLoading();
		}
		else if (activeCouponTag.equals(arg0.getTag()))
		{
			hideLoading();
		}
	}
	
	/**
	 * Handles the price replies sent by requestProductPrices. The tag "PRODUCT_PRICE,16" gives
	 * priceTag PRODUCT_PRICE and beginSku 16; a tag without a comma leaves priceTag empty, and the
	 * reply is ignored.
	 */
	@Override
	protected void onVolleyResponse(Request<String> arg0, String s)
	{
		String url = (String) arg0.getTag();
		String priceTag = "";
		int beginSku = 0;
		if (url.contains(",")) 
		{
			String tags[] = url.split(",");
			priceTag = tags[0];
			beginSku = Integer.valueOf(tags[1]);
		}
		if ("PRODUCT_PRICE".equals(priceTag) && productAdapter != null) 
		{
			List<GoodsInfo.ProductPrice> priceItemList = priceParser.parseGoodsPriceResponseWithRandomSkuIds(toJson(s));
			for (int i = 0; i < priceItemList.size(); ++i) 
			{
				// Each price is applied only if the product at beginSku+i has the same sku, so a
				// reply out of order skips the items that do not match instead of pricing the
				// wrong product.
				if (beginSku + i < productList.size() && productList.get(beginSku + i).skuId == Long.valueOf(
						priceItemList.get(i).getRequestSkuId())) 
				{
					// A price that is not positive is stored as -1, which getView shows as the
					// no-price text; 0 is left for products whose price has not been fetched yet.
					if (priceItemList.get(i).getJDgoodsPrice() > 0) 
					{
						productList.get(beginSku + i).price = priceItemList.get(i).getJDgoodsPrice();
					} 
					else
					{
						productList.get(beginSku + i).price = -1d;
					}
					if (priceItemList.get(i).getMarketPrice() > 0)
					{
						productList.get(beginSku + i).originalPrice = priceItemList.get(i).getMarketPrice();
					} 
					else
					{
						productList.get(beginSku + i).originalPrice = -1d;
					}
				}
			}
			productAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds up to eight category labels, plus a coupon label at index 0 when hasCoupons is set.
	 * With ten categories and coupons, typeCount is 9: label 0 is coupons and labels 1 to 8 show
	 * categories 0 to 7. The top image comes from the first category.
	 */
	private void initTypeViews()
	{
		typeViews = new ArrayList<TextView>();
		typeList = dataSource.getCategories();
	
		if (typeList != null && typeList.size() > 0) {
			ImageLoader.getInstance().displayImage(typeList.get(0).imageUrl, topImageView, ImageConfig.getInstance().getBannerOptions());
			typeCount = typeList.size()>8?8 : typeList.size();
			if (hasCoupons)
				typeCount = typeCount +1;
			
			for (int i = 0; i < typeCount; i++) {
				TextView textView = new TextView(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Dimens.typeItemWidth,Dimens.typeItemHeight);
				// Labels are stacked by top margin alone, so label i sits typeItemSpacing * i
				// below the top of the column, and its tag holds i.
				params.setMargins(0, Dimens.typeItemSpacing * i, 0, 0); 
				if(hasCoupons)
				{
					if(i == 0)
						textView.setText("抢优惠券");
					else{
						if(typeList.get(i-1) != null)
							textView.setText(typeList.get(i-1).name);
					}
				}
				else {
					if(typeList.get(i)!=null)
						textView.setText(typeList.get(i).name);
				}
				
				textView.setSingleLine(true);
				textView.setTag(i);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.typeTextSize);

				leftContentLayout.addView(textView, i, params);

				typeViews.add(textView);
			}
			// The first label starts highlighted because typeIndex starts at 0.
			typeViews.get(0).setBackgroundResource(R.drawable.promotion_type_bg);
		}
	}
	/**
	 * Up and down move typeIndex within 0 to typeCount-1 and move only the rectangle; the grid
	 * reload waits for the key release, through scheduleTypeRefresh. Right sends focus to the grid
	 * and leaves the chosen label's background on to mark the current category.
	 */
	private synchronized void onTypeKey(int keyCode) {
		typeRefreshPending = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (typeIndex < typeCount - 1) {
					typeRefreshPending = true;
					typeIndex = typeIndex + 1;
					updateFocusRect(typeIndex, 0, 0, false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (typeIndex > 0) {
					typeRefreshPending = true;
					typeIndex = typeIndex - 1;
					updateFocusRect(typeIndex, 0, 0, false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Before any grid cell has had focus, entering the grid starts at cell 0.
				if(selectedIndex == -1) selectedIndex = 0;
				focusRow = 0;
				focusZone = 1;
				typeViews.get(typeIndex).setBackgroundResource(R.drawable.promotion_type_bg);
				if (gridView != null) {
					updateFocusRect(selectedIndex, 1, focusZone, false);
					gridView.updateFocus(selectedIndex, -1);
				}
				break;			
			default:
		}
	}
	
	/**
	 * Debounces category reloads: each release restarts the 500 ms timer, so three quick presses
	 * from label 1 reload only label 4.
	 */
	private synchronized void scheduleTypeRefresh() {
		handler.removeMessages(MessageCodes.toWhat(MessageType.PROMOTION_TYPE_REFRESH));
		typeRefreshPending = true;
		handler.sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.PROMOTION_TYPE_REFRESH), 500L);
	}
	/**
	 * Back always goes to the superclass. Before focusInitialized, up and down are swallowed and
	 * other keys pass on. Otherwise key-down goes to the column or grid handler, and key-up of a
	 * vertical key starts the deferred category or price refresh.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		boolean consumed = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			consumed = super.dispatchKeyEvent(event);
		} 
		else 
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN && focusInitialized) 
			{				
				// Since && binds tighter than ||, a blocked InputState swallows any key other than
				// up or down, while a pending reload or loading swallows only the right key.
				if (KeyEvent.KEYCODE_DPAD_DOWN != event.getKeyCode() && KeyEvent.KEYCODE_DPAD_UP != event.getKeyCode()) {
					// 类目刷新或加载中，忽略右键
					if ((typeRefreshPending || gridLoading)
							&& KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode() || InputState.isKeyBlocked()) return consumed;
				}
				else if (focusZone == 1) 
				{
					// Vertical grid keys are throttled by InputState: state 0 drops the key, and
					// state 1 marks the adapter as scrolling and pauses image loading, so far
					// cells show placeholders. The page number is shown and hidden again 2 s after
					// the last key.
					int moveState = InputState.getMoveState();
					if (moveState == 0) 
					{
						if (productAdapter.isScrolling())
							InputState.setKeyInterval(150);
						return consumed;
					}
					if (moveState == 1) 
					{
						productAdapter.setScrolling(true);
						ImageLoader.getInstance().pause();
					}
					handler.removeMessages(MessageCodes.toWhat(MessageType.SEARCHRESULT_HIDE_PAGENUM));
					if(pageNumText.getVisibility() == View.INVISIBLE)
					{
						pageNumText.setVisibility(View.VISIBLE);
					}
					handler.sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.SEARCHRESULT_HIDE_PAGENUM),2000L);
				}
				else if (focusZone == 0 &&
						(	//底部
							KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && typeIndex==(typeCount-1)
								//顶部
								|| (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && (typeIndex==0))				
						)) {
					return consumed;
				}

				if (focusZone == 0) {
					onTypeKey(event.getKeyCode());
					return consumed;
				}
				if (focusZone == 1) {	// GridView
					if (onGridKey(event.getKeyCode())) {
						return consumed;
					}
				} 
			} 
			else if (event.getAction() == KeyEvent.ACTION_UP	&& focusInitialized) 
			{
				// On release of a vertical key, the column schedules its category reload, and the
				// grid schedules the price and image refresh only if a scroll was flagged.
				if ((KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) 
						|| (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode())) 
				{
					if (focusZone == 0 && typeRefreshPending) 
					{
						scheduleTypeRefresh();
					} 
					else if (focusZone == 1
							&& productAdapter != null) 
					{
						if(productAdapter.isScrolling())
						  schedulePriceRefresh();
					}
				}
			}
			else if(event.getAction() == KeyEvent.ACTION_DOWN && !focusInitialized)
			{
				if ((KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) 
						|| (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode())) 
				{
					return consumed;
				}
			}
			
			// Keys not consumed above, including Enter handled by onGridKey, which returns false,
			// also reach the superclass.
			consumed = super.dispatchKeyEvent(event);
		}

		return consumed;
	}
    /**
     * Shows repository category 0 first. With coupons, the grid starts on the coupon adapter and a
     * product adapter is kept for later category switches. The focus message is sent 800 ms later
     * either way.
     */
    private void initGridView() 
	{
		productList = dataSource.getProducts(0);
		if (productList != null) 
		{
			Logger.debug(getTag(), "PromotionModel initGridViewProduct");
			if(hasCoupons)
			{
				couponAdapter = new PromotionAdapter(context, productList, couponList);
				productAdapter = new PromotionAdapter(context, productList);
				gridView.setAdapter(couponAdapter);
			}
			else 
			{
				productAdapter = new PromotionAdapter(context, productList);
				gridView.setAdapter(productAdapter);
			}
		}
		handler.sendEmptyMessageDelayed(MessageCodes.toWhat(MessageType.PROMOTION_GRIDVIEW_HASFOCUS), 800L);
	}
	
	/** 处理grid数据滑动*/
	private synchronized boolean onGridKey(int keyCode)
	{
		// Returns true when a key is fully handled here; false, the default, lets dispatchKeyEvent
		// pass the key to the superclass.
		boolean ret = false;
		// The adapter count is the item count plus four padding cells, so a count of 4 means no
		// items and every grid key is consumed.
		if (gridView == null || gridView.getCount() == 4) return true;
		
		// gridSize is the real item count: 10 products give a count of 14, a gridSize of 10 and
		// three rows.
		int gridSize = gridView.getCount() - 4;
		int row,next;
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// In the leftmost column, left moves focus to the category column, and the label's
			// background is made transparent so the rectangle alone marks it.
			if (selectedIndex % 4 == 0) 
			{
				focusRow = 1;
				focusZone = 0;
				gridView.updateFocus(-1, selectedIndex);
				typeViews.get(typeIndex).setBackgroundColor(Color.parseColor("#00ffffff"));
				updateFocusRect(typeIndex, focusRow, focusZone, false); 
			} 
			else 
			{
				lastIndex = selectedIndex;
				selectedIndex -= 1;
				if (gridView != null && gridSize > selectedIndex) 
				{
					updateFocusRect(selectedIndex, 1, 1, false); 	
					gridView.updateFocus(selectedIndex,lastIndex);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right stops at the fourth column or at the last real item; with gridSize 10, index 9
			// does not move.
			if (selectedIndex % 4 != 3 && selectedIndex != (gridSize - 1)) 
			{
				lastIndex = selectedIndex;
				selectedIndex += 1;
				if (gridView != null && gridSize > selectedIndex) 
				{
					updateFocusRect(selectedIndex, 1, 1, false); 			
					gridView.updateFocus(selectedIndex,lastIndex);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// focusMode tracks which of two visible rows holds focus. Going up in mode 1 scrolls
			// the grid back one row, and in mode 2 only the rectangle moves, and the mode becomes
			// 1.
			if (selectedIndex >3 )
			{
				// Moving from the second row to the first while the header is collapsed brings the
				// header back to full height. The rectangle is then redrawn without animation
				// because the layout has shifted.
				if(selectedIndex<8 && !headerVisible) 
				{
					RelativeLayout.LayoutParams params 
					= (RelativeLayout.LayoutParams) topImageView.getLayoutParams();
					params.height = Dimens.imageSize;//图片高度
					topImageView.setLayoutParams(params);
					headerVisible = true;
					lastIndex = selectedIndex;
					
					selectedIndex = selectedIndex-4;
					
					if(focusMode == 2)
					{
						focusMode = 1;
					}
					else if(focusMode == 1)
					{
						scrollGridBy(gridView, -Dimens.gridRowHeight);
					}				
					gridView.setSelection(selectedIndex);
					gridView.updateFocus(selectedIndex,lastIndex);
					updateFocusRect(selectedIndex, 1, 1, true); 
					updatePageNumber();
					return true;
				}	
				
				lastIndex = selectedIndex;
				selectedIndex = selectedIndex-4;
								
				if(focusMode == 1)
				{
					scrollGridBy(gridView, -Dimens.gridRowHeight);
				}
				else if(focusMode == 2)
				{
					focusMode = 1;
					if (gridView != null && gridSize > selectedIndex) 
					{
						updateFocusRect(selectedIndex, 1, 1, false); 
					}
				}
				gridView.updateFocus(selectedIndex, lastIndex);
				updatePageNumber(); 
				break;
			}
			// Up in the first row only restores a collapsed header.
			if (!headerVisible)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImageView.getLayoutParams();
				params.height = Dimens.imageSize;// 图片高度
				topImageView.setLayoutParams(params);
				headerVisible = true;
				updateFocusRect(selectedIndex, 1, 1, true);
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			
			// row is the 1-based row of the focused cell and next is the row count. With gridSize
			// 10, next is 3: index 9 gives row 3 and stops, while index 5 gives row 2 and moves to
			// 9.
			row = (selectedIndex+1+3)/4;
			next = (gridSize+3)/4;
			if (row != next)
			{
				// The first down from the top row with the header showing collapses the header to
				// height 0, moves focus one row down, clamped to the last item, and sets focusMode
				// 2.
				if (selectedIndex < 4 && headerVisible) {
					RelativeLayout.LayoutParams headerParams = RelativeLayout.LayoutParams.class
							.cast(topImageView.getLayoutParams());
					headerParams.height = 0;
					topImageView.setLayoutParams(headerParams);
					headerVisible = false;
					lastIndex = selectedIndex;

					if ((selectedIndex + 4) < gridSize)
						selectedIndex = selectedIndex + 4;
					else
						selectedIndex = gridSize - 1;

					focusMode = 2;
					gridView.updateFocus(selectedIndex,lastIndex);
					gridView.setSelection(selectedIndex);
					updateFocusRect(selectedIndex, 1, 1, false);
					updatePageNumber();
					return true;
				}

				lastIndex = selectedIndex;
				int lastPosition = 0;
				// Moving past the end clamps to the last item and sets lastPosition, so index 6
				// with gridSize 10 goes to 9.
				if ((selectedIndex + 4) < gridSize)
					selectedIndex = selectedIndex + 4;
				else {
					selectedIndex = gridSize - 1;
					lastPosition = 1;
				}

				// In mode 1, down only moves the rectangle to the lower row. In mode 2 the grid
				// scrolls one row and the rectangle stays, except when the target was clamped to
				// the last item, which can change the column.
				if (focusMode == 1) {
					focusMode = 2;

					if (gridView != null && gridSize > selectedIndex) {
						updateFocusRect(selectedIndex, 1, 1, false);
					}

					gridView.updateFocus(selectedIndex, lastIndex);
				} else if (focusMode == 2) {
					scrollGridBy(gridView, Dimens.gridRowHeight);

					gridView.updateFocus(selectedIndex, lastIndex);
					if (lastPosition == 1 && gridView != null && gridSize > selectedIndex) {
						updateFocusRect(selectedIndex, 1, 1, false);
					}
					gridView.updateFocus(selectedIndex, lastIndex);
				}

				updatePageNumber();
				break;
			}
			//to the end
			return true;

		// In the coupon column the focused coupon is claimed; otherwise the focused product's
		// detail page opens.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if(typeIndex == 0 && hasCoupons)
			{
				claimCoupon();
			}else
			{
				openProductDetail();
			}
		}
		return ret;
	}

	  /**
	   * Shows the focused row over the row count: index 9 among 10 products gives "3/3".
	   */
	  private synchronized void updatePageNumber()
	    {
	    	if (hasCoupons  && typeIndex == 0) 
	    	{
	    		pageNumText.setText((selectedIndex/4)+1+"/"+couponAdapter.getPageCount());
			}
	    	else {
	    		pageNumText.setText((selectedIndex/4)+1+"/"+productAdapter.getPageCount());
	    	}
	    }
	  
	  /**
	   * Without a login, or with the "NO_PIN" pin, the login dialog opens. It is given the
	   * activity handler, on which a QRCODE_LOGGED message leads to requestCouponStatus.
	   */
	  private synchronized void claimCoupon()
	  {
		  String pin = UserUtil.hasLogin() ? UserUtil.getPin() : null;
			if(pin == null || pin.equals("NO_PIN"))
			{
				showPinDialog();
			} 
			else 
			{
				showLoading();
				// The dialog shown here is hidden by parseActiveCouponResult or by the claim
				// branch of onVolleyError.
				requestActiveCoupon(couponList.get(selectedIndex).activeId, couponList.get(selectedIndex).ruleId);
			}
	  }
	  
	  
	  /**
	   * Passes the focused product's sku as a string under "skuid", with customtype 1, to the
	   * SecondKillGoods activity.
	   */
	  private synchronized void openProductDetail()
	  {
          Bundle bundle = new Bundle();
          bundle.putInt("customtype",1);
          
          String mSkuid = String.valueOf(productList.get(selectedIndex).skuId);
		  
          Logger.debug(getTag(),"onClick .... selProduct:" + selectedIndex + "mSkuid:" + mSkuid);
		  bundle.putString("skuid", mSkuid);
		  openActivity(SecondKillGoods.class, bundle);          
	  }
	  
	/**
	 * Cancelling first means only the last release within 400 ms leads to a refresh.
	 */
	private synchronized void schedulePriceRefresh() 
	{
		cancelPriceRefresh();
		schedulePriceRefreshTask();
	}
	  
	/** The price reply as JSON for GoodsInfo; null (no prices) when it is not JSON. */
	private static JSONObject toJson(String s)
	{
		try {
			return new JSONObject(s);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The start offset carried in the tag lets the String onVolleyResponse line the returned
	 * prices up with productList.
	 */
	private void requestProductPrices(List<String> skuList, int beginSku) 
	{
		String priceRequestTag = "PRODUCT_PRICE," + beginSku;
		addVolleyRequest(Request.Method.GET, GoodsInfo.getGoodsPriceRequestUrlWithRandomSkuIds(skuList), priceRequestTag);
	}
	 
	/**
	 * Zone 1 places the rectangle on the grid child at selected minus the first visible position;
	 * with first visible 4 and selected 9, that is child 5. If that child is not laid out, nothing
	 * moves. Y includes the current header height, which is 0 while the header is collapsed.
	 * textChange draws at once without animation.
	 */
	private void updateFocusRect(int selected, int row, int zone, boolean textChange)
	{
		int imageHeight = RelativeLayout.LayoutParams.class.cast(topImageView.getLayoutParams()).height;
		
		if(zone == 1)
		{
			if(gridView != null)
			{
				int index = selected - gridView.getFirstVisiblePosition();
				if(gridView.getChildAt(index)!= null)
				{
					focusX = gridView.getChildAt(index).getX() + gridOffsetX;
					focusY = gridView.getChildAt(index).getY() + gridOffsetY + imageHeight;
					
					if(textChange)
					{
						searchSurface.drawRectWithoutAnim(new RectF(focusX, focusY, focusX + focusWidth, focusY + focusHeight),
								row, zone);
					}else {
						searchSurface.startToMoveToRect(new RectF(focusX, focusY, focusX + focusWidth, focusY + focusHeight),
								row, zone);
					}
				}
			}
		}else if(zone == 0)
		{
			// Zone 0 places the rectangle on the label, shifted by the column's top margin and by
			// the header height.
			if(typeViews != null && typeViews.get(selected) != null)
			{
				focusX = typeViews.get(selected).getX() - Dimens.typeFocusOffsetX;
				focusY = typeViews.get(selected).getY() - Dimens.typeFocusOffsetY + leftOffsetY + imageHeight;
				
				searchSurface.startToMoveToRect(new RectF(focusX, focusY, focusX + Dimens.typeFocusWidth, focusY + Dimens.typeFocusHeight), row, zone);
			}
		}
	}
	/**
	 * The task posts the refresh message after 400 ms only if no key is down then; if one is,
	 * nothing is posted until a later release schedules a new task.
	 */
	private void schedulePriceRefreshTask() 
	{
		if (priceTimer == null)
		{
			priceTimer = new Timer();
		}
		if (priceTimer != null) 
		{
			try 
			{
				priceTimer.schedule(new TimerTask() 
				{
					public void run() 
					{
						if (!InputState.isKeyDown()) 
						{
							handler.obtainMessage(
									MessageCodes
											.toWhat(MessageType.PROMOTION_REFRESH_IMGPRICE))
									.sendToTarget();
						}
					}
				}, 400L);
			} 
			catch (IllegalStateException e) 
			{
				Logger.error(getTag(), "catch IllegalStateException ...");
			}
		}
	}
	
	/**
	 * A cancelled Timer cannot take new tasks, so the field is cleared and
	 * schedulePriceRefreshTask creates a new one.
	 */
	private void cancelPriceRefresh() 
	{
		if (priceTimer != null) {
			priceTimer.cancel();
			priceTimer.purge();
			priceTimer = null;
		}
	}
	
	/** grid渐变隐藏 */
	void fadeOutGrid()  {  
	    // 100 ms linear fade to alpha 0; the start is sent through the scheduler and then
	    // runOnUiThread, so the animation begins on the UI thread.
	    final ViewPropertyAnimator viewPropertyAnimator = gridView.animate();  

	    viewPropertyAnimator.setDuration(100);
	    viewPropertyAnimator.alpha(0);
	    viewPropertyAnimator.setInterpolator(new LinearInterpolator());

	    Runnable r = new Runnable() {
	      @Override
	      public void run() {  
	        runOnUiThread(new Runnable() {
	          @Override
	          public void run() { 
	            viewPropertyAnimator.start();  
	          }
	        });
	      } 
	    }; 
	    scheduler.schedule(r, 0, TimeUnit.MILLISECONDS);
	}  
  
  /** grid渐变显示 */
  void fadeInGrid()  {  
    // The opposite of fadeOutGrid: a 100 ms linear fade back to alpha 1, started on the UI thread
    // in the same way.
    final ViewPropertyAnimator viewPropertyAnimator = gridView.animate();  

    viewPropertyAnimator.setDuration(100);
    viewPropertyAnimator.alpha(1);
    viewPropertyAnimator.setInterpolator(new LinearInterpolator());

    Runnable r = new Runnable() {
      @Override
      public void run() {  
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            viewPropertyAnimator.start();  
          }
        });
      } 
    }; 
    scheduler.schedule(r, 0, TimeUnit.MILLISECONDS);
	}
  
  /**
   * Scrolls the grid by calling AbsListView's trackMotionScroll by reflection on the UI thread,
   * with both arguments set to -y; down keys pass the row height and up keys pass its negative.
   */
  public void scrollGridBy(final AbsListView listView, final int y) {
	if (listView != null) {
	  	this.runOnUiThread(new Runnable() {
	  		@Override
	  		public void run() { 
	  			invokeMethod(listView, "trackMotionScroll", new Object[]{-y, -y}, new Class[]{int.class, int.class});
	  		}
	  	});
		}
	}
  
  /**
   * Walks from the runtime class up to, but not including, Object, looking for a declared method
   * with exactly these parameter types. The first match is made accessible and invoked, and its
   * result returned. When no method is found, or invocation throws, the stack trace is printed and
   * null is returned.
   */
  public Object invokeMethod(Object targetObject, String methodName, Object[] args, Class[] parameterTypes)
  {
	  Object ret = null;
	  if (targetObject != null)
      {
      Class c = targetObject.getClass();
      Method method = null;
      while (c != Object.class) {
        try {
          method = c.getDeclaredMethod(methodName, parameterTypes);
          break;
        } catch (NoSuchMethodException e) {
        } catch (SecurityException e) {
          e.printStackTrace();
        }
        c = c.getSuperclass();
      }
      if (method != null)
      {
        method.setAccessible(true);
        try {
          return method.invoke(targetObject, args);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
	  }
	  return ret;  
  }
  
  /**
   * One holder type serves both layouts: the first group of fields is for product cells and the
   * rest for coupon cells. imageUrl lets an image load callback find the holders that still show
   * that URL.
   */
  private class ViewHolder {
		ImageView imageView;
		TextView textView;
		TextView promotionPriceTextView;
		TextView originalPriceTextView;
		String imageUrl;
		String skuId;
		
		ImageView imageView1;
		TextView typeText;
		TextView discountText;
		TextView timeText;
		TextView groupIdText;
		TextView limitText;
		TextView exclusiveText;
		ImageView promoteFlagImage;
		TextView limitNotice;
		TextView exclusiveNotice;
	}
	
  /**
   * Mode 0 lists products and mode 1 lists coupons. Both report four extra positions, which
   * getView draws fully transparent.
   */
  private class PromotionAdapter extends BaseAdapter
  {
	private final Context context;
	private final DisplayImageOptions options;
	
	private List<ProductItem> productItem;
	private final List<CouponItem> couponItem;

	private int mode = 0;
	private boolean scrolling = false;
	
	/**
	 * Scratch fields overwritten on each getView call.
	 */
	private ProductItem currentProduct;
	private CouponItem currentCoupon;
	private String currentImageUrl;
	/**
	 * Every product holder ever created is kept, so an image load callback can find all holders
	 * showing the loaded URL.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	public PromotionAdapter(Context context, List<ProductItem> productItem) 
	{
		this.context = context;
		this.productItem = productItem;
		options = ImageConfig.getInstance().getProductOptions();
		mode = 0;
		couponItem = null;
	}
	
	public PromotionAdapter(Context context, List<ProductItem> productItem,List<CouponItem>couponItem) 
	{
		this.context = context;
		this.productItem = productItem;
		this.couponItem = couponItem;
		options = ImageConfig.getInstance().getProductOptions();
		mode = 1;
	}
	
	/**
	 * Swapping the product list also switches the adapter back to product mode.
	 */
	public void setProducts(List<ProductItem> productsListItems) 
	{
		productItem = productsListItems;
		mode = 0;
	}
	
	public void setMode(int mode2) 
	{
		mode = mode2;
	}
	public int getMode() {
		return mode;
	}

	public void setScrolling(boolean flag) 
	{
		this.scrolling = flag;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	@Override
	public int getCount() 
	{
		if(mode == 1)
		return couponItem.size() + 4;
		else
			return productItem.size() + 4;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}
	
	/**
	 * Rows of four, rounded up: 9 items give 3 pages.
	 */
	public int getPageCount() {
		int count = 0;
		if (mode == 0) {
			count = (productItem.size()+3)/4;
		} else {
			count = (couponItem.size()+3)/4;
		}
		return count;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(mode == 0)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.promotion_model_product_item, parent, false);
				
				holder = new ViewHolder();
				
				holder.imageView = (ImageView) convertView.findViewById(R.id.promotion_product_img);
				holder.textView = (TextView) convertView.findViewById(R.id.promotion_product_name);
				holder.promotionPriceTextView = (TextView) convertView.findViewById(R.id.promotion_promotion_price);
				holder.originalPriceTextView = (TextView) convertView.findViewById(R.id.promotion_original_price);
				holder.originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.imageUrl = "";
	
				holder.textView.setTypeface(typeface);
				holder.promotionPriceTextView.setTypeface(typeface);
				holders.add(holder);
				
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
	
			// When the grid already holds twelve child views, product cells are returned without
			// being rebound.
			if (parent.getChildCount() != 12) 
			{		
				if (productItem.size() > position && productItem.get(position) != null)
				{
					currentProduct = productItem.get(position);
					
					if (currentProduct.name != null)
					{
						holder.textView.setText(currentProduct.name);
					}
					// While scrolling, cells from position 12 on get the placeholder image instead
					// of starting a load.
					if (position >= 12 && scrolling)
					{
						holder.imageView.setImageResource(R.drawable.search_product_loading_bg);			
					} 
					else 
					{
						if (currentProduct.imageUrl != null)
						{							
							// Requests a sized image: with imageSize 200, ".../jfs/a.jpg" becomes
							// ".../s200x200_jfs/a.jpg".
							currentImageUrl = currentProduct.imageUrl.replaceAll("/jfs/", "/s"+imageSize+"x"+imageSize+"_jfs/");
							holder.imageUrl = currentImageUrl;
							holder.skuId = ""+currentProduct.skuId;
							// loadImage does not bind to a view, so the callback sets the bitmap
							// on each holder whose imageUrl equals the loaded URI. A recycled
							// holder now showing another URL keeps its own image.
							ImageLoader.getInstance().loadImage(currentImageUrl, options, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) 
								{
									if (holders != null) {
										for (ViewHolder hd : holders) {
											if (hd.imageUrl != null
													&& hd.imageUrl.equals(imageUri)) {
												hd.imageView.setImageBitmap(loadedImage);
											}
										}
									}
								}
								}
							);
						}
					}
					// Price 0 means not fetched yet. While scrolling, positions from 12 on stay
					// blank. Otherwise binding position 1 requests items 0 to 7 with offset 0, and
					// a position that is a multiple of 8 from 8 on requests its next eight;
					// position 16 asks for items 16 to 23 with offset 16.
					if (currentProduct.skuId != 0) 
					{
						if (currentProduct.price > 0) 
						{
							holder.promotionPriceTextView.setText(String.valueOf(currentProduct.price));
							holder.originalPriceTextView.setText(String.valueOf(currentProduct.originalPrice));
						} 
						else if (currentProduct.price == -1) 
						{
							holder.promotionPriceTextView.setText(context.getApplicationContext().getString(R.string.noprice));
							holder.originalPriceTextView.setText(context.getApplicationContext().getString(R.string.noprice));
						} 
						else if (currentProduct.price == 0) 
						{
							if (position >= 12 && scrolling) 
							{									
								holder.promotionPriceTextView.setText("");
								holder.originalPriceTextView.setText("");
							} 
							else if(position >=8 && position%8 == 0 || position == 1)
							{
								Logger.debug(getTag(), "get Price: position"+position);
								List<String> skuList = new ArrayList<String>();
								if(position == 1  )
								{
									for(int i = 0; i<8 && i<productItem.size(); i++)
									{
										skuList.add(i, String.valueOf(productItem.get(i).skuId));
									}
									requestProductPrices(skuList,0);
								}
								else {
									for(int i = 0;i<8 && (position+i)<productItem.size();i++)
									{
										skuList.add(i, String.valueOf(productItem.get(position+i).skuId));
									}
									requestProductPrices(skuList,position);
								}
							}
						}
					}
				}
				// Padding positions past the last product are drawn fully transparent.
				if (position >= productItem.size()) 
				{
					convertView.setAlpha(0.0f);
				}
				else 
				{
					convertView.setAlpha(1.0f);
				}
			}
		}else if (mode == 1) 
		{
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.promotion_coupon_list_item, parent, false);
				
				holder = new ViewHolder();
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.coupon_img);
				holder.typeText = (TextView) convertView.findViewById(R.id.coupon_type);
				holder.discountText = (TextView) convertView.findViewById(R.id.coupon_discount);
				holder.groupIdText = (TextView) convertView.findViewById(R.id.coupon_vendername_notes);
				holder.timeText = (TextView) convertView.findViewById(R.id.coupon_during_time);
				holder.limitText = (TextView) convertView.findViewById(R.id.coupon_limitInfo);
				holder.exclusiveText = (TextView) convertView.findViewById(R.id.coupon_platform_detail);
				holder.promoteFlagImage = (ImageView) convertView.findViewById(R.id.coupon_reminder_img);
				holder.limitNotice = (TextView) convertView.findViewById(R.id.coupon_limitInfo_tip);
				holder.exclusiveNotice = (TextView) convertView.findViewById(R.id.coupon_platform_tip);
								
				holder.typeText.setTypeface(typeface);
				holder.discountText.setTypeface(typeface);
				holder.groupIdText.setTypeface(typeface);
				holder.timeText.setTypeface(typeface);
				holder.limitText.setTypeface(typeface);
				holder.exclusiveText.setTypeface(typeface);
				holder.limitNotice.setTypeface(typeface);
				holder.exclusiveNotice.setTypeface(typeface);
				
				convertView.setTag(holder);
			} else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
	
			// A coupon with an activeId shows its details once couponType is no longer -1; until
			// then, each bind requests the details. An empty status requests the status, and the
			// three status groups pick the badge image.
			if (couponItem.size() > position && couponItem.get(position) != null) 
			{
				
				currentCoupon = couponItem.get(position);
				if (currentCoupon != null && currentCoupon.activeId != null)
				{
					if(currentCoupon.couponType != -1)
					{
						holder.typeText.setText(currentCoupon.typeLabel);
						holder.discountText.setText(currentCoupon.discount);
						holder.groupIdText.setText(currentCoupon.quotaNote);
						holder.timeText.setText(currentCoupon.beginTime+"—"+currentCoupon.endTime);
						holder.limitText.setText(currentCoupon.limitInfo);
						if(currentCoupon.platform == 0)
						{
							holder.exclusiveText.setText("全平台");
						}
						else if(currentCoupon.platform == 1 && currentCoupon.platformDetail != null) 
						{
							holder.exclusiveText.setText(currentCoupon.platformDetail);
						}
					}
					else {
						requestCouponDetail();
					}
					
					if(!currentCoupon.status.equals("")) 
					{
						if(currentCoupon.status.equals("ACTIVE_NOT_EXIST"))
						{
							holder.promoteFlagImage.setImageResource(R.drawable.coupon_active_finished);
						} 
						else if(currentCoupon.status.equals("USER_ALLREADY_GET_SUCCESS") 
								|| currentCoupon.status.equals("USER_ALLREADY_GET_SUCCESS_DAY")) 
						{
							holder.promoteFlagImage.setImageResource(R.drawable.coupon_getted_already);
						} 
						else {
							holder.promoteFlagImage.setImageResource(R.drawable.get_coupon_soon);
						}
					}
					else {
						requestCouponStatus();
					}
				}
			}
			// As in product mode, padding positions are made transparent.
			if (position >= couponItem.size()) 
			{
				convertView.setAlpha(0.0f);
			}
			else {
				convertView.setAlpha(1.0f);
			}
		}
		return convertView;
	  }
   }
  
  /**
   * The handler lets the login dialog report back to handleMessage.
   */
  private void showPinDialog()
  {
	  new CenterLoginDialog(context, handler).show();
  }
  /**
   * Shows the claim result for the processStatus returned by the server.
   */
  private void showCouponDialog(String state)
  {
	  new GetCouponResponseDialog(context,state).show();
  }
}
