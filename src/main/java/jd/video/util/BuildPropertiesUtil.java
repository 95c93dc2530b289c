/*
 * Resolves device configuration values such as app key, site id and union id by key. readProperty
 * checks an in-memory map, then SharedPreferences, then system properties read reflectively
 * through android.os.SystemProperties, and finally UnionInfo, returning the first non-empty value.
 * Values found in preferences or system properties are cached in PROP_MAP. Those from system
 * properties are also written to preferences, so later calls and later launches skip the
 * reflective read. getUnionId and getSiteId fall back to URL-encoded UnionInfo properties when the
 * lookup comes back empty.
 */
package jd.video.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jd.video.log.VLog;
import jd.video.union.UnionInfo;

public class BuildPropertiesUtil {
    private final static String TAG = "BuildPropertiesUtil";
    public final static String KEY_MODEL = "ro.jd.product.model";
    public final static String KEY_SITE_ID = "ro.jd.media.siteid";
    public final static String KEY_APP_KEY = "ro.jd.kepler.appkey";
    public final static String KEY_UNION_ID = "ro.jd.media.unionid";
    public final static String KEY_BOARD = "ro.jd.product.board";//盒平板标志位
    private final static String KEY_BUSINESS_ID = "businessId";
    private final static String KEY_MAC = "ro.build.TPV.EthernetMAC";
    private final static String KEY_CHANNEL = "CHANNEL";//渠道号

    /**
     * Process-wide cache filled by readProperty. Empty values and values that come only from
     * UnionInfo are never stored, so such keys are looked up again on every call.
     */
    private final static Map<String, String> PROP_MAP = new HashMap<>(7);


    /**
     * Loads build.prop from the system root directory; on a read error the returned Properties is
     * empty rather than null.
     */
    private static Properties getProperties() {
        Properties properties = new Properties();
        try {
            FileInputStream is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            properties.load(is);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 读取系统属性
     */
    private static String getProperty(String property) {
        VLog.e(TAG, "getProperty:" + getSystemProperty(property, ""));
        return getSystemProperty(property, "");
    }

    /**
     * Any reflection failure, such as a missing class or method or a non-String result, returns
     * defaultvalue.
     */
    private static String getSystemProperty(String propName, String defaultvalue) {
        String value = defaultvalue;
        Object roSerial = null;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            roSerial = get.invoke(clz, propName, defaultvalue);

            value = (String) roSerial;
        } catch (Exception e) {
            value = defaultvalue;
        }
        return value;
    }

    /**
     * 获得appKey
     */
    public static String getAppKey() {
        String appKey = readProperty(KEY_APP_KEY, "");
        VLog.i(TAG, "AppKey: " + appKey);
        return appKey.trim();
    }

    /**
     * 获得UnionId
     */
    public static String getUnionId() {
        String unionId = readProperty(KEY_UNION_ID, "");
        // An empty result from readProperty, including its empty default, triggers the UnionInfo
        // lookup.
        if (TextUtils.isEmpty(unionId)) {
            unionId = UnionInfo.getInstance().getURLEncodedProperties("unionId");
        }
        VLog.i(TAG, "UnionId: " + unionId);
        return unionId.trim();
    }

    /**
     * 获得businessId
     */
    public static String getBusinessId() {
        String businessId = readProperty(KEY_BUSINESS_ID, "");
        VLog.i(TAG, KEY_BUSINESS_ID + ": " + businessId);
        return businessId.trim();
    }

    /**
     * 获得SiteId
     */
    public static String getSiteId() {
        String siteId = readProperty(KEY_SITE_ID, "");
        if (TextUtils.isEmpty(siteId)) {
            siteId = UnionInfo.getInstance().getURLEncodedProperties("siteId");
        }
        VLog.i(TAG, "SiteId: " + siteId);
        return siteId.trim();
    }

    /**
     * 获得Mac地址
     */
    public static String getMac() {
        return readProperty(KEY_MAC, "");
    }

    public static String getProperty(String name, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object object = get.invoke(c, name, defaultValue);
            // Unlike getSystemProperty, a failure here yields an empty string instead of
            // defaultValue, while a non-String result keeps defaultValue.
            if (object != null && object instanceof String) {
                value = (String) object;
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
            value = "";
        }
        return value;
    }

    private static String readProperty(String key, String defValue) {
        String value = PROP_MAP.get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        // 先读缓存
        value = SharedPreferencesUtil.getString(key, defValue);
        if (!TextUtils.isEmpty(value)) {
            PROP_MAP.put(key, value);
            return value;
        }

        // 读取独立系统属性
        value = getProperty(key);
        if (!TextUtils.isEmpty(value)) {
            PROP_MAP.put(key, value);
            SharedPreferencesUtil.putString(key, value);
            return value;
        }

        // 读取系统属性
        value = getProperty(key, defValue);
        // A value equal to defValue counts as not found, so a caller's default is never cached as
        // if it were a real property.
        if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, defValue)) {
            PROP_MAP.put(key, value);
            SharedPreferencesUtil.putString(key, value);
            return value;
        }

        // 读取Union信息
        value = UnionInfo.getUnionInfo(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        // Reached only when every source is empty; defValue is returned without being cached.
        return defValue;
    }
}
