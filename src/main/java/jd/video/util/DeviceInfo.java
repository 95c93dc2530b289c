package jd.video.util;

import android.content.Context;

import com.jd.smart.commonlib.utils.PropertiesUtil;

/**
 * What the old screens read about the device and its stored state: the manufacturer (sent as
 * "from"), server URLs of the properties file, values kept in the app's preferences (e.g.
 * ORDER_TYPE, CITY_NAME) and the device id.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    protected DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static String getDeviceId(Context context) {
        return VDeviceAPI.getDeviceId(context);
    }

    public String getManufacturer() {
        return PropertiesUtil.getInstance().getManufacterName();
    }

    public String getFrom() {
        return getManufacturer();
    }

    public String getUrl(String key) {
        return PropertiesUtil.getInstance().getProperty(key);
    }

    public String getString(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    public void putString(String key, String value) {
        SharedPreferencesUtil.putString(key, value);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }
}
