/*
 * Shows an activity's promoted goods as a scrollable five-column grid of product tiles with
 * section labels, navigated with a TV remote's D-pad or by mouse hover. onCreate requests the list
 * for the activity id in the intent. The response fills ApplianceData, builds the tiles and loads
 * names, images and prices, and a short timer then sends a DISPLAY_VIEW message that places the
 * focus highlight and enables key navigation. Keys move selProduct, scroll the ScrollView by
 * row-sized steps and move the highlight drawn by QuickSurfaceView. Releasing up or down restarts
 * a 200 ms timer whose message reloads images around the selected row, and choosing a tile opens
 * SecondKillGoods for it.
 */
package jd.video.appliance;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.tv.shopping.R;
import jd.video.appliance.data.ApplianceData;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.log.VLog;
import jd.video.miaosha.SecondKillGoods;
import jd.video.net.HttpUtils;
import jd.video.property.GoodsInfo;
import jd.video.ui.HandlerMsgType;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.KeyEventTools;

public class ApplianceList extends RootActivity {
	/**
	 * Set to 1 only when the DISPLAY_VIEW message is handled; until then dispatchKeyEvent does no
	 * D-pad navigation.
	 */
	private int applianceLayoutInit = 0;
	
	private ImageView  bannerImg;
	private QuickSurfaceView surfaceView;
	
	private ArrayList<ApplianceProductItem> productList;
	private ArrayList<ApplianceTypeText> typeTextList;
	private ScrollView scrollView;
	private TextView recommendText;
	private RelativeLayout contentRes;
	private RelativeLayout scrollViewRes;
	
	/**
	 * Number of tiles built: indices 0..34 go into productList and can be selected, while tile 35
	 * is added to the layout transparent, with no id or listeners, and is never stored.
	 */
	public int productTotalNum = 36;
	
	private final Resources r = JDSmartSDK.getInstance().getContext().getResources();
	private final int productWidth = (int) r.getDimension(R.dimen.sm_343);
	private final int productHeight = (int) r.getDimension(R.dimen.sm_485);
	private final int productMargin = (int) r.getDimension(R.dimen.sm_18);
	private final int typeTextMargin = (int) r.getDimension(R.dimen.sm_92);
	private final int typeTextHeight = (int) r.getDimension(R.dimen.sm_63);
	/**
	 * Scroll step into and out of the last row (row 6): 85% of a tile's height instead of a full
	 * tile plus margin, so that row ends up lower on screen than the others.
	 */
	private final int lastColumeScrollHeight = (int) (productHeight * 0.85);
	/**
	 * Index into productList of the focused tile; its row is selProduct / 5 and its column
	 * selProduct % 5.
	 */
	private int selProduct = -1;
	private Bitmap bmpBorder;
	
	private Handler mHandler;
	private final ScheduledExecutorService aniWorker = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Accumulated translationY of scrollViewRes, advanced by startScrollAnimation before its
	 * animation runs.
	 */
	private int currentY = 0;
	private int nextY = 0;
	
	private Timer mTimer;
	private Timer mTimerView;

	private int mActivityId = 0;
	/**
	 * Vertical delta of the latest key-driven scrollBy, negative for up.
	 */
	private int mScrollOffset;
	
	private final ApplianceData mApplianceData = new ApplianceData();

