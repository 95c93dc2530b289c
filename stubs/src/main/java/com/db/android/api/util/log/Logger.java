// Stand-in for the ad SDK's logger (outside SDK with a native library, not in any registry).
package com.db.android.api.util.log;

import android.util.Log;

import com.db.android.api.CacheConfig;

public class Logger {
    public static void log(String msg) {
        if (CacheConfig.debug) Log.d("AdSystem", String.valueOf(msg));
    }
}
