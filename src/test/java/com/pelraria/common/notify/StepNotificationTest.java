/*
 * Tests the step-count notification and the receiver behind its taps. The first test schedules the
 * step check, reads the notification posted with id 100, checks its text for no steps and for a
 * stored count, follows its tap intent to CustomPushReceiver, and fires the armed reset alarm to
 * see the notification posted again. The second feeds the receiver two tap intents and reads the
 * activities it starts from the application's shadow.
 */
package com.pelraria.common.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelraria.business.common.storage.sp.SpStorage;
import com.pelraria.common.calendar.StepPushNotifier;
import com.pelraria.common.receiver.CustomPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stepCheckPostsOngoingNotificationWhoseTapReachesTheReceiver() throws Exception {
        StepPushNotifier.scheduleStepCheck(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected right after scheduleStepCheck returns, with no looper
        // idling before the read.
        Notification notification = shadowOf(nm).getNotification(100);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // a guest has walked no steps yet; more than one step reads in the plural
        assertEquals("0 step", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        SpStorage.putString(app, "key_step_count", "1234");
        // The count comes from the stored string: after storing "1234" a freshly built
        // notification reads "1234 steps".
        assertEquals("1234 steps", StepNotification.getInstance(app).buildNotification(app, null)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CustomPushReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("action_stepcounter_notify_click", tap.getAction());
        // the reset alarm is armed for the receiver; when it goes off the notification is posted anew
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reset = shadowOf(alarms).getNextScheduledAlarm().operation;
        // Cancelling first makes the final check depend only on what the alarm's broadcast posts.
        nm.cancelAll();
        reset.send();
        // send queues the broadcast; idling the main looper delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getNotification(100) != null);
    }

    @Test
    public void tapRoutesByTypeIntoTheApp() {
        Intent leftClick = new Intent("action_left_click");
        // The push data is JSON whose go_where and url fields pick the screen to open.
        leftClick.putExtra("key_push_data", "{\"go_where\":\"1\",\"url\":\"https://h5.stepapp.example/sign-in\"}");
        new CustomPushReceiver().onReceive(app, leftClick);

        Intent started = shadowOf(app).getNextStartedActivity();
        // go_where "1" arrives as the int extra intent_tag 1, with the url passed on unchanged.
        assertEquals(1, started.getIntExtra("intent_tag", 0));
        assertEquals("https://h5.stepapp.example/sign-in", started.getStringExtra("intent_url"));

        new CustomPushReceiver().onReceive(app, new Intent("action_stepcounter_notify_click"));
        Intent home = shadowOf(app).getNextStartedActivity();
        // The step notification's tap is expected to open the app itself, marked with open_self.
        assertTrue(home.getBooleanExtra("open_self", false));
    }
}
