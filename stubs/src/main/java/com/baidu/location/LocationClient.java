// Stand-in for the Baidu location SDK (outside SDK with a native locator, not in any registry): keeps the listeners registered with it; the app never starts a fix.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();

    public LocationClient(Context context) {
        mContext = context;
    }

    /**
     * Listeners are only stored and are never called, unlike the Baidu client, which sends them
     * fixes once started.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
