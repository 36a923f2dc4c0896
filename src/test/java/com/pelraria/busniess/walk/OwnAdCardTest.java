/*
 * Follows one bubble claim through the ad layer against StubServer. The walk page's bubbles are
 * loaded, the visible ones are given to a BubbleView, and it is tapped; the reward dialog that
 * appears must carry the server's own download ad. Tapping the ad must log a show and a click,
 * start an install intent, and leave the download in DownloadNotifier's states map. Confirming the
 * card and watching the reward video must double the claimed coins. Every activity opened through
 * open is torn down afterwards, and the server is stopped.
 */
package com.pelraria.busniess.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.shadow.branch.ui.RewardDialog;
import android.widget.TextView;

import com.fenvenex.xm.notify.DownloadNotifier;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.BubbleView;
import com.pelraria.busniess.walk.view.bean.LuckBubbleItem;
import com.songda.luckystep.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerEnv;
import stubserver.StubServer;

/** A bubble claim's reward card with an ad of the maker's own server, as the app starts its ad layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdCardTest {
    /**
     * Controllers of activities opened through open, kept so tearDown can pause, stop and destroy
     * each in turn.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        ServerEnv.stop();
    }

    @Test
    public void aClaimShowsTheOwnAdCardWhoseAppDownloadsAndWhoseVideoDoublesTheCoins() throws Exception {
        ServerEnv.login();
        Application app = RuntimeEnvironment.getApplication();
        // the walk page's bubbles from the server; one not claimed yet today is shown and tapped
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        StepManager.getInstance().loadStepData(app, new StepManager.StepDataCallback() {
            public void onSuccess() { loaded.set(true); }
            public void onError() { loaded.set(false); }
            public void onIllegal() { loaded.set(false); }
        });
        ServerEnv.waitFor(() -> loaded.get() != null);
        Activity main = open(Robolectric.buildActivity(Activity.class));
        BubbleView bubble = new BubbleView(main, null);
        // Every visible item is given to the one BubbleView, in list order.
        for (LuckBubbleItem item : StepManager.getInstance().getBubbleList()) {
            if (item.isVisible()) {
                bubble.setDataCheckToShow(item);
            }
        }
        int before = CoinManager.getInstance().getBalance();
        bubble.findViewById(R.id.ll_luck).performClick();
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        // The claimed amount is measured as the rise from before, since it comes from the server's
        // bubbles; e.g. a 30-coin bubble gives claimed 30, and the last wait then expects before +
        // 60.
        int claimed = CoinManager.getInstance().getBalance() - before;
        assertTrue(String.valueOf(claimed), claimed > 0);

        // the card holds the own server's download ad; a tap downloads its app and installs it
        assertEquals("Trail Walks", ((TextView) card.findViewById(R.id.adv_title_view)).getText().toString());
        // The trailing space in the match keeps the id from also matching a longer id with the
        // same prefix.
        ServerEnv.waitFor(() -> StubServer.log.toString().contains("/track/show/stub-popcash-own-1 "));
        card.findViewById(R.id.adv_title_view).performClick();
        // Each call to nextAction consumes one started intent, so the wait moves past earlier
        // started activities until the install intent comes up.
        ServerEnv.waitFor(() -> "android.intent.action.INSTALL_PACKAGE".equals(nextAction(app)));
        assertTrue(StubServer.log.toString().contains("/track/click/stub-popcash-own-1 "));
        // the notifier keeps each download's notification after it is taken down at the end
        Field states = DownloadNotifier.class.getDeclaredField("states");
        states.setAccessible(true);
        // The states map is private and read by reflection; the apk's path must be among its keys.
        assertTrue(((Map<?, ?>) states.get(DownloadNotifier.getInstance())).keySet().toString()
                .contains("/adfiles/com.example.trailwalks.apk"));

        // its video plays on the reward page; at its end the coins are doubled
        card.findViewById(R.id.shadow_reward_confirm).performClick();
        ServerEnv.watchRewardVideo(main);
        // Doubling means the final balance is before plus twice the claimed amount.
        ServerEnv.waitFor(() -> CoinManager.getInstance().getBalance() == before + 2 * claimed);
        ServerEnv.waitFor(() -> StubServer.log.toString().contains("/track/show/stub-reward-own-1 "));
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static String nextAction(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }
}
