// Stand-in for the ad SDK's cache set-up (outside SDK with a native library, not in any registry).
package com.db.android.api.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheSetup {
    private static SharedPreferences sPrefs;

    public static synchronized void init(Context context) {
        sPrefs = context.getSharedPreferences("db_ad_cache", Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs() { return sPrefs; }
}
