/*
 * Builds the device and app parameters that go with statistics reports, as query-string fragments,
 * a map and a JSON string, and caches the costly parts in static fields and SharedPreferences.
 * getReportString chooses between two cached query strings: paramStr, which may also carry the
 * device uuid, and paramStrWithOutDeviceUUID, which never does. It then appends the current
 * network type and Wi-Fi BSSID fresh on every call. The device uuid is looked up first in memory,
 * then in SharedPreferences, and is generated from the telephony device ID and the MAC address
 * only when neither source holds a value that passes isValidDeviceUUID. The cart and installation
 * ids are random UUIDs that are stored in SharedPreferences the first time they are needed.
 */
package jd.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.jd.lib.devkit.network.Configuration;
import com.jd.lib.devkit.network.utils.NetUtils;
import com.jd.lib.devkit.network.utils.PackageInfoUtil;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.NetworkUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jd.video.common.util.BssidFetcher;
import jd.video.log.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报工具类, 提供了常用参数字符串的生成。 注意：大部分参数数据，该类库都有缓存机制，不需要使用方进行缓存
 *
 */
public class StatisticsReportUtil {
    private static final String TAG = "StatisticsReportUtil";
    /**
     * In-memory copy of the device uuid. getValidDeviceUUIDByInstant sets it only with a value
     * that passes isValidDeviceUUID.
     */
    private static           String deviceUUID                 = null;
    /**
     * MAC address as returned by NetworkUtil, read by generateDeviceUUID. It stays null if
     * NetworkUtil returned null, so the next generation asks again.
     */
    private static           String macAddress                 = null;
    /**
     * Starts as a copy of the uuid-free string. Once a valid uuid is stored, getReportString
     * replaces it with the same text plus "&uuid=...".
     */
    private static           String paramStr                   = null;
    /**
     * Assigned in one place only, once it has been built, and then returned unchanged for the rest
     * of the process.
     */
    private static           String paramStrWithOutDeviceUUID  = null;

    /**
     * These prefixes start with "&" so they can follow other parameters directly.
     */
    public static final String REPORT_PARAM_LBS_AREA = "&area=";
    public static final String REPORT_PARAM_NETWORK_TYPE = "&networkType=";

    /**
     * SharedPreferences key under which readDeviceUUID persists a generated device uuid.
     */
    private static final String KEY_UUID = "UUID";
    private static final String SHOPPING_CART_UUID = "shoppingCartUUID";
    /**
     * 未知
     */
    public static final String STR_UNKNOWN = "unknown";
    /**
     * 安装标识
     */
    public static final String INSTALLTION_ID = "installtion_id";
    /**
     * 唯一标识
     */
    public static final String DEVICE_INFO_UUID = "uuid";

    /**
     * Returns the NetworkInfo type name, such as "WIFI" or "MOBILE". If any throwable occurs,
     * including the one raised when getActiveNetworkInfo returns null because no network is
     * active, the default "UNKNOWN" is kept.
     */
    public static String getNetworkTypeName(Context myContext) {
        String netString = "UNKNOWN";
        try {
            ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            netString = netinfo.getTypeName();
        } catch (Throwable ignored) {
        }

        return (null == netString) ? "UNKNOWN" : netString;
    }

    /**
     * Shorthand for the two-argument form with the second flag set to true.
     */
    public static String getReportString(boolean mustDeviceUUID) {
        return getReportString(mustDeviceUUID, true);
    }

