package com.weltetia.jdma.report;

import com.weltetia.jdma.bean.ReportRecord;
import com.weltetia.jdma.common.utils.Settings;
import com.weltetia.jdma.config.NetConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Report types (1 page view, 2 click, 3 other), each with its table, upload path and sending
 * limits: wait at most maxTime seconds or until maxCount are stored (shorter and fewer on Wi-Fi).
 */
public class ReportSchedule {
    private static final int[] TYPES = {1, 2, 3};
    private static final String[] TABLES = {"report_pv", "report_click", "report_other"};
    private static final ConcurrentHashMap<Integer, Integer> counts = new ConcurrentHashMap<Integer, Integer>();

    public static class Entry {
        private final int type;

        Entry(int type) {
            this.type = type;
        }

        public int getType() { return type; }

        /**
         * Only getSchedule builds an Entry, and it clamps the type to 1..3, so the index stays
         * within TABLES.
         */
        public String getTableName() { return TABLES[type - 1]; }

        public String getUrl() {
            // The domain is read at each call, so a later setReportDomain applies to the next
            // upload.
            return NetConfig.getInstance().getReportDomain() + "/jdma/report?type=" + type;
        }
    }

    public static int[] getTypes() {
        // This is the shared array, so callers must not change it.
        return TYPES;
    }

    /** Types outside 1..3 are sent as "other". */
    public static Entry getSchedule(int type) {
        return new Entry(type >= 1 && type <= 3 ? type : 3);
    }

    public static int getType(ReportRecord record) {
        // A null or unknown tag counts as other (3).
        if ("pv".equals(record.getTag())) return 1;
        if ("click".equals(record.getTag())) return 2;
        return 3;
    }

    public static int getMaxTime(int type, int netType) {
        // type is not used. For example, Wi-Fi waits at most 30 s or 10 reports, and other
        // networks 120 s or 30.
        return netType == Settings.NET_WIFI ? 30 : 120;
    }

    public static int getMaxCount(int type, int netType) {
        return netType == Settings.NET_WIFI ? 10 : 30;
    }

    public static int getRetryInterval(int type, int netType) {
        // type is not used here either.
        return netType == Settings.NET_WIFI ? 10 : 30;
    }

    /** Most reports a single upload carries. */
    public static int getBatchSize(int type) {
        return 50;
    }

    public static void updateCount(int type, int count) {
        // Keeps only the latest count per type.
        counts.put(type, count);
    }
}
