package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.shadow.branch.rewardvideo.RewardVideoLoader;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;
import com.fenvenex.shadow.branch.source.reward.DirectAdSource;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.newvideo.view.VideoView;
import com.fenvenex.xm.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Ads of the maker's own server asked for through the mediation's slot plans, as the app does. */
@RunWith(RobolectricTestRunner.class)
public class OwnServerAdsTest {

    private static ProviderFactory ownServer(int slotType) {
        return (slotId, viewFlow) -> {
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 1, slotType, 0, "app", "own-unit", 1, 10, "hezan");
            return plan;
        };
    }

    @Test
    public void rewardVideoGoesFromTheSlotPlanToTheReward() throws Exception {
        XmEnv.start();
        XmEnv.startMediation(ownServer(2));
        String video = XmEnv.url("/v.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(8000, 0));
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply(",\"videourl\":\"" + video + "\",\"style\":\"3\"").getBytes());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<Object> result = new AtomicReference<>();
        RewardVideoLoader.load(host, "game", new RewardListener() {
            public void onSuccess(ReadyFlag flag) { result.set(flag); }
            public void onFailed(RewardVideoError error) { result.set(error); }
        });
        XmEnv.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null || result.get() != null);
        XMRewardVideoActivity page = Robolectric.buildActivity(XMRewardVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        VideoView player = (VideoView) ((ViewGroup) page.findViewById(R.id.xm_video_container)).getChildAt(0);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        XmEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.xm_iv_close).performClick();
        XmEnv.waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), ((ReadyFlag) result.get()).isReady());
    }

    @Test
    public void aCardOfTheOwnServerFillsTheMaterialSlot() throws Exception {
        XmEnv.start();
        XmEnv.startMediation((slotId, viewFlow) -> {
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 1, 1, 1, "app", "own-card", 1, 10, "hezan");
            return plan;
        });
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply("").getBytes());
        final AtomicReference<Object> result = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.setSlotId("popcash");
        MediationManager.getInstance().loadMaterial("popcash", params, new LoadCallback<DisplayableMaterial>() {
            public boolean onLoaded(DisplayableMaterial material) { result.set(material); return true; }
            public void onError(LoadMaterialError error) { result.set(error); }
        });
        XmEnv.waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof DirectAdSource);
        // of the ad's two texts the shorter is the card's title, the longer its description
        assertEquals("Step app", ((DirectAdSource) result.get()).getTitle());
        assertEquals("Walk more", ((DirectAdSource) result.get()).getDescription());
        assertTrue(XmEnv.requested("/dsp"));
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
        MediationManager.getInstance().getSource("open").loadSplash(activity, container, params, new SplashCallback() {
            public void onNoAd() { events.add("noAd"); }
            public void onTimeout() { events.add("timeout"); }
            public void onAdClosed() { events.add("clicked"); }
            public void onAdPresent() { events.add("present"); }
            public void onAdShown() { events.add("skipped"); }
            public void onAdFinished() { events.add("finished"); }
        });
        XmEnv.waitFor(() -> events.contains("present") && XmEnv.requested("/showrep"));
        assertEquals("[present]", events.toString());

        ViewGroup pool = (ViewGroup) container.getChildAt(0);
        SplashView ad = (SplashView) ((ViewGroup) pool.getChildAt(0)).getChildAt(0);
        ad.performClick();
        assertEquals("[present, clicked]", events.toString());
        XmEnv.waitFor(() -> XmEnv.requested("/click"));
    }
}
