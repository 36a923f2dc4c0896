/*
 * Triggers StepManager.refresh periodically on a java.util.Timer thread, every intervalMinutes
 * minutes. setIntervalMinutes replaces the scheduled task whenever the value changes, and zero or
 * a negative value only cancels it. Nothing is scheduled on devices without a step counter sensor.
 */
package com.pelraria.busniess.walk.manager;

import java.util.Timer;
import java.util.TimerTask;

public class BubblePollingTimer {


    public static BubblePollingTimer getInstance() {
        if (instance == null) {
            synchronized (BubblePollingTimer.class) {
                if (instance == null) {
                    instance = new BubblePollingTimer();
                }
            }
        }
        return instance;
    }


    private static BubblePollingTimer instance;

    private Timer timer;

    private TimerTask timerTask;

    private final int periodMillis = 60 * 1000;

    private int intervalMinutes;

    public void setIntervalMinutes(int minutes) {
        // The field starts at 0, so an initial call with 0 does nothing, and repeating the current
        // value leaves the running task untouched.
        if (intervalMinutes == minutes) {
            return;
        }
        intervalMinutes = minutes;
        if (intervalMinutes > 0) {
            // The old task is cancelled before a new one is scheduled so that only one refresh
            // task runs.
            cancelPolling();
            schedulePolling();
        } else {
            cancelPolling();
        }
    }

    private void schedulePolling() {
        // Without a step counter sensor the interval is stored but no task runs.
        if (!StepCounter.getInstance().hasStepSensor()) {
            return;
        }
        if (timer == null) {
            // One Timer is created and reused; only its tasks are replaced.
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                StepManager.getInstance().refresh();
            }
        };
        // The first refresh comes after one full interval and then repeats at that interval; for
        // example, 5 minutes gives 300000 ms for both.
        timer.schedule(timerTask, (intervalMinutes * periodMillis), (intervalMinutes * periodMillis));
    }

    private void cancelPolling() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
