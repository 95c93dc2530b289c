/*
 * Builds a full-screen user-centre menu of eight tiles, moves a drawn focus frame across them from
 * remote-control keys or pointer hover, and opens the screen behind a tile when it is selected.
 * The tile views sit in the buttons list at the same index as their view id, so key navigation,
 * hover, click handling and the highlight helpers all address a tile by one number. Login state is
 * read from LoginSession on each use: a null pin or "NO_PIN" means logged out. User details, the
 * account flag and logout all come back as messages to uiHandler and are handled in handleMessage.
 * A weather lookup resolves the city to an id in a local database, then fills the weather tile
 * from the Volley response.
 */
package jd.video.ui.usercenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.android.volley.Request;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import jd.video.account.LoginSession;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.log.Logger;
import jd.video.miaosha.FavoriteListActivity;
import jd.video.ui.JWAccountVideoPlayList;
import jd.video.ui.CenterLoginDialog;
import jd.video.ui.MenuItemView;
import jd.video.ui.MessageType;
import jd.video.util.CityDbHelper;
import jd.video.util.CityDbInitializer;
import jd.video.util.ConfirmDialog;
import jd.video.util.DeviceInfo;
import jd.video.util.Dimens;
import jd.video.util.FontManager;
import jd.video.util.MessageCodes;
import jd.video.util.StringUtils;
import jd.video.util.TimeUtils;
import jd.video.view.FSurfaceView;
import jd.wjlogin_sdk.helper.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity {

    /**
     * Log tag used by the account-result branch of handleMessage.
     */
    private final static String simpleClassName = UserCenterActivity.class
            .getSimpleName();
    private RelativeLayout containerLayout;
    /**
     * Tile views in id order 0 to 7; the list index equals the view id set in initButtons, and the
     * focus arithmetic in handleKeyCode treats it as a 4-column, 2-row grid.
     */
    ArrayList<MenuItemView> buttons;
    private FSurfaceView focusView;
    private MenuItemView userButton;
    private MenuItemView weatherButton;
    private final int margin = Dimens.itemMargin;
    private final int buttonSize = Dimens.buttonSize;
    /**
     * Starts at 0 in onCreate and is set to 2 on every non-back key press; a Left press in column
     * 0 sets it to 1, and handleKeyCode only redraws the frame while it is 2.
     */
    private int focusMode = -1;// 2 = focus moves within the button grid
    private int focusIndex = -1;// button index
    /**
     * Stays -1 until the first key move; resetButton ignores -1, so the first highlight has
     * nothing to reset.
     */
    private int lastFocusIndex = -1;
    private DisplayImageOptions imageLoader;
    private String cityName;
    private Handler uiHandler;
    private TextView loginHint;
    private ImageView avatarImage;
    private LoginHelper loginManager;
    private ConfirmDialog dialog;
    private Context mContext;
    /** The word on each picture tile: what it opens. */
    private static final String[] TILE_WORDS = {"", "我的订单", "收货地址", "常见问题", "", "我的关注", "我的优惠券", "客服电话"};
    /**
     * Calls initHandler before initButtons because initButtons passes uiHandler to
     * LoginSession.requestUserInfo when a user is already logged in; with the order swapped that
     * call would get null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_user_center_main);
        mContext = this;
        containerLayout = (RelativeLayout) findViewById(R.id.meRelativeUserCenter);
        focusView = (FSurfaceView) findViewById(R.id.surfaceViewUserCenter);
        focusMode = 0;
        focusIndex = 0;
        initHandler();
        initButtons();
        
    	String user_pin = LoginSession.getInstance().getPin();
    	// A null pin or the literal "NO_PIN" is the logged-out state throughout this class; the
    	// login dialog then opens on top of the freshly built menu.
    	if(user_pin == null || user_pin.equals("NO_PIN")){
    		showLoginDialog();
    	}
    }

    private void initHandler() {
        uiHandler = getUIMainHandler();
    }

    /**
     * Replies from the login dialog, LoginSession and UserCenterApi arrive here as message codes
     * that MessageCodes maps back to MessageType values; unknown codes are dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        MessageType messageCode = MessageCodes
                .toType(msg.what);

        if (messageCode == MessageType.INVALID_MSG_TYPE)
            return;

        if (MessageType.USERINFO_PREPARED == messageCode) {
    		// The avatar and login-hint overlays belong to the logged-out look, so they are hidden
    		// once user details arrive.
    		avatarImage.setVisibility(View.INVISIBLE);
    		loginHint.setVisibility(View.INVISIBLE);
            // The bundle keys imgurl, nickname and level carry the details shown on the user tile.
            String uri = msg.getData().getString("imgurl");
            String nickName = msg.getData().getString("nickname");
            String levelName = msg.getData().getString("level");
            userButton.setCtv_userName(nickName);
            userButton.setCtv_userRank(levelName);
            userButton.setUserImage(uri, 0);
            //获取JW账户
            UserCenterApi.fetchJwAccount(uiHandler, MessageCodes.toCode(MessageType.GET_JWACCOUNT));
            Logger.i("UserCenterActivity", "#is===用户已经登录");
        } else if (MessageType.USERINFO_NOTGETTED == messageCode) {
            userButton.setUserImage("", R.drawable.photo);
            userButton.setCtv_userName("未知用户");
            userButton.setCtv_userRank("请登录");
            // Resets the user tile to the placeholder photo and texts, then prompts for login
            // again; the logout path in onButtonClicked also arrives here.
            showLoginDialog();
        } else if (MessageType.QRCODE_LOGGED == messageCode) {
            // Hands uiHandler to LoginSession.requestUserInfo.
            LoginSession.getInstance().requestUserInfo(uiHandler);
        }else if (MessageType.GET_JWACCOUNT == messageCode) {
            JSONObject result = (JSONObject) msg.obj;
            if (result != null) {
                try {
                    int mresultCode = result.getInt("code");
                    boolean issuccess;
                    // The flag is true only when code is 0 and code_mess equals "success" in any
                    // case, e.g. {"code":0,"code_mess":"SUCCESS"} gives true and
                    // {"code":1,"code_mess":"success"} gives false; a missing key throws
                    // JSONException and leaves the stored flag unchanged.
                    if (result.getString("code_mess").equalsIgnoreCase("success") && mresultCode==0) {
                    	issuccess = true;
                    } else {
                    	issuccess = false;
                    }
                    LoginSession.getInstance().setJwAccount(issuccess);
                    // Passing 5 as both indices first restores tile 5's plain image and then sets
                    // its focused image, so the tile switches to the artwork matching the new
                    // flag.
                    updateFocus(5, 5);
                    Logger.i(simpleClassName, "#is==返回=" + issuccess);
                } catch (JSONException e) {
                    Logger.e(simpleClassName, "cancelOrder JSONException:"
                            + e.toString());
                }catch (JsonSyntaxException e) {
                    Logger.e(simpleClassName, "cancelOrder JsonSyntaxException:"
                            + e.toString());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the focus surface as its own holder callback and starts drawing, then redraws
        // the frame at the remembered focusIndex.
        focusView.getHolder().addCallback(focusView);
        focusView.startDraw();

        // The user panel at index 0 gets the themed focus colour; every other tile gets a white
        // frame. handleKeyCode and the hover listener use the same rule.
        if (focusIndex == 0) {
            focusView.drawFocusRect(getFocusRect(focusMode, focusIndex), 0, getResources()
                    .getColor(R.color.focusColor), true);
        } else {
            focusView.drawFocusRect(getFocusRect(focusMode, focusIndex), 0, Color.WHITE,
                    true);
        }
    }

    /**
     * Adds the container's margins to the tile's margins to get the tile's rectangle on screen;
     * e.g. container margins left 50, top 30 and a 200x200 tile at left 450, top 10 give
     * RectF(500, 40, 700, 240). The index must be 0 to 7 or buttons.get throws.
     */
    private RectF getFocusRect(int focus_mode, int row) {
        RelativeLayout.LayoutParams layoutParameter = (RelativeLayout.LayoutParams) containerLayout
                .getLayoutParams();
        int nLeft = layoutParameter.leftMargin;
        int nTop = layoutParameter.topMargin;
        RelativeLayout.LayoutParams buttonLayoutParameter = (RelativeLayout.LayoutParams) buttons
                .get(row).getLayoutParams();
        int nButtonLeft = buttonLayoutParameter.leftMargin;
        int nButtonTop = buttonLayoutParameter.topMargin;
        int nButtonWidth = buttonLayoutParameter.width;
        int nButtonHeight = buttonLayoutParameter.height;

        return new RectF(nButtonLeft + nLeft, nButtonTop + nTop, nButtonLeft
                + nLeft + nButtonWidth, nButtonTop + nTop + nButtonHeight);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every key other than Back is consumed and returns true, so the framework never sees
        // arrow or Enter keys.
        boolean bDispached = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            bDispached = super.dispatchKeyEvent(event);
        } else {
            // Action 0 is KeyEvent.ACTION_DOWN, so each press moves focus once and key-up events
            // are ignored.
            if (event.getAction() == 0) {
                focusMode = 2;
                handleKeyCode(event.getKeyCode());
            }
        }

        return bDispached;
    }

    /**
     * Lays out eight views in a 4-column grid whose cell pitch is buttonSize plus two margins;
     * left = margin + (2*margin + buttonSize) * column and top = margin + (2*margin + buttonSize)
     * * row. With margin 10 and buttonSize 200, tile 6 (column 2, row 1) sits at left 450, top
     * 230.
     */
    private void initButtons() {
        buttons = new ArrayList<MenuItemView>();
        Typeface tf = FontManager.getInstance().getTypeface();
        Typeface tfCoustomer = FontManager.getInstance().getCustomerTypeface();
        Typeface tfCoustomer_CTV = FontManager.getInstance().getCustomerCtvTypeface();
        userButton = new MenuItemView(this, imageLoader,
                0, tf, tfCoustomer, tfCoustomer_CTV);
        LayoutParams layoutParameter = new LayoutParams(Dimens.buttonSize, Dimens.userPanelHeight);
        layoutParameter.setMargins(margin, margin, margin, margin);
        userButton.setId(0);
        bindListeners(userButton);
        // Every view is inserted at child index 0 of the container, so each later view goes behind
        // the earlier ones; the buttons list, not the child order, carries the id order.
        containerLayout.addView(userButton, 0, layoutParameter);
        buttons.add(userButton);
        // Ids 1 to 3 fill columns 1 to 3 of row 0; column 0 of that row holds the taller user
        // panel added above.
        for (int i = 1; i < 4; i++) {
            MenuItemView buttonView = new MenuItemView(this, imageLoader,
                    2, tf, tfCoustomer, tfCoustomer_CTV);

            int column = i % 4;
            int row = i / 4;

            // Tiles are square, buttonSize on each side, while the user and weather panels in
            // column 0 use their own heights from Dimens.
            LayoutParams buttonLayoutParameter = new LayoutParams(
                    Dimens.buttonSize, Dimens.buttonSize);
            buttonLayoutParameter.setMargins(this.margin
                    + (this.margin * 2 + buttonSize) * column, this.margin
                    + (this.margin * 2 + buttonSize) * row, this.margin,
                    this.margin);

            switch (i) {
                case 1:
                    buttonView.setCbackImage(R.drawable.order);
                    break;
                case 2:
                    buttonView.setCbackImage(R.drawable.addressmg);
                    break;
                case 3:
                    buttonView.setCbackImage(R.drawable.qa);
                    break;
            }

            // Entries 0 and 4 of TILE_WORDS are empty because those indices are the user and
            // weather panels, which never read the array.
            buttonView.setCtv_data(TILE_WORDS[i]);
            buttonView.setId(i);
            bindListeners(buttonView);
            containerLayout.addView(buttonView, 0, buttonLayoutParameter);
            buttons.add(buttonView);
        }
        weatherButton = new MenuItemView(this, imageLoader,
                1, tf, tfCoustomer, tfCoustomer_CTV);
        LayoutParams layoutParameterWeatherPanel = new LayoutParams(Dimens.buttonSize, Dimens.weatherPanelHeight);
        // The weather panel's top is placed below the user panel (height plus margins) instead of
        // by the row formula, because the user panel is not buttonSize tall.
        layoutParameterWeatherPanel.setMargins(margin, margin * 2 + Dimens.userPanelHeight + margin,
                margin, margin);

        weatherButton.setId(4);
        bindListeners(weatherButton);
        containerLayout.addView(weatherButton, 0, layoutParameterWeatherPanel);
        buttons.add(weatherButton);

        // Ids 5 to 7 fill columns 1 to 3 of row 1 by the same formula, so i / 4 is 1 for all of
        // them.
        int startIndex = 5;
        for (int i = startIndex; i < 8; i++) {

            MenuItemView buttonView = new MenuItemView(this, imageLoader,
                    2, tf, tfCoustomer,tfCoustomer_CTV);

            int column = i % 4;
            int row = i / 4;

            LayoutParams buttonLayoutParameter = new LayoutParams(
                    Dimens.buttonSize, Dimens.buttonSize);
            buttonLayoutParameter.setMargins(this.margin
                    + (this.margin * 2 + buttonSize) * column, this.margin
                    + (this.margin * 2 + buttonSize) * row, this.margin,
                    this.margin);

            if (i == 5) {
                buttonView.setCbackImage(R.drawable.my_concern);
            } else if (i == 6) {
                buttonView.setCbackImage(R.drawable.coupon_usercenter);
            } else if (i == 7) {
                buttonView.setCbackImage(R.drawable.telephone);
            }

            buttonView.setCtv_data(TILE_WORDS[i]);
            buttonView.setId(i);
            bindListeners(buttonView);
            containerLayout.addView(buttonView, 0, buttonLayoutParameter);
            buttons.add(buttonView);
        }
        // The stored city name loses a trailing 市 before use, e.g. 北京市 becomes 北京; the shortened
        // name is the key queryWeatherId looks up.
        cityName = DeviceInfo.getInstance().getString("CITY_NAME");
        if (cityName != null && cityName.length() > 0) {
            if (String.valueOf(cityName.charAt(cityName.length() - 1)).equals(
                    "市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
        }
        
        // The avatar image and login hint are free-standing overlays placed by Dimens offsets, not
        // tiles, so they are outside the buttons list and focus never lands on them.
        avatarImage = new ImageView(this);
        LayoutParams avatarlayoutParam = new LayoutParams(Dimens.avatarSize, Dimens.avatarSize);
        avatarImage.setScaleType(ScaleType.FIT_XY);
        avatarlayoutParam.topMargin = Dimens.avatarTopMargin;
        avatarlayoutParam.leftMargin = Dimens.avatarLeftMargin;
        containerLayout.addView(avatarImage, avatarlayoutParam);
        
        loginHint = new TextView(this);
        LayoutParams loginlayoutParam = new LayoutParams(Dimens.avatarSize, Dimens.loginHintHeight);
        loginlayoutParam.topMargin = Dimens.loginHintTopMargin;
        loginlayoutParam.leftMargin = Dimens.avatarLeftMargin;
        containerLayout.addView(loginHint, loginlayoutParam);

        // The login helper gets the app-wide login config with debug mode off.
        loginManager = new LoginHelper(this, JDVideoApp.getInstance().getLoginConfig());
        loginManager.setDebugMode(false);
        
        String user_pin = LoginSession.getInstance().getPin();
    	if(user_pin == null || user_pin.equals("NO_PIN")){
    		userButton.setUserImage("", R.drawable.photo);
    		userButton.setCtv_userName("未知用户");
    		userButton.setCtv_userRank("请登录");
    	}else{
    		avatarImage.setVisibility(View.INVISIBLE);
    		loginHint.setVisibility(View.INVISIBLE);
    		userButton.setUserImage("", R.drawable.photo);
    		LoginSession.getInstance().requestUserInfo(uiHandler);
    	}
    	
        updateWeatherPanel();
    }

    /**
     * Only a non-empty name that is not the literal "CITY_NAME" triggers a weather request;
     * otherwise the city label is blanked. Date and time are set in both cases.
     */
    private void updateWeatherPanel() {
        if (StringUtils.isNotEmpty(cityName)
                && !cityName.equals("CITY_NAME")) {
            requestWeather(cityName);
            weatherButton.setCtv_city(cityName);
        } else {
            weatherButton.setCtv_city("");
        }

        weatherButton.setCtv_data(TimeUtils.getDate());
        weatherButton.setCtv_time(TimeUtils.getTime(":"));
    }

    /**
     * Builds a GET query string from the city's weather id; the request tag must match the one
     * onVolleyResponse checks. A city missing from the table gives a null id, which is
     * concatenated into the query string as "null".
     */
    private void requestWeather(String city) {
        final String str_WEATHER_API_URL = "http://weather.51wnl.com/weatherinfo/GetMoreWeather?cityCode=";
        String pCityCode = null;
        String sWEATHER_TAG = "Get_WEATHER_TAG";
        pCityCode = queryWeatherId(city);
        String url_str = str_WEATHER_API_URL + pCityCode + "&weatherType=0";
        // Method 0 is Volley's Request.Method.GET, and the null argument means no request body.
        addVolleyRequest(0, url_str, null, sWEATHER_TAG);
    }

    @Override
    protected void onVolleyResponse(Request<JSONObject> request,
                                    JSONObject response) {
        // Responses are routed by tag, so other requests made through the base activity are
        // ignored here.
        if ("Get_WEATHER_TAG".equals(request.getTag())) {
            parseWeather(response);
        }
    }

    /**
     * Reads weatherinfo.temp1 for the degree text and weatherinfo.img1 for the icon file name,
     * e.g. img1 "1" yields an icon path ending in d01.png. The tile's date, time, icon and degree
     * views are made visible only after every read succeeds; any failure is printed and leaves
     * them as they were.
     */
    private void parseWeather(JSONObject response) {
        try {
            JSONObject weatherInfo = response.getJSONObject("weatherinfo");
            weatherButton.setCtv_degree(weatherInfo.getString("temp1"));
            String img1 = weatherInfo.getString("img1");
            String uri = "http://i.tq121.com.cn/i/mobile/images/d0" + img1
                    + ".png";
            weatherButton.setWeatherImage(uri, 0);
            weatherButton.getCtv_data().setVisibility(View.VISIBLE);
            weatherButton.getCtv_time().setVisibility(View.VISIBLE);
            weatherButton.getCsv_weathericon().setVisibility(View.VISIBLE);
            weatherButton.getCtv_degree().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String queryWeatherId(String cityName) {
        CityDbHelper mDbHelper = new CityDbHelper(getApplicationContext());
        CityDbInitializer mInitializer = new CityDbInitializer(
                getApplicationContext());
        // The city database is initialised before the helper opens it, on every lookup.
        mInitializer.initDatabase();
        final String CITY_NAME_FIELD = "CITY";
        final String WEATHER_ID_FIELD = "WEATHER_ID";
        final String TABLE_CITY = "city_table";
        String pCityCode = null;
        // The city name is bound as a query parameter, so quotes in it cannot alter the SQL.
        String sql = "select * from " + TABLE_CITY + " where " + CITY_NAME_FIELD
                + " =?;";
        Logger.i(this.getTag(), "------ sql:" + sql);
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{cityName});
            if (cursor != null) {
                int idx_city_weather_id_column = cursor
                        .getColumnIndex(WEATHER_ID_FIELD);

                // Takes WEATHER_ID from the first matching row; with no match, or no such column,
                // the result stays null.
                if (cursor.moveToFirst() && idx_city_weather_id_column != -1) {
                    pCityCode = cursor.getString(idx_city_weather_id_column);
                }
            }
            cursor.close();
            mDbHelper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pCityCode;
    }

    /**
     * Restores a tile's unfocused look: tiles 1 to 3 and 5 to 7 get their plain artwork back, the
     * user panel hides its logout overlay, and the weather panel (4) has no case and never
     * changes. -1 means nothing to reset.
     */
    private void resetButton(int lastIndex) {
        if (lastIndex > -1) {
            MenuItemView lastItemView = buttons.get(lastIndex);
            switch (lastIndex) {
                case 0:
                    lastItemView.setLogoutShow(false);
                    break;
                case 1:
                    lastItemView
                            .setCbackImage(R.drawable.order);
                    break;
                case 2:
                    lastItemView
                            .setCbackImage(R.drawable.addressmg);
                    break;
                case 3:
                    lastItemView.setCbackImage(R.drawable.qa);
                    break;
                case 5:
                	// Tile 5 shows account artwork when LoginSession's account flag is set and the
                	// follow-list artwork otherwise, matching what onButtonClicked opens for it.
                	if(LoginSession.getInstance().isJwAccount()){
	               		 lastItemView
                         .setCbackImage(R.drawable.jw_account);
                	 }else{
	            		 lastItemView
                         .setCbackImage(R.drawable.my_concern);
	               	}
                    break;

                case 6:
                    lastItemView.setCbackImage(R.drawable.coupon_usercenter);
                    break;
                case 7:
                    lastItemView.setCbackImage(R.drawable.telephone);
                    break;
            }
        }
    }
    
    /**
     * Mirror of resetButton that applies the focused artwork; on the user panel it shows the
     * logout overlay only while a pin is held.
     */
    private void highlightButton(int currentIndex){
        if (currentIndex > -1) {
            MenuItemView currentItemView = buttons.get(currentIndex);
            switch (currentIndex) {
                case 0:
                	String user_pin = LoginSession.getInstance().getPin();
                	if(user_pin != null 
                			&& !user_pin.equals("NO_PIN")
                			&& !user_pin.equals("NO_PIN")){
                        currentItemView.setLogoutShow(true);
                	}
                    break;
                case 1:
                    currentItemView
                            .setCbackImage(R.drawable.order_focus);
                    break;
                case 2:
                    currentItemView
                            .setCbackImage(R.drawable.addressmg_focus);
                    break;
                case 3:
                    currentItemView.setCbackImage(R.drawable.qa_focus);
                    break;
                case 5:
                    if(LoginSession.getInstance().isJwAccount()){
	               		 currentItemView
                        .setCbackImage(R.drawable.jw_account_focus);
                	 }else{
                         currentItemView
                        .setCbackImage(R.drawable.my_concern_focus);
	               	 }
                    
                    break;
               
                case 6:
                    currentItemView
                            .setCbackImage(R.drawable.coupon_usercenter_focus);
                    break;
                case 7:
                    currentItemView.setCbackImage(R.drawable.telephone_focus);
                    break;
            }
        }
    }

    /**
     * Reset runs before highlight so that when both indices are the same, the tile ends up
     * focused.
     */
    private void updateFocus(int currentIndex, int lastIndex) {
        resetButton(lastIndex);
        highlightButton(currentIndex);
    }

    /**
     * Moves focusIndex within the grid of 8: Left stops at column 0, Right stops at column 3 or
     * the last index, Up subtracts 4 and Down adds 4 while the result stays in range. E.g. from 6,
     * Up gives 2 and Down is refused because 10 is not below 8.
     */
    private void handleKeyCode(int keyCode_temp) {
        boolean proceed = false;

        switch (keyCode_temp) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (focusIndex % 4 == 0) {
                    // Leaving column 0 to the left does not move the index; the mode becomes 1, so
                    // the redraw switch below skips the frame and the highlights.
                    focusMode = 1;
                    proceed  = true;
                } else {
                    lastFocusIndex = focusIndex;
                    focusIndex--;
                    proceed  = true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (focusIndex % 4 == 3) {
                	proceed  = false;
                } else {
                    // Guards against stepping past the last tile; with 8 tiles the column check
                    // above already stops index 7.
                    if (focusIndex < buttons.size() - 1) {
                        lastFocusIndex = focusIndex;
                        focusIndex++;
                        proceed  = true;
                    } else {
                    	proceed  = false;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if ((focusIndex - 4) >= 0) {
                    lastFocusIndex = focusIndex;
                    focusIndex = focusIndex - 4;
                    proceed  = true;
                } else {
                	proceed  = false;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {

                if ((focusIndex + 4) < buttons.size()) {
                    lastFocusIndex = focusIndex;
                    focusIndex = focusIndex + 4;
                    proceed  = true;
                } else if (focusIndex == 2 || focusIndex == 3){
                	lastFocusIndex = focusIndex;
                    focusIndex = buttons.size()-1;
                    proceed  = true;
                }else {
                	proceed  = false;
                }
                break;
            }
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Enter and D-pad centre act on the focused tile without setting proceed, so the
                // frame is not redrawn.
                onButtonClicked(focusIndex);
                break;
            }
        }

        if (proceed) {
            switch (focusMode) {
                case 2:
                    if (focusIndex == 0) {
                        focusView.drawFocusRect(getFocusRect(focusMode, focusIndex),
                                0, getResources().getColor(R.color.focusColor),
                                true);
                    } else {
                        focusView.drawFocusRect(getFocusRect(focusMode, focusIndex),
                                0, Color.WHITE, true);
                    }
                    // The frame is drawn first, then the old tile loses its focused artwork and
                    // the new tile gains it.
                    updateFocus(focusIndex, lastFocusIndex);
                    break;
            }
        }
    }

    /**
     * Opens the login dialog centred on screen, passing it uiHandler.
     */
    private void showLoginDialog(){
    	CenterLoginDialog loginDialog = new CenterLoginDialog(mContext, uiHandler);
    	loginDialog.setLocation(Gravity.CENTER);
    	loginDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * Click and hover both go through the view id, so they rely on ids equal to indices in
     * buttons.
     */
    private void bindListeners(MenuItemView itemView) {
        itemView.setOnClickListener(clickListener);
        itemView.setOnHoverListener(hoverListener);
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            onButtonClicked(id);
        }

    };

    /**
     * Any hover event moves focusIndex to the hovered tile, so a later key press continues from
     * there; lastFocusIndex is left untouched.
     */
    OnHoverListener hoverListener = new OnHoverListener() {

        @Override
        public boolean onHover(View v, MotionEvent event) {
            int action = event.getAction();

            int index = v.getId();
            focusIndex = index;

            switch (action) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    Logger.i(getTag(), "product==Enter" + action);
                    if (focusIndex == 0) {
                        focusView.drawFocusRect(getFocusRect(focusMode, focusIndex),
                                0, getResources().getColor(R.color.focusColor),
                                true);
                    } else {
                        focusView.drawFocusRect(getFocusRect(focusMode, focusIndex),
                                0, Color.WHITE, true);
                    }
                    highlightButton(focusIndex);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    Logger.i(getTag(), "product==Exit" + action);
                    resetButton(focusIndex);
                    break;
            }
            // Returning false leaves the hover event unconsumed for further handling.
            return false;
        }

    };

    /**
     * Dispatches on tile id: logged-in users get the screen behind the tile, logged-out users get
     * a notice dialog, tile 3 opens without a login check, and tiles 4 and 7 have no case, so
     * selecting them does nothing.
     */
    private void onButtonClicked(int buttonId) {
    	String user_pin = LoginSession.getInstance().getPin();

    	switch (buttonId) {
    	case 0:
    		if(user_pin != null && !user_pin.equals("NO_PIN")){
    			dialog = new ConfirmDialog(mContext, "", "亲，您确定要注销登录吗?",
    					"返回", "注销", true, true);
    			dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

    				@Override
    				public void onOkClick() {
    					Logger.d(getTag() ,"ok button click返回");
    				}

    				// The session is cleared in onCancelClick, not onOkClick: pin and A2 are
    				// reset, USERINFO_NOTGETTED is posted to this activity's handler to reset the
    				// panel and reopen login, the logout overlay and account flag are cleared, and
    				// tile 5 returns to the follow-list artwork.
    				@Override
    				public void onCancelClick() {
    					Logger.i(getTag() ,"cancel button click注销");
    					userButton.setUserImage("drawable://2130837806", 0);
    					LoginSession.getInstance().setA2("NO_A2");
    					LoginSession.getInstance().setPin("NO_PIN");
    					uiHandler.obtainMessage(MessageCodes.toCode(MessageType.USERINFO_NOTGETTED)).sendToTarget();
    					buttons.get(0).setLogoutShow(false);
    					LoginSession.getInstance().setJwAccount(false);
    					updateFocus(5, 5);
    				}
    			});
    		}else{
    			showLoginDialog();
    		}
    		break;

    	case 1:
    		if(user_pin != null && !user_pin.equals("NO_PIN")){
    			openActivity(OrderInfoListActivity.class, null);
    		}else{
    			dialog = new ConfirmDialog(mContext, "", "亲，您还没有登录，不能查看订单哦~",
    					"知道了", "", true, false);
    		}

    		break;
    	case 2:
    		if(user_pin != null && !user_pin.equals("NO_PIN")){
    			openActivity(UserAddress.class, null);
    		}else{
    			dialog = new ConfirmDialog(mContext, "", "亲，您还没有登录，不能查看地址信息哦~",
    					"知道了", "", true, false);
    		}
    		break;
    	case 3:
			openActivity(UserAnswer.class, null);
    		break;
    	case 5:
    		if(user_pin != null && !user_pin.equals("NO_PIN")){
    			// The account flag set in handleMessage decides which list tile 5 opens.
    			if(LoginSession.getInstance().isJwAccount()){
    				openActivity(JWAccountVideoPlayList.class, null);
    			}else{
    				openActivity(FavoriteListActivity.class, null);
    			}
    		}else{
    			dialog = new ConfirmDialog(mContext, "", "亲，您还没有登录，不能查看关注商品哦~",
    					"知道了", "", true, false);
    		}
    		break;
    	case 6:
    		if(user_pin != null && !user_pin.equals("NO_PIN")){
    			openActivity(CouponListActivity.class, null);
    		}else{
    			dialog = new ConfirmDialog(mContext, "", "亲，您还没有登录，不能查看优惠券哦~",
    					"知道了", "", true, false);
    		}
    		break;
    	}
    }
}