    /**
     * Result is the cached fixed parameters, then "&networkType=", then "&wifiBssid=". For
     * example, with stored uuid "abc-def" the result is
     * "&clientVersion=...&uuid=abc-def&networkType=...&wifiBssid=...". The network type and BSSID
     * are appended fresh on each call and never cached.
     */
    public static String getReportString(boolean mustDeviceUUID, boolean isNeedLocal) {
        String reportString;
        // getValidDeviceUUIDByInstant only reads and never generates. So when mustDeviceUUID is
        // true but nothing is stored, the uuid is null and the string goes out without "&uuid=".
        if (mustDeviceUUID || (getValidDeviceUUIDByInstant() != null)) {
            reportString = getParamStr();
            String uuid = getValidDeviceUUIDByInstant();
            // The contains check stops "&uuid=" from being appended a second time once paramStr
            // already holds it. The written-back string is what later calls reuse.
            if (!reportString.contains(DEVICE_INFO_UUID) && !TextUtils.isEmpty(uuid)) {
                reportString += "&uuid=" + uuid;
                //缓存带uuid的参数串
                refreshParamStr(reportString);
            }
        } else {
            reportString = getParamStrWithOutDeviceUUID();
        }
        // A new buffer is built so that the appended network values never reach the cached
        // strings.
        StringBuffer sbNet =  new StringBuffer();
        sbNet.append(reportString);
        //增加网络类型
        sbNet.append(REPORT_PARAM_NETWORK_TYPE).append(NetUtils.getNetworkType());

        sbNet.append("&wifiBssid=").append(BssidFetcher.getInstance().getBssid());
        VLog.d("Temp", "getReportString() -->> " + sbNet.toString());
        return sbNet.toString();
    }

