/*
 * Thin wrapper that forwards sendBroadcast to androidx's LocalBroadcastManager for the given
 * context; each getInstance builds a new wrapper, while androidx hands back its own shared
 * per-process manager.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The SDK's in-process broadcasts, delivered through androidx's LocalBroadcastManager.
 */
public class LocalBroadcastManager {

    private final androidx.localbroadcastmanager.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    /**
     * True only when at least one registered receiver matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}
