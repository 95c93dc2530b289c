package com.weltetia.jdma.report;

import android.content.Context;

import com.weltetia.jdma.db.DbHelper;
import com.weltetia.jdma.engine.ReportEngine;

/** Database upkeep for the engine: resending what is stored, trimming, dropping sent batches. */
public class ReportManager {
    private final Context context;
    private final ReportEngine engine;
    private volatile boolean enabled = true;

    public ReportManager(Context context, ReportEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public void sendPending() {
        engine.scheduleAll();
    }

    /** Called when no send is running or waiting: anything still stored is sent a minute later. */
    public void flush() {
        // 60000 ms is the one minute of the note above.
        engine.scheduleDelayed(60000);
    }

    public void trimDatabase() {
        for (int type : ReportSchedule.getTypes()) {
            // Keeps each table at MAX_ROWS by dropping its oldest rows.
            DbHelper.getInstance(context).trim(ReportSchedule.getSchedule(type).getTableName());
        }
    }

    /** Drops a batch the server refused for good; the rows removed, or -1. */
    public int deleteTask(ReportTask task) {
        if (task == null) {
            return -1;
        }
        // A type outside 1..3 maps to the "other" table through getSchedule.
        return DbHelper.getInstance(context).delete(ReportSchedule.getSchedule(task.getType()).getTableName(), task.getIds());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void destroy() {
        // Only clears the flag; callers check isEnabled.
        enabled = false;
    }
}
