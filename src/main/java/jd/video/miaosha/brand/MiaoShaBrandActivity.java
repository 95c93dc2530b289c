/*
 * Shows one flash-sale brand's products as a five-column grid of tiles for a remote-controlled
 * screen, with the focus frame drawn separately on a surface view. onCreate reads brand_id and
 * sends a Volley request. The response is parsed into products, the first ten tiles are built and
 * filled, and a one-second timer then posts a message. That message builds the remaining tiles,
 * hides the loading dialog, selects index 0 and sets focusState to 1, so keys, clicks and hovers
 * take effect. D-pad keys change selectedIndex, scroll the grid by whole rows and recompute the
 * frame from the tile's margins; images past the first ten load around the selection after a short
 * delay.
 */
package jd.video.miaosha.brand;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jd.video.log.Logger;
import jd.video.appliance.QuickSurfaceView;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.basecomponent.BaseActivity;
import jd.video.utils.FontManager;
import jd.video.utils.InputState;
import jd.video.utils.LoadingDialog;
import jd.video.utils.MessageCodes;
import jd.video.data.SendStatisticInfo;
import jd.video.data.TypeDataStatistics;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.SecondKillGoods;
import jd.video.miaosha.util.MiaoShaUtil;
import jd.video.miaosha.data.MiaoShaBrandList;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.ui.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀品牌商品列表界面
 * */
public class MiaoShaBrandActivity extends BaseActivity {

	/** 每行的商品个数 */
	private static final int PAGE_PRODUCT_NUM = 5;
	/** 首批创建并加载图片的商品个数 */
	private static final int PAGE_1_NUM = 10;

	/**
	 * Spacing between tiles in pixels; one row's pitch is itemHeight plus this gap throughout the
	 * class.
	 */
	private int horizontalGap;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Size in pixels passed to each tile when its product image is loaded.
	 */
	private int imageSize;
	/**
	 * Brand id from the intent's brand_id extra, sent with the data request and used as the
	 * statistics item id.
	 */
	private int brandId;
	/**
	 * Delays image loading after an up or down key is released; it is recreated on each start
	 * because a cancelled Timer cannot schedule again.
	 */
	private Timer pageTimer;
	/**
	 * One-shot timer that posts the setup-finishing message about one second after the first tiles
	 * are built.
	 */
	private Timer addViewTimer;
	private Context context;
	private Resources resources;
	private QuickSurfaceView surfaceView;
	private RelativeLayout contentLayout;
	private ScrollView scrollView;
	private ImageView bgImage;
	/**
	 * Vertical amount of the last key-driven scroll; getFocusRect has its own local of the same
	 * name.
	 */
	private int scrollOffset;
	
	private Typeface titleTypeface;
	private Typeface priceTypeface;
	private Typeface soldTypeface;
	
	private LoadingDialog netLoader;
	private DisplayImageOptions imageOptions;
	private MiaoShaUtil miaoShaUtil;
	/**
	 * Tiles in product order, with list index equal to view id; it holds at most ten until the
	 * rest are added and never holds the invisible placeholder tile.
	 */
	private ArrayList<ProductItemView> productViews;
	/**
	 * Product list taken from MiaoShaBrandList after a successful parse; null until then.
	 */
	public List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> products;
	private final String brandRequestTag = "miaosha_brand_tag";
	/**
	 * Scroll origin for the first row, zero as set in initViews.
	 */
	private int firstRowOffset;
	/**
	 * Extra scroll for the last row, one row pitch as set in initViews.
	 */
	private int lastRowOffset;
	/**
	 * Index of the selected product; -1 until setup finishes and selects index 0.
	 */
	private int selectedIndex = -1;
	private int previousIndex = -1;
	private Handler handler;
	/**
	 * 1 when the selected row is scrolled to the top of the scroll view, 2 when it sits in the
	 * second visible row, matching the two branches of getRowScrollOffset.
	 */
	private int scrollDirection = 1;
	
	/**
	 * 按键状态
	 * 0：不接受任何控制，需等待数据就绪
	 * 1：接受成功，可响应遥控器控制
	 * */
	private int focusState = 0;

