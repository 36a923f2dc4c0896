/*
 * Holds a Handler for the main thread and one shared background HandlerThread, which is created
 * when the class loads but started only on the first getBackgroundHandler call.
 */
package com.pelraria.lib.common.b;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 后台线程
 */
public class BackgroundThread {
    private static final HandlerThread backgroundThread;
    private static final Handler mainHandler;
    private static Handler workerHandler;

    static {
        backgroundThread = new HandlerThread("app_background_thread");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Double-checked locking makes sure the thread is started once; getLooper waits until the
     * started thread's looper exists.
     */
    public static Handler getBackgroundHandler() {
        if (workerHandler == null) {
            synchronized (BackgroundThread.class) {
                if (workerHandler == null) {
                    backgroundThread.start();
                    workerHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }

        return workerHandler;
    }

    public static void runOnMainThread(Runnable runnale){
        getMainHandler().post(runnale);
    }
}
