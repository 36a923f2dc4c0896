/*
 * Drives a reward ad from load to its full-screen page. Calling show on the loaded ad starts
 * XMRewardVideoActivity, which the test then builds from the started intent and plays with a
 * shadow media player. The first test runs the video to its end and checks the overlay, the
 * end-card dialog, the video report and the callbacks. The second closes early and gives up
 * through the confirmation dialog. Callbacks are collected as labels in a thread-safe list because
 * some of them may arrive from background work.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.newvideo.view.VideoView;
import com.fenvenex.xm.track.EventDispatcher;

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

@RunWith(RobolectricTestRunner.class)
public class RewardPageTest {

    @Test
    public void rewardVideoPlaysWithItsCoverAndEndsOnTheTailCard() throws Exception {
        XmEnv.start();
        String video = XmEnv.url("/v.mp4");
        // Registering media info under the same URL the ad reply names gives the shadow player an
        // 8000 ms clip, which the nine-second idle below outlasts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // The video report URL holds the __VIDEOACT__ and __PROGRESS__ macros, which are expected
        // filled as 0 and 100 once playback ends.
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply(",\"videourl\":\"" + video + "\",\"style\":\"3\","
                + "\"videorep\":[\"" + XmEnv.url("/videorep?act=__VIDEOACT__&p=__PROGRESS__") + "\"]").getBytes());
        final AtomicReference<RewardAd> loaded = new AtomicReference<>();
        AdManager.getInstance(null).getLoader().loadRewardAds(AdLoadTest.slot(1), new AdLoader.RewardAdListener() {
            @Override
            public void onSuccess(RewardAd ad) {
                loaded.set(ad);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        XmEnv.waitFor(() -> loaded.get() != null);

        final List<String> events = new CopyOnWriteArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.get().show(host, new EventDispatcher.EventCallback() {
            public void onShown() { events.add("shown"); }
            public void onProgress(int progress) { events.add("progress" + progress); }
            public void onFinish() { events.add("finish"); }
            public void onClose() { events.add("close"); }
            public void onSkip() { events.add("skip"); }
        });
        // Robolectric records a started intent without launching the activity, so the page is
        // built by hand from that same intent, keeping whatever extras show put into it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(XMRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        XMRewardVideoActivity page = Robolectric.buildActivity(XMRewardVideoActivity.class, started).setup().get();

        ViewGroup overlay = page.findViewById(R.id.xm_rl_container);
        assertEquals("Walk more", ((TextView) overlay.findViewById(R.id.xm_tv_name)).getText().toString());
        ViewGroup videoContainer = page.findViewById(R.id.xm_video_container);
        // The player is taken as the first child of the video container; if that container gains
        // another child first, this cast fails.
        VideoView player = (VideoView) videoContainer.getChildAt(0);
        // the system hands the render surface over; playback starts and runs to its end
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Nine seconds of main-looper time carry the shadow clock past the 8000 ms clip, so
        // completion handling and the end card get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        XmEnv.waitFor(() -> events.contains("close"));

        assertTrue(events.toString(), events.contains("shown"));
        // The latest dialog is the end card shown after playback, and its title comes from the
        // same ad as the overlay's name.
        Dialog tail = ShadowDialog.getLatestDialog();
        assertTrue(tail.isShowing());
        assertEquals("Walk more", ((TextView) tail.findViewById(R.id.xm_tv_title)).getText().toString());
        XmEnv.waitFor(() -> XmEnv.requested("/videorep?act=0&p=100"));

        // closing the end card ends the page and completes the reward
        tail.findViewById(R.id.xm_iv_close).performClick();
        // Finishing is checked right after the click, so it has to happen synchronously inside the
        // close handler.
        assertTrue(page.isFinishing());
        assertTrue(events.toString(), events.contains("progress0"));
    }

    @Test
    public void closingEarlyAsksBeforeGivingUpTheReward() throws Exception {
        XmEnv.start();
        // No surface is ever handed to this page's player, so close is pressed before playback can
        // start.
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply(",\"videourl\":\"" + XmEnv.url("/w.mp4") + "\",\"style\":\"10001\"").getBytes());
        final AtomicReference<RewardAd> loaded = new AtomicReference<>();
        AdManager.getInstance(null).getLoader().loadRewardAds(AdLoadTest.slot(1), new AdLoader.RewardAdListener() {
            public void onSuccess(RewardAd ad) { loaded.set(ad); }
            public void onError(int code, String msg) { throw new AssertionError(msg); }
        });
        XmEnv.waitFor(() -> loaded.get() != null);
        final List<String> events = new CopyOnWriteArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.get().show(host, new EventDispatcher.EventCallback() {
            public void onShown() { }
            public void onProgress(int progress) { events.add("progress" + progress); }
            public void onFinish() { }
            public void onClose() { }
            public void onSkip() { events.add("skip"); }
        });
        XMRewardVideoActivity page = Robolectric.buildActivity(XMRewardVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View close = page.findViewById(R.id.xm_iv_close);
        // An early close opens a confirmation dialog, read next as the latest dialog; the page
        // finishes only after the give-up choice.
        close.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.xm_tv_give_up).performClick();
        assertTrue(page.isFinishing());
        // The exact list pins the order: the skip callback comes before progress 0, and no other
        // progress is reported.
        assertEquals("[skip, progress0]", events.toString());
    }
}
