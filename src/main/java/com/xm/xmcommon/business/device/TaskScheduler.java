/*
 * Repeats a tick on the SDK's background handler: each tick posts an ontime log with the common
 * parameters when ActivityTracker reports the app in the foreground, then reposts itself. The
 * started flag lets init start one chain only, so ticks never double up.
 */
package com.xm.xmcommon.business.device;

import android.content.Context;
import android.os.Handler;

import com.xm.xmcommon.SdkParams;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.urls.ApiUrls;
import com.xm.xmcommon.util.BackgroundHandler;

/**
 * Timer of the online-time log: while the app is in the foreground it sends an ontime log every
 * INTERVAL on the SDK's background thread.
 */
public class TaskScheduler {
    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes.
     */
    static final long INTERVAL = 5 * 60 * 1000L;
    private static final TaskScheduler instance = new TaskScheduler();
    /**
     * Read and written only inside the synchronized init.
     */
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // In the background the request is skipped but the timer keeps running, so sending
            // resumes at the first tick after the app returns.
            if (ActivityTracker.isForeground()) {
                HttpClient.execute(new HttpRequest.Builder()
                        .setUrl(ApiUrls.getOnTimeUrl())
                        .setParams(SdkParams.buildCommonParams())
                        .post()
                        .build(), null);
            }
            // Reposted whatever happened above, so the chain never ends once started.
            BackgroundHandler.getHandler().postDelayed(this, INTERVAL);
        }
    };

    public static TaskScheduler getInstance() {
        return instance;
    }

    /** Starts the timer once; later calls do nothing. */
    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        Handler handler = BackgroundHandler.getHandler();
        // The first tick comes one INTERVAL after init, not at once.
        handler.postDelayed(tick, INTERVAL);
    }
}
