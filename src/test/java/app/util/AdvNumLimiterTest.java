package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The daily ad limit counts shows per day and starts again on a new day. */
@RunWith(RobolectricTestRunner.class)
public class AdvNumLimiterTest {

    @Test
    public void limitHoldsForTheDayAndRollsOver() {
        Environment2 host = (Environment2) Proxy.newProxyInstance(Environment2.class.getClassLoader(),
                new Class<?>[]{Environment2.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == String.class ? "acc-1" : type == boolean.class ? false
                            : type == long.class ? 0L : type == int.class ? 0 : null;
                });
        DelegatingEnvironment.init(RuntimeEnvironment.getApplication(), null, host, null, false, null, null);
        AppEnvironment env = DelegatingEnvironment.getInstance();
        Context ctx = env.getContext();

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
