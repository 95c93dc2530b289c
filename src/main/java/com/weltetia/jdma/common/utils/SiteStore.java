/*
 * Lazily created process-wide store that keeps the site id under one key of a private preferences
 * file.
 */
package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the analytics site id in the SDK's preferences. */
public class SiteStore {
    private static SiteStore instance;
    private final SharedPreferences prefs;

    private SiteStore(Context context) {
        prefs = context.getSharedPreferences("jdma_site", Context.MODE_PRIVATE);
    }

    public static synchronized SiteStore getInstance(Context context) {
        // Holds the application context when there is one, so the singleton does not keep an
        // activity; the context passed on later calls is ignored.
        if (instance == null) instance = new SiteStore(context.getApplicationContext() == null ? context : context.getApplicationContext());
        return instance;
    }

    public void setSiteId(String siteId) {
        // apply writes in the background; a null id removes the key.
        prefs.edit().putString("site_id", siteId).apply();
    }

    public String getSiteId() {
        // Empty text when no id was saved.
        return prefs.getString("site_id", "");
    }
}
