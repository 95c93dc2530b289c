/*
 * Runs tasks on a shared pool of three threads whose waiting queue is ordered by priority first
 * and arrival second. offerTask stamps each task with a number from an atomic counter, so tasks of
 * equal priority keep FIFO order. Ordering affects only queued tasks; while a thread is free, a
 * new task starts at once.
 */
package com.jd.lib.devkit.network.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A pool of worker threads that runs offered tasks by priority (higher first), then in order.
 */
public class PooledThread {

    private static PooledThread firstThreadPool;

    private final ThreadPoolExecutor executor;
    private final AtomicLong order = new AtomicLong();

    private PooledThread(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        // Lets idle threads, core ones included, end after 30 seconds, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized PooledThread getFirstThreadPool() {
        if (firstThreadPool == null) {
            firstThreadPool = new PooledThread(3);
        }
        return firstThreadPool;
    }

    public void offerTask(Runnable task, int priority) {
        executor.execute(new Task(task, priority, order.incrementAndGet()));
    }

    private static final class Task implements Runnable, Comparable<Task> {
        final Runnable runnable;
        final int priority;
        final long order;

        Task(Runnable runnable, int priority, long order) {
            this.runnable = runnable;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task other) {
            // Swapping the arguments sorts higher priority first, and equal priorities fall back
            // to the lower sequence number. E.g. (5,#9) runs before (1,#2), which runs before
            // (1,#7).
            return priority != other.priority ? Integer.compare(other.priority, priority) : Long.compare(order, other.order);
        }
    }
}
