/*
 * Tests the welcome screen's first-run flow under Robolectric: the agreement dialog, the follow-up
 * after disagreeing, the permission prompt and the hand-off to MainActivity. Each test launches
 * WelcomeActivity through launch, which records the controller so tearDown can destroy it, then
 * moves time with idle or settle and reads what the activity started from its shadow. settle and
 * tap mix virtual looper time with real sleeps because the app also works on background threads
 * and reads the real clock. Later tests preset shared-preference keys and granted permissions to
 * start from later states of the flow.
 */
package com.pelraria.busniess.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.utils.AppConfig;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.dialog.AgreementAgainDialog;
import com.pelraria.busniess.main.view.dialog.AgreementDialog;
import com.pelraria.busniess.main.view.pager.HuodongPagerView;
import com.pelraria.busniess.main.view.pager.WalkPagerView;
import com.pelraria.common.adapter.TabPagerAdapter;
import com.songda.luckystep.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the image pipeline decodes the agreement's check mark
public class WelcomeActivityTest {
    /**
     * Every activity built in a test, including the MainActivity of the first test, so tearDown
     * takes each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // ActivityStack is static: a screen left alive would make the next launch finish at once.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private WelcomeActivity launch() {
        // setup brings the activity to resumed, so what it shows at start appears after a short
        // idle.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void idle(long millis) {
        // Runs only main-looper tasks that fall due in the advanced virtual time; work on other
        // threads does not progress here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Advances the clock, giving the app's background threads (image loading, HTTP) real time too. */
    private static void settle(long millis) {
        // Each 100 ms of looper time gets 30 ms of real time: settle(1500) runs 15 rounds with
        // about 450 ms of real sleep.
        for (long t = 0; t < millis; t += 100) {
            idle(100);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void tap(Dialog dialog, int id) {
        try {
            Thread.sleep(510); // past ClickGuard's window, which reads the real clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        dialog.findViewById(id).performClick();
        // Gives the click's effects, such as the next dialog, time to appear before the caller
        // reads getLatestDialog.
        settle(1500);
    }

    /** Answers the pending permission prompt the way the system reports a person's choice. */
    private static void answerPermissions(WelcomeActivity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("permission prompt", request);
        // The activity is expected to ask with request code 1000, and the same code is passed back
        // with the result.
        assertEquals(1000, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granted on the application before the callback so a permission check inside it sees
            // the grant; on deny nothing is granted.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, results);
    }

    /** Lets the splash run to its end and returns the screen it opens. */
    private static Intent awaitNextScreen(WelcomeActivity activity) {
        // Up to 30 rounds of one second of looper time; getNextStartedActivity removes what it
        // returns, so the intent reaches the caller once, and null means nothing was started in 30
        // seconds.
        for (int i = 0; i < 30; i++) {
            settle(1000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchAgreesAndReachesMainWithBothTabs() {
        WelcomeActivity welcome = launch();
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());

        tap(dialog, R.id.rl_agree);
        // the check mark is loaded by the image pipeline before the agreement goes through
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            // Up to 100 rounds of 100 ms, ten seconds of looper time, for the dialog to close.
            settle(100);
        }
        assertFalse(dialog.isShowing());
        // Agreeing leaves the privacy-policy flag false, the same state
        // secondLaunchSkipsTheAgreement presets to skip the dialog.
        assertFalse(AppConfig.isPrivacyPolicyShown());
        answerPermissions(welcome, true);

        Intent next = awaitNextScreen(welcome);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it opens MainActivity.
        assertTrue(welcome.isFinishing());

        // Built from the started intent, as the system would deliver it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        controllers.add(main);
        ViewPager pager = main.get().findViewById(R.id.vp_main);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        // Main has exactly two tabs, the walk page first and the event page second, and opens on
        // the first.
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.views.get(0) instanceof WalkPagerView);
        assertTrue(adapter.views.get(1) instanceof HuodongPagerView);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void secondLaunchSkipsTheAgreement() {
        // A false flag is what a launch after an earlier agreement finds.
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        // With all three permissions granted the activity has nothing to ask for, so neither a
        // dialog nor a prompt is expected.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        WelcomeActivity welcome = launch();
        idle(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(welcome).getLastRequestedPermission());

        Intent next = awaitNextScreen(welcome);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsStillOpenMain() {
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        // phone state was granted on an earlier run; location is still denied
        SharedPrefs.putBoolean("key_read_phone_state_permission_granted", true);
        WelcomeActivity welcome = launch();
        idle(500);
        answerPermissions(welcome, false);

        Intent next = awaitNextScreen(welcome);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disagreeingTwiceEndsTheApp() throws Exception {
        WelcomeActivity welcome = launch();
        idle(500);
        Dialog agreement = ShadowDialog.getLatestDialog();
        tap(agreement, R.id.tv_disagree);
        Dialog again = ShadowDialog.getLatestDialog();
        // The first refusal leads to a second dialog rather than ending the app.
        assertTrue(again instanceof AgreementAgainDialog);
        assertTrue(again.isShowing());

        // "read again" brings the agreement back
        tap(again, R.id.tv_agree);
        idle(500);
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened instanceof AgreementDialog);
        assertTrue(reopened.isShowing());

        tap(reopened, R.id.tv_disagree);
        Dialog last = ShadowDialog.getLatestDialog();
        // The manager is swapped in only for the last tap and put back in finally, so later tests
        // run with the original.
        SecurityManager before = System.getSecurityManager();
        // Starts at -1 so the assertion fails if exit was never reached.
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Records the status and throws so System.exit does not end the test JVM; the
                // exception leaves through performClick and is caught below.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The same wait as tap, done inline because the click is expected to throw.
            Thread.sleep(510);
            last.findViewById(R.id.tv_disagree).performClick();
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        // After the final refusal the flag stays true and the splash never opens another screen.
        assertTrue(AppConfig.isPrivacyPolicyShown());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
