// Stand-in for the ad SDK's environment set-up (outside SDK with a native library, not in any
// registry): turns on its log when the app is debuggable.
package com.db.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Setup {
    public static void apply(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CacheConfig.debug = true;
        }
    }
}
