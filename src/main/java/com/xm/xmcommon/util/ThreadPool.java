/*
 * Supplies one shared ExecutorService: a cached pool created lazily, unless setExecutor installed
 * one first. execute2 runs each task on whichever executor is current. Both accessors synchronize
 * on the class, so creation and replacement do not race.
 */
package com.xm.xmcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程管理
 *
 */
public class ThreadPool {
    private static ExecutorService executor;

    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "xm_sdk_thread");
                    // Non-daemon threads keep the JVM alive while tasks run; idle cached threads
                    // still exit after the pool's idle timeout.
                    thread.setDaemon(false);
                    return thread;
                }
            });
        }
        return executor;
    }

    public static synchronized void setExecutor(ExecutorService executor) {
        // A null argument is ignored and the current executor kept; an executor that gets replaced
        // is not shut down here.
        if (executor == null) {
            return;
        }
        ThreadPool.executor = executor;
    }
}
