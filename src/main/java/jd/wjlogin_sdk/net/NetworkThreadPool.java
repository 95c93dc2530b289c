/*
 * Runs login requests on one shared cached thread pool: execute hands each task to it, starting
 * threads as needed and reusing idle ones.
 */
package jd.wjlogin_sdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads the login requests run on. */
public final class NetworkThreadPool {
    /**
     * Holds no state; execute is static, so work can be submitted without calling getInstance.
     */
    private static final NetworkThreadPool INSTANCE = new NetworkThreadPool();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static NetworkThreadPool getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
