/*
 * Listener for network changes: implementers receive one of the event constants below plus an info
 * string.
 */
package jd.video.data;

public abstract class NetUpdateCallback {

    private static int eventID;
    public static int EVENT_NETWORK_DOWN;
    public static int EVENT_NETWORK_WIFI_UP;
    public static int EVENT_NETWORK_ETH_UP;

    // event ids are handed out in declaration order
    static {
        // Yields DOWN 0, WIFI_UP 1 and ETH_UP 2; the counter ends at 3.
        eventID = 0;
        EVENT_NETWORK_DOWN = eventID++;
        EVENT_NETWORK_WIFI_UP = eventID++;
        EVENT_NETWORK_ETH_UP = eventID++;
    }

    public abstract void onNetworkEvent(int event, String info);
}
