/*
 * Supplies one shared Handler bound to a lazily started background HandlerThread; post3 queues
 * work on it, so tasks run one at a time in posting order.
 */
package com.xm.xmcommon.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundHandler {
    private static Handler handler;
    private static final HandlerThread backgroundThread = new HandlerThread("xm_sdk_background_thread");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    // start must come before getLooper, which blocks until the thread has a
                    // looper. The double check makes start run only once, because calling start a
                    // second time on the same thread throws.
                    backgroundThread.start();
                    handler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return handler;
    }
    public static void post3(Runnable r) {
        getHandler().post(r);
    }
}
