/*
 * Creates one shared cached thread pool on the first call to get. The class lock stops two first
 * callers from each making a pool; later calls return the same pool.
 */
package com.papyrus.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on background threads, never on the main thread.
 */
public class BackgroundExecutor {

    private static ExecutorService executor;

    public static synchronized Executor get() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "background");
                    // Daemon threads do not keep the process alive when only they remain.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }
}
