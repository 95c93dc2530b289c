package com.weltetia.jdma.storage;

import android.content.Context;

import com.weltetia.jdma.db.DbHelper;

/** Opens the report database on its own thread; ready once it is open. */
public class ReportStorage {
    private final Context context;
    private volatile long interval;
    private volatile boolean ready;

    public ReportStorage(Context context) {
        this.context = context;
    }

    /** Milliseconds between the engine's checks of the store. */
    public void setInterval(long interval) {
        // Only stored here.
        this.interval = interval;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The open creates the tables on first run, off the caller's thread.
                DbHelper.getInstance(context).getWritableDatabase();
                // Set only after the open returns. If it throws, ready stays false.
                ready = true;
            }
        }, "JDMA-storage").start();
    }

    public boolean isReady() {
        return ready;
    }
}
