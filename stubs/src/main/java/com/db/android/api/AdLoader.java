// Stand-in for the ad SDK's loader (outside SDK with a native library, not in any registry).
// Without the vendor's native library there is nothing to fetch: a load succeeds only when the
// library loaded and credentials are set, else it reports failure.
package com.db.android.api;

import android.app.Application;
import android.text.TextUtils;

public class AdLoader {
    private static AdLoader sInstance;

    public static void prepare(Application application) {
        ResourceInit.init(application);
    }

    public static synchronized AdLoader getInstance(Application application) {
        if (sInstance == null) sInstance = new AdLoader();
        return sInstance;
    }

    public void load(Application application, LoadCallback callback) {
        callback.onResult(AdSystem.libraryLoaded && !TextUtils.isEmpty(CacheConfig.appId) && !TextUtils.isEmpty(CacheConfig.appKey));
    }
}
