/*
 * Thin wrappers that hand runnables to the shared pool of ThreadPoolUtils.
 */
package com.pelraria.lib.common.utils;

public class ThreadUtils {

    public static void execute(Runnable runnable) {
        ThreadPoolUtils.getExecutor().execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        // Same as execute; nothing checks which thread calls it.
        execute(runnable);
    }
}
