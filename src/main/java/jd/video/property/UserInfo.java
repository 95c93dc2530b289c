/*
 * Holds the logged-in user's address list and wraps the address requests around it: fetching the
 * list, updating an address and setting the default one. Each request is signed with a key from
 * the MD5 helper and sent through the asynchronous HttpGroup pool. Results reach the caller as
 * Handler messages whose what values come from HandlerMsgTypeUtil for the matching HandlerMsgType.
 * The fetched list is kept in maddressList and read by getAddress and getDefaultAddress, which
 * return null until a fetch succeeds. Static helpers install login cookies into the networking
 * classes or clear them.
 */
package jd.video.property;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupAdapter;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jd.video.common.login.SafetyManager;
import jd.video.data.AddressItem;
import jd.video.data.AddressList;
import jd.video.log.VLog;
import jd.video.ui.HandlerMsgType;
import jd.video.util.HandlerMsgTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static UserInfo instance = null;
    private final String TAG = UserInfo.class.getSimpleName();
    private final String mDeviceImei = "DEVICE_IMEI";
    private final String mWifiMac = "DEVICE_WIFI_MAC";
    /**
     * Filled by the getUserAddress callback and replaced on each successful fetch; it is public,
     * so other code can read or overwrite it directly.
     */
    public AddressList maddressList = null;
    private boolean isJWAccout = false;

    public boolean isJWAccout() {
        return isJWAccout;
    }

    public void setJWAccout(boolean isJWAccout) {
        this.isJWAccout = isJWAccout;
    }

    /**
     * Creates the instance under the class lock on the first call, with a second null check
     * inside, so racing first calls still build a single object.
     */
    public static UserInfo getInstance() {
        if (null == instance) {
            synchronized (UserInfo.class) {
                if (null == instance) {
                    instance = new UserInfo();
                }
            }
        }

        return instance;
    }

    /**
     * @description: 返回pin的URL编码字符串值
     */
    public String getEncodePin() {
        // URL-encoding the pin as UTF-8 lets it go into query strings; the result stays null only
        // if that encoding is unsupported. MobilePay uses this for its pin parameters too.
        String encodePin = null;
        try {
            encodePin = URLEncoder.encode(UserUtil.getWJLoginHelper().getPin(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodePin;
    }

    /**
     * @description: 获得用户地址信息
     * @param handler
     */
    public void getUserAddress(final Handler handler) {
        // Without a login, no request is made and no Handler message is sent.
        if(!UserUtil.hasLogin()){
            return;
        }
        String addressURL = PropertiesUtil.getInstance().getProperty("USER_ADDRESS_URL");
        String client = PropertiesUtil.getInstance().getManufacterName();
        String pinLogin = UserUtil.getWJLoginHelper().getPin();
        /**签名密钥，由方法名和pin经MD5生成 */
        String bbopKey = MD5.getMD5CryptStr("getAddress", pinLogin);
        String ram = MD5.getTimeRamdom();

        // The query is appended directly to the configured URL with no "?", so USER_ADDRESS_URL
        // must already end with "?" or "&".
        String url = addressURL + "pin=" + getEncodePin() + "&key=" + bbopKey + "&ram=" + ram
                     + "&from=" + client + "&A2=" + UserUtil.getWJLoginHelper().getA2();

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setPost(false);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                JSONObject obj = httpResponse.getJSONObject();
                try {
                    int code = obj.getInt("code");
                    String codeMess = obj.getString("code_mess");
                    // Both code 0 and code_mess "success" are required; otherwise nothing is
                    // stored and no message is sent.
                    if (codeMess.equalsIgnoreCase("success") && code == 0) {
                        Gson gson = new Gson();
                        JSONObject data = obj.getJSONObject("data");
                        // Gson maps the data object onto AddressList, and the result replaces the
                        // previous list before the Handler is told.
                        maddressList = gson.fromJson(data.toString(), AddressList.class);
                        if (null == maddressList) {
                            VLog.i(TAG, "fail to get user address");
                            // handler may be null here; the list is still stored, just with no
                            // notification.
                            if (null != handler) {
                                handler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.GET_ADDRESS_FAILD)).sendToTarget();
                            }
                        } else {
                            VLog.i(TAG, "get user address successfully");
                            if (null != handler) {
                                handler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.GET_ADDRESS_SUCCESS)).sendToTarget();
                            }
                        }
                    }
                } catch (JSONException e) {
                    VLog.i(TAG, "Problem JSONException  " + e.toString());
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });

        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * @description: 修改用户地址
     * @param handler
     * @param addressId 被修改地址的ID
     */
    public void updateUserAddress(final Handler handler, String addressId) {
        String url = PropertiesUtil.getInstance().getProperty("UPDATE_ADDRESS_URL");
        String client = PropertiesUtil.getInstance().getManufacterName();
        String pinLogin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        /**签名密钥，由方法名和pin+地址ID经MD5生成 */
        String bbopKey = MD5.getMD5CryptStr("saveAddress", pinLogin + addressId);
        String ram = MD5.getTimeRamdom();

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", bbopKey);
            obj.put("ram", ram);
            // The pin in the JSON body is the URL-encoded form from getEncodePin.
            obj.put("pin", getEncodePin());
            obj.put("addressId", addressId);
            obj.put("a2", a2);
            obj.put("from", client);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setJsonParams(obj);
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                try {
                    JSONObject jdResponse = httpResponse.getJSONObject();
                    JSONObject data = jdResponse.getJSONObject("data");
                    String result = data.getString("resultFlag");
                    // Only a resultFlag of "false", in any case, counts as failure; every other
                    // value is reported as success. handler must not be null here, unlike in
                    // getUserAddress.
                    if (result.equalsIgnoreCase("false")) {
                        handler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_ADDRESS_FAILD)).sendToTarget();
                    } else {
                        handler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_ADDRESS_SUCCESS)).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });

        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * @description: 返回地址信息
     * @return AddressList对象，返回值为null表示地址信息为空
     */
    public AddressList getAddress() {
        // Null until getUserAddress has stored a list.
        return maddressList;
    }

    /**
     * @description: 保存用户默认地址
     * @param handler
     * @param addressId 默认地址ID
     */
    public void saveUserDefAddress(final Handler handler, String addressId) {
        String url = PropertiesUtil.getInstance().getProperty("DEFAULT_ADDRESS_URL");
        String client = PropertiesUtil.getInstance().getManufacterName();
        String pinLogin = UserUtil.getWJLoginHelper().getPin();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        /**签名密钥，由方法名和pin+地址ID经MD5生成 */
        String bbopKey = MD5.getMD5CryptStr("saveDefaultAddress", pinLogin + addressId);
        String ram = MD5.getTimeRamdom();

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", bbopKey);
            obj.put("ram", ram);
            obj.put("pin", getEncodePin());
            obj.put("addressId", addressId);
            obj.put("a2", a2);
            obj.put("from", client);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setJsonParams(obj);
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                JSONObject jdResponse = httpResponse.getJSONObject();
                try {
                    JSONObject data = jdResponse.getJSONObject("data");
                    String result = data.getString("resultFlag");
                    // Same rule as updateUserAddress: only "false", in any case, is a failure, and
                    // handler must not be null.
                    if (result.equalsIgnoreCase("false")) {
                        handler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_DEFAULT_ADDRESS_FAILD)).sendToTarget();
                    } else {
                        handler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_DEFAULT_ADDRESS_SUCCESS)).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });

        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * @description: 获得默认地址
     * @return 默认的地址项
     */
    public AddressItem getDefaultAddress() {
        int size = 0;
        int defaultIndex = 0;

        if (null == maddressList) {
            return null;
        }

        // The size is read from the stored list; the loop below scans it in order.
        size = maddressList.getData().size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {

                // Returns the first entry whose flag equals "true", ignoring case; if none is
                // flagged, entry 0 is returned. Flags [false, true, true] give entry 1, [false,
                // false] give entry 0, and an empty list gives null.
                if (maddressList.getData().get(i).getAddressDefault().equalsIgnoreCase("true")) {
                    defaultIndex = i;
                    break;
                }
            }

            return maddressList.getData().get(defaultIndex);
        } else {
            return null;
        }
    }

    /**
     * @description: 保存cookies
     */
    public static void initLoginCookie() {
        // Cookies from SafetyManager are saved back and installed on both HttpGroup and
        // HttpGroupAdapter; a null or empty value leaves all three unchanged.
        String cookies = SafetyManager.getCookies();

        if (!TextUtils.isEmpty(cookies)) {
            SafetyManager.saveCookies(cookies);
            HttpGroup.setCookies(cookies);
            HttpGroupAdapter.setCookies(cookies);
        }
    }

    /**
     * @description: 清空cookies
     */
    public static void clearLoginCookie() {
        // Clears cookies from SafetyManager and both HTTP classes, undoing what initLoginCookie
        // installed.
        SafetyManager.clearCookies();
        HttpGroupAdapter.cleanCookies();
        HttpGroup.cleanCookies();
    }
}
