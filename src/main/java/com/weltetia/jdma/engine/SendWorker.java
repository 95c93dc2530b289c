/*
 * Runs a background loop that moves records from the engine's in-memory queue into per-type
 * database tables, holding the queue's lock while it drains. Each saved record raises its type's
 * count, and a record whose save fails is uploaded directly instead. After a drain it either
 * resets all counts or schedules sends, clears the queue, then waits on its own monitor until
 * addRecord or destroy notifies it.
 */
package com.weltetia.jdma.engine;

import com.weltetia.jdma.bean.ReportRecord;
import com.weltetia.jdma.common.utils.Settings;
import com.weltetia.jdma.report.DebugLog;
import com.weltetia.jdma.report.ReportSchedule;
import com.weltetia.jdma.report.ReportTask;
import com.weltetia.jdma.report.ReportUploader;
import com.weltetia.jdma.report.SendCallback;
import com.weltetia.jdma.stats.model.Response;

import java.util.Vector;

public class SendWorker implements Runnable {

    private boolean waiting = false;
    /**
     * Checked on every pass and before waiting; destroy sets it through stop and then notifies, so
     * a waiting worker wakes and leaves the loop.
     */
    private boolean stopped = false;
    private ReportEngine engine;

    SendWorker(ReportEngine engine) {
        this.engine = engine;
    }

    public void run() {
        // The queue reference is read once, and a null queue ends the loop on the first pass.
        Vector<ReportRecord> vec = engine.getRecords();
        while (!stopped) {
            if (vec == null) {
                stopped = true;
                continue;
            }
            synchronized (vec) {
                if (!vec.isEmpty()) { // drain queue and write to db
                    waiting = false;
                    // The size is taken while holding the Vector, and addRecord cannot add until
                    // the lock is released, so the clear below removes exactly the records
                    // processed.
                    int size = vec.size();
                    for (int i = 0; i < size; i++) {
                        ReportRecord record = vec.get(i);
                        int type = ReportSchedule.getType(record);
                        if (engine.saveRecord(type, record)) {
                            engine.addCount(type, 1);
                        } else {
                            sendRecord(type, record);
                        }
                    }
                    // With skipScheduling set, every count is zeroed instead of scheduling sends.
                    if (Settings.skipScheduling) {
                        engine.resetCounts();
                    } else {
                        engine.scheduleAll();
                    }
                    vec.clear();
                }
            }
            if (!waiting) {
                waiting = true;
                synchronized (this) {// waiting
                    try {
                        // The queue is re-checked under this monitor, so a record that addRecord
                        // adds after the drain either prevents the wait or its notify arrives
                        // while waiting.
                        if (vec.isEmpty() && !stopped) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        if (DebugLog.enabled) {
                            DebugLog.getInstance().report("RecordThreadWait", e.getMessage());
                        }
                    }
                }
                // A wake-up that finds the queue already drained waits again instead of spinning.
                waiting = false;
            }
        }
    }

    public void stop() {
        this.stopped = true;
    }

    /**
     * Uploads one record to its type's URL after a failed save. The callbacks are empty and any
     * Throwable is caught, so the outcome never reaches the counts.
     */
    private void sendRecord(int type, ReportRecord record) {
        try {
            ReportSchedule.Entry sc = ReportSchedule.getSchedule(type);
            ReportUploader.upload(sc.getUrl(), record, new SendCallback() {

                @Override
                public void onResponse(ReportTask task, Response result) {

                }

                @Override
                public void onFailure(ReportTask task) {

                }

                @Override
                public void onStatus(int id) {

                }

                @Override
                public void onStart() {

                }
            }, null);
        } catch (Throwable t) {

        }
    }
}