	private JDDisplayImageOptions options;
	private JDDisplayImageOptions options1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_list);
        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        mActivityId = bundle.getInt("activityId");
        initView();

		mHandler = getUIMainHandler();
		recommendText.setAlpha(0.0f);

		// Asynchronous: productList stays null until onHttpResponse handles APPLIANCE_LIST_TAG and
		// builds the tiles.
		requestApplianceList(mActivityId);

		selProduct = 0;
		// The border bitmap is recycled in onDestroy.
		bmpBorder = surfaceView.initBmpBorder(4);

		surfaceView.initMyView();
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		// The callback is removed in onPause and added again here, so the surface view only gets
		// surface events while the activity is in the foreground.
		surfaceView.getHolder().addCallback(surfaceView);
		// productList is null before the list response arrives, so the highlight is only placed
		// once the grid exists.
		if (productList != null) {
    			surfaceView.startToMoveToRect(
    					calcRectWithSelectIndex(selProduct));
		}
    		// Banner and tile bitmaps are released in onStop, so they are loaded again on return.
    		if (productList != null && !productList.isEmpty()) {
    			TvImageUtil.displayImage(mApplianceData.getPromotionType(0).salesImgurl, bannerImg, options1);
    			refreshImage(selProduct);
    		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.getHolder().removeCallback(surfaceView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Cancels the pending image-refresh timer so it cannot post while stopped; bitmaps are
		// then released and onResume reloads them.
		stopTimer();
		super.onStop();
		if (bannerImg != null && bannerImg.getDrawable() != null) {
			bannerImg.setImageBitmap(null);
		}
		// Runs productTotalNum - 1 = 35 times, one pass per tile in productList; the size check
		// covers a list that is shorter or not yet built.
		for (int i = 0; i < productTotalNum - 1; i++) {
			if (productList != null && productList.size() > i) {
				ApplianceProductItem productItem = productList.get(i);
				productItem.clearProductImg();
			}
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
	
    
	@Override
	@SuppressWarnings("deprecation")
	protected void onDestroy()
	{
		super.onDestroy();
		if (bannerImg != null && bannerImg.getDrawable() != null) {
			bannerImg.setImageBitmap(null);
		}
		// Like onStop, but also detaches each tile's click and hover listeners before the lists
		// are cleared.
		for (int i = 0; i < productTotalNum - 1; i++) {
			if (productList != null && productList.size() > i) {
				ApplianceProductItem productItem = productList.get(i);
				productItem.clearProductImg();
				productItem.setOnClickListener(null);
				productItem.setOnHoverListener(null);
			}
				
		}
	
		if (productList != null) {
			productList.clear();
		}
		if (typeTextList != null) {
			typeTextList.clear();
		}
		mApplianceData.clearData();
		
		// Drops pending refresh and display messages before the handler reference is cleared.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	
		bmpBorder.recycle();
		bmpBorder = null;
		setContentView(R.layout.nullview);
	}

	private void initView() {
		contentRes = (RelativeLayout) findViewById(R.id.content_res);
		scrollViewRes = (RelativeLayout) findViewById(R.id.scrollview_res);
		surfaceView = (QuickSurfaceView) findViewById(R.id.surfaceView);
		scrollView = (ScrollView) findViewById(R.id.contentScrollView);
		recommendText = (TextView) findViewById(R.id.recommend_text);
		bannerImg = (ImageView) findViewById(R.id.banner_img);
	}

	/**
	 * Builds every tile and the three section labels inside contentRes, positioned by absolute
	 * margins; j counts every added view so children keep creation order.
	 */
	private void initProductItem() {
		// Tile images show a placeholder while loading and on failure; the banner options
		// (options1) show none. Both decode as RGB_565.
		options = new JDDisplayImageOptions()
		.showImageOnLoading(R.drawable.product_placehold_image).
				showImageOnFail(R.drawable.product_placehold_image).
				cacheInMemory(true).
				cacheOnDisk(true).
				isScale(true).
				bitmapConfig(Bitmap.Config.RGB_565);
		options1 = new JDDisplayImageOptions()
		.cacheInMemory(true).
				cacheOnDisk(true).
				isScale(true).
				bitmapConfig(Bitmap.Config.RGB_565);
		int j = 0;
		
		productList = new ArrayList<>();
		typeTextList = new ArrayList<>();
		for (int i = 0; i < productTotalNum; i++) {
			ApplianceTypeText typeText;
			int row = i / 5;
			int col = i % 5;
			// A label goes above rows 1, 3 and 5 (tiles 5, 15, 25), grouping the grid as row 0,
			// rows 1-2, rows 3-4 and rows 5-6.
			if (i == 5 || i == 15 || i == 25) {
				typeText = new ApplianceTypeText(JDSmartSDK.getInstance().getContext());
				RelativeLayout.LayoutParams params2 =
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT); 
				int margin = (productWidth + productMargin) * col + productMargin;
				// For i = 15 (row 3): 3*(productHeight+productMargin) + 2*typeTextMargin +
				// typeTextHeight, i.e. three tile rows, the earlier label's gap and height, and
				// this label's own gap.
				int topMargin = row * (productHeight + productMargin)
						+ (i / 10 + 1) * typeTextMargin + (i / 10) * typeTextHeight;
				params2.setMargins(margin, topMargin, 0, 0);
				typeTextList.add(typeText);
				
				if (contentRes != null) {
					contentRes.addView(typeText, j, params2);
				}
				j++;
			}
			
			ApplianceProductItem productItem = new ApplianceProductItem(JDSmartSDK.getInstance().getContext(), options);
			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(productWidth, productHeight); 
			// Tile 35 is the transparent filler; for every other tile the view id equals its
			// index, which the click and hover listeners read back.
			if (i != 35) {
				productItem.setId(i);
				setMouseEventListener(productItem);
				// The GoodsInfo tag is set only when ApplianceData has a product for this index;
				// later code reads the tag only after the same null check.
				if (mApplianceData.getPromotionProduct(i) != null) {
					GoodsInfo goodInfo = new GoodsInfo();
					goodInfo.setGoodsName(mApplianceData.getPromotionProduct(i).skuName);
					goodInfo.setGoodsUrl(mApplianceData.getPromotionProduct(i).skuImgurl);
					
					goodInfo.setRequestSkuId(Long.toString(mApplianceData.getPromotionProduct(i).skuid));
					productItem.setTag(goodInfo);
				}
			}
			int margin = (productWidth + productMargin) * col + productMargin;
			int topMargin = row * (productHeight + productMargin)
					+ productMargin + ((i + 5) / 10) * (typeTextMargin + typeTextHeight);
			params.setMargins(margin, topMargin, 0, 0);
			
			// The last tile is laid out but hidden and kept out of productList, so it can never be
			// selected.
			if (i != productTotalNum - 1) {
				productList.add(productItem);
			} else {
				productItem.setAlpha(0.0f);
			}

			if (contentRes != null) {
				contentRes.addView(productItem, j, params);
			}
			j++;
		}
	}

	private void setMouseEventListener(ApplianceProductItem productItem) {
		productItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = v.getId();
				startNewActivity(index);
			}
		});
		productItem.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				int what = event.getAction();
				int index = v.getId();
				// Hover moves the selection to the tile under the pointer even on events other
				// than enter.
				selProduct = index;
				switch (what) {
				case MotionEvent.ACTION_HOVER_ENTER:
					VLog.i(getTag(), "product==Enter" + what
							+ "scrollOffset:" + getVideoScrollOffsetWithIndex(index));
					// Unlike the key path's relative scrollBy, hover scrolls to the absolute
					// offset for the tile's row, so the row lands where key navigation would put
					// it.
					scrollView.scrollTo(0, getVideoScrollOffsetWithIndex(index));
					surfaceView.startToMoveToRect(calcRectWithSelectIndex(v.getId()));
					refreshImage(index);
					break;
				case MotionEvent.ACTION_HOVER_MOVE:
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

	private void startNewActivity(int selIndex) {
		// Indices without product data open nothing.
		if (mApplianceData.getPromotionProduct(selIndex) == null) {
			return;
		}
		Bundle cahe = new Bundle();
    		cahe.putInt("customtype", 0);
		cahe.putInt("sel_Index", selIndex);
		cahe.putString("skuid", ""+mApplianceData.getPromotionProduct(selIndex).skuid);
		cahe.putString("goodsname", mApplianceData.getPromotionProduct(selIndex).skuName);
		openActivity(SecondKillGoods.class, cahe);
	}

	private void refreshProductInfo() {
		// Promotion type 0 supplies the banner image and recommendText; types 1 to 3 fill the
		// three section labels in order.
		if (mApplianceData.getPromotionType(0) != null) {
			TvImageUtil.displayImage(mApplianceData.getPromotionType(0).salesImgurl, bannerImg, options1);
		}
		for (int i = 0; i < 4; i++) {
			String typeText = "";
			if (mApplianceData.getPromotionType(i) != null) {
				typeText = mApplianceData.getPromotionType(i).salesTitle;
			}
			
			if (i == 0) {
				recommendText.setText(typeText);
			} else {
				typeTextList.get(i - 1).setTypeText(typeText);
			}
		}

		for (int i = 0; i < productTotalNum - 1; i++) {
			String goodsName;
			String goodsUrl;
			// The first ten tiles (rows 0 and 1) get names and images now; later tiles only get
			// names here and receive images when refreshImage reaches their row.
			if (i < 10) {
				if (mApplianceData.getPromotionProduct(i) != null) {
					ApplianceProductItem productItem = productList.get(i);
					
					GoodsInfo goodInfo = (GoodsInfo) productItem.getTag();
					if (!TextUtils.isEmpty(goodInfo.getGoodsName())) {
						goodsName = goodInfo.getGoodsName();
						productItem.setProductName(goodsName);
					}
					
					goodsUrl = goodInfo.getCustomGoodsUrl(productWidth, productWidth);
					if (!TextUtils.isEmpty(goodsUrl)) {
						
						productItem.setProductImage(goodsUrl);
					}
					
					// A missing name or image URL triggers one request that returns both.
					if (TextUtils.isEmpty(goodInfo.getGoodsName())
							|| TextUtils.isEmpty(goodsUrl)) {
						requestNameAndImage(goodInfo);
					}
					// Prices are requested once per tile until the tile reports them loaded.
					if (!productItem.isPriceLoaded()) {
						requestPrice(goodInfo);
					}
				}
			} else {
				if (mApplianceData.getPromotionProduct(i) != null) {
					
					ApplianceProductItem productItem = productList.get(i);
					
					GoodsInfo goodInfo = (GoodsInfo) productItem.getTag();
					if (!TextUtils.isEmpty(goodInfo.getGoodsName())) {
						goodsName = goodInfo.getGoodsName();
						productItem.setProductName(goodsName);
					} else {
						requestNameAndImage(goodInfo);
					}
					
					if (!productItem.isPriceLoaded()) {
						requestPrice(goodInfo);
					}
				}
			}
		}
	}

	private void requestApplianceList(final int acvtId) {
		String url = ApplianceInterface.getRequestApplianceInfo(acvtId);
		addGetRequest(url, "APPLIANCE_LIST_TAG");
	}

	private void requestPrice(GoodsInfo goodInfo) {
		String url = goodInfo.getGoodsPriceRequestUrl();
		addGetRequest(url, "PRODUCT_PRICE");
	}

	private void requestNameAndImage(GoodsInfo goodInfo) {
		String url = goodInfo.getGoodsNameAndImageRequestUrl();
		addGetRequest(url, "PRODUCT_NAME_AND_IMGURL");
	}

    @Override
	public void onHttpResponse(HttpRequest request, HttpResponse response) {
		super.onHttpResponse(request, response);
		// A fresh GoodsInfo holds the parsed reply; the on*Response methods copy its fields to
		// every tile whose requested sku id matches.
		GoodsInfo tmpGoodInfo = new GoodsInfo();
		switch (HttpUtils.getHttpTag(request)) {
		case "PRODUCT_NAME_AND_IMGURL":
			tmpGoodInfo.parseGoodsNameAndImageResponse(response.getJSONObject());
			onNameAndImageResponse(tmpGoodInfo);
			break;
		case "PRODUCT_PRICE":
			tmpGoodInfo.parseGoodsPriceResponse(response.getJSONObject());
			onPriceResponse(tmpGoodInfo);
			break;
		case "APPLIANCE_LIST_TAG":
			// Order matters: initProductItem reads the parsed products to tag tiles, and
			// refreshProductInfo needs those tags and typeTextList.
			mApplianceData.toPromotionTypes(response.getJSONObject());
			initProductItem();
			refreshProductInfo();
			startTimerView();
			break;
		default:
			break;
		}
	}

    @Override
	public void onHttpError(HttpRequest request, HttpError httpError) {
		super.onHttpError(request, httpError);
	}

	private void onPriceResponse(GoodsInfo returnInfo) {
		// Walks every tile instead of stopping at the first match, so all tiles with the same sku
		// id receive the price.
		for (ApplianceProductItem product : productList) {
			GoodsInfo goodInfo = (GoodsInfo) product.getTag();
			if (goodInfo != null) {
				String tmpId = goodInfo.getRequestSkuId();
				if (tmpId.equals(returnInfo.getRequestSkuId())) {
					goodInfo.setJDGoodPrice(returnInfo.getJDGoodPrice());
					goodInfo.setMarketGoodPrice(returnInfo.getMarketGoodPrice());
					product.setProductPrice(
							goodInfo.getJDGoodPrice(),
							goodInfo.getMarketGoodPrice());
				}
			}
		}
	}

	private void onNameAndImageResponse(GoodsInfo returnInfo) {
		for (ApplianceProductItem product : productList) {
			GoodsInfo goodInfo = (GoodsInfo) product.getTag();
			if (goodInfo != null) {
				String tmpId = goodInfo.getRequestSkuId();
				if (tmpId.equals(returnInfo.getRequestSkuId())) {
					goodInfo.setGoodsName(returnInfo.getGoodsName());
					goodInfo.setGoodsUrl(returnInfo.getGoodsUrl());
					product.setProductName(goodInfo.getGoodsName());
					product.setProductImage(goodInfo
							.getCustomGoodsUrl(productWidth, productWidth));
				}
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back always goes to the default handling, even before the grid is shown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& applianceLayoutInit == 1) {
			if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
					|| KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
				// Up/down and other keys use separate repeat filters; a press reported as too fast
				// is consumed without moving the selection.
				if (KeyEventTools.isFastClickUpDownAppliance()) {
					return true;
				}
			} else {
				if (KeyEventTools.isApplianceFastKeyDown()) {
					return true;
				}
			}
			
			handleSelProductEvent(event.getKeyCode());
			
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& applianceLayoutInit == 1) {
			// Only releasing up or down schedules an image refresh; left and right stay within the
			// row already loaded.
			if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
					|| KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
				handleSelProductRefreshEvent(event.getKeyCode());
			}
			
			return true;
		}
		// keys are swallowed until the layout has been shown
		return applianceLayoutInit != 1;
	}
	
	@Override
	public void handleMessage(Message msg) {
		HandlerMsgType typeMsg = HandlerMsgTypeUtil
				.getMsgTypeByValue(msg.what);
		if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
			return;
		}
		if (HandlerMsgType.APPLIANCE_PRODUCT_REFRESH == typeMsg) {
			//刷新商品
			refreshImage(selProduct);
		} else if (HandlerMsgType.DISPLAY_VIEW == typeMsg) {
			
			surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
			recommendText.setAlpha(1.0f);
			// From here on dispatchKeyEvent handles D-pad keys.
			applianceLayoutInit = 1;
		}
	}

	private void handleSelProductRefreshEvent(int eventCode) {
		
		// Recreating the timer on each up/down release means only the last release within 200 ms
		// leads to an image refresh.
		stopTimer();
		startTimer();
		
	}
	
	private void handleSelProductEvent(int eventCode) {
		
		if (productList == null) {
			return;
		}
		switch (eventCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left stops at column 0.
				if (selProduct % 5 != 0) {
					selProduct = selProduct - 1;
					surfaceView
							.startToMoveToRect(calcRectWithSelectIndex(selProduct));
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up is ignored on row 0 (indices 0-4).
				if (selProduct > 4) {
					// Leaving row 6 undoes the short last-row step; leaving rows 1, 3 or 5 also
					// scrolls past the label above them.
					if (selProduct / 5 == 6) {
						mScrollOffset = -lastColumeScrollHeight;
					} else {
						if (selProduct / 5 % 2 == 1) {
							mScrollOffset = -(productHeight + productMargin)
									- (typeTextHeight + typeTextMargin);
						} else {
							mScrollOffset = -(productHeight + productMargin);
						}
					}
					
					scrollView.scrollBy(0, mScrollOffset);
					selProduct = selProduct - 5;

					// The highlight only moves when returning from row 6 to row 5; for rows 0-5
					// the scroll keeps each tile's top productMargin below the view top, so the
					// highlight stays put.
					if (selProduct / 5 == 5) {
						surfaceView
								.startToMoveToRect(calcRectWithSelectIndex(selProduct));
					}
				}

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// (selProduct + 5) / 5 is the 1-based row and (size + 4) / 5 the row count; with
				// 35 tiles both are 7 for indices 30-34, so down does nothing on the last row.
				if (((selProduct + 1 + 4) / 5) != ((productList.size() + 4) / 5)) {
					if (selProduct / 5 == 5) {
						mScrollOffset = lastColumeScrollHeight;
					} else {
						// Moving down from rows 0, 2 and 4 crosses a section label, so the step
						// includes its height and gap.
						if (selProduct / 5 % 2 == 0) {
							mScrollOffset = productHeight + productMargin
									+ (typeTextHeight + typeTextMargin);
						} else {
							mScrollOffset = productHeight + productMargin;
						}
					}
					scrollView.scrollBy(0, mScrollOffset);
					// Clamps to the last tile when the row below is shorter.
					if (selProduct + 5 < productList.size()) {
						
						selProduct = selProduct + 5;
					} else {
						selProduct = productList.size() - 1;
					}

					// On row 6 a tile's top minus its scroll offset is about 0.15*productHeight +
					// 2*productMargin instead of productMargin, so the highlight moves down to it.
					if (selProduct / 5 == 6) {
						surfaceView
								.startToMoveToRect(calcRectWithSelectIndex(selProduct));
					}

				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right stops at column 4 and at the last tile.
				if ((selProduct % 5 != 4) && (selProduct != productList.size() - 1)) {
					selProduct++;
					surfaceView.startToMoveToRect(calcRectWithSelectIndex(selProduct));
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			
				if (mApplianceData.getPromotionProduct(selProduct) == null) {
					break;
				}
				Bundle cahe = new Bundle();
	    		cahe.putInt("customtype", 0);
				cahe.putInt("sel_Index", selProduct);
				cahe.putString("skuid", ""+mApplianceData.getPromotionProduct(selProduct).skuid);
				cahe.putString("goodsname", mApplianceData.getPromotionProduct(selProduct).skuName);
				openActivity(SecondKillGoods.class, cahe);
				break;
			default:
				break;
		}
	}
	
	void startScrollAnimation(int scrollH) {
		// currentY is updated before the animation starts, so back-to-back calls add up their
		// offsets.
		nextY = currentY - scrollH;
		final ViewPropertyAnimator localViewPropertyAnimator = scrollViewRes.animate();
		localViewPropertyAnimator.setDuration(100L);
		localViewPropertyAnimator.translationY(nextY);
		localViewPropertyAnimator.setInterpolator(new LinearInterpolator());
		currentY = nextY;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						localViewPropertyAnimator.start();
					}
				});
			}
		};	
		// Runs the start on the single worker thread with no delay, which posts it to the UI
		// thread where views must be animated.
		aniWorker.schedule(task, 0, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Loads images for the selected row, the row above and, for rows 1 to 5, the row below; a tile
	 * without an image URL gets a name-and-image request instead. Synchronized, so calls run one
	 * at a time.
	 */
	public synchronized void refreshImage(int selIndex) {
		String goodsUrl;
		int j = selIndex / 5;
		
		int mIndex = j * 5;
		
		for (int i = mIndex; i < mIndex + 5; i++) {
			// Only indices with product data are touched, and those tiles carry the GoodsInfo tag
			// set in initProductItem.
			if (mApplianceData.getPromotionProduct(i) != null) {
				ApplianceProductItem productItem = productList.get(i);
				
				GoodsInfo goodInfo = (GoodsInfo) productItem.getTag();
				goodsUrl = goodInfo.getCustomGoodsUrl(productWidth, productWidth);
				if (TextUtils.isEmpty(goodsUrl)) {
					requestNameAndImage(goodInfo);
				} else {
					productItem.setProductImage(goodsUrl);
				}
			}
		}
		
		int mPreIndex = mIndex - 5;
		
		// On row 0 the previous row clamps to row 0, which is then loaded a second time.
		if (mPreIndex < 0) {
			mPreIndex = 0;
		}
		for (int i = mPreIndex; i < mPreIndex + 5; i++) {
			if (mApplianceData.getPromotionProduct(i) != null) {
				ApplianceProductItem productItem = productList.get(i);
				
				GoodsInfo goodInfo = (GoodsInfo) productItem.getTag();
				goodsUrl = goodInfo.getCustomGoodsUrl(productWidth, productWidth);
				if (TextUtils.isEmpty(goodsUrl)) {
					requestNameAndImage(goodInfo);
				} else {
					productItem.setProductImage(goodsUrl);
				}
			}
		}
		
	
		int mLastIndex = mIndex + 5;
		
		// mLastIndex in 10..30 means the selected row is 1..5; row 0 skips the next row and row 6
		// has none in productList.
		if (mLastIndex >= 10 && mLastIndex < 35) {
			for (int i = mLastIndex; i < mLastIndex + 5; i++) {
				if (mApplianceData.getPromotionProduct(i) != null) {
					ApplianceProductItem productItem = productList.get(i);
					
					GoodsInfo goodInfo = (GoodsInfo) productItem.getTag();
					goodsUrl = goodInfo.getCustomGoodsUrl(productWidth, productWidth);
					if (TextUtils.isEmpty(goodsUrl)) {
						requestNameAndImage(goodInfo);
					} else {
						productItem.setProductImage(goodsUrl);
					}
				}
			}
		}
	}
	
	/**
	 * Screen rectangle for the highlight: the tile's margins plus contentRes's own margins, raised
	 * by the scroll offset for its row and padded outward.
	 */
	private RectF calcRectWithSelectIndex(int index) {
		ApplianceProductItem selectItem = productList.get(index);
		RelativeLayout.LayoutParams itemParams =
				(RelativeLayout.LayoutParams) selectItem.getLayoutParams();
		int itemTop = itemParams.topMargin;
		int itemLeft = itemParams.leftMargin;
		int width = itemParams.width;
		int height = itemParams.height;

		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) contentRes.getLayoutParams();
		int topMargin = params.topMargin;
		int leftMargin = params.leftMargin;
		int scrollOffset = getVideoScrollOffsetWithIndex(index);
		RectF resultRect;
		// Compares the pixel size of sm_343 with 343; the larger padding applies only when the
		// dimension resolves to exactly 343 px.
		if (productWidth == 343) {
			resultRect = new RectF
					(leftMargin + itemLeft - 48,
							topMargin + itemTop - scrollOffset - 27,
							leftMargin + itemLeft + width + 51,
							topMargin + itemTop - scrollOffset + height + 61f
					);
		} else {
			resultRect = new RectF
					(leftMargin + itemLeft - 32,
							topMargin + itemTop - scrollOffset - 18,
							leftMargin + itemLeft + width + 34,
							topMargin + itemTop - scrollOffset + height + 40f
					);
		}
		
		return resultRect;
	}
	
	/**
	 * Scroll position expected for a tile's row: rows above times the row pitch plus the labels
	 * above, e.g. index 12 gives 2*(productHeight+productMargin) +
	 * (typeTextMargin+typeTextHeight). Row 6 counts five full rows plus lastColumeScrollHeight,
	 * matching the short step the key handler uses.
	 */
	private int getVideoScrollOffsetWithIndex(int index) {
		int scrollOffset;
		
		if ((index / 5) != 6) {
			scrollOffset = (index / 5) * (productHeight + productMargin)
					+ (typeTextMargin + typeTextHeight) * ((index + 5) / 10);
		} else {
			scrollOffset = lastColumeScrollHeight + (index / 5 - 1) * (productHeight + productMargin)
					+ (typeTextMargin + typeTextHeight) * ((index + 5) / 10);
		}
		return scrollOffset;
	}
	
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Timer.schedule throws IllegalStateException on a cancelled timer; it is logged and no
		// refresh is scheduled.
		if (mTimer != null) {
			try {
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the timer thread; the handler carries the message to
						// handleMessage on the UI thread.
						if (!KeyEventTools.isUpDownNoClickAppliance()) {
							mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(
									HandlerMsgType.APPLIANCE_PRODUCT_REFRESH))
									.sendToTarget();
						}
					}
				}, 200);
			} catch (java.lang.IllegalStateException e) {
				VLog.e(getTag(), "catch IllegalStateException ...");
			}
		}
	}
	
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			// Clearing the field makes the next startTimer create a fresh Timer, since a cancelled
			// one cannot schedule again.
			mTimer = null;
		}
	}
	
	private void startTimerView() {
		if (mTimerView == null) {
			mTimerView = new Timer();
		}
		if (mTimerView != null) {
			try {
				mTimerView.schedule(new TimerTask() {
					@Override
					public void run() {
						// Posts DISPLAY_VIEW once, then cancels its own timer so the display step
						// happens a single time.
						mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(
								HandlerMsgType.DISPLAY_VIEW)).sendToTarget();
						stopTimerView();
					}
				}, 20);
			} catch (java.lang.IllegalStateException e) {
				VLog.e(getTag(), "catch IllegalStateException ...");
			}
		}
	}
	
	private void stopTimerView() {
		if (mTimerView != null) {
			mTimerView.cancel();
			mTimerView.purge();
			mTimerView = null;
		}
	}
}
