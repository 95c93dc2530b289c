/*
 * Resolves device identity values in layers: first the static field, then the value saved through
 * SpUtils under the "BuildProperties" group, then Android system properties read by reflection on
 * android.os.SystemProperties. Setters update the static field, and some also write to local
 * storage. Getters write the system-property result to local storage only on some paths. Nearly
 * every getter and several setters call JDSmartSDK.getInstance().getContext(), so the SDK must
 * hold a context before these methods are used.
 */
package com.jd.smart.commonlib.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.jd.fireeye.security.fireeye.FireEye;
import com.jd.smart.commonlib.init.JDSmartSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildPropertiesUtil {

    private static final String TAG = "BuildPropertiesUtil";
    /**
     * Holds the cached contents of build.prop. getProperties loads it once and then reuses it,
     * even when loading failed and the object stayed empty.
     */
    private static Properties properties;
    /**
     * An empty string means "not yet resolved". Each getter treats an empty field as a cache miss
     * and falls through to local storage and then to system properties.
     */
    private static String board = "";
    private static String model = "";
    private static String appkey = "";
    private static String unionid = "";
    private static String siteid = "";
    private static String channel = "";
    private static String mac = "";
    private static String uuid = "";
    private static String aiappkey = "";

    public static void setProperties(Properties properties) {
        BuildPropertiesUtil.properties = properties;
    }

    public static void setBoard(String board) {
        BuildPropertiesUtil.board = board;
        SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "board", board);
    }

    public static void setModel(String model) {
        BuildPropertiesUtil.model = model;
        SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "model", model);
    }

    /**
     * Sets the value in memory only and does not persist it, so after a restart getAppkey reads it
     * again from storage or system properties.
     */
    public static void setAppkey(String appkey) {
        BuildPropertiesUtil.appkey = appkey;
    }

    public static void setUnionid(String unionid) {
        BuildPropertiesUtil.unionid = unionid;
    }

    public static void setSiteid(String siteid) {
        BuildPropertiesUtil.siteid = siteid;
    }

    public static void setChannel(String channel) {
        BuildPropertiesUtil.channel = channel;
    }

    public static void setMac(String mac) {
        BuildPropertiesUtil.mac = mac;
    }

    public static void setUuid(String uuid) {
        BuildPropertiesUtil.uuid = uuid;
        SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "uuid", uuid);
    }

    /**
     * Uses the same lookup order as the other getters but has no fallback constant, so it returns
     * "" when every source is empty.
     */
    public static String getaIAppKey() {
        if (!TextUtils.isEmpty(aiappkey)) {
            return aiappkey;
        }
        aiappkey = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "aiappkey", "");
        if (!TextUtils.isEmpty(aiappkey)) {
            return aiappkey;
        }
        aiappkey = getProperty("ro.jd.product.aiappkey");
        // Local storage is written only when the first system-property read came back empty. A
        // non-empty system value stays in memory but is never saved.
        if (TextUtils.isEmpty(aiappkey)) {
            aiappkey = getProperty("ro.jd.product.aiappkey", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "aiappkey", aiappkey);
        }
        return aiappkey;
    }

    public static void setaIAppKey(String aIAppKey) {
        SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "aiappkey", aIAppKey);
        aiappkey = aIAppKey;
    }


    private static Properties getProperties() {
        if (properties != null) {
            return properties;
        } else {
            properties = new Properties();
        }
        try {
            // Reads build.prop from the system root directory. If the file is missing or
            // unreadable, the exception is only printed and the empty Properties object stays
            // cached.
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

    private static String getProperty(String key) {
        // Reads the property twice: once for the log line and once for the return value.
        JLog.e(TAG, "getProperty:" + getSystemProperty(key, ""));
        return getSystemProperty(key, "");
    }

    /**
     * Any reflection failure, such as a missing class or method or a failed invoke, leaves the
     * result at defaultValue without logging.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, propName, defaultValue));
        } catch (Exception e) {
            // fall back to the default value
        }
        return value;
    }

    public static String getBoard() {
        if (!TextUtils.isEmpty(board)) {
            return board;
        }
        board = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "board", "");
        if (!TextUtils.isEmpty(board)) {
            return board;
        }
        board = getProperty("ro.jd.product.board");
        if (TextUtils.isEmpty(board)) {
            board = getProperty("ro.jd.product.board", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "board", board);
        }
        // "JdBoard" is substituted only in the returned value. The field and the stored entry stay
        // empty, so every later call repeats the full lookup.
        return TextUtils.isEmpty(board) ? "JdBoard" : board;
    }

    public static String getModel() {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        model = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "model", "");
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        model = getProperty("ro.jd.product.model");
        if (TextUtils.isEmpty(model)) {
            model = getProperty("ro.jd.product.model", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "model", model);
        }
        return TextUtils.isEmpty(model) ? "JdModel" : model;
    }

    public static String getAppkey() {
        if (!TextUtils.isEmpty(appkey)) {
            return appkey;
        }
        appkey = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "appkey", "");
        if (!TextUtils.isEmpty(appkey)) {
            return appkey;
        }
        appkey = getProperty("ro.jd.kepler.appkey");
        if (TextUtils.isEmpty(appkey)) {
            appkey = getProperty("ro.jd.kepler.appkey", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "appkey", appkey);
        }
        // As with board and model, the fallback constant is returned but not cached, so an unset
        // key is searched for on every call.
        return TextUtils.isEmpty(appkey) ? "JdAppkey" : appkey;
    }


    public static String getUnionid() {
        if (!TextUtils.isEmpty(unionid)) {
            return unionid;
        }
        unionid = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "unionid", "");
        if (!TextUtils.isEmpty(unionid)) {
            return unionid;
        }
        unionid = getProperty("ro.jd.media.unionid");
        if (TextUtils.isEmpty(unionid)) {
            unionid = getProperty("ro.jd.media.unionid", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "unionid", unionid);
        }
        return TextUtils.isEmpty(unionid) ? "1111111" : unionid;
    }


    public static String getSiteid() {
        // Unlike the other getters, this one never returns the static field directly. It reads
        // local storage first on every call.
        siteid = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "siteid", "");
        if (!TextUtils.isEmpty(siteid)) {
            return siteid;
        }
        siteid = getProperty("ro.jd.media.siteid");
        if (TextUtils.isEmpty(siteid)) {
            siteid = getProperty("ro.jd.media.siteid", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "siteid", siteid);
        }
        return TextUtils.isEmpty(siteid) ? "1111111" : siteid;
    }


    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // Both getBoard and getModel return non-empty text, so the result is their concatenation.
        // With nothing configured it is "JdBoardJdModel", and it is cached in the field from then
        // on.
        channel = getBoard() + getModel();
        return TextUtils.isEmpty(channel) ? "11111111111111" : channel;
    }

    public static String getMac() {
        // Reads local storage on every call. Whatever the system property returns, including "",
        // is saved back, so an empty result sends the next call to the system property again.
        mac = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "mac", "");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        mac = getProperty("ro.build.TPV.EthernetMAC", "");
        SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "mac", mac);
        return mac;
    }

    /**
     * Because the return statement sits in finally, any exception or error thrown in the try block
     * is discarded and value (the default, unless invoke succeeded) is returned.
     */
    public static String getProperty(String name, String defaultVal) {
        String value = defaultVal;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, name, defaultVal));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    /**
     * Returns "" when no source has a uuid, because there is no fallback constant. setUuid both
     * caches and persists, so a value set there wins over system properties on later runs.
     */
    public static String getProductUUID() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = SpUtils.getFromLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "uuid", "");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = getProperty("ro.jd.product.uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = getProperty("ro.jd.product.uuid", "");
            SpUtils.saveToLocal(JDSmartSDK.getInstance().getContext(), "BuildProperties", "uuid", uuid);
        }
        return uuid;
    }

    public static void reportFireEye() {
        // Builds a JSON payload with the device code from PackageUtil and a fixed app key, then
        // hands it to the reporting library. A JSONException while building is only logged, and
        // nothing is reported.
        JSONObject object = new JSONObject();
        try {
            object.put("devicecode", PackageUtil.getDeviceUUID());
            object.put("appkey", "YOUR_FIREEYE_APPKEY");
            FireEye.reportFireEye(object);
        } catch (JSONException e) {
            JLog.e(e);
        }
    }
}