    /**
     * Lazily seeds paramStr from the uuid-free string. refreshParamStr is the only other place
     * that replaces it.
     */
    private static String getParamStr() {
        if (!TextUtils.isEmpty(paramStr)) {
            VLog.d("Temp", "getParamStr() -->> " + paramStr);
            return paramStr;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(getParamStrWithOutDeviceUUID());
        paramStr = sb.toString();
        VLog.d("Temp", "getParamStr() create -->> " + paramStr);
        return paramStr;
    }

    private static void refreshParamStr(String ps) {
        // Ignoring empty input keeps the cache from being reset to empty, which would otherwise
        // force a rebuild.
        if (TextUtils.isEmpty(ps)) {
            return;
        }
        paramStr = ps;
    }

    /**
     * Builds the fixed app and device parameters once and returns the cached string after that. If
     * reading brand, model or OS version throws, the error is logged and only those parameters are
     * left out.
     */
    private static String getParamStrWithOutDeviceUUID() {
        if (!TextUtils.isEmpty(paramStrWithOutDeviceUUID)) {
            VLog.d("Temp", "getParamStrWithOutDeviceUUID() -->> " + paramStrWithOutDeviceUUID);
            return paramStrWithOutDeviceUUID;
        }
        StringBuffer sb = new StringBuffer();
        // 客户版本号
        sb.append("&clientVersion=")
                .append(spilitSubString(PackageInfoUtil.getVersionName(), 12));
        sb.append("&build=").append(String.valueOf(PackageInfoUtil.getVersionCode()));
        //客户端标识
        sb.append("&client=").append(Configuration.getProperty("client", ""));
        //品牌
        try {
            // Values are truncated first and then stripped of spaces. For example, "Some Brand
            // Name Ltd" is cut to "Some Brand N" and becomes "SomeBrandN", which is shorter than
            // 12 characters.
            String brand = spilitSubString(Build.MANUFACTURER, 12).replaceAll(" ", "");
            sb.append("&d_brand=").append(brand);
            // 型号
            String model = spilitSubString(Build.MODEL, 25).replaceAll(" ", "");
            sb.append("&d_model=").append(model);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        //系统版本号
        try {
            String osVersion = spilitSubString(Build.VERSION.RELEASE, 12);
            // An empty release string leaves out the osVersion parameter entirely rather than
            // sending an empty value.
            if (!TextUtils.isEmpty(osVersion)) {
                sb.append("&osVersion=").append(osVersion.replaceAll(" ", ""));
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        //分辨率
        WindowManager wm = (WindowManager) JDSmartSDK.getInstance().getContext().getSystemService
                (Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The order is height then width, so a 1920 wide by 1080 high display gives "1080*1920".
        sb.append("&screen=").append(display.getHeight() + "*" + display.getWidth());
        //渠道
        sb.append("&partner=").append(Configuration.getProperty("partner", ""));
        //androidId
        sb.append("&androidId=").append(getAndroidId(JDSmartSDK.getInstance().getContext()));
        //安装标识
        sb.append("&installtionId=").append(getInstalltionId(JDSmartSDK.getInstance().getContext()));
        sb.append("&sdkVersion=").append(String.valueOf(Build.VERSION.SDK_INT));
        sb.append("&lang=").append("zh_CN");

        // Cached here, so later changes to display or configuration are not reflected until the
        // process restarts.
        paramStrWithOutDeviceUUID = sb.toString();
        VLog.d("Temp", "getParamStrWithOutDeviceUUID() create -->> " + paramStrWithOutDeviceUUID);
        return paramStrWithOutDeviceUUID;
    }

    /**
     * Rebuilt on every call with no caching, and it starts with "client=" with no leading "&".
     * readDeviceUUID may generate and persist a device uuid as a side effect.
     */
    public static String getDNSParamStr() {
        StringBuffer sb = new StringBuffer();
        // 客户端标识
        sb.append("client=").append(Configuration.getProperty("client", ""));
        // 客户版本号
        sb.append("&clientVersion=").append(spilitSubString(PackageInfoUtil.getVersionName(), 12));
        // 系统版本号
        sb.append("&osVersion=").append(
                spilitSubString(Build.VERSION.RELEASE, 12));
        // UUID
        sb.append("&uuid=").append(readDeviceUUID());
        // build号
        sb.append("&build=").append(String.valueOf(PackageInfoUtil.getVersionCode()));

        String paramStr = sb.toString();
        VLog.d("Temp", "dns getParamStr() create -->> " + paramStr);

        return paramStr;
    }

    /**
     * Returns null unchanged, and returns strings of at most length characters unchanged. For
     * example, ("Android 10 Beta", 12) gives "Android 10 B".
     */
    private static String spilitSubString(String value, int length) {
        try {
            if (value != null && value.length() > length) {
                value = value.substring(0, length);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return value;
    }

    /**
     * 为购物车提供标识(就是一个临时的uuid，持久保存在shareperference内)
     */
    public static String readCartUUID() {
        // The id is the device uuid with a random UUID appended directly. For device uuid "D-M" it
        // is "D-M" followed by the 36-character random string. After the first write, the stored
        // value is returned on every later call, and apply writes it to disk asynchronously.
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences();
        String cartUuid = sharedPreferences.getString(SHOPPING_CART_UUID, null);
        if (TextUtils.isEmpty(cartUuid)) {
            cartUuid = readDeviceUUID();
            cartUuid += UUID.randomUUID();
            sharedPreferences.edit().putString(SHOPPING_CART_UUID, cartUuid).apply();
        }
        return cartUuid;
    }

    /**
     * 判断读取的设备Uuid是否有效
     */
    private static boolean isValidDeviceUUID(String deivceUUID) {
        // Valid means the parts before and after the first "-" are both non-empty. "abc-def"
        // passes. "-def" fails because the first part is empty. "abc-" fails because split drops
        // the trailing empty string and leaves a single element.
        if (TextUtils.isEmpty(deivceUUID)) {
            return false;
        }
        String[] split = deivceUUID.split("-");
        if (split.length > 1) {
            return !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]);
        }
        return false;
    }

    /**
     * Same truncation and space removal as in the query string, but a null or empty manufacturer
     * yields "" instead of throwing.
     */
    public static String getBrand() {
        String brand = "";
        try {
            String str = spilitSubString(Build.MANUFACTURER, 12);
            brand = !TextUtils.isEmpty(str) ? str.replaceAll(" ", "") : "";
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return brand;
    }

    /**
     * Same as getBrand, but with the 25-character limit used for the model.
     */
    public static String getModel() {
        String model = "";
        try {
            String str = spilitSubString(Build.MODEL, 25);
            model = !TextUtils.isEmpty(str) ? str.replaceAll(" ", "") : "";
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return model;
    }

    /**
     * 读取设备的androidId
     */
    public static String getAndroidId(Context context) {
        // A null context or a failed lookup gives "unknown". A null returned by the lookup itself
        // is passed back as it is.
        if (context == null) {
            return STR_UNKNOWN;
        }
        String id = STR_UNKNOWN;
        try {
            id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return id;
    }

    /**
     * 生成installtionid,每次安装/清除数据都会重新生成
     */
    public static String getInstalltionId(Context context) {
        // The stored value "unknown" is treated as "not generated yet". A null context returns
        // "unknown" without touching SharedPreferences.
        if (context == null) {
            return STR_UNKNOWN;
        }
        String id = SharedPreferencesUtil.getString(INSTALLTION_ID, STR_UNKNOWN);
        if (TextUtils.equals(STR_UNKNOWN, id)) {
            try {
                // 使用UUID工具类生成一个ID，自动形成8-4-4-4-12样式的ID
                id = UUID.randomUUID().toString();
                // A UUID with its four dashes removed leaves 32 hex characters. This stored value
                // is returned on each later call until app data is cleared.
                id = id.replaceAll("-", "");
                if (!TextUtils.isEmpty(id)) {
                    SharedPreferencesUtil.putString(INSTALLTION_ID, id);
                }
            } catch (Exception e) {
                VLog.d(TAG, e.getMessage());
                return id;
            }
        }

        return id;
    }

    /**
     * Synchronized on the class, so concurrent callers of this method run the lookup, generate and
     * store steps one at a time. A generated value that fails isValidDeviceUUID is still returned
     * but is not stored, so the next call generates again. A stored value reaches the in-memory
     * field on the next lookup.
     */
    public static synchronized String readDeviceUUID() {
        String deviceUUIDCache = getValidDeviceUUIDByInstant();
        if (!TextUtils.isEmpty(deviceUUIDCache)) {
            VLog.d(TAG, "readDeviceUUID() read deviceUUID -->> " + deviceUUIDCache);
            return deviceUUIDCache;
        }

        VLog.d(TAG, "readDeviceUUID() create -->> ");
        String deviceUUIDStr = generateDeviceUUID(JDSmartSDK.getInstance().getContext());
        // 如果有可能, 就写进去缓存一份
        if (isValidDeviceUUID(deviceUUIDStr)) {
            VLog.d(TAG, "readDeviceUUID() write -->> ");
            try {
                SharedPreferencesUtil.putString(KEY_UUID, deviceUUIDStr);
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage());
            }
        }
        VLog.d(TAG, "readDeviceUUID() create deviceUUID -->> " + deviceUUIDStr);
        return deviceUUIDStr;
    }

    /**
     * Returns null rather than empty when neither source holds a valid uuid. A valid
     * SharedPreferences value is copied into memory so later calls skip the preferences read.
     */
    private static String getValidDeviceUUIDByInstant() {
        // 内存中的 deviceUUID
        if (!TextUtils.isEmpty(deviceUUID) && isValidDeviceUUID(deviceUUID)) {
            return deviceUUID;
        }
        // sharedPerference中看有没有deviceUUID缓存
        String deviceUUIDCache = SharedPreferencesUtil.getString(KEY_UUID);
        if (isValidDeviceUUID(deviceUUIDCache)) {
            deviceUUID = deviceUUIDCache;
            return deviceUUID;
        }
        return null;
    }

    /**
     * The format is "<deviceId without dashes>-<MAC without - . :>". For example, "1234-5678" and
     * "AA:BB:CC:DD:EE:FF" give "12345678-AABBCCDDEEFF". The separating "-" is always written, so a
     * missing half gives a string that isValidDeviceUUID rejects.
     */
    private static String generateDeviceUUID(Context context) {
        StringBuilder deviceUUID = new StringBuilder();
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.trim().replaceAll("-", "");
        }
        String wifiMAC = macAddress;
        if (null == wifiMAC) {
            macAddress = NetworkUtil.getMacAddress(context);
            if (macAddress == null) {
                wifiMAC = "";
            } else {
                wifiMAC = macAddress;
            }
        }
        if (!TextUtils.isEmpty(wifiMAC)) {
            // The regex strips dashes, dots and colons, so the single "-" added below stays the
            // only separator.
            wifiMAC = wifiMAC.trim().replaceAll("-|\\.|:", "");
        }
        if (!TextUtils.isEmpty(deviceId)) {
            deviceUUID.append(deviceId);
        }
        deviceUUID.append("-");
        if (!TextUtils.isEmpty(wifiMAC)) {
            deviceUUID.append(wifiMAC);
        }

        return deviceUUID.toString();
    }

    private static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Builds a new map on each call with no caching. Its "uuid" entry holds the cart uuid from
     * readCartUUID, not the device uuid. "loginType" is stored as an Integer, while the other
     * entries are strings.
     */
    public static Map<String, Object> getReportMap() {
        Map<String, Object> commonParams = new HashMap<>(16);
        //客户端标识
        commonParams.put("client", "androidTV");
        //客户端版本
        commonParams.put("clientVersion", PackageInfoUtil.getVersionName());
        commonParams.put("build", String.valueOf(PackageInfoUtil.getVersionCode()));
        //shoppingCartUUID
        String uuid = readCartUUID();
        // When readCartUUID returns empty, the "uuid" key is left out rather than sent empty.
        if (!TextUtils.isEmpty(uuid)) {
            commonParams.put("uuid", uuid);
        }
        //系统版本号
        String osVersion = spilitSubString(Build.VERSION.RELEASE, 12);
        commonParams.put("osVersion", osVersion);
        //分辨率
        WindowManager wm = (WindowManager) JDSmartSDK.getInstance().getContext().getSystemService
                (Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        // getSize fills the point, which is then written as height*width, the same order as the
        // query string.
        display.getSize(screenSize);
        String screen = String.valueOf(screenSize.y) + "*" + String.valueOf(screenSize.x);
        commonParams.put("screen", screen);
        //网络类型
        String nettype = StatisticsReportUtil.getNetworkTypeName(JDSmartSDK.getInstance().getContext());
        commonParams.put("networkType", nettype);
        //渠道号
        commonParams.put("from", PropertiesUtil.sMarketChannel);
        //渠道
        commonParams.put("partner", "test");
        //品牌
        String brand = getBrand();
        commonParams.put("d_brand", brand);
        // 型号
        String model = getModel();
        commonParams.put("d_model", model);
        //登录类型固定为4
        commonParams.put("loginType", 4);
        commonParams.put("wifiBssid", BssidFetcher.getInstance().getBssid());
        commonParams.put("installtionId", UUID.randomUUID().toString());

        commonParams.put("sv", "122");
        commonParams.put("area", "SHA");//:上海
        return commonParams;
    }

    /**
     * Each put runs inside one try block, so a JSONException logs the error and returns whatever
     * was added before it. readDeviceUUID may generate and persist the device uuid.
     */
    public static String getDeviceInfoStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(DEVICE_INFO_UUID, readDeviceUUID()); // uuid
            obj.put("android_id", getAndroidId(JDSmartSDK.getInstance().getContext()));
            obj.put(INSTALLTION_ID, getInstalltionId(JDSmartSDK.getInstance().getContext()));
            obj.put("platform", 100);
            obj.put("brand", spilitSubString(Build.MANUFACTURER, 12));
            obj.put("model", spilitSubString(Build.MODEL, 25));
            WindowManager wm = (WindowManager) JDSmartSDK.getInstance().getContext().
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            obj.put("screen", display.getHeight() + "*" + display.getWidth());
            obj.put("clientVersion", PackageInfoUtil.getVersionName());
            obj.put("osVersion", Build.VERSION.RELEASE);
            obj.put("partner", PropertiesUtil.getInstance().getManufacterName());
            obj.put("nettype", getNetworkTypeName(JDSmartSDK.getInstance().getContext()));
            //调试开关关闭，不发送versionCode
            if (TextUtils.equals(String.valueOf(false), "true")) {
                obj.put("versionCode", PackageInfoUtil.getVersionCode());
            }

            VLog.d("Temp", "getDeviceInfoStr() return -->> " + obj.toString());
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return obj.toString();
    }
}
