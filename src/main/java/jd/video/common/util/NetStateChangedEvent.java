/*
 * Holds a snapshot of network state as a key/value map copied at construction. Its boolean
 * accessors read the known keys and treat an absent key as false.
 */
package jd.video.common.util;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class NetStateChangedEvent {

    // 定义一个K/V进行值的传递，便于后期扩展
    private ConcurrentHashMap<String, Object> infoMap = new ConcurrentHashMap<>();

    // 是否连接上可用网络的标识
    public final static String KEY_IS_NETWORK_AVAILABLE = "isNetworkAvailable";

    // 是否连接wifi
    public final static String KEY_IS_WIFI_CONNECTED = "isWifiConnected";

    // 是否是当次启动第一次广播
    public final static String KEY_IS_FIRST_BROADCAST_FLAG = "firstBroadcastFlag";

    /**
     * The map is copied, so later changes to info are not seen. A null key or value in info makes
     * ConcurrentHashMap's putAll throw NullPointerException.
     */
    public NetStateChangedEvent(HashMap<String, Object> info) {
        if (info != null && info.size() > 0) {
            infoMap.putAll(info);
        }
    }

    /**
     *
     * 获取某个key的值
     */
    public Object getValue(String key) {
        return infoMap.get(key);
    }

    /**
     *
     * 无参表示 当前是否有可用的网络连接
     * <p>
     * 当前有可用的网络情况下返回true，否则返回false
     */
    public boolean isNetworkAvailable() {
        // A value under this key must be a Boolean, or the cast throws ClassCastException.
        if (infoMap.get(KEY_IS_NETWORK_AVAILABLE) == null) {
            return false;
        } else {
            return (Boolean) infoMap.get(KEY_IS_NETWORK_AVAILABLE);
        }
    }

    /**
     *
     * 判断是否是wifi
     * <p>
     * 当前连接wifi的情况下返回true，否则返回false
     */
    public boolean isWifi() {
        if (infoMap.get(KEY_IS_WIFI_CONNECTED) == null) {
            return false;
        } else {
            return (Boolean) infoMap.get(KEY_IS_WIFI_CONNECTED);
        }
    }

    /**
     *
     * 是否当前是第一次网络连接广播
     * <p>
     * 设置了该标识且为true时返回true，否则返回false
     */
    public boolean isFirstBroadCast() {
        if (infoMap.get(KEY_IS_FIRST_BROADCAST_FLAG) == null) {
            return false;
        } else {
            return (Boolean) infoMap.get(KEY_IS_FIRST_BROADCAST_FLAG);
        }
    }

    /**
     * Lets callers tell an absent key from one set to false, since the boolean accessors return
     * false for both.
     */
    public boolean containKey(String key) {
        return infoMap.containsKey(key);
    }

}
