package jd.video.util;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.PropertiesUtil;

/**
 * One entry point for the app's settings: server URLs and other keys of the bundled properties
 * file, values the app stored in its preferences, the channel (the manufacturer name that the
 * requests send as "from") and the device id.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getChannel() {
        return PropertiesUtil.getInstance().getManufacterName();
    }

    /** A key of the properties file, e.g. TYPE_ITEMS_URL; null when absent. */
    public String getConfig(String key) {
        return PropertiesUtil.getInstance().getProperty(key);
    }

    public String getUrl(String key) {
        return getConfig(key);
    }

    public String get(String key) {
        return getConfig(key);
    }

    /** A value stored in the app's preferences, e.g. CITY_ID; null when never stored. */
    public String getString(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    /** A value stored in the app's preferences; the key itself when never stored (HomePage's CITY_NAME). */
    public String getPreference(String key) {
        return SharedPreferencesUtil.getString(key, key);
    }

    public String getDeviceId() {
        return VDeviceAPI.getDeviceId(JDSmartSDK.getInstance().getContext());
    }
}
