/*
 * Runs the given tasks on one shared, process-wide cached pool, which starts new threads as needed
 * and reuses idle ones.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execRunnable(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
