/*
 * Operations a report engine exposes: the in-memory record queue, per-type persistence and pending
 * counts, and scheduling of sends.
 */
package com.weltetia.jdma.engine;

import com.weltetia.jdma.bean.ReportRecord;

import java.util.Vector;

public interface ReportEngine {

    Vector<ReportRecord> getRecords();

    boolean saveRecord(int type, ReportRecord record);

    void addCount(int type, int count);

    void resetCounts();

    void scheduleAll();

    void scheduleDelayed(long delayMillis);
}
