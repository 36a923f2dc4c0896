/*
 * Checks AdvNumLimiter's per-day count in the environment's preferences, moving the stored day
 * back to force a new day.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.AppTestEnv;

import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily ad limit counts shows per day and starts again on a new day. */
@RunWith(RobolectricTestRunner.class)
public class AdvNumLimiterTest {

    @Test
    public void limitHoldsForTheDayAndRollsOver() throws Exception {
        AppTestEnv.start();
        AppEnvironment env = DelegatingEnvironment.getInstance();
        Context ctx = env.getContext();

        // One recorded show still passes a limit of 1; after the second, canShowToday(1) is false.
        AdvNumLimiter.recordAdShown();
        assertTrue(AdvNumLimiter.canShowToday(1));
        AdvNumLimiter.recordAdShown();
        assertFalse(AdvNumLimiter.canShowToday(1));

        // The counts belong to yesterday: the limit no longer applies and the next show restarts them.
        env.putStringPref(ctx, "ad_num_current_day", "20000101");
        assertTrue(AdvNumLimiter.canShowToday(1));
        AdvNumLimiter.recordAdShown();
        assertTrue(AdvNumLimiter.canShowToday(1));
    }
}
