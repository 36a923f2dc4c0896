package com.fenvenex.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.impl.DeviceGeoInfo;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.advconfig.AdPollingConfig;
import com.fenvenex.shadow.mediation.advconfig.AdPollingManager;
import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;
import com.fenvenex.shadow.mediation.source.ConfigMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;
import com.fenvenex.shadow.mediation.source.ShowableSource;
import com.fenvenex.shadow.mediation.source.SortedMaterialPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The mediation from start-up: plans from the poll, loads rolling over sources, shows, reports. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    /** A reward video that rewards as soon as it is shown. */
    static class Video extends RewardVideoSource {
        Video() {
            super(ShadowEnv.adData());
        }

        @Override
        protected void showAd(Activity activity) {
            recordShow();
            rewardListener.onSuccess(new ReadyFlag(1));
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public int getAdType2() {
            return 2;
        }
    }

    @Test
    public void startWiresEnvironmentAndRegistry() throws Exception {
        ShadowEnv.start(null);
        AppEnvironment env = DelegatingEnvironment.getInstance();
        assertSame(ShadowEnv.HOST, env.getCallback());
        assertTrue(env.getConfig() instanceof DeviceGeoInfo);
        assertEquals(ShadowEnv.url("/addata"), env.getRegion());
        assertNotNull(MaterialRegistry.getInstance());
        LoaderHandle<ShowableSource> handle = (context, config, callback) -> { };
        MediationManager.getInstance().registerLoader(env.clamp(3, 2, 0), handle);
        assertSame(handle, MaterialRegistry.getInstance().getLoader(app.util.AdvParams.makeKey(3, 2, 0)));
    }

    /** Polls a plan of two sources for slot "rv"; the first (weight 20) fails, the second fills. */
    private static MaterialLoader pollRewardPlan(int dailyLimit) throws Exception {
        ShadowEnv.start(null);
        String key = MaterialRegistry.getInstance().getPlatformCodeMapper().parseString("rv");
        ShadowEnv.answers.put("/addata", "{\"adv_polling_interval\":600,\"did\":\"d1\",\"adv_tries_limit\":" + dailyLimit
                + ",\"advs\":{\"adv_position\":{\"" + key + "\":{\"onoff\":true,\"pid\":\"p1\",\"ot\":\"300\",\"plan\":["
                + "{\"adtype\":\"A\",\"appid\":\"a1\",\"tagid\":\"unit-1\",\"numbers\":\"1\",\"weights\":\"20\"},"
                + "{\"adtype\":\"q\",\"appid\":\"a2\",\"tagid\":\"unit-2\",\"numbers\":\"1\",\"weights\":\"10\"}]}}}}");
        MaterialLoader loader = MediationManager.getInstance();
        AppEnvironment env = DelegatingEnvironment.getInstance();
        loader.registerLoader(env.clamp(3, 2, 0), (LoaderHandle<ShowableSource>) (context, config, callback) ->
                callback.onError(new LoadMaterialError(5, "no fill for " + config.tagId)));
        loader.registerLoader(env.clamp(6, 2, 0), (LoaderHandle<ShowableSource>) (context, config, callback) ->
                callback.onLoadSuccess(Collections.singletonList(new Video())));
        AdPollingManager.getInstance().poll();
        ShadowEnv.waitFor(() -> AdPollingConfig.getInstance().getExtras() != null
                && AdPollingConfig.getInstance().getExtras().has(key));
        return loader;
    }

    private static Object loadReward(MaterialLoader loader) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.setSlotId("rv");
        loader.loadInteractive("rv", params, new LoadCallback<ShowableSource>() {
            @Override
            public void onError(LoadMaterialError error) {
                result.set(error);
            }

            @Override
            public boolean onLoaded(ShowableSource ad) {
                result.set(ad);
                return true;
            }
        });
        ShadowEnv.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void polledPlanRollsOverToNextSourceAndRewards() throws Exception {
        MaterialLoader loader = pollRewardPlan(-1);
        Object loaded = loadReward(loader);
        assertTrue(String.valueOf(loaded), loaded instanceof Video);
        Video video = (Video) loaded;
        assertEquals("unit-2", video.getTarget().tagId);
        assertEquals("rv", video.getTarget().pageType);

        AtomicReference<ReadyFlag> reward = new AtomicReference<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(video.showAd(activity, new RewardListener() {
            @Override
            public void onSuccess(ReadyFlag flag) {
                reward.set(flag);
            }

            @Override
            public void onFailed(RewardVideoError error) {
            }
        }));
        assertTrue(reward.get().isReady());
        // Each source's load is reported, and the reward completes with a final-play report.
        ShadowEnv.waitFor(() -> ShadowEnv.request("/finalplay") != null);
        assertTrue(ShadowEnv.request("/new").contains("tagid=unit-"));
    }

    @Test
    public void dailyLimitStopsRewardLoads() throws Exception {
        MaterialLoader loader = pollRewardPlan(1);
        app.util.AdvNumLimiter.recordAdShown();
        assertTrue(loadReward(loader) instanceof Video);
        app.util.AdvNumLimiter.recordAdShown();
        Object second = loadReward(loader);
        assertTrue(String.valueOf(second), second instanceof LoadMaterialError);
        assertEquals(LoadMaterialError.ERROR_VIDEO_MAX_NUM_FAILED, ((LoadMaterialError) second).getCode());
    }

    /** Splash plan "open" with one source of ad type 7 whose request never answers. */
    private static String splash() throws Exception {
        ShadowEnv.start((slotId, type) -> {
            SlotAdPlan plan = new SlotAdPlan();
            plan.addSlotItem(slotId, 7, 3, 0, "app-1", "open-unit", 1, 10, "k");
            return plan;
        });
        MaterialLoader loader = MediationManager.getInstance();
        loader.registerCallback(7, () -> new SplashAdRequest() {
            @Override
            public void cancel() {
            }

            @Override
            public void request(Activity activity, com.fenvenex.shadow.mediation.source.AdConfig config,
                                android.view.ViewGroup container, com.fenvenex.shadow.mediation.callback.FullScreenListener listener) {
            }
        });
        AtomicReference<String> event = new AtomicReference<>();
        SplashCallback callback = new SplashCallback() {
            public void onNoAd() { event.set("noAd"); }
            public void onTimeout() { event.set("timeout"); }
            public void onAdClosed() { event.set("closed"); }
            public void onAdPresent() { event.set("present"); }
            public void onAdShown() { event.set("shown"); }
            public void onAdFinished() { event.set("finished"); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestParams params = new RequestParams();
        params.setSlotId("open");
        loader.getSource("open").loadSplash(activity, new FrameLayout(activity), params, callback);
        ShadowEnv.waitFor(() -> event.get() != null);
        return event.get();
    }

    @Test
    public void splashTimesOutWhenNoSourceAnswers() throws Exception {
        assertEquals("timeout", splash());
    }

    /** Materials without a target or an item list: the pool hands each one out, and none fits a picture layout. */
    @Test
    public void materialsWithoutATargetOrItemsAreHandedOutAndFitNoPictureLayout() {
        SortedMaterialPool<ConfigMaterial> pool = new SortedMaterialPool<>();
        ConfigMaterial first = new ConfigMaterial(null);
        pool.setAd(first);
        pool.setAd(new ConfigMaterial(null));
        assertNotNull(pool.getAd());
        assertNotNull(pool.getAd());
        assertFalse(first.supportsType(1));
    }
}
