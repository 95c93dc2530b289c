/*
 * Builds request URLs for three endpoints by appending query parameters to a base URL read from
 * PropertiesUtil under a per-endpoint property name. Each method passes a fixed method string plus
 * a varying value (channel, hour or activity id) to MD5.getMD5CryptStr to form the key. Each also
 * adds the value of MD5.getTimeRamdom as ram and the manufacturer name as from. The methods are
 * static and keep no state.
 */
package jd.video.liveplay;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.Calendar;

public class LivePlayInterface {

    public static String getActivityListRequestUrl() {
        String channelKey = "getActivityList";
        String channel = "0";
        // When PropertiesUtil.isChinaunicom() returns true, the channel, and with it the key
        // input, is 5 instead of 0.
        if (PropertiesUtil.isChinaunicom())
            channel = "5";
        String key = MD5.getMD5CryptStr(channelKey, channel);
        String ram = MD5.getTimeRamdom();
        String livePlayUrl = "";

        livePlayUrl = PropertiesUtil.getInstance().getProperty("ACTIVITY_LIST_URL");

        String from = PropertiesUtil.getInstance().getManufacterName();

        String requestUrl = livePlayUrl + "channel=" + channel + "&key=" + key + "&ram=" + ram + "&from=" + from;

        return requestUrl;
    }

    public static String getLivingListRequestUrl(int afterHour) {
        String channelKey = "getLivingList";
        // The hour is the next hour plus afterHour, with no wrapping: at 23:10 with afterHour 0 it
        // is 24.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 + afterHour;
        String hourString = hour + "";
        String key = MD5.getMD5CryptStr(channelKey, hourString);
        String ram = MD5.getTimeRamdom();
        String livePlayUrl = "";

        livePlayUrl = PropertiesUtil.getInstance().getProperty("LIVEPLAY_LIST_URL");

        String from = PropertiesUtil.getInstance().getManufacterName();

        String requestUrl = livePlayUrl + "hour=" + hour + "&key=" + key + "&ram=" + ram + "&from=" + from;

        return requestUrl;
    }

    public static String getLetvActMachineStateRequestUrl(String id) {
        String channelKey = "getMachineState";
        String channel = id;
        String key = MD5.getMD5CryptStr(channelKey, channel);
        String ram = MD5.getTimeRamdom();
        String livePlayUrl = "";

        livePlayUrl = PropertiesUtil.getInstance().getProperty("GET_LETV_ACTIVITY_MACHINE_STATE");

        String from = PropertiesUtil.getInstance().getManufacterName();

        String requestUrl = livePlayUrl + "activityId=" + channel + "&key=" + key + "&ram=" + ram + "&from=" + from;

        return requestUrl;
    }

}
