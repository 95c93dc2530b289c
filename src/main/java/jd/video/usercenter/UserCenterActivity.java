/*
 * Runs a TV personal-center screen: a four-column grid of eight tiles (a user tile, a weather tile
 * and six action tiles) is laid out in meRelative, and a FlySurfaceView highlight slides to
 * whichever tile is selected. initPersonalCenter gives each tile a view id equal to its index in
 * personalItemList, so key presses, clicks and hovers all meet at that index in startNewActivity
 * and the focus-image helpers. When a user is logged in, a header-info callback fills the user
 * tile and then posts an account-type request. onHttpResponse dispatches its reply by tag, and the
 * reply sets the UserInfo flag that decides tile 5's image and destination. Logout and a missing
 * user both end in handleMessage, which resets the user tile and reopens the login screen.
 */
package jd.video.usercenter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnHoverListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.login.LoginManager;
import com.jd.smart.commonlib.login.bean.UserHeaderInfo;
import com.jd.smart.commonlib.login.listener.NetDataHandler;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.ArrayList;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.log.VLog;
import jd.video.miaosha.FavoriteListActivity;
import jd.video.property.UserInfo;
import jd.video.ui.CenterLoginDialog;
import jd.video.ui.CustomPersonalItem;
import jd.video.ui.HandlerMsgType;
import jd.video.ui.JWAccountVideoPlayList;
import jd.video.usercenter.ordercenter.OrderInfoListActivity;
import jd.video.util.Constants;
import jd.video.util.CustomAlertDialog;
import jd.video.util.DBHelper;
import jd.video.util.DBManager;
import jd.video.util.DateAndTime;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.SharedPreferencesUtil;
import jd.video.util.StringUtils;
import jd.video.view.FlySurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on RootActivity for the UI handler, the tagged HTTP helpers (addGetRequest,
 * addPostRequest, onHttpResponse) and openActivity/openActivityForResult.
 */
public class UserCenterActivity extends RootActivity {

	private static final String TAG = UserCenterActivity.class.getSimpleName();
	private CustomPersonalItem userInfoItem;
	private CustomPersonalItem weatherItem;

	private RelativeLayout meRelative;

	private FlySurfaceView surfaceView;

	// 通信广播
	private final String COMMUNION_BROADSHOW = "jd.com.communion.broadcastreceiver";

	/**
	 * Tiles are added in id order 0, 1 to 3, 4, then 5 to 7, so a tile's list index always equals
	 * its view id; calcRectWithSelectIndex and both focus helpers depend on this.
	 */
	ArrayList<CustomPersonalItem> personalItemList;
	private CustomAlertDialog alertDialog;

	private ImageView qrCodeImageView;
	private TextView tvReminder;

	/**
	 * The gap between neighbouring tiles is two viewMargins, because each tile carries viewMargin
	 * on both sides.
	 */
	private final int viewMargin = Constants.COORDINATION_16;

	private final int viewWidth = Constants.COORDINATION_343;
	/** The word on each common tile: what it opens. */
	private static final String[] TILE_WORDS = {"", "我的订单", "收货地址", "常见问题", "", "我的关注", "我的优惠券", "客服电话"};

	/**
	 * 2 means the tile grid owns key navigation; a left press from column 0 sets 1, which stops
	 * the highlight from moving until the next key press sets it back to 2.
	 */
	private int focusSelection = -1;
	/**
	 * Index of the highlighted tile in personalItemList; preSelSelfCenter keeps the previous one
	 * so its unfocused image can be restored.
	 */
	private int selSelfCenter = -1;
	private int preSelSelfCenter = -1;

	/**
	 * Request code that onActivityResult matches to refresh the user tile after login.
	 */
	private static final int LOGIN_REQ_CODE = 0;

	/**
	 * City from shared preferences, with a trailing 市 stripped in initPersonalCenter.
	 */
	private String cityName;
	private static final String GET_WEATHER_TAG = "Get_WEATHER_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_main);
		mContext = this;

