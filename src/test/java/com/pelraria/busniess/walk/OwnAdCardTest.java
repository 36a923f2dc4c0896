package com.pelraria.busniess.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.shadow.branch.ShadowInitializer;
import android.shadow.branch.ui.RewardDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.advconfig.AdPollingConfig;
import com.fenvenex.shadow.mediation.advconfig.AdPollingManager;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.xm.AdManager;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.newvideo.view.VideoView;
import com.fenvenex.xm.notify.DownloadNotifier;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerEnv;
import stubserver.StubServer;

/** A bubble claim's reward card with an ad of the maker's own server, as the app starts its ad layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdCardTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** Process-wide state this test's start replaces, with what it held before. */
    private final Map<Field, Object> replaced = new LinkedHashMap<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        StubServer.stop();
        for (Map.Entry<Field, Object> field : replaced.entrySet()) {
            field.getKey().set(null, field.getValue());
        }
    }

    @Test
    public void aClaimShowsTheOwnAdCardWhoseAppDownloadsAndWhoseVideoDoublesTheCoins() throws Exception {
        ServerEnv.login();
        startAds();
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
        for (LuckBubbleItem item : StepManager.getInstance().getBubbleList()) {
            if (item.isVisible()) {
                bubble.setDataCheckToShow(item);
            }
        }
        int before = CoinManager.getInstance().getBalance();
        bubble.findViewById(R.id.ll_luck).performClick();
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        int claimed = CoinManager.getInstance().getBalance() - before;
        assertTrue(String.valueOf(claimed), claimed > 0);

        // the card holds the own server's download ad; a tap downloads its app and installs it
        assertEquals("Trail Walks", ((TextView) card.findViewById(R.id.adv_title_view)).getText().toString());
        ServerEnv.waitFor(() -> StubServer.log.toString().contains("/track/show/stub-popcash-own-1 "));
        card.findViewById(R.id.adv_title_view).performClick();
        ServerEnv.waitFor(() -> "android.intent.action.INSTALL_PACKAGE".equals(nextAction(app)));
        assertTrue(StubServer.log.toString().contains("/track/click/stub-popcash-own-1 "));
        // the notifier keeps each download's notification after it is taken down at the end
        Field states = DownloadNotifier.class.getDeclaredField("states");
        states.setAccessible(true);
        assertTrue(((Map<?, ?>) states.get(DownloadNotifier.getInstance())).keySet().toString()
                .contains("/adfiles/com.example.trailwalks.apk"));

        // its video plays on the reward page; at its end the coins are doubled
        card.findViewById(R.id.shadow_reward_confirm).performClick();
        ServerEnv.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(XMRewardVideoActivity.class.getName(), video.getComponent().getClassName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        XMRewardVideoActivity page = open(Robolectric.buildActivity(XMRewardVideoActivity.class, video));
        ViewGroup player = page.findViewById(com.fenvenex.res.R.id.xm_video_container);
        ((VideoView) player.getChildAt(0)).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.fenvenex.res.R.id.xm_iv_close) != null);
        ShadowDialog.getLatestDialog().findViewById(com.fenvenex.res.R.id.xm_iv_close).performClick();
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

    /** The ad layer as the app starts it once the privacy terms are agreed, with nothing of an earlier test's start. */
    private void startAds() throws Exception {
        replace(ShadowInitializer.class, "started", false);
        replace(DelegatingEnvironment.class, "instance", null);
        replace(DelegatingEnvironment.class, "initialized", false);
        replace(MaterialRegistry.class, "instance", null);
        replace(MaterialRegistry.class, "initialized", false);
        replace(AppInfo.class, "instance", null);
        replace(AdPollingConfig.class, "INSTANCE", null);
        replace(ImageLoader.class, "instance", null);
        replace(AdManager.class, "instance", null);
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        ShadowInitializer.init(RuntimeEnvironment.getApplication());
        // the slot plans are polled with this start's environment (the process-wide poller keeps the one it was built with)
        Constructor<AdPollingManager> c = AdPollingManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        AdPollingManager poller = c.newInstance();
        replace(Class.forName(AdPollingManager.class.getName() + "$InstanceHolder"), "INSTANCE", poller);
        poller.registerLifecycle();
        poller.pollIfDue();
        ServerEnv.waitFor(() -> AdPollingConfig.getInstance().getExtras() != null
                && AdPollingConfig.getInstance().getExtras().length() > 0);
        // and the day's link of the ad platform, which its ad requests carry
        ServerEnv.waitFor(() -> String.valueOf(ImageLoader.getInstance().getParamStore().getHbaseJson()).contains("apptypeid"));
    }

    private void replace(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        replaced.putIfAbsent(field, field.get(null));
        field.set(null, value);
    }
}
