/*
 * Posts the ongoing step notification with today's count and sets a reset alarm for midnight
 * through AlarmScheduler. scheduleStepCheck posts the notification once, using the current
 * foreground state, then schedules the reset for the time left until the next midnight.
 */
package com.pelraria.common.calendar;

import android.app.NotificationManager;
import android.content.Context;

import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SpStorage;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.common.notify.AlarmScheduler;
import com.pelraria.common.notify.StepNotification;

import java.util.Calendar;

/**
 * Keeps the ongoing step notification up to date: it is posted with today's steps, and the reset
 * alarm posts it again at midnight, when the day's count starts over.
 */
public class StepPushNotifier {

    private static final int NOTIFICATION_ID = 100;

    public static void scheduleStepCheck(Context context) {
        showStepNotification(context, ForegroundTracker.isForeground());
        AlarmScheduler.getInstance().scheduleReset(context, millisToMidnight());
    }

    /**
     * inForeground: the app is in front, so a tap on the notification opens it directly.
     */
    public static void showStepNotification(Context context, boolean inForeground) {
        // Logged-out users see 0 steps rather than the step manager's count.
        int steps = AppSettings.isLoggedIn() ? StepManager.getInstance().getCurrentStep() : 0;
        // The shown count is saved as text before the notification is built.
        SpStorage.putString(context, "key_step_count", String.valueOf(steps));
        StepNotification stepNotification = StepNotification.getInstance(context);
        stepNotification.setInForeground(inForeground);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The fixed id makes each post replace the previous notification instead of adding
            // another one.
            manager.notify(NOTIFICATION_ID, stepNotification.buildNotification(context, null));
        } catch (SecurityException e) {
            // notifications not allowed
            e.printStackTrace();
        }
    }

    private static long millisToMidnight() {
        Calendar midnight = Calendar.getInstance();
        // Adding a day and then zeroing the time gives the next midnight, rolling over at month
        // and year ends; for example, at 22:30:00.000 the result is 5,400,000 ms.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis() - System.currentTimeMillis();
    }
}
