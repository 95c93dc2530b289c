/*
 * Holds one static ThreadPoolExecutor that runs the request tasks RequestClient builds, plus
 * helpers to clear or inspect its waiting queue and to shut it down. Up to 5 core threads take
 * tasks first, further tasks wait in a bounded queue of 50, and only when that queue is full are
 * extra threads started, up to 10, which end after 15 idle minutes.
 */
package com.jd.smartcloudmobilesdk.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 创建线程池
 */
class RequestThreadPool {
    private final static int DEFAULT_CORE_SIZE = 5;
    private final static int DEFAULT_MAX_SIZE = 10;
    private final static int BLOCKING_QUEUE_SIZE = 50;
    private final static long DEFAULT_KEEP_ALIVE_TIME = 15;
    private final static TimeUnit DEFAULT_TIME_UNIT = TimeUnit.MINUTES;

    private static BlockingQueue<Runnable> defaultQueue = new ArrayBlockingQueue<>(BLOCKING_QUEUE_SIZE);
    private static ThreadPoolExecutor pool = new ThreadPoolExecutor(DEFAULT_CORE_SIZE,
            DEFAULT_MAX_SIZE, DEFAULT_KEEP_ALIVE_TIME, DEFAULT_TIME_UNIT, defaultQueue);

    public static void execute(Runnable task) {
        try {
            if (task != null) {
                // With 10 threads busy and 50 tasks queued, the default policy throws
                // RejectedExecutionException; it is caught below, so the 61st task never runs.
                pool.execute(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除等待队列中的所有任务
     */
    static void removeAllTask() {
        // Only waiting tasks are removed; ones already running keep going.
        pool.getQueue().clear();
    }

    /**
     * 移除指定的pending中的任务
     */
    static boolean removeTaskFromQueue(Object task) {
        if (pool.getQueue().contains(task)) {
            pool.getQueue().remove(task);
            return true;
        }
        return false;
    }

    /**
     * 返回任务队列
     */
    static BlockingQueue<Runnable> getQuene() {
        return pool.getQueue();
    }

    /**
     * 关闭线程池（等待pending队列中的任务被执行完成才会停止）
     */
    static void shutdown() {
        if (pool != null) {
            pool.shutdown();
        }
    }

    /**
     * 关闭线程池（不等待pending队列中的任务，直接关闭）
     */
    static void shutdownRightnow() {
        if (pool != null) {
            pool.shutdownNow();
            try {
                // Waits at most one microsecond, so this returns almost at once while interrupted
                // tasks may still be finishing.
                pool.awaitTermination(1, TimeUnit.MICROSECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