	/**
	 * Statistics record for this brand, fetched by recordBrandStatistics; up and down keys add
	 * per-row click counts to its page list.
	 */
	TypeDataStatistics statistics;
	private final long baseTime = 0;
	private long clickStartTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miao_sha_brand);
		Bundle intentBundle = getIntent().getExtras();
		// Requires extras carrying brand_id; getInt returns 0 when the key is absent.
		brandId = intentBundle.getInt("brand_id");
		context = this;
		Logger.d(getTag(), "---->> onCreate <<----");
		// Views and dimensions must be ready before the response arrives, because
		// parseBrandResponse lays out tiles with them.
		initViews();
		handler = getUIMainHandler();
		requestBrandData();
		surfaceView.setStepCount(5);
		surfaceView.start();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Shows a loading dialog when the window gains focus while data is not ready; the
		// ADD_VIEW_TEST message dismisses it.
		if (hasFocus && focusState == 0) {
			Logger.d(getTag(), "------->> onWindowFocusChanged <<------");
			netLoader = new LoadingDialog(context, "");
			netLoader.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the surface view as its holder's callback on every resume, then restores
		// the frame on the selected tile once tiles exist.
		surfaceView.getHolder().addCallback(surfaceView);
		if (productViews != null && selectedIndex >= 0) {
			surfaceView.moveTo(getFocusRect(selectedIndex, false));
		}
	}

	@Override
	protected void onStop() {
		SendStatisticInfo.getInstance().uploadMSBrandClickInfo(clickStartTime);
		// Cancels any pending image load so no refresh message arrives while stopped.
		cancelPageTimer();
		super.onStop();
		if (miaoShaUtil != null) {
	    	Log.w(getTag(), "miaoShaUtil is not null!");
	    	miaoShaUtil.release();
	    	miaoShaUtil = null;
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(getTag(), "---->>MiaoShaBrandActivity onDestroy<<----");
		ImageLoader.getInstance().b();
		setContentView(R.layout.nullview);
		System.gc();
	}

	@Override
	protected void onRestart() {
		// Counts another brand click each time the user comes back to this screen, such as from a
		// product detail page.
		recordBrandStatistics();
		super.onRestart();
	}
	
	/**
	 * 初始化控件属性
	 * */
	private void initViews() {
		resources = JDVideoApp.getInstance().getContext().getResources();
		horizontalGap = (int) resources.getDimension(R.dimen.sm_18);
		itemWidth = (int) resources.getDimension(R.dimen.sm_343);
		itemHeight = (int) resources.getDimension(R.dimen.sm_485);
		imageSize = (int) resources.getDimension(R.dimen.sm_316);
		titleTypeface = FontManager.getInstance().getTitleTypeface();
		priceTypeface = FontManager.getInstance().getPriceTypeface();
		soldTypeface = FontManager.getInstance().getSoldTypeface();
		// With these multipliers the first row scrolls to 0 and the last row adds one row pitch.
		firstRowOffset = (itemHeight + horizontalGap) * 0;
		lastRowOffset = (itemHeight + horizontalGap) * 1;
		
		scrollView = (ScrollView) findViewById(R.id.contentScrollView);
		bgImage = (ImageView) findViewById(R.id.bg_brand);
		surfaceView = (QuickSurfaceView) findViewById(R.id.surfaceView);
		contentLayout = (RelativeLayout) findViewById(R.id.content_res);
	}
	
	/**
	 * 向服务器请求数据
	 * */
	private void requestBrandData() {
		// The tag lets onVolleyResponse and onVolleyError pick out this request.
		addVolleyRequest(0, MiaoShaInterface.getMiaoShaBrandRequest(brandId), null, brandRequestTag);
	}
	
	@Override
	protected void onVolleyError(Request<?> request, VolleyError error) {
		super.onVolleyError(request, error);
		// A failed brand request is only logged; no retry is scheduled here, unlike a reply with a
		// non-zero code.
		if (brandRequestTag.equals(request.b())) {
			Logger.e(getTag(), brandRequestTag + " Failed");
		}
	}
	
	@Override
	protected void onVolleyResponse(Request<JSONObject> request, JSONObject response) {
		super.onVolleyResponse(request, response);
		if (brandRequestTag.equals(request.b())) {
			parseBrandResponse(response);
		}
	}
	
	/**
	 * 解析返回的json数据，
	 * 对界面相关变量进行初始化
	 * */
	private void parseBrandResponse(JSONObject response) {
		// A null response skips parsing but still reaches the products check below.
		if (response != null) {
			try {
				int code = response.getInt("code");
				// Code 0 means success; brandInfo is parsed into MiaoShaBrandList and read back as
				// the product list.
				if (code == 0) {
					JSONObject data = response.getJSONObject("data");
					JSONObject result = data.getJSONObject("brandInfo");
					MiaoShaBrandList.toBrandGoodsList(result, false);
					Logger.info(getTag(), "~~~~~~~json parsed, begin to refresh ~~~~~~~~~~~");
					products = MiaoShaBrandList.getBrandGoodsList();
				} else {
					Logger.e(getTag(), "Miaosha Brand JSONException ------------>>code:" + code);
					// Any other code schedules a fresh request 200 ms later through handleMessage,
					// and this repeats for each non-zero reply.
					Message msg = handler.obtainMessage(MessageCodes.getCode(MessageType.META_DATA_BRANDLIST_REQUEST));
					handler.sendMessageDelayed(msg, 2*100);
				}
			} catch (JSONException e) {
				Logger.info(getTag(), "Miaosha Brand JSONException", e);
			}
		}
		
		// Tiles are built only for a non-empty list; otherwise focusState stays 0, keys stay
		// ignored and the loading dialog stays shown.
		if (products != null && products.size() > 0) {
			setupProducts(products.size());
			onScrollPage(0);
			refreshProductViews();
			recordBrandStatistics();
			// The remaining setup is deferred by the timer, so the first ten tiles can appear
			// before the rest are built.
			startAddViewTimer();
		}
	}
	
	/**
	 * 处理定时
	 * */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		MessageType type = MessageCodes.getType(msg.what);
		if (type != MessageType.INVALID_MSG_TYPE) {
			if (type == MessageType.MIAOSHA_PRODUCT_REFRESH) {
				// Loads images around the selection once the delay after a vertical key release
				// has passed.
				loadNearbyImages(selectedIndex);
			} else if (type == MessageType.ADD_VIEW_TEST) {
				// Builds the tiles beyond the first ten; with ten or fewer products every tile
				// already exists.
				if (products != null && products.size() > PAGE_1_NUM) {
					addMissingProductViews();
				}
				if (netLoader != null) {
					netLoader.dismiss();
				}
				// Selection resets to the first product with its row at the top, and only then are
				// keys enabled.
				selectedIndex = 0;
				scrollDirection = 1;
				surfaceView.moveTo(getFocusRect(selectedIndex, false));
				if (focusState == 0) {
					focusState = 1;
				}
			} else if (type == MessageType.META_DATA_BRANDLIST_REQUEST) {
				requestBrandData();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key except back is reported as consumed, even when it is ignored because data is
		// not ready or input is locked.
		boolean consumed = true;
		int keyCode = event.getKeyCode();
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			consumed = super.dispatchKeyEvent(event);
		} else {
			final int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN && focusState == 1) {
				// Up and down are gated by the vertical lock, every other key by the general lock,
				// both read from InputState.
				if ((KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode)) {
					if (!InputState.isVerticalKeyLocked()) {
						handleDpadKey(keyCode);
					}
				} else if (!InputState.isKeyLocked()) {
					handleDpadKey(keyCode);
				}
			} else if (action == KeyEvent.ACTION_UP && focusState == 1) {
				// Only releases of up and down restart the image-load delay; other releases do
				// nothing.
				if ((KeyEvent.KEYCODE_DPAD_DOWN == keyCode
						|| KeyEvent.KEYCODE_DPAD_UP == keyCode)) {
					onDpadReleased(keyCode);
				}
			}
		}
		return consumed;
	}
	
	/**
	 * 上下键松开后，延时加载附近商品的图片
	 * */
	private void onDpadReleased(int keyCode) {
		// Cancelling first keeps at most one load pending, so releases less than 200 ms apart
		// trigger a single load after the last one.
		cancelPageTimer();
		startPageTimer();
	}
	
	/**
	 * 处理用户的点击事件
	 * @param keyCode 按键码
	 */
	private void handleDpadKey(int keyCode) {
		if (products != null) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT: {
					// Left is blocked in the first column; for example index 10 is column 0 and
					// stays put.
					if (selectedIndex % PAGE_PRODUCT_NUM != 0) {
						previousIndex = selectedIndex;
						selectedIndex--;
						surfaceView.moveTo(getFocusRect(selectedIndex, false));
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT: {
					// Right is blocked in column 4 and on the last product of a short final row.
					if (selectedIndex % PAGE_PRODUCT_NUM != PAGE_PRODUCT_NUM - 1) {
						if (selectedIndex != products.size()-1) {
							previousIndex = selectedIndex;
							selectedIndex++;
							surfaceView.moveTo(getFocusRect(selectedIndex, false));
						}
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_UP: {
					// Up is ignored in the first row, indexes 0 to 4.
					if (selectedIndex > (PAGE_PRODUCT_NUM - 1)) {
						boolean hasFocus = false;
						// In direction 1 the grid scrolls up one row and the frame stays, since
						// the new row takes the top slot; in direction 2 the grid stays and only
						// the frame moves up, switching to direction 1.
						if (scrollDirection == 1) {
							// Row count is the ceiling of size over five, e.g. 12 products give
							// (12+4)/5 = 3 rows; both branches scroll by one row pitch with the
							// offsets set in initViews.
							if (selectedIndex / PAGE_PRODUCT_NUM
									== (products.size()+PAGE_PRODUCT_NUM-1)
									/ PAGE_PRODUCT_NUM - 1) {
								scrollOffset = -1 * lastRowOffset;
							} else {
								scrollOffset = -1 * (itemHeight + horizontalGap);
							}
						} else if (scrollDirection == 2) {
							hasFocus = true;
							scrollDirection = 1;
							scrollOffset = 0;
						}
						scrollView.scrollBy(0, scrollOffset);

						// The current zero-based row indexes the page list, checked against its
						// size, so the click is counted for the row being left.
						int tempPage = selectedIndex / PAGE_PRODUCT_NUM + 1;
						if (statistics != null && statistics.mPageListInfo != null && tempPage - 1 < statistics.mPageListInfo.size()) {
							statistics.mPageListInfo.get(tempPage - 1).mPageClickCount++;
						}

						previousIndex = selectedIndex;
						selectedIndex -= PAGE_PRODUCT_NUM;
						
						if (hasFocus == true) {
							Logger.info(getTag(), "KEYCODE_DPAD_UP ... selProduct:" + selectedIndex);
							surfaceView.moveTo(getFocusRect(selectedIndex, false));
						}
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_DOWN: {
					// ceil((index+1)/5) is the selected row's 1-based number, and the key works
					// unless it equals the row count; with 12 products index 7 gives row 2 of 3
					// and moves.
					if ((selectedIndex + 1 + PAGE_PRODUCT_NUM - 1)/PAGE_PRODUCT_NUM
							!= (products.size() + PAGE_PRODUCT_NUM - 1)/PAGE_PRODUCT_NUM) {
						boolean hasFocus = false;
						// From direction 1 the frame moves down without scrolling; from direction
						// 2 the grid scrolls one row pitch and the frame stays.
						if (scrollDirection == 1) {
							scrollDirection = 2;
							scrollOffset = 0;
							hasFocus = true;
						} else if (scrollDirection == 2) {
							if ((selectedIndex+1+PAGE_PRODUCT_NUM-1)/PAGE_PRODUCT_NUM
									== (products.size() + PAGE_PRODUCT_NUM - 1)/PAGE_PRODUCT_NUM - 1) {
								scrollOffset = lastRowOffset;
							} else {
								scrollOffset = itemHeight + horizontalGap;
							}
						}
						scrollView.scrollBy(0, scrollOffset);
						int tempPage = selectedIndex / PAGE_PRODUCT_NUM + 1;
						if (statistics != null && statistics.mPageListInfo != null && tempPage - 1 < statistics.mPageListInfo.size()) {
							statistics.mPageListInfo.get(tempPage - 1).mPageClickCount++;
						}
						// When the row below is short, selection clamps to the last product; with
						// 12 products index 7 goes to 11, not 12.
						if (selectedIndex+PAGE_PRODUCT_NUM < products.size()) {
							previousIndex = selectedIndex;
							selectedIndex += PAGE_PRODUCT_NUM;
						} else {
							previousIndex = selectedIndex;
							selectedIndex = products.size() - 1;
						}
						// In direction 2 the frame is redrawn only when the new selection lands in
						// the last row; otherwise the scrolled grid brings the tile under the
						// frame.
						if (hasFocus == true) {
							surfaceView.moveTo(getFocusRect(selectedIndex, false));
						} else if ((selectedIndex + 1 + PAGE_PRODUCT_NUM - 1)/PAGE_PRODUCT_NUM
								== (products.size() + PAGE_PRODUCT_NUM - 1)/PAGE_PRODUCT_NUM) {
							surfaceView.moveTo(getFocusRect(selectedIndex, false));
						}
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER: {
					// Opens the detail page for the key-driven selection rather than a view id.
					openProductDetail(selectedIndex);
					break;
				}
			}
		}
	}
	
	/**
	 * Reads the goods from MiaoShaBrandList, the same getter products is assigned from, so
	 * selIndex must lie within that list.
	 */
	private void openProductDetail(int selIndex) {
		Bundle intentBundle = new Bundle();
		intentBundle.putInt("customtype", 16);
		intentBundle.putInt("sel_Index", selIndex);
		intentBundle.putString("skuid", MiaoShaBrandList
				.getBrandGoodsList().get(selIndex).wareId);
		intentBundle.putString("goodsname", MiaoShaBrandList
				.getBrandGoodsList().get(selIndex).wname);
		intentBundle.putString("tagtext", MiaoShaBrandList
				.getBrandGoodsList().get(selIndex).tagText);
		intentBundle.putInt("selrate", MiaoShaBrandList
				.getBrandGoodsList().get(selIndex).soldRate);
		intentBundle.putString("msprice", MiaoShaBrandList
				.getBrandGoodsList().get(selIndex).miaoShaPrice);
		intentBundle.putString("jdprice", MiaoShaBrandList
				.getBrandGoodsList().get(selIndex).jdPrice);
		openActivity(SecondKillGoods.class, intentBundle);
	}

	/**
	 * 控件事件处理
	 * */
	private void bindProductListeners(ProductItemView itemViews) {
		itemViews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View productView) {
				// Clicks before setup finishes are ignored; the view id is the product index set
				// when the tile was built.
				if (focusState == 1) {
					Logger.info(getTag(), "product" + "==Click");
					int selIndex = productView.getId();
					openProductDetail(selIndex);
				}
			}
		});
		itemViews.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View productView, MotionEvent event) {
				if (focusState == 1) {
					int action = event.getAction();
					int index = productView.getId();
					// Any hover event while enabled, exits included, moves selectedIndex to this
					// tile.
					selectedIndex = index;
					switch (action) {
					case MotionEvent.ACTION_HOVER_EXIT:
						Logger.info(getTag(), "product" + "==Exit" + action);
						break;
					case MotionEvent.ACTION_HOVER_ENTER:
						Logger.info(getTag(), "product" + "==Enter" + action + "index" + index
								+ "scrollOffset:" + getHoverScrollOffset(index));
						// Hover enter scrolls the row to its hover position and draws the frame
						// with the same hover offset, so the two agree.
						scrollView.scrollTo(0, getHoverScrollOffset(index));
						surfaceView.moveTo(getFocusRect(index, true));
						loadNearbyImages(index);
						break;
					}
				}
				// Returning false leaves the hover event unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * 根据秒杀商品的个数，动态创建控件添加到界面上
	 * */
	public void setupProducts(int productCount) {
		// Options shared by every tile: a placeholder drawable and RGB_565 bitmaps with
		// power-of-two down-sampling, which use 2 bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
		.a(R.drawable.product_placehold_image)
		.c(R.drawable.product_placehold_image)
		.b(true)
		.c(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		productViews = new ArrayList<ProductItemView>();
		// At most PAGE_1_NUM tiles are created now; the rest wait for addMissingProductViews.
		int count = productCount > PAGE_1_NUM ? PAGE_1_NUM : productCount;
		for (int i = 0; i < count; ++i) {
			ProductItemView productView = new ProductItemView(context, imageOptions, 
					titleTypeface, priceTypeface, soldTypeface);
			RelativeLayout.LayoutParams params = new RelativeLayout
					.LayoutParams(itemWidth, itemHeight);
			productView.setId(i);
			bindProductListeners(productView);
			int row = i/PAGE_PRODUCT_NUM;
			int num = i%PAGE_PRODUCT_NUM;
			// Left margin is the gap plus column times (width + gap), top is row times pitch; i =
			// 7 is row 1, column 2.
			params.setMargins(horizontalGap + num*(itemWidth+horizontalGap), 
					row*(itemHeight+horizontalGap), 0, 0);
			productViews.add(productView);
			contentLayout.addView(productView, i, params);
			// When every product fits in this batch, an invisible tile with no id or listeners is
			// added one row below; it is kept out of productViews, so selection and the frame
			// never reach it.
			if (productCount <= PAGE_1_NUM && i == count-1) {
				ProductItemView tempView = new ProductItemView(context, imageOptions, 
						titleTypeface, priceTypeface, soldTypeface);
				RelativeLayout.LayoutParams params1 = new RelativeLayout
						.LayoutParams(itemWidth, itemHeight);
				params1.setMargins(horizontalGap, 
						(row+1)*(itemHeight+horizontalGap), 0, 0);
				contentLayout.addView(tempView, i+1, params1);
				tempView.setAlpha(0.0f);
			}
		}
	}
	
	/**
	 * 如果秒杀商品的个数还未达到最大值，那么就按照秒杀商品的个数动态加载秒杀商品对象
	 * */
	private void addMissingProductViews() {
		if (productViews != null && products != null) {
			// Starts after the existing tiles, so once all exist a further call adds nothing,
			// placeholder included.
			int viewCount = productViews.size();
			for (int i = viewCount; i < products.size(); i++) {
				ProductItemView productView = new ProductItemView(context, imageOptions,
						titleTypeface, priceTypeface, soldTypeface);
				RelativeLayout.LayoutParams params = new RelativeLayout
						.LayoutParams(itemWidth, itemHeight);
				int row = i / PAGE_PRODUCT_NUM;
				int num = i % PAGE_PRODUCT_NUM;
				params.setMargins(horizontalGap + num*(itemWidth+horizontalGap), 
						row*(itemHeight+horizontalGap), 0, 0);
				productView.setId(i);
				bindProductListeners(productView);
				// Child index equals product index; this holds because the first batch adds no
				// placeholder when there are more than ten products.
				contentLayout.addView(productView, i, params);
				productViews.add(productView);
				if (i == products.size() - 1) {
					ProductItemView tempView = new ProductItemView(context, imageOptions, 
							titleTypeface, priceTypeface, soldTypeface);
					RelativeLayout.LayoutParams params1 = new RelativeLayout
							.LayoutParams(itemWidth, itemHeight);
					params1.setMargins(horizontalGap, 
							(row+1)*(itemHeight+horizontalGap), 0, 0);
					contentLayout.addView(tempView, products.size(), params1);
					tempView.setAlpha(0.0f);
				}
			}
			// Only the new tiles get text here; their images are loaded later by loadNearbyImages.
			for (int i = viewCount; i < products.size(); i++) {
				productViews.get(i).setProductInfo(products.get(i).wname,
						String.valueOf(products.get(i).soldRate), 
						products.get(i).miaoShaPrice,
						products.get(i).jdPrice,
						products.get(i).tagText,
						products.get(i).wareId);
			}
		}
	}
	
	/** 
	 * 刷新秒杀商品界面
	 * */
	public void refreshProductViews() {
		if (products != null && productViews != null) {
			// Binds only as many products as there are tiles, which is at most ten when called
			// from parseBrandResponse.
			int count = products.size() > productViews.size() ? 
					productViews.size() : products.size();
			for (int i = 0; i < count; i++) {
				ProductItemView itemView = productViews.get(i);
				String titleTxt = products.get(i).wname;
				String soldRateTxt = String.valueOf(products.get(i).soldRate);
				String miaoShaPriceTxt = products.get(i).miaoShaPrice;
				String jdPriceTxt = products.get(i).jdPrice;
				String tagTxt = products.get(i).tagText;
				String wareId = products.get(i).wareId;
				itemView.setProductInfo(titleTxt, soldRateTxt, miaoShaPriceTxt, 
						jdPriceTxt, tagTxt, wareId);
				// The first ten images load right away; loadNearbyImages skips rows starting
				// before index ten.
				if (i < PAGE_1_NUM) {
					itemView.loadProductImage(wareId, imageSize);
				}
			}
		}
	}

	public void onScrollPage(int pageFlag) {

	}
	
	private void startPageTimer() {
		if (pageTimer == null) {
			pageTimer = new Timer();
		}
		if (pageTimer != null) {
			// Scheduling on a cancelled Timer throws IllegalStateException, which is caught and
			// logged.
			try {
				// Runs once after 200 ms on the timer thread and only posts a message; the image
				// work happens in handleMessage.
				pageTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Skips the refresh while a key is still held, leaving loading to a later
						// release.
						if (!InputState.isKeyPressed()) {
							Message msg = handler.obtainMessage(
									MessageCodes.getCode(MessageType.MIAOSHA_PRODUCT_REFRESH));
							msg.sendToTarget();
						}
					}
				}, 200);
			} catch (IllegalStateException e) {
				Logger.e(getTag(), "catch IllegalStateException ...");
			}
		}
	}
	
	private void cancelPageTimer() {
		if (pageTimer != null) {
			// Cancelling and clearing lets startPageTimer build a fresh Timer next time.
			pageTimer.cancel();
			pageTimer.purge();
			pageTimer = null;
		}
	}
	
	private void startAddViewTimer() {
		if (addViewTimer == null) {
			addViewTimer = new Timer();
		}
		if (addViewTimer != null) {
			try {
				addViewTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(MessageCodes.getCode(MessageType.ADD_VIEW_TEST));
						msg.sendToTarget();
						// The timer cancels itself after posting, so the message is sent once; a
						// later start creates a new timer.
						cancelAddViewTimer();
					}
				}, 1000);
			} catch (IllegalStateException e) {
				Logger.e(getTag(), "catch IllegalStateException ...");
			}
		}
	}
	
	private void cancelAddViewTimer() {
		if (addViewTimer != null) {
			addViewTimer.cancel();
			addViewTimer.purge();
			addViewTimer = null;
		}
	}
	
	/**
	 * 记录点击，累加品牌的点击次数
	 * */
	private void recordBrandStatistics() {
		if (products != null) {
			// Page count is the product count capped at 100, plus 3, divided by 4; 12 products
			// give 15/4 = 3.
			int totalCount = products.size() > 100 ? 100 : products.size();
			totalCount += 3;
			int count = totalCount/4;
			String name = MiaoShaBrandList.getBrandName();
			// Called on first load and on each restart; each call fetches the record and adds one
			// to its item click count.
			statistics = SendStatisticInfo.getInstance().getOneItemStatData(
					brandId,	//id
					name,		//brand name
					count, 		//page count
					3);			//type
			if (null != statistics) {
				statistics.mItemClickCount++;
			}
		}
	}

	/**
	 * 按照选中的行及其上下两行来加载商品图片
	 * */
	public synchronized void loadNearbyImages(int what) {
		// rowStart is the first index of the selected row. Rows starting below PAGE_1_NUM are skipped
		// because their images already loaded. With what=17, rows 15-19 and 10-14 load, then 20-24
		// only if 20 < size-1.
		int rowStart = (what / PAGE_PRODUCT_NUM) * PAGE_PRODUCT_NUM;
		// Requires products and every tile to exist; callers run only once focusState is 1, which
		// is set after addMissingProductViews.
		if (rowStart >= PAGE_1_NUM) {
			for (int i = rowStart; i < rowStart + PAGE_PRODUCT_NUM; i++) {
				if (products.size() > i) {
					productViews.get(i).loadProductImage(products.get(i).wareId, imageSize);
				}
			}
		}
		
		rowStart = rowStart - PAGE_PRODUCT_NUM;
		if (rowStart >= PAGE_1_NUM) {
			for (int i = rowStart; i < rowStart + PAGE_PRODUCT_NUM; i++) {
				if (products.size() > i) {
					productViews.get(i).loadProductImage(products.get(i).wareId, imageSize);
				}
			}
		}
		
		rowStart = rowStart + 10;
		if (rowStart >= PAGE_1_NUM && rowStart < (products.size()-1)) {
			for (int i = rowStart; i < rowStart + PAGE_PRODUCT_NUM; i++) {
				if (products.size() > i) {
					productViews.get(i).loadProductImage(products.get(i).wareId, imageSize);
				}
			}
		}
	}
	
	/**
	 * Frame rectangle: the tile's margins plus the scroll view's own margins, minus the scroll the
	 * grid is expected to have, widened by fixed padding on each side. isHover picks the hover
	 * offset, otherwise the row offset for the current scrollDirection.
	 */
	private RectF getFocusRect(int index, boolean isHover) {
		int itemWidth = 0;
		int itemHeight = 0;
		int itemTop = 0;
		int itemLeft = 0;
		
		// These locals shadow the fields and come from the tile's layout params, which are built
		// from the same fields.
		RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)
				productViews.get(index).getLayoutParams();
		itemTop = itemParams.topMargin;
		itemLeft = itemParams.leftMargin;
		itemWidth = itemParams.width;
		itemHeight = itemParams.height;
		
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)
				scrollView.getLayoutParams();
		int containerTop = containerParams.topMargin;
		int containerLeft = containerParams.leftMargin;
		int scrollOffset = 0;
		if (isHover) {
			scrollOffset = getHoverScrollOffset(index);
		} else {
			scrollOffset = getRowScrollOffset(index);
		}
		// The switch reads the field itemWidth in pixels: a width of 343 gets the larger padding,
		// any other width the smaller one.
		switch (this.itemWidth) {
			case 343:
				return new RectF(containerLeft+itemLeft - 48, 
						containerTop+itemTop - scrollOffset - 27, 
						itemLeft+containerLeft+itemWidth + 51, 
						itemTop+containerTop - scrollOffset + itemHeight + 61);
			default:
				return new RectF(containerLeft+itemLeft - 32, 
						containerTop+itemTop - scrollOffset - 18, 
						itemLeft+containerLeft+itemWidth + 34, 
						itemTop+containerTop - scrollOffset + itemHeight + 40);
		}
	}

	/**
	 * Expected scroll for key navigation: zero for the first row or a grid of exactly two rows;
	 * the last row uses (row - 2) pitches plus lastRowOffset, which is row - 1 pitches.
	 */
	private int getRowScrollOffset(int index) {
		int scrollOffset = 0;
		if (products != null && index >= PAGE_PRODUCT_NUM 
				&& (products.size()+PAGE_PRODUCT_NUM-1)
				/ PAGE_PRODUCT_NUM != 2) {
			if (index / PAGE_PRODUCT_NUM != (products.size() + PAGE_PRODUCT_NUM - 1)
					/ PAGE_PRODUCT_NUM - 1) {
				// For example index 7, row 1 of a four-row grid, scrolls one pitch in direction 1
				// and none in direction 2.
				if (scrollDirection == 1) {
					scrollOffset = firstRowOffset
							+ index / PAGE_PRODUCT_NUM
							* (itemHeight + horizontalGap);
				} else if (scrollDirection == 2) {
					scrollOffset = firstRowOffset
							+ (index / PAGE_PRODUCT_NUM - 1)
							* (itemHeight + horizontalGap);
				}
			} else {
				scrollOffset = (index / PAGE_PRODUCT_NUM - 2)
						* (itemHeight + horizontalGap) + lastRowOffset + firstRowOffset;
			}
		}
		return scrollOffset;
	}

	/**
	 * Like getRowScrollOffset but ignores scrollDirection: any middle row is placed second, so
	 * index 12 in a four-row grid scrolls one pitch.
	 */
	private int getHoverScrollOffset(int index) {
		int scrollOffset = 0;
		if (products != null && index >= PAGE_PRODUCT_NUM 
				&& (products.size()+PAGE_PRODUCT_NUM-1)
				/ PAGE_PRODUCT_NUM != 2) {
			if (index / PAGE_PRODUCT_NUM != (products.size() + PAGE_PRODUCT_NUM - 1)
					/ PAGE_PRODUCT_NUM - 1) {
				scrollOffset = firstRowOffset
						+ (index / PAGE_PRODUCT_NUM - 1)
						* (itemHeight + horizontalGap);
			} else {
				scrollOffset = (index / PAGE_PRODUCT_NUM - 2)
						* (itemHeight + horizontalGap) + lastRowOffset + firstRowOffset;
			}
		}
		return scrollOffset;
	}
}
