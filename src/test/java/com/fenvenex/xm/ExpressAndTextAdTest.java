/*
 * Checks two loader paths against the local test server. A text ad load must give back one object
 * that is at once a TitleProvider, an ExpressAdImpl and a NativeAdImpl. An express ad must put its
 * image into a SplashView, send its show report once it is attached to a window, and start an
 * activity when it is clicked. Each test restarts XmEnv, sets the /dsp answer and then polls with
 * XmEnv.waitFor, because loading completes through background work and the main looper.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenvenex.xm.impl.ExpressAdImpl;
import com.fenvenex.xm.impl.NativeAdImpl;
import com.fenvenex.xm.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ExpressAndTextAdTest {

    @Test
    public void textAdsServeBothTheNativeAndTheExpressView() throws Exception {
        XmEnv.start();
        // An empty extra string adds no fields to the item AdLoadTest builds, so the title,
        // deeplink and description checked below are that item's own values.
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply("").getBytes());
        final AtomicReference<TitleProvider> loaded = new AtomicReference<>();
        AdManager.getInstance(null).getLoader().loadTextAds(AdLoadTest.slot(1), new AdLoader.TextAdListener() {
            public void onSuccess(TitleProvider ad) { loaded.set(ad); }
            public void onError(int code, String msg) { throw new AssertionError(msg); }
        });
        XmEnv.waitFor(() -> loaded.get() != null);
        assertEquals("Walk more", loaded.get().getTitle());
        // The same loaded object is cast to both implementation classes, so the test fails with
        // ClassCastException if the loader hands back any other type.
        assertEquals("a1", ((ExpressAdImpl) loaded.get()).getBaseAd().getDeeplink());
        assertEquals("Step app", ((NativeAdImpl) loaded.get()).getDescription());
    }

    @Test
    public void expressAdShowsItsImageAsASplashAndReportsTheShow() throws Exception {
        XmEnv.start();
        XmEnv.answers.put("/img.png", android.util.Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        // The show report URL carries a __WIDTH__ macro, so waiting on the prefix /showrep?w=
        // proves the report was sent whatever width replaced the macro.
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply(",\"showrep\":[\"" + XmEnv.url("/showrep?w=__WIDTH__") + "\"]").getBytes());
        final AtomicReference<ExpressAd> loaded = new AtomicReference<>();
        AdManager.getInstance(null).getLoader().loadExpressAds(AdLoadTest.slot(1), new AdLoader.ExpressAdListener() {
            public void onSuccess(ExpressAd ad) { loaded.set(ad); }
            public void onError(int code, String msg) { throw new AssertionError(msg); }
        });
        XmEnv.waitFor(() -> loaded.get() != null);
        SplashView view = (SplashView) loaded.get().getView();
        assertNotNull(view.splashImage.getDrawable());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        // The show report is awaited only after the view joins the activity's content view,
        // because attaching to a window is what counts as shown here.
        XmEnv.waitFor(() -> XmEnv.requested("/showrep?w="));
        view.performClick();
        // Only checks that some intent was started by the click, not which activity it targets.
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity() != null);
    }
}
