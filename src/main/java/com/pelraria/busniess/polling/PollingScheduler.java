/*
 * Runs a repeating network request on a java.util.Timer and lets subclasses build the request,
 * consume its body and name the preferences key that stores the interval. start() schedules the
 * task once. Each timer tick or refreshIfDue() call goes through requestConfig(), whose response
 * or error updates lastUpdateTime, the clock that refreshIfDue() measures against. Failed requests
 * are retried through the Handler 30 seconds later while failCount stays under 3. setInterval()
 * saves a new interval and reschedules the task on the same timer.
 */
package com.pelraria.busniess.polling;

import android.os.Handler;
import android.text.TextUtils;

import com.pelraria.business.common.storage.sp.SharedPrefs;
import retrofit2.Response;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class PollingScheduler {

    protected long intervalSeconds = 300;
    protected long initialDelaySeconds = 0;

    protected Timer timer;
    protected TimerTask pollTask;
    protected Handler handler = new Handler();
    /**
     * Set at construction, so the first refreshIfDue() sends a request only once a full interval
     * has passed since the object was created.
     */
    protected long lastUpdateTime = System.currentTimeMillis();
    protected int failCount;
    protected long lastRequestTime;
    protected boolean running = false;

    protected PollingScheduler() {
        // Runs from the constructor, so subclass overrides of getStorageKey() and onInitialize()
        // execute before the subclass's own field initializers.
        loadInterval();
    }

    private void loadInterval() {
        intervalSeconds = SharedPrefs.getLong(getStorageKey(), intervalSeconds);
        onInitialize();
    }

    protected void onInitialize() {
    }

    protected abstract Observable<Response<String>> createRequest();

    protected abstract void handleResponse(String responseStr);

    protected void onResponseExtra(String responseStr) {
    }

    protected abstract String getStorageKey();

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        schedulePoll();
    }

    public void refreshIfDue() {
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        // With the default 300 seconds, a resume 299 seconds after the last update does nothing,
        // while one at 300 seconds sends a request.
        if (elapsed >= intervalSeconds * 1000) {
            lastUpdateTime = System.currentTimeMillis();
            failCount = 0;
            requestConfig();
        }
    }

    public void setInterval(long seconds) {
        // Intervals below 300 seconds or equal to the current one are ignored
        if (seconds < 300 || seconds == intervalSeconds) {
            return;
        }
        intervalSeconds = seconds;
        // The restarted task waits one full new interval before its first run, e.g. 600 seconds
        // after setInterval(600).
        initialDelaySeconds = seconds;
        SharedPrefs.putLong(getStorageKey(), seconds);
        restartPolling();
    }

    private void schedulePoll() {
        if (timer == null) {
            timer = new Timer();
        }
        pollTask = new TimerTask() {
            @Override
            public void run() {
                failCount = 0;
                requestConfig();
            }
        };
        // Both values are seconds converted to milliseconds; the first run comes after
        // initialDelaySeconds, which is 0 until setInterval() changes it.
        timer.schedule(pollTask, initialDelaySeconds * 1000, intervalSeconds * 1000);
    }

    private void cancelTask() {
        if (pollTask != null) {
            pollTask.cancel();
        }
    }

    private void requestConfig() {
        lastRequestTime = System.currentTimeMillis();
        createRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> resp) {
                    String data = resp.body();
                    // An empty body leaves failCount unchanged but still counts as an update and
                    // still reaches onResponseExtra().
                    if (!TextUtils.isEmpty(data)) {
                        PollingScheduler.this.handleResponse(data);
                        PollingScheduler.this.failCount = 0;
                    }
                    PollingScheduler.this.onResponseExtra(data);
                    PollingScheduler.this.lastUpdateTime = System.currentTimeMillis();
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Retry at most three times after consecutive failures
                    if (PollingScheduler.this.failCount < 3) {
                        PollingScheduler.this.retryLater();
                    }
                    // Failures seen with failCount 0, 1 and 2 each schedule a retry, so one poll
                    // makes at most four attempts before the next tick or refreshIfDue() resets
                    // the count.
                    PollingScheduler.this.failCount++;
                    PollingScheduler.this.lastUpdateTime = System.currentTimeMillis();
                }
            });
    }

    private void retryLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PollingScheduler.this.requestConfig();
            }
        }, 30000);
    }

    private synchronized void restartPolling() {
        cancelTask();
        schedulePoll();
    }
}
