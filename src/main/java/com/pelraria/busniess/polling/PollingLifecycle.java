/*
 * Bridges app foreground changes into polling: start() begins the periodic queue-request poll, and
 * each return to the foreground sends a request only if the current interval has already passed
 * since the last update. Going to the background does nothing.
 */
package com.pelraria.busniess.polling;

import android.app.Activity;

import com.pelraria.business.app.base.ForegroundTracker;

public class PollingLifecycle {

    public static ForegroundTracker.ForegroundCallback callback = new ForegroundTracker.ForegroundCallback() {
        @Override
        public void onForeground(Activity activity) {
            onActivityResumed();
        }

        @Override
        public void onBackground(Activity activity) {
        }
    };

    static void onActivityResumed() {
        refreshPolling();
    }

    public static void start() {
        QueueRequestPolling.getInstance().start();
    }

    private static void refreshPolling() {
        QueueRequestPolling.getInstance().refreshIfDue();
    }
}
