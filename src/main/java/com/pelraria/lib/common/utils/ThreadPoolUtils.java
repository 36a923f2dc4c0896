/*
 * Creates one executor at class load and hands that same instance to every caller.
 */
package com.pelraria.lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared worker pool.
 */
public class ThreadPoolUtils {

    /**
     * A cached pool starts threads on demand with no upper bound and reuses idle ones; nothing
     * here shuts it down.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
