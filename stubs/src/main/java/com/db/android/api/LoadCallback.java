// Stand-in for the ad SDK's load callback (outside SDK with a native library, not in any
// registry): records for the AdSystem whether the ad configuration loaded.
package com.db.android.api;

import com.db.android.api.util.log.Logger;

public class LoadCallback {
    private final AdSystem system;
    private volatile Boolean loaded;

    public LoadCallback(AdSystem system) {
        this.system = system;
    }

    void onResult(boolean ok) {
        loaded = ok;
        Logger.log("ad load " + (ok ? "ok" : "failed") + " for " + system.application.getPackageName());
    }

    public Boolean isLoaded() { return loaded; }
}
