/*
 * Drives a splash load through the mediation layer with a slot plan that points at the own-server
 * source, then checks the callbacks and reports it produces. ownServer builds a ProviderFactory
 * that answers every slot id with a one-item plan. startMediation hands that factory to
 * MediationManager after XmEnv.start has set up the SDK and the local server, so the order of
 * those two calls matters.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.xm.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Ads of the maker's own server asked for through the mediation's slot plans, as the app does. */
@RunWith(RobolectricTestRunner.class)
public class OwnServerAdsTest {

    /**
     * The returned factory ignores viewFlow and builds a fresh plan on each call, keyed by
     * whichever slot id is asked for; slotType goes straight into the plan item.
     */
    private static ProviderFactory ownServer(int slotType) {
        return (slotId, viewFlow) -> {
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 1, slotType, 0, "app", "own-unit", 1, 10, "hezan");
            return plan;
        };
    }

    @Test
    public void splashShowsTheOwnServerAdUntilItIsClicked() throws Exception {
        XmEnv.start();
        XmEnv.startMediation(ownServer(3));
        XmEnv.answers.put("/img.png", android.util.Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply(",\"showrep\":[\"" + XmEnv.url("/showrep") + "\"]").getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new CopyOnWriteArrayList<>();
        RequestParams params = new RequestParams();
        params.setSlotId("open");
        // The source is looked up under the same slot id, "open", that params carries, so the plan
        // from ownServer decides which loader serves the request.
        MediationManager.getInstance().getSource("open").loadSplash(activity, container, params, new SplashCallback() {
            public void onNoAd() { events.add("noAd"); }
            public void onTimeout() { events.add("timeout"); }
            public void onAdClosed() { events.add("clicked"); }
            public void onAdPresent() { events.add("present"); }
            public void onAdShown() { events.add("skipped"); }
            public void onAdFinished() { events.add("finished"); }
        });
        // Waits for both the present callback and the show report; the assertion that follows then
        // proves no other callback, such as noAd or timeout, fired first.
        XmEnv.waitFor(() -> events.contains("present") && XmEnv.requested("/showrep"));
        assertEquals("[present]", events.toString());

        // The ad view sits two containers deep: the splash container's first child, then that
        // child's first child, is the SplashView.
        ViewGroup pool = (ViewGroup) container.getChildAt(0);
        SplashView ad = (SplashView) ((ViewGroup) pool.getChildAt(0)).getChildAt(0);
        ad.performClick();
        // The click must call onAdClosed at once on this thread, and this callback records that as
        // "clicked"; the click report goes out later, so it is awaited separately.
        assertEquals("[present, clicked]", events.toString());
        XmEnv.waitFor(() -> XmEnv.requested("/click"));
    }
}
