/*
 * Sends stored reports of a type in batches: send marks the type, then on the worker thread reads
 * a batch of rows, joins them into one array and uploads it, and the upload callback deletes the
 * sent rows before telling the listener. The mark stays until finish or countRetry, so one of them
 * must follow each outcome before that type can send again. retries holds the failed attempts of
 * each type until a success clears them.
 */
package com.weltetia.jdma.report;

import android.content.Context;

import com.weltetia.jdma.bean.ReportRecord;
import com.weltetia.jdma.common.utils.Settings;
import com.weltetia.jdma.db.DbHelper;
import com.weltetia.jdma.stats.StatsManager;
import com.weltetia.jdma.stats.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the oldest stored reports of a type as one batch on its own thread; a type sends one
 * batch at a time. A sent batch leaves the database before the listener hears of it. Errors:
 * -1 no answer, -2 refused by the server, -3 nothing to send.
 */
public class ReportSender {
    /**
     * Number of countRetry calls a type may have before shouldRetry turns false.
     */
    private static final int MAX_RETRIES = 2;
    private final Context context;
    /**
     * One thread serves every type, so batches of different types run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ConcurrentHashMap<Integer, Boolean> sending = new ConcurrentHashMap<Integer, Boolean>();
    private final ConcurrentHashMap<Integer, Integer> retries = new ConcurrentHashMap<Integer, Integer>();
    private ReportListener listener;

    public ReportSender(Context context) {
        this.context = context;
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public void send(final Context context, final ReportSchedule.Entry schedule, int retryInterval) {
        final int type = schedule.getType();
        // The check and the mark are one atomic step, so a second call for a marked type returns
        // without queueing anything.
        if (sending.putIfAbsent(type, Boolean.TRUE) != null) {
            return;
        }
        Settings.sendingCount++;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Long> idList = new ArrayList<Long>();
                // The query leaves the ids of the rows it read in idList, and those ids drive the
                // later delete.
                List<String> data = DbHelper.getInstance(context).query(schedule.getTableName(), ReportSchedule.getBatchSize(type), idList);
                long[] ids = new long[idList.size()];
                for (int i = 0; i < ids.length; i++) ids[i] = idList.get(i);
                final ReportTask task = new ReportTask(type, ids);
                if (data.isEmpty()) {
                    listener.onSendFailed(task, -3);
                    return;
                }
                ReportRecord batch = new ReportRecord();
                // Rows {"a":1} and {"b":2} become the text [{"a":1},{"b":2}], which the uploader
                // parses as an array.
                batch.setData("[" + android.text.TextUtils.join(",", data) + "]");
                ReportUploader.upload(schedule.getUrl(), batch, new SendCallback() {
                    @Override
                    public void onResponse(ReportTask t, Response result) {
                        if (result.isSuccess()) {
                            int n = DbHelper.getInstance(context).delete(schedule.getTableName(), t.getIds());
                            // The stats count the ids sent, while the listener gets the delete's
                            // return, with a negative one shown as 0.
                            StatsManager.getInstance().addSent(type, t.getIds().length);
                            retries.remove(type);
                            listener.onSendSuccess(type, Math.max(n, 0));
                        } else {
                            listener.onSendFailed(t, -2);
                        }
                    }

                    @Override
                    public void onFailure(ReportTask t) {
                        listener.onSendFailed(t, -1);
                    }

                    @Override
                    public void onStatus(int id) {
                    }

                    @Override
                    public void onStart() {
                    }
                }, task);
            }
        });
    }

    public boolean isSending(int type) {
        return sending.containsKey(type);
    }

    /**
     * Only removing an existing mark lowers the shared count, so a repeated finish counts once.
     */
    public void finish(int type) {
        if (sending.remove(type) != null && Settings.sendingCount > 0) {
            Settings.sendingCount--;
        }
    }

    public boolean shouldRetry(int type) {
        Integer n = retries.get(type);
        // With MAX_RETRIES at 2, no entry or 1 gives true and 2 gives false.
        return n == null || n < MAX_RETRIES;
    }

    public void countRetry(int type) {
        Integer n = retries.get(type);
        retries.put(type, n == null ? 1 : n + 1);
        // The retry's own send marks the type again.
        finish(type);
    }

    public void stop() {
        executor.shutdown();
    }
}
