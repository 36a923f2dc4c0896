/*
 * Routes broadcasts by action: the key_push_reset_item action schedules the next step check
 * through StepPushNotifier, and every other intent is handled as a notification tap by
 * NotificationClickHandler.
 */
package com.pelraria.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelraria.common.calendar.StepPushNotifier;
import com.pelraria.common.util.NotificationClickHandler;

/**
 * Target of the step notification's taps and of the reset alarm.
 */
public class CustomPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("key_push_reset_item".equals(intent.getAction())) {
            StepPushNotifier.scheduleStepCheck(context);
        } else {
            NotificationClickHandler.handleNotificationIntent(context, intent);
        }
    }
}
