/*
 * Shows keyword search results as a four-column product grid, with a column of seven sort icons to
 * its left and a surface view that draws an animated selection frame over whichever cell or icon
 * has focus. onCreate sends the search request; the JSON reply comes back through the handler, is
 * parsed with Gson into SearchProducts, and either binds a new SearchAdapter or swaps the list in
 * the existing one. dispatchKeyEvent moves a logical selectedPosition through the grid or
 * sortIndex through the icons, and each move ends in highlightItem, which turns a view's position
 * into the frame rectangle. Two timers post messages back to the handler: one applies a new sort
 * 400 ms after up/down keys stop on the icons, the other re-enables image and price loading 400 ms
 * after grid scrolling stops. Prices are fetched in batches of up to eight through Volley and
 * written back into the shared product list.
 */
package jd.video.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.log.Logger;
import jd.video.miaosha.SecondKillGoods;
import jd.video.net.PriceApi;
import jd.video.search.data.SearchProducts;
import jd.video.search.data.SearchProducts.SearchProduct;
import jd.video.ui.MessageType;
import jd.video.util.DeviceInfo;
import jd.video.util.Dimens;
import jd.video.util.FontManager;
import jd.video.util.ImageConfig;
import jd.video.util.InputState;
import jd.video.util.LoadingDialog;
import jd.video.util.MessageCodes;
import jd.video.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultList extends BaseActivity {
	private TextView timeText;
	private TextView pageNumText;
	private ImageView[] sortIcons;
	private GridView gridView;
	private ImageView noProductsTip;
	private Typeface timeTypeface;
	private Typeface bodyTypeface;
	/**
	 * True from the moment a sort refresh fires until SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED
	 * arrives or applySortChange finds the sort unchanged; while it is true, DPAD_RIGHT is
	 * swallowed so focus cannot enter a grid that is being reloaded.
	 */
	private boolean sortRefreshing;
	private String keyword;
	private Timer sortTimer;
	private Timer priceTimer;
	private Handler handler;
	private Context context;
	/**
	 * False until onGridFocused runs after the first bind; it gates key handling, the loading
	 * dialog, and whether showNoProduct shows the tip image or a toast.
	 */
	private boolean dataLoaded = false;
	private LoadingDialog loadingDialog;
	private SearchAdapter adapter;
	/**
	 * Absolute adapter index of the highlighted product, not a child index; -1 until the grid has
	 * first taken focus.
	 */
	private int selectedPosition = -1;
	private int previousPosition = -1;
	// indicate the index of the currently selected side icon.
	private int sortIndex = 0;
	// indicate the index of the sort icon which is applied with the data
	// refresh.
	private int appliedSortIndex = 0;
	private boolean sortFocused = false;
	private String responseMessage;
	private int responseCode;
	private JSONObject listJson;
	private SearchProducts searchResponse;
	/**
	 * The list on screen; onVolleyResponse writes fetched prices into its Paragraph entries by
	 * index, and the adapter holds the same list after bindAdapter or setProducts.
	 */
	private SearchProducts products;

	private RelativeLayout gridContainer;
	private SearchSurfaceView searchSurface;
	private final PriceApi priceRequest = new PriceApi();

	/**
	 * Moving down from the upper row only moves the frame and sets mode 2; moving down again
	 * scrolls the grid by ROW_SCROLL_DISTANCE so the frame stays on the lower row, and up mirrors
	 * this.
	 */
	private int pageMode = 1; // 1 while the selection is on the upper visible row, 2 on the lower one.
	private int scrollOffset = 0;
	private int scrollStep = 0;

	private float selectionX, selectionY;
	/**
	 * Added to a child's x and y, which are relative to the grid, to place the frame in the
	 * surface's coordinates; derived from the container margins minus Dimens.GRID_INSET.
	 */
	private int gridLeftInset, gridTopInset;
	private final int selectionWidth = Dimens.SELECTION_WIDTH;
	private final int selectionHeight = Dimens.SELECTION_HEIGHT;
	private int selectionMode = 1;
	/**
	 * 1 while the grid holds focus, 0 while the sort icons do; passed to the surface along with
	 * selectionMode on every frame move.
	 */
	private int focusArea = 1;
	/**
	 * Used by fadeOutGrid and fadeInGrid with zero delay, only to hand the animation start back to
	 * the UI thread.
	 */
	private final ScheduledExecutorService animExecutor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * Read from the launching intent; when true, onResume calls SearchConnection.resumeConnection.
	 */
	private boolean qrCodeDisplayed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_list);
		context = this;
		initViews();

		this.handler = getUIMainHandler();

		// getExtras() is dereferenced directly, so the intent must carry extras with the
		// "searchword" string.
		keyword = getIntent().getExtras().getString("searchword");
		qrCodeDisplayed = getIntent().getExtras().getBoolean("isQrCodeDisplayed");
		Logger.debug(getTag(), "onCreate searchString:" + keyword);
		// The first request uses appliedSortIndex 0, the first icon; the reply arrives as
		// SEARCHRESULT_LIST_GETTED and goes to parseSearchResult.
		SearchRequester.requestSearch(keyword, handler, MessageCodes.toCode(MessageType.SEARCHRESULT_LIST_GETTED), appliedSortIndex);
		// Starts the clock loop; handleMessage reposts SEARCHRESULT_REFRESH_TIME every 20 s, and
		// onRestart restarts it after onStop removed it.
		this.handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHRESULT_REFRESH_TIME), 100);

		searchSurface.initBmpBorder(0);
		searchSurface.initMyView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		searchSurface.getHolder().addCallback(searchSurface);
		// Restores the frame at its last coordinates on return from a product page; a selectionX
		// still at 0 is taken to mean the frame was never placed.
		if (selectedPosition != -1 && gridView != null && selectionX != 0) {
			Logger.debug(getTag(), "onResume .....selProduct:" + selectedPosition);
			searchSurface.startToMoveToRect(new RectF(selectionX, selectionY, selectionX + selectionWidth, selectionY + selectionHeight), focusArea,
					focusArea);
		}
		if (qrCodeDisplayed) {
			SearchConnection.resumeConnection(handler);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Detaching the surface callback, cancelling both timers and removing the pending delayed
		// messages keeps them from touching the views while the activity is stopped.
		searchSurface.getHolder().removeCallback(searchSurface);
		super.onStop();
		cancelSortRefresh();
		cancelPriceTimer();
		handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_HIDE_PAGENUM));
		handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_REFRESH_TIME));

		handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED));
		handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_REFRESH_TIME));

		handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_GRIDVIEW_HASFOCUS));
		handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_REFRESH_TIME));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.nullview);
		System.gc();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		this.handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHRESULT_REFRESH_TIME), 100);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Back always goes to the default dispatch, whatever the focus or load state.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			flag = super.dispatchKeyEvent(event);
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN && dataLoaded) {

				// For keys other than up/down, right is dropped while an icon move is pending or a
				// sort reload runs, and every key is dropped while InputState is locked.
				if (KeyEvent.KEYCODE_DPAD_DOWN != event.getKeyCode() && KeyEvent.KEYCODE_DPAD_UP != event.getKeyCode()) {
					if ((sortFocused || sortRefreshing) && KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode() || InputState.isLocked()) {
						return flag;
					}
				} else if (focusArea == 1) {
					// For up/down in the grid, InputState throttles repeats: state 0 drops the key
					// (adding 150 ms of delay if a scroll is under way), while state 1 marks the
					// adapter as scrolling so getView skips images, comments and prices past
					// position 11 until the price timer clears it.
					int state = InputState.getState();
					if (state == 0) {
						if (adapter.isScrolling()) {
							InputState.delay(150);
						}
						return flag;// don't need to refresh price
					} else if (state == 1) {
						// begin to schedule price refresh request
						adapter.setScrolling(true);
						ImageLoader.getInstance().d();

					}

					// Each move removes the pending hide and reposts it, so the page number stays
					// visible until 2 s after the last up/down.
					handler.removeMessages(MessageCodes.toCode(MessageType.SEARCHRESULT_HIDE_PAGENUM));
					if (pageNumText.getVisibility() == View.INVISIBLE) {
						pageNumText.setVisibility(View.VISIBLE);
					}
					handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHRESULT_HIDE_PAGENUM), 2000);

				} else if ((focusArea == 0 && ((KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && sortIndex == 6) || (KeyEvent.KEYCODE_DPAD_UP == event
						.getKeyCode() && sortIndex == 0)))) {
					// Up on the first icon or down on the seventh is consumed without moving.
					return flag;
				}
				if (focusArea == 0) {
					handleSortKey(event.getKeyCode());
					return flag;
				}
				// moveGridFocus returns true only when the key must not reach the GridView (empty
				// result list, or down on the last row); otherwise the event also goes to the
				// default dispatch.
				if (focusArea == 1 && moveGridFocus(event.getKeyCode())) {
					return flag;
				}

			} else if (event.getAction() == KeyEvent.ACTION_UP && dataLoaded) {
				// On release, the 400 ms timers restart, so a sort is applied or prices refreshed
				// only 400 ms after the last up/down release.
				if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
					if (focusArea == 0 && sortFocused) {
						restartSortRefresh();
					} else if (focusArea == 1) {
						if (adapter != null && adapter.isScrolling()) {
							resetPriceTimer();
						}
					}
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN && !dataLoaded) {
				// Before the first results are shown, up/down are swallowed; other keys pass
				// through.
				if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
					return flag;
				}
			}
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/*
	 * show a loading dialog while the first results are not loaded yet.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && (!dataLoaded)) {
			loadingDialog = new LoadingDialog(context, "");
			loadingDialog.showLoading();

		}
	}

	/** init all UI views */
	private void initViews() {
		// An icon's index is the sort value passed to requestSearch, and handleSortKey keeps
		// sortIndex within 0 to 6, so this order and count must match.
		sortIcons = new ImageView[7];
		sortIcons[0] = (ImageView) findViewById(R.id.general);
		sortIcons[1] = (ImageView) findViewById(R.id.sales);
		sortIcons[2] = (ImageView) findViewById(R.id.price_ascend);
		sortIcons[3] = (ImageView) findViewById(R.id.price_descend);
		sortIcons[4] = (ImageView) findViewById(R.id.good_comment);
		sortIcons[5] = (ImageView) findViewById(R.id.new_arrival);
		sortIcons[6] = (ImageView) findViewById(R.id.jd_delivery);
		for (int i = 0; i < sortIcons.length; i++) {
			sortIcons[i].setTag(i);
		}
		// Marks the first icon as the active sort, matching the initial appliedSortIndex of 0.
		sortIcons[0].setBackgroundResource(R.drawable.sort_icon_bg_now);
		noProductsTip = (ImageView) findViewById(R.id.no_products_tip);
		timeText = (TextView) findViewById(R.id.top_time);
		gridView = (GridView) findViewById(R.id.product_grid);
		gridContainer = (RelativeLayout) findViewById(R.id.gridview_res);
		pageNumText = (TextView) findViewById(R.id.page_num_search);
		searchSurface = (SearchSurfaceView) findViewById(R.id.surfaceView);

		gridLeftInset = ((RelativeLayout.LayoutParams) gridContainer.getLayoutParams()).leftMargin - Dimens.GRID_INSET;
		gridTopInset = ((RelativeLayout.LayoutParams) gridContainer.getLayoutParams()).topMargin - Dimens.GRID_INSET;

		bodyTypeface = FontManager.getInstance().getBodyTypeface();
		timeTypeface = FontManager.getInstance().getTimeTypeface();

		timeText.setTypeface(timeTypeface);
		pageNumText.setTypeface(bodyTypeface);
		// Empty placeholder so products is non-null before the first reply.
		products = new SearchProducts();
	}

	private void handleSortKey(int key) {
		// sortFocused becomes true only when the index actually moved, so a key release restarts
		// the sort timer only after a real move.
		sortFocused = false;
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (sortIndex < 6) {
				sortFocused = true;
				sortIndex += 1;
				highlightItem(sortIndex, 0, 0);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (sortIndex > 0) {
				sortFocused = true;
				sortIndex -= 1;
				highlightItem(sortIndex, 0, 0);
			}
			break;
		// Right leaves the icon column; the grid regains focus at the last selected product, or at
		// 0 if it never had focus.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selectedPosition == -1) {
				selectedPosition = 0;
			}
			selectionMode = 0;
			focusArea = 1;
			sortIcons[sortIndex].setBackgroundResource(R.drawable.sort_icon_bg_now);
			// highlightItem takes a child index, so the absolute position is offset by the first
			// visible position, e.g. selectedPosition 9 with first visible 4 gives child 5.
			highlightItem(selectedPosition - gridView.getFirstVisiblePosition(), 1, 1);
			break;
		default:
			return;
		}

	}

	/**
	 * Cancelling first means that of several quick icon moves only the last triggers a reload, 400
	 * ms after it.
	 */
	private synchronized void restartSortRefresh() {
		cancelSortRefresh();
		scheduleSortRefresh();
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes map to MessageType through MessageCodes; an unknown code is ignored.
		MessageType messageType = MessageCodes.toType(msg.what);
		if (messageType == MessageType.INVALID_MSG_TYPE) {
			return;
		} else if (messageType == MessageType.SEARCH_KEYWORD_FROM_SERVER) {
			// A keyword from the server replaces the current one and is searched with the sort
			// already applied, not the one under the frame.
			keyword = (String) msg.obj;
			Toast.makeText(context, "正在为您搜索：" + keyword + "，请稍后...", Toast.LENGTH_SHORT).show();
			if (noProductsTip.getVisibility() == View.VISIBLE) {
				noProductsTip.setVisibility(View.INVISIBLE);
			}
			SearchRequester.requestSearch(keyword, handler, MessageCodes.toCode(MessageType.SEARCHRESULT_LIST_GETTED), appliedSortIndex);
		} else if (messageType == MessageType.SEARCHRESULT_REFRESH_TIME) {
			timeText.setText(TimeUtils.format(" : "));
			handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHRESULT_REFRESH_TIME), 20000);
		} else if (messageType == MessageType.SEARCHRESULT_GRIDVIEW_HASFOCUS) {
			onGridFocused();
		} else if (messageType == MessageType.SEARCHRESULT_LIST_GETTED) {
			listJson = (JSONObject) msg.obj;
			parseSearchResult(listJson);
		} else if (messageType == MessageType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED) {
			sortRefreshing = false;
		} else if (messageType == MessageType.SEARCH_REFRESH_IMGPRICE) {
			Logger.debug(getTag(), "----SEARCH_REFRESH_IMGPRICE------");
			adapter.setScrolling(false);
			ImageLoader.getInstance().e();
			InputState.delay(200);
			adapter.notifyDataSetChanged();
		} else if (messageType == MessageType.SEARCHRESULT_SORTRULE_REFRESH) {
			Logger.debug(getTag(), "-------SEARCHRESULT_SORTRULE_REFRESH--------");
			// Posted by the sort timer 400 ms after the last icon move.
			sortRefreshing = true;
			applySortChange();
		} else if (messageType == MessageType.SEARCHRESULT_HIDE_PAGENUM) {
			if (pageNumText.getVisibility() == View.VISIBLE) {
				pageNumText.setVisibility(View.INVISIBLE);
			}
		} else if (messageType == MessageType.ERROR_RESPONSE_MSG_TYPE) {
			// volley error handler
			String reason = (String) msg.obj;
			// arg1 carries the id of the failed request; the failure is only logged.
			int reqId = msg.arg1;
			Logger.error(getTag(), "SearchResultList request [" + reqId + "] failed, reason:" + reason);

		}
	}

	private void showNoProduct() {
		// Before the first load there is no grid to keep, so the tip image is shown; afterwards
		// the old results stay and a toast reports no match.
		if (!dataLoaded) {
			noProductsTip.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(context, "亲，没有找到相应产品，换个筛选条件再试试~", Toast.LENGTH_LONG).show();
		}
	}

	private synchronized void applySortChange() {
		// The grid fades out in both branches; for a changed sort the fade-in comes from
		// parseSearchResult once the reply arrives.
		fadeOutGrid();
		// Only a sort different from the applied one sends a request, and it resets the selection
		// to the top in upper-row mode.
		if (sortIndex != appliedSortIndex) {
			if (loadingDialog != null) {
				loadingDialog.showLoading();
			}
			gridView.setSelection(0);
			selectedPosition = 0;
			pageMode = 1;
			appliedSortIndex = sortIndex;
			SearchRequester.requestSearch(keyword, handler, MessageCodes.toCode(MessageType.SEARCHRESULT_LIST_GETTED), appliedSortIndex);
		} else {
			fadeInGrid();
			sortRefreshing = false;
		}
	}

	private synchronized void onGridFocused() {
		// Runs 500 ms after bindAdapter so the grid has laid out its children before highlightItem
		// reads their positions; page text for position 0 is "1/N" with N from pageCount.
		selectedPosition = 0;
		pageMode = 1;
		if (gridView != null && gridView.getCount() > selectedPosition) {
			pageNumText.setText((selectedPosition / 4 + 1) + "/" + adapter.pageCount());

			highlightItem(selectedPosition, 1, 1);
		}
		if (!dataLoaded) {
			// Set here rather than at parse time, so keys are accepted only after the first frame
			// is placed.
			dataLoaded = true;
		}
	}

	private synchronized void parseSearchResult(JSONObject responseJson) {
		if (responseJson != null) {
			try {
				responseCode = responseJson.getInt("code");
				responseMessage = responseJson.getString("code_mess");
				Logger.debug(getTag(), "requestSearchListWithKeyword codeMess " + responseMessage + "code" + responseCode);

				// Success needs both code_mess "success" (any case) and code 0; anything else is
				// treated as no products.
				if (!responseMessage.equalsIgnoreCase("success") || responseCode != 0) {
					showNoProduct();

				} else {
					Gson gson = new Gson();
					searchResponse = gson.fromJson(responseJson.getJSONObject("data").toString(), SearchProducts.class);
					// A missing data list is treated the same as a failed search.
					if (searchResponse == null || searchResponse.Paragraph == null) {
						showNoProduct();
					} else {
						products = searchResponse;

						// The first result binds a new adapter; later ones swap the list in the
						// existing adapter, and setProducts keeps its old list if the new one is
						// null or empty.
						if (!dataLoaded) {
							bindAdapter();
						} else {
							// refresh data
							adapter.setProducts(products.Paragraph);// search products stored in adapter.
							adapter.notifyDataSetChanged();
							pageNumText.setText("1" + "/" + adapter.pageCount());
						}

					}
				}
				// Fading in and hiding the dialog also run after an unsuccessful reply, so the
				// grid and dialog recover either way.
				fadeInGrid();
				if (loadingDialog != null)
					loadingDialog.hideLoading();// stop loadingdialog
				// REFRESH_FINISHED 200 ms later clears sortRefreshing, re-allowing right on the
				// icons.
				handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED), 200);
			} catch (JSONException e) {
				Logger.error(getTag(), "requestSearchListWithKeyword JSONException");
			} catch (JsonSyntaxException e) {
				Logger.error(getTag(), "requestSearchListWithKeyword JsonSyntaxException");
			}

		}
	}

	private void bindAdapter() {
		adapter = new SearchAdapter(context, products.Paragraph);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the product under the frame (selectedPosition), not the clicked position,
				// since the frame follows selectedPosition.
				if (selectedPosition != -1 && products != null && products.Paragraph != null && products.Paragraph.size() > selectedPosition) {
					Bundle objBund = new Bundle();
					objBund.putInt("customtype", 1);
					String mSkuid = products.Paragraph.get(selectedPosition).wareid;
					Logger.debug(getTag(), "onClick .... selProduct:" + selectedPosition + "mSkuid:" + mSkuid);
					objBund.putString("skuid", mSkuid);
					// ORDER_TYPE "2" is stored in DeviceInfo before the detail page opens.
					DeviceInfo.getInstance().putString("ORDER_TYPE", "2");
					openActivity(SecondKillGoods.class, objBund);

				}
			}

		});
		handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHRESULT_GRIDVIEW_HASFOCUS), 500);
	}

	private void resetPriceTimer() {
		cancelPriceTimer();
		schedulePriceRefresh();
	}

	private boolean moveGridFocus(int key) {

		// A count of 4 means the product list is empty and only the blank cells exist.
		if (gridView == null || gridView.getCount() == 4) {
			return true;
		}
		// the adapter appends 4 blank items after the products
		final int itemsNum = gridView.getCount() - 4;
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left from column 0 moves focus to the sort icons; e.g. position 8 goes to the icons
			// while position 9 goes to 8.
			if (selectedPosition % 4 != 0) {
				previousPosition = selectedPosition;
				selectedPosition--;

				if (gridView != null && itemsNum > selectedPosition) {
					highlightItem(selectedPosition - gridView.getFirstVisiblePosition(), 1, 1);
				}
			} else {
				selectionMode = 1;
				focusArea = 0;
				highlightItem(sortIndex, selectionMode, focusArea);
				// The focused icon's background is cleared to transparent so the frame is drawn
				// over it.
				sortIcons[sortIndex].setBackgroundColor(Color.parseColor("#00ffffff"));
			}
			return false;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right stops at column 3 or at the last product; with 10 products, position 9 cannot
			// move right.
			if (selectedPosition % 4 != 3
					&& selectedPosition != itemsNum - 1) {
				previousPosition = selectedPosition;
				selectedPosition++;
				if (gridView != null && itemsNum > selectedPosition) {
					highlightItem(selectedPosition - gridView.getFirstVisiblePosition(), 1, 1);
				}
			}
			return false;

		case KeyEvent.KEYCODE_DPAD_UP:
			// Up works only from the second row on; in mode 1 the grid scrolls a row and the frame
			// stays put, in mode 2 the frame moves to the upper row.
			if (selectedPosition > 3) {
				previousPosition = selectedPosition;
				selectedPosition = selectedPosition - 4;
				if (pageMode == 1) {

					scrollGridBy(gridView, -Dimens.ROW_SCROLL_DISTANCE);
				} else if (pageMode == 2) {
					pageMode = 1;
					if (gridView != null && itemsNum > selectedPosition) {
						highlightItem(selectedPosition - gridView.getFirstVisiblePosition(), 1, 1);
					}
				}
				pageNumText.setText((selectedPosition / 4 + 1) + "/" + adapter.pageCount());
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Compares the 1-based row of the selection, (pos + 4) / 4, with the row count,
			// (itemsNum + 3) / 4; with 10 products there are 3 rows, so position 5 (row 2) moves
			// down while position 8 (row 3) returns true.
			if ((selectedPosition + 1 + 3) / 4 != (itemsNum
					+ 3)
					/ 4) {
				int last = 0;
				// When the row below is shorter, selection clamps to the last product: with 10
				// products, position 7 becomes 9 and last is set.
				if (selectedPosition + 4 < itemsNum) {
					previousPosition = selectedPosition;
					selectedPosition = selectedPosition + 4;
				} else {
					last = 1;
					previousPosition = selectedPosition;
					selectedPosition = itemsNum - 1;
				}
				if (pageMode == 1) {
					pageMode = 2;
					if (gridView != null && itemsNum > selectedPosition) {
						highlightItem(selectedPosition - gridView.getFirstVisiblePosition(), 1, 1);
					}
				} else if (pageMode == 2) {
					// In mode 2 the grid scrolls one row; the frame moves only when the selection
					// was clamped, since only then did its column change.
					scrollGridBy(gridView, Dimens.ROW_SCROLL_DISTANCE);
					if (last == 1 && gridView != null && itemsNum > selectedPosition) {
						highlightItem(selectedPosition - gridView.getFirstVisiblePosition(), 1, 1);
					}
				}

				pageNumText.setText((selectedPosition / 4 + 1) + "/" + adapter.pageCount());

				return false;
			}

			return true;

		}
		return false;
	}

	/**
	 * selIndex is a child index of the grid when focusArea is 1 and an icon index when it is 0.
	 */
	private void highlightItem(int selIndex, int selectionMode, int focusArea) {

		if (focusArea == 1) {
			// A child that is not laid out leaves the frame and the stored coordinates unchanged.
			if (gridView != null && gridView.getChildAt(selIndex) != null) {
				selectionX = gridView.getChildAt(selIndex).getX() + gridLeftInset;
				selectionY = gridView.getChildAt(selIndex).getY() + gridTopInset;
				searchSurface.startToMoveToRect(new RectF(selectionX, selectionY, selectionX + selectionWidth, selectionY + selectionHeight),
						selectionMode, focusArea);
			}
		} else if (focusArea == 0) {
			selectionX = sortIcons[selIndex].getX() - Dimens.SORT_ICON_OFFSET_X;
			selectionY = sortIcons[selIndex].getY() - Dimens.SORT_ICON_OFFSET_Y;
			searchSurface.startToMoveToRect(new RectF(selectionX, selectionY, selectionX + Dimens.SORT_ICON_WIDTH, selectionY + Dimens.SORT_ICON_HEIGHT),
					selectionMode, focusArea);
		}
	}

	/**
	 * Reports its products plus four trailing cells that getView makes fully transparent.
	 */
	private class SearchAdapter extends BaseAdapter {

		private List<SearchProduct> products;
		private SearchProduct currentProduct;
		private String imageUrl;
		private final Context context;
		private final DisplayImageOptions imageOptions;
		/**
		 * True while up/down scrolling is in progress; getView then leaves images, comments and
		 * prices blank from position 12 on.
		 */
		private boolean scrolling = false;

		/**
		 * @param products initial data of the grid (set of products)
		 */
		public SearchAdapter(Context context, List<SearchProduct> products) {
			this.context = context.getApplicationContext();
			this.products = products;
			this.imageOptions = ImageConfig.getInstance().getDisplayOptions();

		}

		public void setScrolling(boolean sc) {
			this.scrolling = sc;
		}

		public boolean isScrolling() {
			return this.scrolling;
		}

		public void setProducts(List<SearchProduct> s) {
			if (s != null && s.size() > 0) {
				products = s;
			}
		}

		@Override
		public int getCount() {
			// The four extra cells are why moveGridFocus subtracts 4 from getCount().
			return products.size() + 4;
		}

		public int pageCount() {
			// Pages of four, rounded up; 10 products give 3.
			return (products.size() + 3) / 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each holder ever created stays here; image callbacks search it by URL, because a
		 * recycled view may be bound to another URL by the time a load completes.
		 */
		ArrayList<ProductViewHolder> holders = new ArrayList<ProductViewHolder>();

		private class ProductViewHolder {

			String boundUrl;
			ImageView image;
			TextView nameText;
			TextView priceText;
			TextView marketPriceText;
			TextView commentCountText;
			String wareId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ProductViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.product_item_search, parent, false);
				holder = new ProductViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.product_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.product_name);
				holder.priceText = (TextView) convertView.findViewById(R.id.promotion_price);
				holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_size);
				holder.marketPriceText = (TextView) convertView.findViewById(R.id.original_price);
				holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.nameText.setTypeface(bodyTypeface);
				holder.priceText.setTypeface(bodyTypeface);
				holder.commentCountText.setTypeface(bodyTypeface);
				holder.boundUrl = "";
				holders.add(holder);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}

			// When the grid already holds exactly 12 children the content is not rebound and only
			// the alpha below is set.
			if (parent.getChildCount() != 12) {

				if (products.size() > position && products.get(position) != null) {
					currentProduct = products.get(position);
					final StringBuilder sb = new StringBuilder();

					if (currentProduct.Content != null && currentProduct.Content.warename != null) {
						try {
							// Names are URL-decoded as GBK and then rendered as HTML; a decode
							// failure leaves the previous name in the view.
							holder.nameText.setText(Html.fromHtml(URLDecoder.decode(currentProduct.Content.warename, "GBK")));
						} catch (UnsupportedEncodingException e) {
							Logger.error(getTag(), "productName decode failed.");
						}
					}
					if (position >= 12 && scrolling) {
						holder.commentCountText.setText("");
					} else {
						if (currentProduct.commentcount != null && currentProduct.good != null) {
							holder.commentCountText.setText("已有" + currentProduct.commentcount + "人评价   好评率" + currentProduct.good + "%");
						}
					}

					if (position >= 12 && scrolling) {
						holder.image.setImageResource(R.drawable.search_product_loading_bg);
					} else {
						if (currentProduct.Content != null && currentProduct.Content.imageurl != null && currentProduct.wareid != null) {
							// The digit after "img1" is wareid modulo 5, e.g. ware id 1003 gives
							// 3; wareid must parse as a long.
							imageUrl = sb
									.append("http://img1")
									.append(Long.parseLong(currentProduct.wareid) % 5)
									.append(".360buyimg.com/n7/")
									.append(currentProduct.Content.imageurl).toString();
							holder.boundUrl = imageUrl;
							holder.wareId = currentProduct.wareid;
							ImageLoader
									.getInstance().loadImage(imageUrl, imageOptions, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
											// Sets the bitmap on every holder whose current
											// boundUrl matches the loaded URL, not on the holder
											// captured at request time.
											if (holders != null) {
												for (ProductViewHolder holder : holders) {
													if (holder.boundUrl != null && holder.boundUrl.equals(imageUrl)) {
														holder.image.setImageBitmap(loadedImage);
													}
												}
											}

										}

									});
						}
					}

					if (currentProduct.wareid != null) {
						// A price above 0 has been fetched; -1 means the lookup returned none and
						// the no-price text is shown; 0 means not fetched yet.
						if (currentProduct.JDgoodPrice > 0) {
							holder.priceText.setText(String.valueOf(currentProduct.JDgoodPrice));
							holder.marketPriceText.setText(String.valueOf(currentProduct.marketPrice));
						} else if (currentProduct.JDgoodPrice == -1) {
							holder.priceText.setText(context.getApplicationContext().getString(R.string.noprice));
							holder.marketPriceText.setText(context.getApplicationContext().getString(R.string.noprice));
						} else if (currentProduct.JDgoodPrice == 0) { // request
																		// price
							if (position >= 12 && scrolling) {
								holder.priceText.setText("");
								holder.marketPriceText.setText("");
							} else {
								// Price batches of up to eight: binding position 1 requests
								// products 0 to 7, and binding positions 8, 12, 16 and so on
								// request eight from there, e.g. 8 to 15.
								if (position >= 8 && position % 4 == 0 || position == 1) {
									List<String> wareIds = new ArrayList<String>();
									if (position == 1) {
										for (int i = 0; i < 8 && i < products.size(); i++) {
											wareIds.add(i, String.valueOf(products.get(i).wareid));
										}
										requestProductPrices(wareIds, 0);
									} else {
										for (int i = 0; i < 8 && position + i < products.size(); i++) {
											wareIds.add(i, String.valueOf(products.get(position + i).wareid));
										}
										requestProductPrices(wareIds, position);
									}
								}
							}
						}
					}
				}

			}
			// The trailing blank cells and any position past the list are made invisible.
			if (position >= products.size()) {
				convertView.setAlpha(0f);
			} else {
				convertView.setAlpha(1f);
			}

			return convertView;
		}

	}

	private void requestProductPrices(List<String> wareIds, int index) {
		final String url = PriceApi.buildUrl(wareIds);
		// The tag "PRODUCT_PRICE,<start index>" carries the batch's first position to
		// onVolleyResponse.
		addVolleyRequest(0, url, "PRODUCT_PRICE," + index);
	}

	@Override
	protected void onVolleyResponse(Request<String> response, String responseString) {
		String operation = (String) response.getTag();
		int lastIndex = 0;
		// A tag such as "PRODUCT_PRICE,8" yields operation PRODUCT_PRICE and start index 8; a tag
		// without a comma is ignored.
		if (operation.contains(",")) {
			final String temp[] = operation.split(",");
			operation = temp[0];
			lastIndex = Integer.valueOf(temp[1]);
		} else {
			operation = "";
		}
		if ("PRODUCT_PRICE".equals(operation) && adapter != null) {
			PriceApi priceParser = new PriceApi();
			List<PriceApi.PriceItem> priceItems = priceParser.parseResponse(responseString);
			for (int i = 0; i < priceItems.size(); i++) {
				// Item i is written to product start + i only when the ware ids match, so a reply
				// meant for an earlier list does not write prices onto other products.
				if (lastIndex + i < products.Paragraph.size() && products.Paragraph.get(lastIndex + i).wareid.equals(priceItems.get(i).getWareId())) {
					// Non-positive prices are stored as -1 so getView shows the no-price text
					// instead of requesting them again.
					if (priceItems.get(i).getJdPrice() > 0) {
						products.Paragraph.get(lastIndex + i).JDgoodPrice = priceItems.get(i).getJdPrice();
					} else {
						products.Paragraph.get(lastIndex + i).JDgoodPrice = -1;
					}
					if (priceItems.get(i).getMarketPrice() > 0) {
						products.Paragraph.get(lastIndex + i).marketPrice = priceItems.get(i).getMarketPrice();
					} else {
						products.Paragraph.get(lastIndex + i).marketPrice = -1;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onVolleyError(Request<?> response, VolleyError error) {
		Log.d(getTag(), "volley Price failed:" + error);
	}

	/**
	 * Fires once after 400 ms and posts nothing while InputState is suspended.
	 */
	private void schedulePriceRefresh() {
		if (priceTimer == null) {
			priceTimer = new Timer();
		}
		if (priceTimer != null) {
			try {
				priceTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!InputState.isSuspended()) {

							handler.obtainMessage(MessageCodes.toCode(MessageType.SEARCH_REFRESH_IMGPRICE)).sendToTarget();

						}
					}
				}, 400);
			} catch (IllegalStateException e) {
				Logger.error(getTag(), "catch IllegalStateException ...");
			}
		}
	}

	private void cancelPriceTimer() {
		if (priceTimer != null) {
			priceTimer.cancel();
			priceTimer.purge();
			// A cancelled Timer cannot schedule again, so the field is cleared and the next
			// schedule creates a new Timer.
			priceTimer = null;
		}
	}

	private void scheduleSortRefresh() {
		if (sortTimer == null) {
			sortTimer = new Timer();
		}

		if (sortTimer != null) {
			try {
				sortTimer.schedule(new TimerTask() {
					@Override
					public void run() {

						// Posts the sort refresh and sets the flags from the timer thread, so
						// sortRefreshing is already true before the message is handled.
						if (!InputState.isSuspended()) {
							handler.obtainMessage(MessageCodes.toCode(MessageType.SEARCHRESULT_SORTRULE_REFRESH)).sendToTarget();
							sortFocused = false;
							sortRefreshing = true;
						}
					}
				}, 400);
			} catch (IllegalStateException e) {

				Logger.error(getTag(), "catch IllegalStateException ...");
			}
		}
	}

	private void cancelSortRefresh() {
		if (sortTimer != null) {
			sortTimer.cancel();
			sortTimer.purge();
			sortTimer = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * A 100 ms linear fade to transparent, started on the UI thread via animExecutor.
	 */
	void fadeOutGrid() {
		final ViewPropertyAnimator animator = gridView.animate();
		animator.setDuration(100L);
		animator.alpha(0f);
		animator.setInterpolator(new LinearInterpolator());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				SearchResultList.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						animator.start();
					}
				});
			}
		};
		animExecutor.schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * Mirror of fadeOutGrid, fading back to fully opaque over 100 ms.
	 */
	void fadeInGrid() {
		final ViewPropertyAnimator animator = gridView.animate();
		animator.setDuration(100L);
		animator.alpha(1f);
		animator.setInterpolator(new LinearInterpolator());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				SearchResultList.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						animator.start();
					}
				});
			}
		};
		animExecutor.schedule(task, 0, TimeUnit.MILLISECONDS);

	}

	/**
	 * y is passed negated as both the total and incremental delta, so a positive y advances the
	 * list by that many pixels, as the down key uses.
	 */
	public void scrollGridBy(final AbsListView view, final int y) {
		if (view != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// AbsListView hides trackMotionScroll, so it is called by reflection
					invokeMethod(view, "trackMotionScroll", new Object[] { -y, -y }, new Class<?>[] { Integer.TYPE, Integer.TYPE });
				}
			});
		}
	}

	/**
	 * Walks up from the object's class to find a declared method with the given parameter types,
	 * makes it accessible and calls it; returns null when no class declares it or the call throws.
	 */
	public Object invokeMethod(Object o, String methodName, Object[] values, Class<?>[] classes) {
		Method m = null;
		Object invokeResult = null;
		if (o != null) {
			for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
				try {
					m = c.getDeclaredMethod(methodName, classes);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				if (m != null) {
					break;
				}
			}

			if (m != null) {
				m.setAccessible(true);
				try {
					invokeResult = m.invoke(o, values);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return invokeResult;
	}

}
