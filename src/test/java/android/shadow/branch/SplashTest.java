/*
 * Robolectric tests of the splash screen: a cold SplashController on a plain activity, the warm
 * splash laid over an activity that returns to the foreground, and the frequency rules in
 * SplashAdController. Each test first saves the exposure JSON that decides whether an ad is due.
 * It then either watches the listener events recorded in events or calls shouldShow directly while
 * advancing the looper's clock.
 */
package android.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.shadow.branch.splash.SplashController;
import android.shadow.branch.splash.WarmSplashHelper;
import android.shadow.branch.splash.frequency.SplashAdController;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;
import com.songda.luckystep.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Activity activity;
    /**
     * Listener calls in order; assertions compare the whole sequence, so an extra or reordered
     * event fails.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BranchEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The splash settings the polled server config carries. */
    private static void splashConfig(int number, int cap, int intervalSeconds) throws Exception {
        // type is always "1" here, and the interval is given in seconds.
        SplashAdController.saveExposure(new JSONObject()
                .put("type", "1").put("number", number).put("cap", cap).put("interval", intervalSeconds));
    }

    private SplashController coldSplash() {
        SplashController splash = new SplashController(activity, new SplashController.SplashListener() {
            @Override
            public void onSplashReady() {
                events.add("ready");
            }

            @Override
            public void onSplashFinished() {
                events.add("finished");
            }

            @Override
            public boolean isAdShowing() {
                return false;
            }
        }, 0);
        // The view is set before start, so the shadow_splash_container checked by the tests is in
        // the activity.
        activity.setContentView(splash.inflateView());
        splash.start();
        return splash;
    }

    @Test
    public void coldSplashShowsTheOpenAdAndEndsAfterIt() throws Exception {
        // number 1 makes the first launch due for an ad, so the expected sequence is ready and
        // then finished.
        splashConfig(1, 5, 0);
        coldSplash();
        BranchEnv.waitFor(() -> events.contains("finished"));
        assertEquals("[ready, finished]", events.toString());
    }

    @Test
    public void pangleSplashShowsUntilItsTimeIsOver() throws Exception {
        BranchEnv.start((slotId, viewFlow) -> {
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 2, 3, 0, "app", "pangle-open", 1, 10, "csj");
            return plan;
        });
        splashConfig(1, 5, 0);
        coldSplash();
        BranchEnv.waitFor(() -> events.contains("ready"));
        // Checked between the two waits: while the ad's time runs, ready has come and finished has
        // not.
        assertEquals("[ready]", events.toString());
        BranchEnv.waitFor(() -> events.contains("finished"));
    }

    @Test
    public void coldSplashEndsAtOnceWhenNoAdIsDue() throws Exception {
        // number 3 makes the first launch too early for an ad, so the controller finishes without
        // ready and adds nothing to the container.
        splashConfig(3, 5, 0);
        coldSplash();
        BranchEnv.waitFor(() -> events.contains("finished"));
        assertEquals("[finished]", events.toString());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.shadow_splash_container)).getChildCount());
    }

    @Test
    public void anEndWhileTheScreenIsPausedWaitsForItsReturn() throws Exception {
        splashConfig(3, 5, 0);
        SplashController splash = coldSplash();
        // Pauses before the end arrives: one looper run through waitFor(() -> true) must produce
        // no events, and finished only comes after onResume.
        splash.onPause();
        BranchEnv.waitFor(() -> true);
        assertTrue(events.isEmpty());
        splash.onResume();
        BranchEnv.waitFor(() -> events.contains("finished"));
    }

    @Test
    public void warmSplashCoversTheScreenThatReturnsAndLeavesWithTheAd() throws Exception {
        splashConfig(1, 5, 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        // Calls the static lifecycle callback directly to move the app between foreground and
        // background.
        WarmSplashHelper.callback.onForeground(activity);
        assertEquals("the first foreground is the cold start", children, decor.getChildCount());
        WarmSplashHelper.callback.onBackground(activity);
        WarmSplashHelper.callback.onForeground(activity);
        // The warm splash adds exactly one view to the decor, and the wait expects it to be
        // removed once the ad ends.
        assertEquals(children + 1, decor.getChildCount());
        BranchEnv.waitFor(() -> decor.getChildCount() == children);
    }

    @Test
    public void splashAdsFollowLaunchCountDailyCapAndInterval() throws Exception {
        // from the 2nd launch of the day, at most 2 a day, 10 s (the minimum) apart
        splashConfig(2, 2, 0);
        // Trace with number 2 and cap 2. Launch 1 gives false (too early); launch 2 gives true
        // (show 1); after 5 s, false (inside the 10 s minimum); 10 s later, 15 s after show 1,
        // true (show 2); 20 s later, false, because the cap is used up. Each shouldShow call
        // counts as a launch.
        assertFalse(SplashAdController.shouldShow());
        assertTrue(SplashAdController.shouldShow());
        later(Duration.ofSeconds(5));
        assertFalse(SplashAdController.shouldShow());
        later(Duration.ofSeconds(10));
        assertTrue(SplashAdController.shouldShow());
        later(Duration.ofSeconds(20));
        assertFalse(SplashAdController.shouldShow());
    }

    private static void later(Duration duration) {
        // idleFor advances Robolectric's clock by the duration, so the interval rule sees time
        // pass without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
