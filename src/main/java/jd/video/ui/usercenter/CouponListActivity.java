/*
 * Shows coupons in three tabs (usable, used, expired), each as a grid moved through with D-pad
 * keys. onCreate asks MessageRegistry for the three lists and the tab counts, with the UI handler
 * as reply target. handleMessage parses each reply into a CouponListBean or a tab label, then
 * posts COUPON_SORTRULE_REFRESH to fill the grid for tabIndex. dispatchKeyEvent throttles keys and
 * routes them by focusArea to onTabKey or onGridKey, which move a border drawn by
 * CouponSurfaceView. After a tab change, the grid refills once the key is released and a 400 ms
 * timer fires.
 */
package jd.video.ui.usercenter;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.logging.Logger;
import jd.video.miaosha.data.CouponListBean;
import jd.video.ui.MessageType;
import jd.video.util.Dimens;
import jd.video.util.FontManager;
import jd.video.util.InputState;
import jd.video.util.MessageCodes;
import jd.video.util.TimeUtils;
import jd.video.view.FocusBorder;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListActivity extends BaseActivity {
	private static final String TAG = CouponListActivity.class.getSimpleName();
	private CouponSurfaceView surfaceView;
	Context context;
	private GridView gridView;
	private ImageView emptyImage;
	
	private TextView useableButton;
	private TextView usedButton;
	private TextView oldButton;
	private RelativeLayout gridContainer;
	
	private Handler handler;
	private Timer timer;
	private float borderX;
	private float borderY;
	private int offsetX;
	private int offsetY;
	
	private TextView topTime;
	private Typeface typeface;
	CouponAdapter adapter;
	private String usableCount;
	private String usedCount;
	private String oldCount;
	
	private ArrayList<TextView> tabViews;
	private ArrayList<String> tabTexts;
	
	
	/**
	 * Latest parsed list per tab, null until its reply arrives; the refresh case and onTabKey
	 * treat null like an empty list.
	 */
	private CouponListBean usableBean;
	private CouponListBean usedBean;
	private CouponListBean oldBean;
	
	FocusBorder focusBorder = new FocusBorder();
	int flyBorderIndex = -1;
	int lastFlyIndex = -1;
	boolean flyBorderSkip = false;
	private int focusArea=0; // 0: tab column has focus, 1: coupon grid has focus
	/**
	 * Passed as the state argument of the border animation: set to 0 when focus enters the grid
	 * and 1 when Left returns it to the tabs.
	 */
	private int focusState=0;
	/**
	 * Selected tab, kept in 0..2 by onTabKey; it indexes tabViews and tabKeys and picks the bean
	 * the refresh case shows.
	 */
	private int tabIndex=0;
	/**
	 * True only after an Up/Down that changed tabIndex; on key up it restarts the timer, and the
	 * timer task clears it.
	 */
	private boolean tabMoved=false;
	/**
	 * Index into the current bean's coupon list; the key code treats the grid as four columns, so
	 * the column is selectedProduct % 4.
	 */
	private int selectedProduct=-1;
	/**
	 * With 1, the next Down only moves the border and sets 2; with 2, Down scrolls the grid one
	 * row, and Up sets 1 and moves only the border.
	 */
	private int gridMode=1;
	/**
	 * Request keys in tab order, matching tabViews and the reply codes used in registerMessages.
	 */
	private final String[] tabKeys = { "0", "1", "2" };

	Runnable flyBorderTask = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(50);
				Message message = new Message();
				message.what = MessageCodes.toCode(MessageType.COUPON_LIST_FLY_BORDER);
				handler.sendMessage(message);
			} catch (InterruptedException e) {
				lastFlyIndex = flyBorderIndex;
				flyBorderIndex = -1;
				flyBorderSkip = false;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.old_coupon_main_activity); 
		context = this;
		// The handler must exist before registerMessages and the count request, which pass it as
		// the reply target.
		initHandler();
		initViews();
		registerMessages();
		// initTabs uses the button views looked up by initViews.
		initTabs();
		if (handler != null) {
			MessageRegistry.getInstance().requestCouponCount(handler, MessageCodes.toCode(MessageType.COUPON_LIST_NUM_MSG_TYPE));
		}
		// Starts the clock; each COUPON_LIST_CURRENT_TIME message posts the next one.
		handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.COUPON_LIST_CURRENT_TIME), 100);
	}

	private void initViews() {
		gridContainer = (RelativeLayout) findViewById(R.id.coupon_gridview_res);
		gridView = (GridView) findViewById(R.id.app_wall);
		useableButton = (TextView) findViewById(R.id.useable_button);
		usedButton = (TextView) findViewById(R.id.used_button);
		oldButton = (TextView) findViewById(R.id.old_button);
		topTime = (TextView)findViewById(R.id.top_time);
		typeface=FontManager.getInstance().getTypeface();
		topTime.setTypeface(typeface);
		
		// Added to a grid child's getX/getY in updateFocusBorder, turning positions inside the
		// grid into positions based on the container's margins, adjusted by the grid insets.
		offsetX = ((RelativeLayout.LayoutParams)gridContainer.getLayoutParams()).leftMargin - Dimens.gridLeftInset;
		offsetY = ((RelativeLayout.LayoutParams)gridContainer.getLayoutParams()).topMargin + Dimens.gridTopInset;
		
		surfaceView = (CouponSurfaceView) findViewById(R.id.surfaceView);
		emptyImage = (ImageView) findViewById(R.id.coupon_empty_image);
	}
	
	
	private void initTabs() {
		tabViews = new ArrayList<TextView>();
		tabViews.add(useableButton);
		tabViews.add(usedButton);
		tabViews.add(oldButton);
		tabTexts = new ArrayList<String>();
		for (int i=0; i<tabViews.size(); i++) {
			if(i==0){
				tabViews.get(i).setBackgroundResource(R.drawable.coupon_type_bg);
			}
			// Tabs never take Android focus; dispatchKeyEvent moves the selection itself through
			// tabIndex.
			tabViews.get(i).setFocusable(false);
			tabViews.get(i).setBackgroundResource(0);
			tabViews.get(i).setTag(Integer.valueOf(i+100));
		}
		useableButton.requestFocus();
		gridView.setFocusable(false);
	}
	
	
	private void showCoupons(CouponListBean beans){
		// A new adapter per call resets its fast-scroll flag; the selection goes back to the first
		// coupon and the grid scrolls to the top.
		adapter = new CouponAdapter(this, beans);
		gridView.setAdapter(adapter);
		selectedProduct=0;
		gridView.smoothScrollToPositionFromTop(selectedProduct, 0);
	}
	
	
	private void initHandler() {
		handler = getUIMainHandler();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject result;
		// Empty messages such as the clock and refresh ones carry a null obj, which casts without
		// error; an obj of any other type fails the cast and the message is dropped.
		try {
			result = (JSONObject) msg.obj;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Gson gson = new Gson();
		MessageType type = MessageCodes.fromCode(msg.what);
		if (type != MessageType.INVALID_MSG_TYPE) {
			switch (type) {
			case COUPON_LIST_FLY_BORDER:
				if (flyBorderSkip) {
					flyBorderSkip = false;
				} else {
					if (lastFlyIndex == -1)
						flyBorderIndex = 0;
					else
						flyBorderIndex = lastFlyIndex;
					lastFlyIndex = -1;
				}			
				break;

			case COUPON_LIST_INFO_MSG_TYPE_USEABLE:
				try {
					String couponJson = result.getJSONObject("data")
							.toString();
					usableBean = gson.fromJson(couponJson,CouponListBean.class);
					// A list for an unselected tab is only stored and appears when a later refresh
					// runs with that tab selected.
					if (tabIndex == 0) {
						handler.sendEmptyMessage(MessageCodes.toCode(MessageType.COUPON_SORTRULE_REFRESH));
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case COUPON_LIST_INFO_MSG_TYPE_USED:
				try {
					String couponJson = result.getJSONObject("data").toString();
					usedBean = gson.fromJson(couponJson,CouponListBean.class);	
					if (tabIndex == 1) {
						handler.sendEmptyMessage(MessageCodes.toCode(MessageType.COUPON_SORTRULE_REFRESH));
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case COUPON_LIST_INFO_MSG_TYPE_OLD:
				try {
					String couponJson = result.getJSONObject("data").toString();
					oldBean = gson.fromJson(couponJson,CouponListBean.class);				
					if (tabIndex == 2) {
						handler.sendEmptyMessage(MessageCodes.toCode(MessageType.COUPON_SORTRULE_REFRESH));
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case COUPON_LIST_NUM_MSG_TYPE:
				try {
					JSONObject json = result.getJSONObject("data");
					oldCount = json.getString("oldcount");
					usableCount = json.getString("usablecount");
					usedCount = json.getString("usedcount");
					// Counts of 99 or more become 99+; for example 150 shows as 99+ while 98 stays
					// 98.
					if(Integer.parseInt(oldCount)>=99){
						oldCount="99+";
					}
					if(Integer.parseInt(usableCount)>=99){
						usableCount="99+";
					}
					if(Integer.parseInt(usedCount)>=99){
						usedCount="99+";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Appended in tab order, so the loop below pairs each label with tabViews by
				// position.
				tabTexts.add("\u53ef\u4f7f\u7528(" + usableCount + ")");
				tabTexts.add("\u5df2\u4f7f\u7528(" + usedCount + ")");
				tabTexts.add("\u5df2\u8fc7\u671f(" + oldCount + ")");
				for (int pos = 0; pos < tabViews.size(); pos++) {
					tabViews.get(pos).setText(tabTexts.get(pos));
				}
				// Waits 100 ms before showing a list, giving the three list replies time to
				// arrive; a bean still null then shows the empty image until its reply refreshes.
				handler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.COUPON_SORTRULE_REFRESH), 100);
				break;
			case COUPON_SORTRULE_REFRESH: // shows the list of the selected tab
					switch (tabIndex) {
					case 0:
						// A null bean, a null list or an empty list all hide the grid and show the
						// empty image.
						if (usableBean==null || usableBean.couponlist==null || usableBean.couponlist.size()<=0){
							gridView.setVisibility(View.INVISIBLE);
							emptyImage.setVisibility(View.VISIBLE);
						}else {
							emptyImage.setVisibility(View.INVISIBLE);
							gridView.setVisibility(View.VISIBLE);
							showCoupons(usableBean);
						}
						break;
					case 1:
						if (usedBean==null || usedBean.couponlist==null || usedBean.couponlist.size()<=0){
							gridView.setVisibility(View.INVISIBLE);
							emptyImage.setVisibility(View.VISIBLE);
						}else {
							emptyImage.setVisibility(View.INVISIBLE);
							gridView.setVisibility(View.VISIBLE);
							showCoupons(usedBean);
						}
						break;
					case 2:
						if (oldBean==null || oldBean.couponlist==null || oldBean.couponlist.size()<=0){
							gridView.setVisibility(View.INVISIBLE);
							emptyImage.setVisibility(View.VISIBLE);
						}else {
							emptyImage.setVisibility(View.INVISIBLE);
							gridView.setVisibility(View.VISIBLE);
							showCoupons(oldBean);
						}
						break;
					default:
						break;
					}
				break;
			case COUPON_LIST_CURRENT_TIME: // refreshes the clock every 20 seconds
				topTime.setText(TimeUtils.formatCurrentTime(" : "));
				handler.sendEmptyMessageDelayed(
						MessageCodes.toCode(MessageType.COUPON_LIST_CURRENT_TIME),
						20000);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setTicketBackground(int recognizer, ImageView ico, String sign) {
		// sign is the bean's coupontype: one ending in 0 picks the usable drawables, any other
		// (used 1, expired 2) the used ones. recognizer 0, 1 or 2 picks the drawable within that
		// set; any other value leaves the background unchanged.
		if(sign.endsWith("0")){
			switch (recognizer) {
			case 0:	
				ico.setBackgroundResource(R.drawable.coupon_useable_jing_ticket);
				break;
			case 1:
				ico.setBackgroundResource(R.drawable.coupon_useable_dong_ticket);
				break;
			case 2:
				ico.setBackgroundResource(R.drawable.coupon_useable_trans_ticket);
				break;
			default:
				break;
			}
		}else{
			switch (recognizer) {
			case 0:	
				ico.setBackgroundResource(R.drawable.coupon_used_jing_ticket);
				break;
			case 1:
				ico.setBackgroundResource(R.drawable.coupon_used_dong_ticket);
				break;
			case 2:
				ico.setBackgroundResource(R.drawable.coupon_used_trans_ticket);
				break;
			default:
				break;
			}
			
		}
		
	}


	private void registerMessages() {
		// Three separate requests, each with its own reply code, so handleMessage stores each list
		// in its own bean whatever order replies come in.
		MessageRegistry.getInstance().requestCouponList(
				handler,
				MessageCodes.toCode(MessageType.COUPON_LIST_INFO_MSG_TYPE_USEABLE),
				tabKeys[0]);
		MessageRegistry.getInstance().requestCouponList(
				handler,
				MessageCodes.toCode(MessageType.COUPON_LIST_INFO_MSG_TYPE_USED),
				tabKeys[1]);
		MessageRegistry.getInstance().requestCouponList(
				handler,
				MessageCodes.toCode(MessageType.COUPON_LIST_INFO_MSG_TYPE_OLD),
				tabKeys[2]);
	}


	@Override
	protected void onResume() {
		// Starts the border on a fixed rectangle in the tab column, with focusArea passed as both
		// state and area.
		surfaceView.getHolder().addCallback(surfaceView);
		surfaceView.init();
		surfaceView.startAnimation(new RectF(
				Dimens.tabBorderOffsetX, 
				Dimens.tabBorderTop, 
				Dimens.tabBorderOffsetX + Dimens.tabBorderWidth, 
				Dimens.tabBorderBottomBase + Dimens.tabBorderHeight),
				focusArea, focusArea);
		super.onResume();
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts true so each early return below consumes the key without default dispatch.
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handled = super.dispatchKeyEvent(event);
		} else {
			
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (focusArea == 0 && ((KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && tabIndex == 3)
							|| (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && tabIndex == 0) ||
							tabMoved && KeyEvent.KEYCODE_DPAD_RIGHT==event.getKeyCode())) {
						return handled;
					} else if (focusArea == 1) {
						// Down in the grid is throttled by key repeat state: 0 swallows the press
						// and, if the adapter is already fast-scrolling, sets the key interval to
						// 150; 1 marks the adapter fast-scrolling and lets the press through.
						int state = InputState.getKeyRepeatState();
						if (state == 0) {
							Logger.d(TAG, "too fase up down key----selProduct:" + selectedProduct);
							if (adapter.isFastScroll()) {
								InputState.setKeyInterval(150);
							}
							return handled;
						} else if (state == 1) {
							Logger.d(TAG, "---- Continuous fast key---- selProduct:" + selectedProduct);
							adapter.setFastScroll(true);
						}
					}
				} else if (InputState.isKeyTooFast()) {
					return handled;
				}
				// Only key-down events move the selection; the key then still reaches the default
				// dispatch below.
				if (focusArea == 0) {
					onTabKey(event.getKeyCode());
				} else if (focusArea == 1) {
					onGridKey(event.getKeyCode());
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (focusArea == 0) {
					// Releasing a key after a tab change restarts the 400 ms timer, so holding
					// Up/Down across tabs refills the grid only for the tab where it stops.
					if (tabMoved) {
						restartTimer();
					}
				}
			}
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private void onTabKey(int keyCode) {
		// Cleared on every key, so only an Up/Down that really changed the tab leaves it true.
		tabMoved=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// At either end (0 or 2) the key does nothing and tabMoved stays false.
			if (tabIndex > 0) {
				tabIndex--;
				tabMoved=true;
				updateFocusBorder(tabIndex,0,0, tabIndex);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (tabIndex < 2) {
				tabIndex++;
				tabMoved=true;
				updateFocusBorder(tabIndex,0,0, tabIndex);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(selectedProduct==-1){
				selectedProduct=0;
			}
			// An empty tab refuses the grid: the empty image shows and focus stays on the tabs.
			switch (tabIndex) {
			case 0:
				if (usableBean==null || usableBean.getmCouponList()==null|| usableBean.getmCouponList().size()<=0) {
					emptyImage.setVisibility(View.VISIBLE);
					return;
				}else{
					emptyImage.setVisibility(View.INVISIBLE);
					// The tab keeps this highlight while the grid has focus; Left out of the grid
					// removes it.
					tabViews.get(tabIndex).setBackgroundResource(R.drawable.coupon_type_bg);
					gridMode=1;
				}
				break;

			case 1:
				if (usedBean==null || usedBean.getmCouponList()==null|| usedBean.getmCouponList().size()<=0) {
					emptyImage.setVisibility(View.VISIBLE);
					return;
				}else{
					emptyImage.setVisibility(View.INVISIBLE);
					tabViews.get(tabIndex).setBackgroundResource(R.drawable.coupon_type_bg);
					gridMode=1;
				}
				break;
			case 2:
				if (oldBean==null || oldBean.getmCouponList()==null|| oldBean.getmCouponList().size()<=0) {
					emptyImage.setVisibility(View.VISIBLE);
					return;
				}else{
					emptyImage.setVisibility(View.INVISIBLE);
					tabViews.get(tabIndex).setBackgroundResource(R.drawable.coupon_type_bg);
					gridMode=1;
				}
				break;
			}
			focusState=0;
			focusArea=1;
			// Selection starts at the first visible cell, so the child offset passed below is 0.
			selectedProduct=gridView.getFirstVisiblePosition();
			updateFocusBorder(selectedProduct-gridView.getFirstVisiblePosition(), focusArea, focusArea, tabIndex);
			break;
		default:
			break;
		}
	}

	private boolean onGridKey(int keyCode) {
		boolean handled = false;
		// A count of 4 means no coupons, only the adapter's padding cells, so keys are swallowed.
		if (gridView==null || gridView.getCount()==4){
			handled=true;
			return handled; 
		}
		// the adapter pads the list with four invisible cells
		int gridSize = gridView.getCount()-4;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Not in the first column: step left; positions minus getFirstVisiblePosition give the
			// child index that getChildAt expects.
			if (selectedProduct % 4 != 0) {
				selectedProduct--;
				if (gridView!=null&&gridSize>selectedProduct) {
					updateFocusBorder(selectedProduct-gridView.getFirstVisiblePosition(), 1, 1, tabIndex);
				}
				
				break;
			} else {
				// leftmost column: focus goes back to the tabs
				focusState=1;
				focusArea=0;
				updateFocusBorder(tabIndex, focusState,focusArea, tabIndex);
				tabViews.get(tabIndex).setBackgroundResource(0);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Stops at the last column and at the last coupon; for example with 6 coupons, index 5
			// is in column 1 but cannot move right.
			if (selectedProduct % 4 != 3 && selectedProduct!=gridSize-1) {
				selectedProduct++;
				if (gridView!=null) {
					updateFocusBorder(selectedProduct-gridView.getFirstVisiblePosition(), 1, 1, tabIndex);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Only from the second row on; mode 1 scrolls the grid up a row under a fixed border,
			// mode 2 keeps the grid and moves the border up.
			if (selectedProduct>3) {
				selectedProduct -= 4;
				if (gridMode == 1) {
					if(tabIndex==0){
						scrollGrid(gridView, -Dimens.usableRowHeight);
					}	else{
						scrollGrid(gridView, -Dimens.otherRowHeight);
					}
				} else if (gridMode == 2) {
					gridMode = 1;
					if(gridView!=null&&gridSize>selectedProduct){
						updateFocusBorder(selectedProduct-gridView.getFirstVisiblePosition(), 1, 1, tabIndex);
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Compares the selection's 1-based row with the row count; with 6 coupons there are
			// (6+3)/4 = 2 rows, and index 4 gives (4+4)/4 = 2, so Down is swallowed.
			if ((selectedProduct+1+3)/4==(gridSize+3)/4){
				handled=true;
				return handled;
			}
			int selIndex=1;
			// A full row below moves straight down; otherwise the selection clamps to the last
			// coupon, e.g. 6 coupons and index 3 gives 7, so 5.
			if (selectedProduct+4<gridSize) {
				selectedProduct += 4;
				selIndex=0;
			} else {
				selectedProduct=gridSize-1;
				selIndex=1;
			}
			// Mode 1 only moves the border. Mode 2 scrolls one row so the selection stays under
			// the border; a clamped move changes column, so the border is moved as well.
			if (gridMode == 1) {
				gridMode = 2;
				if(gridView!=null&&gridSize>selectedProduct){
					updateFocusBorder(selectedProduct-gridView.getFirstVisiblePosition(), 1, 1, tabIndex);
				}
			} else if (gridMode == 2) {
				if (tabIndex==0) {
					scrollGrid(gridView, Dimens.usableRowHeight);
				}else {
					scrollGrid(gridView, Dimens.otherRowHeight);
				}
				if (selIndex==1) {
					if(gridView!=null && gridSize>selectedProduct){
						updateFocusBorder(selectedProduct-gridView.getFirstVisiblePosition(), 1, 1, tabIndex);
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			adapter = (CouponAdapter) gridView.getAdapter();
			adapter.bean.couponlist.get(selectedProduct).getId();
			break;
		}

		return handled;
	}
	
	private void restartTimer() {
		// cancelTimer drops any pending refresh and nulls the timer, so scheduleTimer creates a
		// fresh one.
		cancelTimer();
		scheduleTimer();
	}
	
	private void scheduleTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timer != null) {
			// Runs on the timer thread: posts the refresh through the handler only if no key is
			// held, and never retries; the next key-up starts a new timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!InputState.isKeyHeld()) {
						handler.obtainMessage(MessageCodes.toCode(MessageType.COUPON_SORTRULE_REFRESH)).sendToTarget();
						tabMoved=false;
					}
				}
			}, 400);
		}
	}
	
	private void cancelTimer() {
		// A cancelled Timer cannot schedule again, hence cancel, purge and null.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void updateFocusBorder(final int pos, int state, int area, int tabIndex) {
		// For area 1, pos is a visible child index; a child not laid out returns null and the
		// border stays put.
		if (area == 1) {
			if (gridView != null) {
				if (gridView.getChildAt(pos) != null) {
					borderX = gridView.getChildAt(pos).getX() + offsetX+ Dimens.itemBorderOffsetX;
					borderY = gridView.getChildAt(pos).getY() + offsetY;
					// The usable layout's border starts at the child's top; other tabs' border
					// starts itemBorderTopExtra higher and uses a different height.
					if (tabIndex==0) {
						surfaceView.startAnimation(new RectF(
								borderX,
								borderY,
								borderX + Dimens.itemBorderWidth, 
								borderY + Dimens.usableItemBorderHeight),
								state, area);
					}else{
						surfaceView.startAnimation(new RectF(
								borderX, 
								borderY - Dimens.itemBorderTopExtra, 
								borderX + Dimens.itemBorderWidth, 
								borderY + Dimens.otherItemBorderHeight), 
								state, area);
					}
					
					
				}
			}
		} else if (area == 0) {
			// For area 0, pos is the tab index into tabViews.
			borderX = tabViews.get(pos).getX() + Dimens.tabBorderOffsetX;
			borderY = tabViews.get(pos).getY() + Dimens.tabBorderOffsetY;
			surfaceView.startAnimation(new RectF(
					borderX, 
					borderY, 
					borderX + Dimens.tabBorderWidth, 
					borderY + Dimens.tabBorderHeight), 
					state, area);
			
		}
	}

	
	// scrolls through AbsListView's hidden trackMotionScroll by reflection
	public void scrollGrid(final AbsListView view,final int offset) {
		if (view != null) {
			// Runs on the UI thread and passes the negated offset twice; callers give a positive
			// row height for Down and a negative one for Up.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					invokeMethod(view, "trackMotionScroll", new Object[]{-offset, -offset}, new Class[]{int.class, int.class});
				}
			});
		}
	}
	

	@SuppressWarnings("rawtypes")
	public Object invokeMethod(Object owner, String methodName,	Object[] args, Class<?>[] types) {
		try {
			if (owner != null) {
				Class ownerClass = owner.getClass();
				Method method = null;
				// Walks from the runtime class up to, not including, Object; the first declared
				// match wins, and each miss prints a stack trace.
				while (ownerClass != Object.class) {
					try {
						method = ownerClass.getDeclaredMethod(methodName,types);
						break;
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
					ownerClass = ownerClass.getSuperclass();
				}
				// setAccessible lets a non-public method be invoked; a method not found, or any
				// caught failure, yields null.
				if (method != null) {
					method.setAccessible(true);
					return method.invoke(owner, args);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * Adapts one CouponListBean to the grid; dispatchKeyEvent reads and sets its fast-scroll flag.
	 */
	class CouponAdapter extends BaseAdapter {
		private final CouponListBean bean;
		private final Context context;
		private boolean fastScroll = false;

		public CouponAdapter(Context context, CouponListBean bean) {
			this.context = context;
			this.bean = bean;
		}

		public void setFastScroll(boolean fast) {
			this.fastScroll = fast;
		}

		public boolean isFastScroll() {
			return this.fastScroll;
		}

		@Override
		public int getCount() {
			// Four padding cells follow the coupons and are drawn invisible; onGridKey subtracts
			// them again, e.g. 6 coupons give a count of 10.
			return bean.couponlist.size() + 4;
		}

		@Override
		public Object getItem(int position) {
			return bean.couponlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			ImageView icon;
			ImageView reminder;
			TextView discount;
			TextView quota;
			TextView duringTime;
			TextView couponId;
			TextView limitInfo;
			TextView platform;
			
			TextView useTime;
			TextView orderId;
			
			TextView endTime;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();
			// Real coupons inflate a new view on every call, ignoring convertView, because the
			// layout depends on the bean's coupontype.
			if (position < bean.couponlist.size()) {
				if(bean.getCoupontype().equals("1")){ // used coupons
					convertView = LayoutInflater.from(context).inflate(
									R.layout.coupon_list_used_item, parent, false);
					holder.useTime = (TextView) convertView.findViewById(R.id.coupon_usetimerstr);
					holder.orderId = (TextView) convertView.findViewById(R.id.coupon_orderid);
					holder.useTime.setText(bean.couponlist.get(position).getUseTimeStr());
					holder.orderId.setText(bean.couponlist.get(position).getOrderId());
				}else if(bean.getCoupontype().equals("2")){ // expired coupons
					convertView = LayoutInflater.from(context).inflate(
							R.layout.coupon_list_old_item, parent, false);
					holder.endTime = (TextView) convertView.findViewById(R.id.coupon_endtimestr);
					holder.endTime.setText(bean.couponlist.get(position).getEndTimeStr());
				}else{ // usable coupons
					convertView = LayoutInflater.from(context).inflate(
							R.layout.coupon_list_item, parent, false);
					holder.reminder = (ImageView) convertView.findViewById(R.id.coupon_reminder_imageView);
					
					String beginTime = bean.couponlist.get(position).getBeginTimeStr();
					String endTime = bean.couponlist.get(position).getEndTimeStr();
					try {
						// A usable coupon whose begin-to-end span is 5 days or less shows the
						// reminder, e.g. 3 days shows it and 10 hides it; a parse failure leaves
						// the layout's default.
						int dif = Integer.valueOf(TimeUtils.daysBetween(beginTime,endTime)).intValue();
						if(dif<=5){
							holder.reminder.setVisibility(View.VISIBLE);
						}else{
							holder.reminder.setVisibility(View.INVISIBLE);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.discount = (TextView) convertView.findViewById(R.id.coupon_discount_textView);
				holder.duringTime = (TextView) convertView.findViewById(R.id.coupon_duringtimer_textView);
				holder.couponId = (TextView) convertView.findViewById(R.id.coupon_id);
				holder.limitInfo = (TextView) convertView.findViewById(R.id.coupon_limitInfo);
				holder.platform = (TextView) convertView.findViewById(R.id.coupon_platform);
				holder.quota = (TextView) convertView.findViewById(R.id.coupon_quota_textView);
				
				convertView.setTag(holder);
				
				
				setTicketBackground(bean.couponlist.get(position).getCouponTypeT(), holder.icon,bean.getCoupontype());
				holder.limitInfo.setText(bean.couponlist.get(position).getCouponLimitInfo());
				holder.couponId.setText(bean.couponlist.get(position).getId());
				holder.discount.setText("\u00a5" + " " +bean.couponlist.get(position).getDiscount());
				holder.quota.setText("\u3010\u6d88\u8d39\u6ee1" + bean.couponlist.get(position).getQuota()+"\u5143\u53ef\u4f7f\u7528\u3011");
				holder.duringTime.setText(bean.couponlist.get(position).getBeginTimeStr()
						+ "\u2014" + bean.couponlist.get(position).getEndTimeStr());
				holder.platform.setText(bean.couponlist.get(position).getPlatformDescription());
			} else if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.coupon_list_item, parent, false);
			}
			
			
			// padding cells stay invisible
			if (position >= bean.couponlist.size()) {
				convertView.setAlpha(0f);
			} else {
				convertView.setAlpha(1f);
			}
			return convertView;
		}

	}
	

}
