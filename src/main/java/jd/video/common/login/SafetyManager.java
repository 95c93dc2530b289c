/*
 * Stores login cookies and user info in a private SharedPreferences file. The file's name is an
 * MD5 hash of the device's Android ID plus a fixed suffix, and cookies are assembled from the
 * login SDK's pin and key. getCookies checks an in-memory cache first, then the login SDK, then
 * the stored value, and caches whichever it finds. saveCookies and clearCookies update the cache
 * and the file together. All state is static and created lazily, so every method shares one cache
 * and one preferences instance.
 */
package jd.video.common.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.jd.lib.devkit.network.utils.Md5Encrypt;
import com.jd.lib.devkit.utils.Log;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.UserUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jd.video.log.VLog;
import jd.video.util.JDSharedPreferences;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 功能 : 处理敏感内容存储保护类 ， 提供操作cookies相关的方法
 */
public class SafetyManager {

    private static final String TAG = "SafetyManager";
    private static final String SHARED_PREFERENCE_USER_INFO = "price_info";
    private static final String SHARED_PREFERENCE_COOKIES = "jdPrice";
    /**
     * Process-wide cookie cache, where null or empty means not yet resolved. Outside getCookies,
     * it changes only through saveCookies and clearCookies.
     */
    private static String sCacheCookies;
    private static SharedPreferences sSharedPreferences;
    private static String sFileName;

    /**
     * Computed once and then cached. If the Android ID lookup fails, the hash is taken over the
     * suffix alone.
     */
    private static String getShName() {
        if (TextUtils.isEmpty(sFileName)) {
            sFileName = Md5Encrypt.md5(getAndroidId() + "_applogin_encrypt");
        }
        return sFileName;
    }

    /**
     * Any exception is logged and turned into an empty string rather than thrown.
     */
    private static String getAndroidId() {
        try {
            return Settings.Secure.getString(JDSmartSDK.getInstance().getContext().getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            VLog.d(TAG, e.getMessage());
        }
        return "";
    }

    private static SharedPreferences getSharedPreferences() {
        // Created on first use and reused after that; the file name is fixed at that moment by
        // getShName.
        if (sSharedPreferences == null) {
            sSharedPreferences = new JDSharedPreferences(JDSmartSDK.getInstance().getContext(), getShName(), Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    /**
     * Only the pin is URL-encoded; the key is inserted as is. Example: pin "a b" with key "K"
     * gives "pin=a+b;wskey=K;".
     */
    public static String jointCookie(String jsonPin, String wskey) throws UnsupportedEncodingException {
        String cookies = "pin=" + URLEncoder.encode(jsonPin, "UTF-8") + ";wskey=" + wskey + ";";
        return cookies;
    }

    /**
     * 获取cookie的统一接口 ， 优先取本地内存缓存，其次取登录SDK，最后从SP读取
     */
    public static String getCookies() {
        // Once the cache holds a value, neither the SDK nor the file is consulted again until
        // saveCookies or clearCookies changes it. Returns null when all three sources are empty.
        VLog.i(TAG, "getCookies== cacheCookies empty == " + TextUtils.isEmpty(sCacheCookies));
        if (!TextUtils.isEmpty(sCacheCookies)) {
            return sCacheCookies;
        }
        String temp = cookieFromLoginSDK();
        if (!TextUtils.isEmpty(temp)) {
            sCacheCookies = temp;
            VLog.i(TAG, "getCookies== cacheCookies111 ");
            return sCacheCookies;
        }
        temp = cookieFromAPP();
        if (!TextUtils.isEmpty(temp)) {
            sCacheCookies = temp;
            if (Log.I) {
                Log.i(TAG, "getCookies== cacheCookies222 ");
            }
            // A cookie recovered only from storage is reported to the login helper with command
            // 0x104. If no helper exists, the report is skipped but the cookie is still returned.
            WJLoginHelper helper = UserUtil.getWJLoginHelper();
            if (helper != null) {
                helper.reportCommand((short) 0x104, temp);
            }
            return sCacheCookies;
        }
        return null;
    }

    /**
     * 从登录SDK拿cookie
     */
    public static String cookieFromLoginSDK() {
        // Both the pin and the A2 value must be non-empty. A missing helper, an empty value or any
        // exception yields null, and the exception is only logged.
        String cookies = null;
        String pin = "";
        String wskey = "";
        try {
            WJLoginHelper helper = UserUtil.getWJLoginHelper();
            if (helper != null) {
                pin = helper.getPin();
                wskey = helper.getA2();
            }
            if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(wskey)) {
                cookies = jointCookie(pin, wskey);
                VLog.d(TAG, "cookie joined from login sdk");
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return cookies;
    }

    /**
     * 从SharedPreferences拿cookie
     */
    private static String cookieFromAPP() {
        // Returns null, not an empty string, when nothing has been saved.
        return getSharedPreferences().getString(SHARED_PREFERENCE_COOKIES, null);

    }

    /**
     * 保存cookie
     */
    public static void saveCookies(String cookiesp) {
        VLog.d(TAG, " saveCookies -->> empty:" + TextUtils.isEmpty(cookiesp));
        // The cache takes the argument even when it is empty, which getCookies treats as absent.
        // Empty input removes the stored entry instead of writing an empty string, and commit
        // writes synchronously.
        sCacheCookies = cookiesp;
        if (TextUtils.isEmpty(cookiesp)) {
            getSharedPreferences().edit().remove(SHARED_PREFERENCE_COOKIES).commit();
        } else {
            getSharedPreferences().edit().putString(SHARED_PREFERENCE_COOKIES, cookiesp).commit();
        }
    }

    /**
     * 清除cookie
     */
    public static void clearCookies() {
        VLog.d(TAG, " clearCookies ");
        // Clears only the cache and the stored entry. The login SDK is left alone, so the next
        // getCookies can rebuild a cookie from it.
        sCacheCookies = null;
        if (getSharedPreferences().contains(SHARED_PREFERENCE_COOKIES)) {
            VLog.d(TAG, "clear new Cookies ");
            getSharedPreferences().edit().remove(SHARED_PREFERENCE_COOKIES).commit();
        }
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(String userinfo) {
        getSharedPreferences().edit().putString(SHARED_PREFERENCE_USER_INFO, userinfo).commit();
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo() {
        // Returns an empty string when no user info has been saved.
        String userinfo = getSharedPreferences().getString(SHARED_PREFERENCE_USER_INFO, "");
        VLog.i(TAG, "get new userinfo -->> empty:" + TextUtils.isEmpty(userinfo));
        return userinfo;
    }

    /**
     * These generic accessors share the file used for cookies and user info, so a key equal to
     * either reserved name would overwrite that entry.
     */
    public static void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defvalue) {
        return getSharedPreferences().getBoolean(key, defvalue);

    }

    public static String getString(String key, String defvalue) {
        return getSharedPreferences().getString(key, defvalue);

    }

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        // Removes only the user-info entry; stored cookies stay.
        getSharedPreferences().edit().remove(SHARED_PREFERENCE_USER_INFO).commit();
    }
}
