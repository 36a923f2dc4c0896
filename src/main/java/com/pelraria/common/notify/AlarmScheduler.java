/*
 * Schedules a one-shot broadcast to CustomPushReceiver, with action key_push_reset_item, to fire
 * after a given delay. It cancels any earlier one first. A single shared instance comes from the
 * synchronized getInstance, and request code 192 is used both for scheduling and for cancelling.
 */
package com.pelraria.common.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelraria.common.receiver.CustomPushReceiver;

import java.util.Calendar;

public class AlarmScheduler {
    private static AlarmScheduler instance;
    private final int requestCode = 192;

    public static synchronized AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    public AlarmScheduler() {
    }

    /**
     * The alarm time is now plus delayMs; for example, 3600000 fires about an hour later. On API
     * 19 and above, setWindow allows a 500 ms delivery window; older versions use set.
     */
    public void scheduleReset(Context context, long delayMs) {
        cancelReset(context);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() + delayMs);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CustomPushReceiver.class);
        intent.setAction("key_push_reset_item");
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before a new one is
        // built, so the latest intent is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setWindow(0, cal.getTimeInMillis(), 500L, pendingIntent);
        } else {
            alarmManager.set(0, cal.getTimeInMillis(), pendingIntent);
        }
    }

    private void cancelReset(Context context) {
        Intent intent = new Intent(context, CustomPushReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }
}
