/*
 * On each connectivity broadcast, reads the active network and publishes an event through
 * NetStateObserver. With no active network the event says unavailable. Otherwise it says available
 * and sets the Wi-Fi flag for Wi-Fi or Ethernet.
 */
package jd.video.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no active network subscribers get an "unavailable" event
        // from this receiver.
        HashMap<String, Object> info = new HashMap<String, Object>(3);

        // If the service is not a ConnectivityManager, nothing is published.
        Object mgr = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr instanceof ConnectivityManager) {
            ConnectivityManager cm = (ConnectivityManager) mgr;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null == networkInfo) {
                info.put(NetStateChangedEvent.KEY_IS_NETWORK_AVAILABLE, false);
                info.put(NetStateChangedEvent.KEY_IS_FIRST_BROADCAST_FLAG, true);
                NetStateObserver.getInstance().notifyAllObserver(new NetStateChangedEvent(info));
                return;
            }
            // true表示为有网
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                info.put(NetStateChangedEvent.KEY_IS_WIFI_CONNECTED, true);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                info.put(NetStateChangedEvent.KEY_IS_WIFI_CONNECTED, false);
            }
            info.put(NetStateChangedEvent.KEY_IS_NETWORK_AVAILABLE, true);
            // The first-broadcast flag is set true on every broadcast, not only the first.
            info.put(NetStateChangedEvent.KEY_IS_FIRST_BROADCAST_FLAG, true);
            // 事件在构造时复制map，需在填充后创建
            NetStateChangedEvent netStateChangedEvent = new NetStateChangedEvent(info);
            NetStateObserver.getInstance().notifyAllObserver(netStateChangedEvent);
        }

    }
}
