/*
 * Process-wide holder for one JDNetwork implementation and a global request queue created lazily
 * from it.
 */
package com.jd.framework.network;

public class JDNetworkHelper {
    private static JDNetwork mJDNetwork;

    private static JDRequestQueue mGlobalJDRequestQueue;

    public static void setup(JDNetwork jdNetwork) {
        // Only the first non-null setup takes effect. Later calls are ignored, and passing null
        // leaves it unset.
        if (mJDNetwork == null) {
            mJDNetwork = jdNetwork;
        }
    }

    public static JDNetwork getJDNetwork() {
        return mJDNetwork;
    }

    public static JDRequestQueue getGlobalJDRequestQueue() {
        // The queue is created on first use through getJDNetwork. setup must therefore run first,
        // or getJDNetwork returns null.
        if (mGlobalJDRequestQueue == null) {
            mGlobalJDRequestQueue = getJDNetwork().newJDRequestQueue();
        }
        return mGlobalJDRequestQueue;
    }
}