		meRelative = (RelativeLayout) findViewById(R.id.meRelativeUserCenter);
		surfaceView = (FlySurfaceView) findViewById(R.id.surfaceViewUserCenter);
		// Tile 0 starts selected, so onResume first places the highlight on the user tile in the
		// focus colour.
		focusSelection = 0;
		selSelfCenter = 0;

		// The handler must exist before initPersonalCenter, because the logged-in branch passes
		// mHander to UserCenterInterface.getJWAccout.
		initMyHandler();
		initPersonalCenter();

		String userId = UserUtil.getWJLoginHelper().getPin();
		// An empty pin means no logged-in user, so the login screen opens at once; its result
		// comes back through onActivityResult with LOGIN_REQ_CODE.
		if (TextUtils.isEmpty(userId)) {
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|3");
			VLog.e(getTag(), "showLoginActivity");
			showLoginActivity();
		} else {
			getIntent().getExtras();
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|2");
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Message codes that do not map to a known HandlerMsgType are ignored.
		HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
		if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
			return;
		} else if (HandlerMsgType.USERINFO_NOTGETTED == typeMsg) {
			// USERINFO_NOTGETTED is posted by the logout path in startNewActivity; here the
			// login-status broadcast goes out, the user tile gets its placeholder photo and texts,
			// and the login screen opens.
			Intent intent = new Intent("android.intent.action.broadcast.loginstatus");
			this.sendBroadcast(intent);
			userInfoItem.setCsvUserHeadImage("", R.drawable.photo);
			userInfoItem.setCtvUserName("未知用户");
			userInfoItem.setCtvUserRank("请登录");
			showLoginActivity();
		}
	}

	private Handler mHander;

	private void initMyHandler() {
		mHander = getUIMainHandler();
	}

	/**
	 * The account flag becomes true only when code is 0 and code_mess equals "success" ignoring
	 * case; any other reply, including a missing key that throws, leaves the flag unchanged. A
	 * null response does nothing.
	 */
	private void onJWAccountResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String codeMess = response.getString("code_mess");
				boolean isJWAccout = false;
				if ("success".equalsIgnoreCase(codeMess)
						&& code == 0) {
					isJWAccout = true;
				}
				UserInfo.getInstance().setJWAccout(isJWAccout);
				// Passing 5 twice redraws tile 5 so its image reflects the new flag.
				focusPersonalItemChange(5, 5);
			} catch (JSONException e) {
				VLog.e(TAG, "cancelOrder JSONException:"
						+ e.toString());
			} catch (JsonSyntaxException e) {
				VLog.e(TAG, "cancelOrder JsonSyntaxException:"+ e.toString());
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		JDMaInterfaceUtil.getInstance().sendPvData(
				UserCenterActivity.class.getSimpleName(), "个人中心");
		// Registers the surface callback and reinitialises the view on every resume, then moves
		// the highlight to the current tile. Tile 0 uses the focus colour and every other tile
		// white, the same rule the key and hover handlers apply.
		surfaceView.getHolder().addCallback(surfaceView);
		surfaceView.initMyView();
		if (selSelfCenter == 0) {
			surfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(
					focusSelection, selSelfCenter), 0, getResources().getColor(
					R.color.focusColor), true);
		} else {
			surfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(
					focusSelection, selSelfCenter), 0, Color.WHITE, true);
		}

	}

	/**
	 * The rectangle is the container's margins plus the tile's own margins and size. For tile 5
	 * (column 1, row 1), left = container left + viewMargin + (2 × viewMargin + viewWidth), and
	 * top is built the same way from the row. selectionType plays no part in the result.
	 */
	private RectF calcRectWithSelectIndex(int selectionType, int index) {
		RelativeLayout.LayoutParams meLayout = (RelativeLayout.LayoutParams) meRelative
				.getLayoutParams();
		int leftM = meLayout.leftMargin;
		int topM = meLayout.topMargin;
		CustomPersonalItem item = personalItemList.get(index);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) item
				.getLayoutParams();
		int mLeft = layout.leftMargin;
		int mTop = layout.topMargin;
		int width = layout.width;
		int height = layout.height;
		RectF resultRect = new RectF(leftM + mLeft, topM + mTop, leftM + mLeft
				+ width, topM + mTop + height);
		return resultRect;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back passes through to the normal handling; every other key is consumed, and only its
		// ACTION_DOWN is acted on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			focusSelection = 2;
			handleSelSelfCenterEvent(event.getKeyCode());
		}
		return true;
	}

	private void initPersonalCenter() {
		personalItemList = new ArrayList<CustomPersonalItem>();
		userInfoItem = new CustomPersonalItem(this, 0);
		LayoutParams params = new LayoutParams(Constants.COORDINATION_343,
				Constants.COORDINATION_110);
		// The user tile sits at the top-left corner with viewMargin on all sides.
		params.setMargins(viewMargin, viewMargin, viewMargin, viewMargin);
		userInfoItem.setId(0);
		setMouseEventListener(userInfoItem);
		meRelative.addView(userInfoItem, 0, params);
		personalItemList.add(userInfoItem);

		// Top row, ids 1 to 3: col = i % 4 and row = i / 4, so i = 3 gives column 3, row 0.
		for (int i = 1; i < 4; i++) {
			CustomPersonalItem item = new CustomPersonalItem(this, 2);
			int col = i % 4;
			int row = i / 4;
			LayoutParams param = new LayoutParams(Constants.COORDINATION_343,
					Constants.COORDINATION_343);
			// Left margin = viewMargin + (2 × viewMargin + viewWidth) × col. For i = 3 that is
			// viewMargin + 3 × (2 × viewMargin + viewWidth); top margin is viewMargin for row 0.
			param.setMargins(viewMargin + (viewMargin * 2 + viewWidth) * col,
					viewMargin + (viewWidth + viewMargin * 2) * row,
					viewMargin, viewMargin);
			if (i == 1) {
				item.setCbackImage(R.drawable.order);
			} else if (i == 2) {
				item.setCbackImage(R.drawable.addressmg);
			} else if (i == 3) {
				item.setCbackImage(R.drawable.qa);
			}
			item.setCtvData(TILE_WORDS[i]);
			item.setId(i);
			setMouseEventListener(item);
			// Index 0 inserts each tile at the front of meRelative's children, so child order is
			// the reverse of list order; only personalItemList keeps the id order.
			meRelative.addView(item, 0, param);
			personalItemList.add(item);
		}
		weatherItem = new CustomPersonalItem(this, 1);
		LayoutParams params1 = new LayoutParams(Constants.COORDINATION_343,
				Constants.COORDINATION_576);
		// The weather tile fills column 0 below the user tile: its top margin is three viewMargins
		// plus the user tile's height.
		params1.setMargins(viewMargin, viewMargin * 3
				+ Constants.COORDINATION_110, viewMargin, viewMargin);
		weatherItem.setId(4);
		setMouseEventListener(weatherItem);
		meRelative.addView(weatherItem, 0, params1);
		personalItemList.add(weatherItem);

		// Second row, ids 5 to 7: i / 4 = 1 puts them in row 1, and i % 4 gives columns 1 to 3.
		for (int i = 5; i < 8; i++) {
			CustomPersonalItem item = new CustomPersonalItem(this, 2);
			int col = i % 4;
			int row = i / 4;
			LayoutParams param = new LayoutParams(Constants.COORDINATION_343,
					Constants.COORDINATION_343);
			param.setMargins(viewMargin + (viewMargin * 2 + viewWidth) * col,
					viewMargin + (viewWidth + viewMargin * 2) * row,
					viewMargin, viewMargin);
			if(i == 5)
			{
				item.setCbackImage(R.drawable.my_concern);
			}else if(i == 6){
				item.setCbackImage(R.drawable.coupon_usercenter);
			}else if(i == 7)
			{
				item.setCbackImage(R.drawable.telephone);
			}

			item.setCtvData(TILE_WORDS[i]);
			item.setId(i);
			setMouseEventListener(item);
			meRelative.addView(item, 0, param);
			personalItemList.add(item);
		}
		cityName = SharedPreferencesUtil.getString("CITY_NAME");
		// Drops one trailing 市 character, so a stored value of 北京市 becomes 北京; other names are
		// kept as they are.
		if(cityName != null && cityName.length() > 0){
			char s = cityName.charAt(cityName.length()-1);
			String ss = String.valueOf(s);
			if("市".equals(ss)){
				String cityname = cityName.substring(0,cityName.length()-1);
				cityName = cityname;
			}
		}

		// The QR image and reminder text are placed over the left column and hidden once a login
		// is known; nothing in this class sets their content.
		qrCodeImageView = new ImageView(this);
		RelativeLayout.LayoutParams qrCodeImageViewParams = new RelativeLayout.LayoutParams(
				Constants.COORDINATION_260, Constants.COORDINATION_260);
		qrCodeImageView.setScaleType(ScaleType.FIT_XY);
		qrCodeImageViewParams.topMargin = Constants.COORDINATION_240;
		qrCodeImageViewParams.leftMargin = Constants.COORDINATION_51;
		meRelative.addView(qrCodeImageView, qrCodeImageViewParams);

		tvReminder = new TextView(this);
		RelativeLayout.LayoutParams tvReminderParams = new RelativeLayout.LayoutParams(
				Constants.COORDINATION_260, Constants.COORDINATION_30);
		tvReminderParams.topMargin = Constants.COORDINATION_160;
		tvReminderParams.leftMargin = Constants.COORDINATION_51;
		meRelative.addView(tvReminder, tvReminderParams);
		// With no login, the user tile shows placeholder texts. With a login, a placeholder photo
		// shows until the header-info callback supplies the real name, rank and image.
		if (!UserUtil.hasLogin()) {
			userInfoItem.setCsvUserHeadImage("", R.drawable.photo);
			userInfoItem.setCtvUserName("未知用户");
			userInfoItem.setCtvUserRank("请登录");
		} else { // 已登陆成功
			qrCodeImageView.setVisibility(View.INVISIBLE);
			tvReminder.setVisibility(View.INVISIBLE);
			userInfoItem.setCsvUserHeadImage("", R.drawable.photo);

			UserHeaderInfo.getUserHeaderAndNickname(this,
					new UserHeaderInfo.IUserInfo() {
						@Override
						public void getUserInfo(
								final UserHeaderInfo userHeadernickname) {
							qrCodeImageView.setVisibility(View.INVISIBLE);
							tvReminder.setVisibility(View.INVISIBLE);
							String imageurl = userHeadernickname.getImageUrl();
							String nickName = userHeadernickname.getNickName();
							String level = userHeadernickname.getLevel();
							userInfoItem.setCtvUserName(nickName);
							userInfoItem.setCtvUserRank(level);
							userInfoItem.setCsvUserHeadImage(imageurl, 0);
							// getJWAccout returns a SparseArray with the request URL at key 0 and
							// the JSON body at key 1; the "GET_JWACCOUNT" tag must match the case
							// in onHttpResponse.
							SparseArray<Object> ob = UserCenterInterface
									.getJWAccout(
											mHander,
											HandlerMsgTypeUtil
													.getMsgValueByType(HandlerMsgType.GET_JWACCOUNT));
							String url = (String) ob.get(0);

							addPostRequest(url,
									(JSONObject) ob
											.get(1),
									"GET_JWACCOUNT");
						}
					});
		}
		// Only city, date and time are set here; temperature and icon appear only after
		// onWeatherGot succeeds.
		showWeatherInfo();
	}

	private void showWeatherInfo() {
		// A blank city, or one equal to the literal "CITY_NAME", is shown as an empty city.
		if (StringUtils.isNotBlank(cityName)&&!cityName.equals("CITY_NAME")) {
			weatherItem.setCtvCity(cityName);
		} else {
			weatherItem.setCtvCity("");
		}
		weatherItem.setCtvData(DateAndTime.getStringData());
		weatherItem.setCtvTime(DateAndTime.getStringTime(":"));
	}

	/**
	 * Looks up the city's code in the local city table, puts it into the weather query URL, and
	 * sends a GET tagged GET_WEATHER_TAG, whose reply goes to onWeatherGot.
	 */
	private void requestWeather(String city) {
		String cityCode = getCityCodeByName(city);
		String weatherUrl = "http://weather.51wnl.com/weatherinfo/GetMoreWeather?cityCode=" + cityCode
				+ "&weatherType=0";
		addGetRequest(weatherUrl, GET_WEATHER_TAG);
	}

	@Override
	public void onHttpResponse(HttpRequest httpRequest,
							   HttpResponse httpResponse) {
		super.onHttpResponse(httpRequest, httpResponse);
		String requestTag = httpRequest.getRequestTag();
		// Routes replies by the tag given when each request was added; other tags get only the
		// base handling.
		switch (requestTag) {
			case "GET_JWACCOUNT":
				onJWAccountResponse(httpResponse.getJSONObject());
				break;
			case GET_WEATHER_TAG:
				onWeatherGot(httpResponse.getJSONObject());
				break;
		}
	}

	/**
	 * Expects a "weatherinfo" object with "temp1" and "img1". Any failure is caught, leaving the
	 * weather views unchanged, so the data, time, icon and degree views become visible only when
	 * every step succeeds.
	 */
	private void onWeatherGot(JSONObject response) {
		try {
			JSONObject weatherObject = response.getJSONObject("weatherinfo");
			weatherItem.setCtvDegree(weatherObject.getString("temp1"));
			String imageUrl = weatherObject.getString("img1");
			// The icon address is built by placing img1 between a fixed prefix and ".png".
			imageUrl = "http://i.tq121.com.cn/i/mobile/images/d0" + imageUrl + ".png";
			weatherItem.setCsvWeathericon(imageUrl, 0);
			weatherItem.getCtvData().setVisibility(View.VISIBLE);
			weatherItem.getCtvTime().setVisibility(View.VISIBLE);
			weatherItem.getCsvWeathericon().setVisibility(View.VISIBLE);
			weatherItem.getCtvDegree().setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the WEATHER_ID of the first city_table row whose CITY matches, or null when there is
	 * no such row, no such column, or the query throws.
	 */
	private String getCityCodeByName(String city) {
		DBHelper dbHelper = new DBHelper(getApplicationContext());
		String sql = null;
		String cityCode = null;
		DBManager dbManager = new DBManager(getApplicationContext());
		cityCode = null;
		// The database is copied through DBManager before the helper opens it for reading.
		dbManager.copyDatabase();
		String cityName = city;
		// the city name is bound as a parameter, not concatenated into the SQL
		sql = "select * from city_table where CITY =?;";
		try {
			Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(cityName) });
			if (cursor != null) {
				int column = cursor
						.getColumnIndex("WEATHER_ID");
				if (cursor.moveToFirst() && column != -1) {
					cityCode = cursor.getString(column);
				}
				cursor.close();
			}
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityCode;
	}

	/**
	 * Restores a tile's unfocused look. Tile 0 hides its logout marker, tile 4 has nothing to
	 * change, and tile 5 picks its image from the account flag; a negative index does nothing.
	 */
	private void itemLooseFocus(int preIndex) {
		if (preIndex > -1) {
			CustomPersonalItem personalItem = personalItemList.get(preIndex);
			switch (preIndex) {
			case 0:
				personalItem.setLogoutShow(false);
				break;
			case 1:
				personalItem.setCbackImage(R.drawable.order);
				break;
			case 2:
				personalItem.setCbackImage(R.drawable.addressmg);
				break;
			case 3:
				personalItem.setCbackImage(R.drawable.qa);
				break;
			case 4:
				break;
			case 5:
				if(UserInfo.getInstance().isJWAccout()){
					personalItem.setCbackImage(R.drawable.jw_account);
				}else{
					personalItem.setCbackImage(R.drawable.my_concern);
				}
				break;
			case 6:
				personalItem.setCbackImage(R.drawable.coupon_usercenter);
				break;
			case 7:
				personalItem.setCbackImage(R.drawable.telephone);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Focused counterpart of itemLooseFocus. Tile 0 shows the logout marker only while logged in,
	 * and tile 5 again follows the account flag.
	 */
	private void itemHasFocus(int index) {
		if (index > -1) {
			CustomPersonalItem personalItem = personalItemList.get(index);
			switch (index) {
			case 0:
				if (UserUtil.hasLogin()) {
					personalItem.setLogoutShow(true);
				}
				break;
			case 1:
				personalItem.setCbackImage(R.drawable.order_focus);
				break;
			case 2:
				personalItem.setCbackImage(R.drawable.addressmg_focus);
				break;
			case 3:
				personalItem.setCbackImage(R.drawable.qa_focus);
				break;
			case 4:
				break;
			case 5:
				if(UserInfo.getInstance().isJWAccout()){
					personalItem.setCbackImage(R.drawable.jw_account_focus);
				}else{
					personalItem.setCbackImage(R.drawable.my_concern_focus);
				}

				break;
			case 6:
				personalItem.setCbackImage(R.drawable.coupon_usercenter_focus);
				break;
			case 7:
				personalItem.setCbackImage(R.drawable.telephone);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Unfocuses first, then focuses, so when both indices are equal the tile ends in its focused
	 * look.
	 */
	private void focusPersonalItemChange(int index, int preIndex) {
		itemLooseFocus(preIndex);
		itemHasFocus(index);
	}

	/**
	 * Moves the selection over the four-column grid by index arithmetic: left and right step by 1
	 * within a row, up and down step by 4. Enter or centre opens the selected tile's action.
	 */
	private void handleSelSelfCenterEvent(int keyEvent) {
		boolean pressWillWork = false;
		switch (keyEvent) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			startNewActivity(selSelfCenter);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// From column 0 a left press does not move; it sets focusSelection to 1, which skips
			// the highlight update below.
			if (selSelfCenter % 4 != 0) {
				pressWillWork = true;
				preSelSelfCenter = selSelfCenter;
				selSelfCenter--;
			} else {
				pressWillWork = true;
				focusSelection = 1;

			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Blocked in column 3 and on the last tile, so from 7 nothing happens, while from 5
			// the selection goes to 6.
			if (selSelfCenter % 4 != 3 && selSelfCenter < personalItemList.size() - 1) {
				pressWillWork = true;
				preSelSelfCenter = selSelfCenter;
				selSelfCenter++;
			} else {
				return;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_UP:
			// Only the second row can move up, for example 6 goes to 2.
			if (selSelfCenter - 4 >= 0) {
				pressWillWork = true;
				preSelSelfCenter = selSelfCenter;
				selSelfCenter = selSelfCenter - 4;
			} else {
				return;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Top-row tiles go down by 4, for example 1 goes to 5; tiles 2 and 3 fall back to the
			// last tile only when index + 4 is out of range.
			if ((selSelfCenter + 4) < personalItemList.size()) {
				pressWillWork = true;
				preSelSelfCenter = selSelfCenter;
				selSelfCenter = selSelfCenter + 4;
			} else if((selSelfCenter == 2 || selSelfCenter == 3)){
				pressWillWork = true;
				preSelSelfCenter =selSelfCenter;
				selSelfCenter = personalItemList.size() - 1;
			}
			break;
		default:
			break;
		}
		// The highlight and tile images change only while focusSelection is 2.
		if (pressWillWork) {
			if (focusSelection == 2) {
				if (selSelfCenter == 0) {
					surfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(
							focusSelection, selSelfCenter), 0,
							getResources().getColor(R.color.focusColor), true);
				} else {

					surfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(
							focusSelection, selSelfCenter), 0, Color.WHITE, true);
				}
				focusPersonalItemChange(selSelfCenter, preSelSelfCenter);
			}
		}
	}

	/**
	 * Builds a login dialog bound to this screen's handler and shows it centred.
	 */
	private void showLoginDialog() {
		CenterLoginDialog loginDialog = new CenterLoginDialog(mContext,
				mHander);
		loginDialog.setLocation(Gravity.CENTER);
		loginDialog.show();
	}

	private void showLoginActivity() {
		// The result returns to onActivityResult under LOGIN_REQ_CODE.
		openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case LOGIN_REQ_CODE:
			// A successful login repeats the logged-in fill from initPersonalCenter: placeholder
			// photo, then header info, then the account-type request. Other results leave the
			// screen unchanged.
			if (resultCode == RESULT_OK) {
				qrCodeImageView.setVisibility(View.INVISIBLE);
				tvReminder.setVisibility(View.INVISIBLE);
				userInfoItem.setCsvUserHeadImage("", R.drawable.photo);

				UserHeaderInfo.getUserHeaderAndNickname(this,
						new UserHeaderInfo.IUserInfo() {
							@Override
							public void getUserInfo(
									final UserHeaderInfo userHeadernickname) {
								qrCodeImageView.setVisibility(View.INVISIBLE);
								tvReminder.setVisibility(View.INVISIBLE);
								String imageurl = userHeadernickname
										.getImageUrl();
								String nickName = userHeadernickname
										.getNickName();
								String level = userHeadernickname.getLevel();
								userInfoItem.setCtvUserName(nickName);
								userInfoItem.setCtvUserRank(level);
								userInfoItem.setCsvUserHeadImage(imageurl, 0);

								SparseArray<Object> ob = UserCenterInterface
										.getJWAccout(
												mHander,
												HandlerMsgTypeUtil
														.getMsgValueByType(HandlerMsgType.GET_JWACCOUNT));
								String url = (String) ob.get(0);

								addPostRequest(url,
										(JSONObject) ob
												.get(1),
										"GET_JWACCOUNT");
							}
						});
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	/**
	 * Clicks and hovers both read the tile's view id, which equals its list index.
	 */
	private void setMouseEventListener(CustomPersonalItem product) {
		product.setOnClickListener(mItemClickListener);
		product.setOnHoverListener(mItemHoverListener);
	}


	/**
	 * Performs the action for a tile index. Tiles 1, 2, 5 and 6 need a login and otherwise build a
	 * notice dialog instead of opening anything. Tile 0 opens login or a logout confirmation, and
	 * tile 3 opens without a login.
	 */
	private void startNewActivity(int selIndex) {
		boolean isLogin = UserUtil.getWJLoginHelper().hasLogin();
		switch (selIndex) {
		case 0:
			// Logged out: the user tile opens the login screen; logged in: it offers logout.
			if (!isLogin) {
				showLoginActivity();
				return;
			} else {
				alertDialog =  new  CustomAlertDialog(mContext, "",
						"亲，您确定要注销登录吗?", "返回", "注销", true, true);
				alertDialog.setOnButtonClickListener(new CustomAlertDialog.OnDialogButtonClickListener() {
					@Override
					public void okButtonClick() {
						
					}

					@Override
					public void cancelButtonClick() {
						JDMaInterfaceUtil.getInstance().sendClickData(
								"tv_jdAPP_Account_1579507681237|4");
						LoginManager.getLoginManager().exitLogin(UserCenterActivity.this, new NetDataHandler() {

									@Override
									public void logicHandlerCallback(
											String actionName, Object response) {
								}

									@Override
									public void isActiveBindCallback(
											Object loginSuccess) {
								}
								});
						UserHeaderInfo.clearUserHeaderAndNickname(
								UserCenterActivity.this);
						userInfoItem.setCsvUserHeadImage(
								"drawable://" + R.drawable.photo, 0);
						// Posting USERINFO_NOTGETTED lets handleMessage reset the user tile's
						// texts and reopen the login screen.
						mHander.obtainMessage(
								HandlerMsgTypeUtil
										.getMsgValueByType(HandlerMsgType.USERINFO_NOTGETTED))
								.sendToTarget();
						CustomPersonalItem personalItem = personalItemList.get(0);
						personalItem.setLogoutShow(false);
						// Clearing the account flag and then redrawing tile 5 returns it to its
						// non-account image.
						UserInfo.getInstance().setJWAccout(false);
						focusPersonalItemChange(5, 5);
					}
				});
			}
			break;
		case 1:
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|5");
			// Without a login, a notice dialog is built and nothing is opened.
			if (!isLogin) {
				alertDialog = new CustomAlertDialog(mContext, "",
						"亲，您还没有登录，不能查看订单哦~", "知道了", "", true, false);
				return;
			} else {
				openActivity(OrderInfoListActivity.class, null);
			}
			break;
		case 2:
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|6");
			if (!isLogin) {
				alertDialog = new CustomAlertDialog(mContext, "",
						"亲，您还没有登录，不能查看地址信息哦~", "知道了", "", true, false);
			} else {
				openActivity(UserAddress.class, null);
			}
			break;
		case 3:
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|7");
			// The help tile opens with or without a login.
			openActivity(UserAnswer.class, null);
			break;
		case 5:
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|8");
			if (!isLogin) {
				alertDialog = new CustomAlertDialog(mContext, "",
						"亲，您还没有登录，不能查看关注商品哦~", "知道了", "", true, false);
				return;
			} else {
				// The account flag set by onJWAccountResponse chooses which list tile 5 opens.
				if(UserInfo.getInstance().isJWAccout()){
					openActivity(JWAccountVideoPlayList.class, null);
				}else{
					openActivity(FavoriteListActivity.class, null);
				}
			}
			break;
		case 6:
			JDMaInterfaceUtil.getInstance().sendClickData(
					"tv_jdAPP_Account_1579507681237|9");
			if (!isLogin) {
				alertDialog = new CustomAlertDialog(mContext, "",
						"亲，您还没有登录，不能查看优惠券哦~", "知道了", "", true, false);
			} else {
				openActivity(CouponListActivity.class, null);
			}
			break;
		// Tiles 4 and 7 have no action.
		default:
			break;

		}

	}

	OnClickListener mItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view id is the tile's index, as set in initPersonalCenter.
			int index = v.getId();
			startNewActivity(index);
		}
	};

	OnHoverListener mItemHoverListener = new OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {

			int what = event.getAction();
			int index = v.getId();
			// Selection follows the hovered tile on every hover action, including move and exit,
			// while preSelSelfCenter stays unchanged.
			selSelfCenter = index;
			switch (what) {
			case MotionEvent.ACTION_HOVER_ENTER:
				if (selSelfCenter == 0) {
					surfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(
							focusSelection, selSelfCenter), 0,
							getResources().getColor(R.color.focusColor), true);
				} else {
					surfaceView.startToMoveToRectAndColor(calcRectWithSelectIndex(
							focusSelection, selSelfCenter), 0, Color.WHITE, true);
				}

				// Hover enter moves the highlight with the same colour rule as key navigation and
				// shows the focused image.
				itemHasFocus(selSelfCenter);

				break;
			case MotionEvent.ACTION_HOVER_MOVE:
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				itemLooseFocus(selSelfCenter);
				break;
			}

			// Returning false leaves the hover event unconsumed.
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
