/*
 * Buffers report records in memory, saves them per report type and decides when each type is sent.
 * addRecord appends to a queue capped at 256 and wakes the SendWorker thread, which saves records
 * to the database and raises per-type counts. scheduleSend turns a count into an immediate or
 * delayed message on the JDMA handler thread, and that handler calls sendByType on the
 * ReportSender. EngineCallback takes the sender's results to lower counts, retry or reschedule.
 * init must run before any other method, and destroy posts the last message, which closes the
 * database and quits the handler thread.
 */
package com.weltetia.jdma.engine;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.weltetia.jdma.bean.CommonInfoManager;
import com.weltetia.jdma.bean.ReportRecord;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.NetworkUtil;
import com.weltetia.jdma.common.utils.Settings;
import com.weltetia.jdma.common.utils.SiteStore;
import com.weltetia.jdma.config.NetConfig;
import com.weltetia.jdma.db.DbHelper;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.report.DebugLog;
import com.weltetia.jdma.report.ReportListener;
import com.weltetia.jdma.report.ReportManager;
import com.weltetia.jdma.report.ReportSchedule;
import com.weltetia.jdma.report.ReportSender;
import com.weltetia.jdma.report.ReportTask;
import com.weltetia.jdma.stats.StatsManager;
import com.weltetia.jdma.storage.ReportStorage;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class ReportEngineImpl implements ReportEngine {
    private final String tag = "JDMAEngineImpl";
    /**
     * Guards the read-modify-write of sendCounts in addCount, subtractCount, refreshCount and
     * resetCounts; plain getCount reads do not take it.
     */
    private Object lock = new Object();
    private Context context;
    private MaInitCommonInfo commonInfo;
    /**
     * Created in init and capped at maxQueueSize by addRecord. The SendWorker drains it, and both
     * sides use the Vector itself as the monitor.
     */
    private Vector<ReportRecord> memQueue;
    private SendWorker worker;
    private Thread workerThread;
    private HandlerThread handlerThread;
    private Handler handler;
    private final int maxQueueSize = 256;
    /**
     * Pending record count per report type, mirrored into ReportSchedule by setCount; a missing
     * key reads as 0.
     */
    private ConcurrentHashMap<Integer, Integer> sendCounts = new ConcurrentHashMap<Integer, Integer>(3);
    /**
     * Time of the latest sendByType for each type, which scheduleSend subtracts from the
     * schedule's max time.
     */
    private ConcurrentHashMap<Integer, Long> lastSendTimes = new ConcurrentHashMap<Integer,Long>(3);
    /**
     * Set only by onTimerTick when it reloads a count from the database, so it throttles those
     * reloads.
     */
    private ConcurrentHashMap<Integer, Long> lastSuccessTimes = new ConcurrentHashMap<Integer, Long>(3);
    /**
     * Written by scheduleSend from the schedule for the current network type and passed to the
     * sender by the next sendByType.
     */
    private volatile int retryInterval = 10;
    private ReportStorage storage;
    private ReportSender sender;
    private ReportManager reportManager;
    /**
     * Set by destroy; from then on addRecord and scheduleSend return early.
     */
    private boolean destroyed = false;
    /**
     * Keeps the application context and falls back to the given context only when that is null.
     */
    public ReportEngineImpl(Context context, MaInitCommonInfo info) {
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
        this.commonInfo = info;
    }

    /**
     * Must run once before any other method, because it creates the storage, handler, queue,
     * sender, manager and worker that the others dereference.
     */
    public void init() {
        if (LogUtil.isDebug()) {
            LogUtil.d(tag, "init,pid=" + android.os.Process.myPid());
        }
        storage = new ReportStorage(context);
        handlerThread = new HandlerThread("JDMA");
        handlerThread.start();
        // what: 9 closes the database, 11 refreshes config, 12 sends pending, others are type * 10
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The close runs on the handler thread itself, so messages that are due ahead of
                // it in the looper are handled before the database closes and the looper quits.
                if (msg.what == 9) {
                    if (LogUtil.isDebug()) {
                        LogUtil.d("database close");
                    }
                    try {
                        DbHelper.getInstance(context).close();
                        handlerThread.quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 11) {
                    updateCommonInfo();
                } else if (msg.what == 12) {
                    sendPending();
                } else {
                    // For example, a message with what 30 maps back to type 3 through
                    // fromMessageWhat.
                    sendByType(fromMessageWhat(msg.what));
                }
            }
        };

        SiteStore.getInstance(context).setSiteId(commonInfo.site_id);

        CommonInfoManager.getInstance().init(context, commonInfo);
        NetConfig.getInstance().setBuild(commonInfo.build);
        NetConfig.getInstance().setAppVersion(commonInfo.appv);
        DebugLog.getInstance().setAppVersion(commonInfo.appv);
        DebugLog.getInstance().setBuild(commonInfo.build);

        // Zipping is on only when zipFlag is exactly 1.
        Settings.zipEnabled = commonInfo.zipFlag == 1;

        // Domains are replaced only when a domain interface was supplied; otherwise NetConfig
        // keeps its own.
        if (null != commonInfo.domainInterface) {
            NetConfig.getInstance().setStrategyDomain(commonInfo.domainInterface.getStrategyDomain());
            NetConfig.getInstance().setReportDomain(commonInfo.domainInterface.getReportDomain());
        }

        // The queue must exist before the worker starts, because SendWorker.run reads it once and
        // ends its loop if it is null.
        memQueue = new Vector<ReportRecord>();

        sender = new ReportSender(context);
        sender.setListener(new EngineCallback());

        reportManager = new ReportManager(context, this);

        NetConfig.getInstance().load(context, commonInfo.site_id, new NetConfig.Callback() {
            @Override
            public void onUpdated() {
                // The refresh interval is in minutes: 30 gives message 11 a delay of 30 * 60 *
                // 1000 = 1,800,000 ms. Removing the old message first keeps only one refresh
                // pending, and a value of 0 or less schedules nothing.
                long sc = NetConfig.getInstance().getStrategy().getRefreshInterval();
                if (sc > 0) {
                    handler.removeMessages(11);
                    handler.sendEmptyMessageDelayed(11, sc * 60L * 1000L);
                }
            }

            @Override
            public void onLoaded() {
                // The check interval is in seconds and is converted to milliseconds, so 60 becomes
                // 60000.
                storage.setInterval(NetConfig.getInstance().getStrategy().getCheckInterval() * 1000);
                scheduleAll();
            }
        });

        worker = new SendWorker(this);
        workerThread = new Thread(worker);
        workerThread.start();

        // Each type's count is loaded from its table off the calling thread, then scheduleAll
        // queues sends for any type that already has stored records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int[] ts = ReportSchedule.getTypes();
                for (int i = 0; i < ts.length; i++) {
                    refreshCount(ts[i]);
                }
                scheduleAll();
            }
        }).start();
    }

    /**
     * Runs on the handler thread. It shares this object's monitor with scheduleSend and stamps the
     * send time that scheduleSend later uses to work out the remaining delay.
     */
    private synchronized void sendByType(int type) {
        ReportSchedule.Entry schedule = ReportSchedule.getSchedule(type);
        sender.send(context, schedule, retryInterval);
        setLastSendTime(type, System.currentTimeMillis());
    }

    private void updateCommonInfo() {
        NetConfig.getInstance().refresh(context);
    }

    @Override
    public Vector<ReportRecord> getRecords() {
        return memQueue;
    }

    /**
     * The record is dropped after destroy, when the strategy's report flag is not 1, before init
     * has created the queue, or when the queue already holds 256 records.
     */
    public void addRecord(HashMap<String, String> data, String tag) {
        if (destroyed) {
            return;
        }
        if (NetConfig.getInstance().getStrategy().getReportFlag() != 1) {
            return;
        }

        ReportRecord report = new ReportRecord();
        report.setData(data);
        report.setTag(tag);
        // A local reference, so the null check and the lock use the same Vector.
        Vector<ReportRecord> vec = memQueue;
        if (vec == null) {
            return;
        }
        synchronized (vec) {
            if (vec.size() >= maxQueueSize) {
                if (LogUtil.isDebug()) {
                    LogUtil.e(this.tag, "drop report from memqueue");
                }
            } else {
                if (LogUtil.isDebug()) {
                    LogUtil.d("[vec]add record:" + report.getData());
                }
                vec.add(report);
            }
        }
        // Notified after the queue lock is released: the worker holds its own monitor while it
        // checks the queue before waiting, so taking both here in the other order could deadlock.
        if (worker != null) {
            synchronized (worker) {
                try {
                    worker.notify();
                } catch (Exception e) {
                    if (DebugLog.enabled) {
                        DebugLog.getInstance().report("RecordThreadNotify", e.getMessage());
                    }
                }
            }
        }

    }

    @Override
    public boolean saveRecord(int type, ReportRecord record) {
        ReportSchedule.Entry sc = ReportSchedule.getSchedule(type);
        int count = getCount(type);
        return DbHelper.getInstance(context).insert(sc.getTableName(), record, count);
    }

    /**
     * Replaces the cached count with the table's row count, so the count resyncs after deletes or
     * sends that the cache missed.
     */
    private void refreshCount(int type) {
        synchronized (lock) {
            ReportSchedule.Entry sc = ReportSchedule.getSchedule(type);
            setCount(type, DbHelper.getInstance(context).getCount(sc.getTableName()));
        }
    }

    @Override
    public void addCount(int type, int offset) {
        synchronized (lock) {
            int count = getCount(type);
            setCount(type, (count + offset));
        }

    }

    /**
     * Clamps at zero: a count of 3 minus 5 stores 0, not -2.
     */
    public void subtractCount(int type, int offset) {
        synchronized (lock) {
            int count = getCount(type);
            count -= offset;
            if (count < 0) {
                count = 0;
            }
            setCount(type, count);
        }
    }

    @Override
    public void resetCounts() {
        synchronized (lock) {
            int[] ts = ReportSchedule.getTypes();
            for (int i = 0; i < ts.length; i++) {
                setCount(ts[i], 0);
            }
        }
    }

    /**
     * Posts nothing when destroyed, when reporting is off, when nothing is pending, or when the
     * sender is already busy with this type.
     */
    private synchronized void scheduleSend(int type) {
        if (destroyed) {
            return;
        }
        if (NetConfig.getInstance().getStrategy().getReportFlag() != 1) {
            return;
        }
        long count = getCount(type);
        // trimDatabase runs for any non-zero count, even when the sender is busy and no message
        // gets posted.
        if (count > 0) {
            trimDatabase();
        }

        if (count == 0) {
            return;
        }

        if (sender.isSending(type)) {
            return;
        }

        int msg = toMessageWhat(type);

        int maxtime = ReportSchedule.getMaxTime(type, Settings.netType);
        int maxcount = ReportSchedule.getMaxCount(type, Settings.netType);

        retryInterval = ReportSchedule.getRetryInterval(type, Settings.netType);
        // Reaching the max count sends at once; removing the queued message first keeps at most
        // one send per type in the queue.
        if (count >= maxcount) { // send now
            Message omsg = handler.obtainMessage(msg);
            handler.removeMessages(msg);
            handler.sendMessage(omsg);
        } else {
            // For example, with a max time of 60 s and a last send 20 s ago, the delay is 60000 -
            // 20000 = 40000 ms. A last send 90 s ago, or none at all (time 0), goes negative and
            // clamps to 0.
            long delay = maxtime * 1000;
            long lastt = getLastSendTime(type);
            delay -= (System.currentTimeMillis() - lastt);
            delay = (delay < 0) ? 0 : delay;
            Message omsg = handler.obtainMessage(msg);
            handler.removeMessages(msg);
            handler.sendMessageDelayed(omsg, delay);
        }

    }

    @Override
    public void scheduleAll() {
        if (!NetworkUtil.isConnected(context)) {
            return;
        }
        int[] ts = ReportSchedule.getTypes();
        for (int i = 0; i < ts.length; i++) {
            long count = getCount(ts[i]);
            if (count > 0) {
                scheduleSend(ts[i]);
            }
        }
    }

    public int getDbCount(String table) {
        return DbHelper.getInstance(context).getCount(table);
    }

    public void startStorage() {
        storage.start();
    }

    public boolean isStorageReady() {
        return storage.isReady();
    }

    /**
     * Marks the engine destroyed first so new records and schedules stop. It then stops the worker
     * and wakes it so it can leave its wait, clears the queue and cancels queued sends before
     * stopping the sender and manager.
     */
    public void destroy() {
        LogUtil.d(tag, "destroy");
        destroyed = true;
        final int msg_close_dbhelper = 9;

        // Drops any pending config refresh (message 11) so it cannot run after shutdown.
        handler.removeMessages(11, null);

        if (worker != null) {
            worker.stop();
            synchronized (worker) {
                try {
                    worker.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (memQueue != null) {
            memQueue.clear();
        }
        cancelMessages();

        StatsManager.getInstance().release();

        sender.stop();
        reportManager.destroy();

        // Posted last so the database closes on the handler thread after everything above.
        handler.sendEmptyMessage(msg_close_dbhelper);

    }

    /**
     * Every count change goes through here, so ReportSchedule sees the same value as sendCounts.
     */
    private void setCount(int type, int count) {
        sendCounts.put(type, count);
        ReportSchedule.updateCount(type, count);
    }

    private int getCount(int type) {
        return sendCounts.containsKey(type) ? sendCounts.get(type).intValue() : 0;
    }

    private long getLastSendTime(int type) {
        return lastSendTimes.containsKey(type) ? lastSendTimes.get(type).longValue() : 0;
    }

    private void setLastSendTime(int type, long t) {
        lastSendTimes.put(type, t);
    }

    private long getLastSuccessTime(int type) {
        return lastSuccessTimes.containsKey(type) ? lastSuccessTimes.get(type).longValue() : 0;
    }

    private void setLastSuccessTime(int type, long t) {
        lastSuccessTimes.put(type, t);
    }

    /**
     * Type 2 becomes what 20; multiples of 10 never collide with the control codes 9, 11 and 12.
     */
    private int toMessageWhat(int type) {
        return type * 10;
    }

    /**
     * Integer division reverses toMessageWhat, so 20 / 10 gives 2.
     */
    private int fromMessageWhat(int msg) {
        return msg / 10;
    }

    /**
     * Removes the queued send message of each known type and leaves other codes as they are.
     */
    private void cancelMessages() {
        int[] ts = ReportSchedule.getTypes();
        for (int i = 0; i < ts.length; i++) {
            int msg = toMessageWhat(ts[i]);
            handler.removeMessages(msg);
        }
    }

    @Override
    public void scheduleDelayed(long delay) {
        if (!isEnabled()) {
            return;
        }
        handler.removeMessages(12);
        handler.sendEmptyMessageDelayed(12, delay);
    }

    /**
     * Reached through message 12 on the handler thread. Any Throwable from the manager is caught
     * and printed instead of leaving handleMessage.
     */
    public void sendPending() {
        if (!isEnabled()) {
            return;
        }
        try {
            reportManager.sendPending();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void flushIfNeeded() {
        if (!isEnabled()) {
            return;
        }
        // With non-negative counters the bitwise OR is 0 only when sending, waiting and retrying
        // are all 0, so the flush happens only while nothing is in flight.
        if ((Settings.sendingCount | Settings.waitingCount | Settings.retryingCount) == 0) {
            reportManager.flush();
        }
    }

    public void trimDatabase() {
        if (!isEnabled()) {
            return;
        }
        reportManager.trimDatabase();
    }

    /**
     * Deletes the task's records through the manager and lowers the cached count by the number
     * deleted. A negative result counts as 0, and a null task uses type -1.
     */
    public void refreshCountFor(ReportTask task) {
        if (!isEnabled()) {
            return;
        }
        int num = reportManager.deleteTask(task);
        if (num < 0) {
            num = 0;
        }

        int type = task != null ? task.getType() : -1;
        subtractCount(type, num);
    }

    public boolean isEnabled() {
        return reportManager.isEnabled();
    }

    /**
     * Registered with the sender in init; it turns send results into count changes and new
     * messages.
     */
    public class EngineCallback implements ReportListener {


        @Override
        public void onSendSuccess(int type, int reports) {
            sender.finish(type);

            subtractCount(type, reports);
            scheduleSend(type);
            flushIfNeeded();
        }

        @Override
        public void onSendFailed(ReportTask task, int errorCode) {
            int type = task != null ? task.getType() : -1;
            int msg = toMessageWhat(type);
            long delay = 300000;
            // Error -3 resends this type after 300000 ms (five minutes) without counting a retry.
            if (errorCode == -3) {
                handler.sendEmptyMessageDelayed(msg, delay);
                sender.finish(type);
                flushIfNeeded();
            } else {
                // Other errors resend at once while the sender still allows retries, and each one
                // is counted.
                if (sender.shouldRetry(type)) {// retry now
                    sender.countRetry(type);
                    handler.removeMessages(msg);
                    handler.sendEmptyMessage(msg);
                } else {
                    // Once retries run out, error -2 deletes the task's records and resends at
                    // once if the manager is enabled; every other error waits five minutes.
                    if (errorCode == -2) {
                        if (isEnabled()) {
                            refreshCountFor(task);
                            delay = 0L;
                        }
                    }
                    sender.finish(type);
                    handler.sendEmptyMessageDelayed(msg, delay);
                    flushIfNeeded();
                }
            }
        }

        @Override
        public void onTimerTick(int type) {
            long nt = System.currentTimeMillis();
            long lastt = getLastSuccessTime(type);
            if (nt - lastt > NetConfig.getInstance().getCountInterval() * 1000) {
                refreshCount(type);
                setLastSuccessTime(type, nt);
            }
        }
    }

}
