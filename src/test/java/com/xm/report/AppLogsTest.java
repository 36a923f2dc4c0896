/*
 * Starts the SDK against the stub server, opens MainActivity and clicks its activity tab, then
 * waits for the matching action logs. After five minutes of background-looper time it waits for
 * the online-time log as well. It ends by closing the shown dialogs and running the activity
 * through to destroy.
 */
package com.xm.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.pelraria.busniess.main.view.activity.MainActivity;
import com.songda.luckystep.R;
import com.xm.xmcommon.SdkEnv;
import com.xm.xmcommon.business.device.TaskScheduler;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.util.BackgroundHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.ServerEnv;

/** The app's events, its pages' times on screen and its online time reach the log hosts. */
@RunWith(RobolectricTestRunner.class)
public class AppLogsTest {
    /**
     * Puts back the process-wide state that the stub environment replaced, so later tests see what
     * they saw before.
     */
    @After
    public void stopServer() throws Exception {
        ServerEnv.stop();
    }

    @Test
    public void appEventsPageTimesAndOnlineTimeReachTheLogs() throws Exception {
        // the online-time timer and the activity tracker start once per process: afresh for this app
        set(TaskScheduler.class, TaskScheduler.getInstance(), "started", false);
        set(ActivityTracker.class, null, "instance", null);
        set(ActivityTracker.class, null, "startedCount", 0);
        // Registered after the reset above, so the tracker starts counting from this test's
        // activities.
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        // Must come before MainActivity is built, so that its start-up requests reach the stub
        // server.
        SdkEnv.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the start-up answers arrive before the tab is clicked.
        ServerEnv.settle();
        main.get().findViewById(R.id.rl_huodong_tab).performClick();
        // the activity page's show and the walk page's time on screen, to the action log
        ServerEnv.waitFor(() -> SdkEnv.logged("/apppubliclogs_act/activity2", "\"source\":\"1500001\"")
                && SdkEnv.logged("/apppubliclogs_act/activity2", "\"source\":\"002\",\"network\":\"page\""));
        // while the app is in front its online time is logged every five minutes
        shadowOf(BackgroundHandler.getHandler().getLooper()).idleFor(Duration.ofMinutes(5));
        // A match needs only the path and the "appqid=" text in the body.
        ServerEnv.waitFor(() -> SdkEnv.logged("/apppubliclogs/ontime", "appqid="));
        // the update the server offers is closed: while it is up the app holds its other dialogs back
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the activity through pause, stop and destroy so it does not stay started after the
        // test.
        main.pause().stop().destroy();
    }

    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
