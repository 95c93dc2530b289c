/*
 * Process-wide config holder. Setters keep the build, the app version and two domains, and
 * getReportDomain feeds the upload URLs. The strategy keeps its initial field values because it
 * has no setters. load stores the callback and at once calls onLoaded and then onUpdated on the
 * caller's thread, and refresh repeats onUpdated only once a load has stored a callback.
 */
package com.weltetia.jdma.config;

import android.content.Context;

/**
 * Report domains and the sending strategy. The strategy starts from the SDK's defaults (reports
 * on, check every 30 s, refresh every 30 min); load and refresh apply it and tell the callback.
 */
public class NetConfig {
    private static final NetConfig INSTANCE = new NetConfig();
    private String build;
    private String appVersion;
    private String strategyDomain = "https://stat.jdma.example";
    private String reportDomain = "https://stat.jdma.example";
    private final Strategy strategy = new Strategy();
    private Callback callback;

    public interface Callback {
        void onUpdated();

        void onLoaded();
    }

    public static class Strategy {
        private int reportFlag = 1;
        private int checkInterval = 30;
        private long refreshInterval = 30;

        public int getReportFlag() { return reportFlag; }

        public int getCheckInterval() { return checkInterval; }

        public long getRefreshInterval() { return refreshInterval; }
    }

    public static NetConfig getInstance() {
        return INSTANCE;
    }

    public void setBuild(String build) { this.build = build; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setStrategyDomain(String domain) {
        // Null or empty text keeps the current domain; setReportDomain follows the same rule.
        if (domain != null && domain.length() > 0) strategyDomain = domain;
    }

    public void setReportDomain(String domain) {
        if (domain != null && domain.length() > 0) reportDomain = domain;
    }

    public String getReportDomain() { return reportDomain; }

    public Strategy getStrategy() { return strategy; }

    /** Seconds between recounts of the stored reports. */
    public int getCountInterval() { return 60; }

    /**
     * The context and site id are not used; a null callback throws NullPointerException on the
     * onLoaded call.
     */
    public void load(Context context, String siteId, Callback callback) {
        // Kept for refresh, which does nothing until load has run.
        this.callback = callback;
        callback.onLoaded();
        callback.onUpdated();
    }

    public void refresh(Context context) {
        if (callback != null) callback.onUpdated();
    }
}
