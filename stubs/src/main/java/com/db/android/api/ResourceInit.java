// Stand-in for the ad SDK's resource set-up (outside SDK with a native library, not in any
// registry): remembers the application context the loader uses.
package com.db.android.api;

import android.content.Context;

public class ResourceInit {
    static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
