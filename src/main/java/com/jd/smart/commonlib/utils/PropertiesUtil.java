package com.jd.smart.commonlib.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings shipped in assets/app.properties: the server addresses (*_URL keys), the
 * manufacturer ("from" of every request), the market channel and the union ids.
 */
public class PropertiesUtil {

    private static final String TAG = "PropertiesUtil";
    private static final String FILE = "/assets/app.properties";

    /** Directory where crash logs are collected and zipped for upload. */
    public static String sUploadDirPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "jdvideo" + File.separator + "upload";

    /**
     * Has no initializer, so the instance created while sMarketChannel is initialized is not reset
     * during class initialization.
     */
    private static PropertiesUtil sInstance;

    private final Properties mProperties = new Properties();

    /** Channel the app is distributed through ("from" of the union and order requests). */
    public static String sMarketChannel = getInstance().getProperty("MARKET_CHANNEL");

    private PropertiesUtil() {
        try (InputStream in = PropertiesUtil.class.getResourceAsStream(FILE)) {
            if (in != null) {
                mProperties.load(in);
            }
        } catch (Exception e) {
            // A read error is logged and leaves the properties partly or fully empty instead of
            // failing class loading.
            JLog.e(e);
        }
    }

    public static synchronized PropertiesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PropertiesUtil();
        }
        return sInstance;
    }

    /** The value of the key, or null when the file does not name it. */
    public String getProperty(String key) {
        return mProperties.getProperty(key);
    }

    /** The value of the key as an int, or the default when it is missing or not a number. */
    public int getIntProperty(String key, int defaultValue) {
        String value = getProperty(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are ignored, so " 8 " gives 8.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            JLog.e(TAG, "not a number: " + key + "=" + value);
            return defaultValue;
        }
    }

    /** Short name of the TV maker the build is for, e.g. "xiaomi", "sx", "cw", "dangbei". */
    public String getManufacterName() {
        // "" when the key is missing, so the isX checks below then give false.
        return mProperties.getProperty("MANUFACTURER", "");
    }

    public String getunionId() {
        return mProperties.getProperty("UNION_ID", "");
    }

    public String getsubunionId() {
        return mProperties.getProperty("SUB_UNION_ID", "");
    }

    /** China Unicom boxes reach the servers through the operator's HTTP proxy. */
    public static boolean isChinaunicom() {
        // Exact, case-sensitive match.
        return "chinaunicom".equals(getInstance().getManufacterName());
    }

    public static boolean isLetv() {
        return "letv".equals(getInstance().getManufacterName());
    }

    /** Whether the screens show the voice hints (speech switcher, voice view). */
    public static boolean isShowVoiceUi() {
        // Only "true", in any letter case, turns this on; a missing key or any other text means
        // false.
        return Boolean.parseBoolean(getInstance().getProperty("SHOW_VOICE_UI"));
    }
}
