// Stand-in for the LeCloud SDK's local stream proxy (outside SDK, not in any registry). The
// stand-in player reads no stream, so the proxy only counts how often it was torn down.
package com.letv.proxy;

public class LeCloudProxy {
    private static int sDestroyCount;

    public static synchronized void destory() {
        sDestroyCount++;
    }

    public static synchronized int getDestroyCount() {
        return sDestroyCount;
    }
}
