/*
 * Checks two side effects of starting the SDK and loading a reward ad: the value fetched into the
 * param store at start travels with later ad requests, and a reward video is range-requested ahead
 * of playback.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;

import com.fenvenex.xm.ad.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LinkAndCacheTest {

    @Test
    public void theDailyLinkIsFetchedAtStartAndSentWithAdRequests() throws Exception {
        XmEnv.start();
        XmEnv.waitFor(() -> "ok".equals(ImageLoader.getInstance().getParamStore().getHbaseJson()));
        // Requests logged during start are dropped, so the check below sees only the load's own
        // traffic.
        XmEnv.requests.clear();
        load();
        XmEnv.waitFor(() -> XmEnv.requested("/dsp"));
        String request = XmEnv.requests.toString();
        assertEquals(request, true, request.contains("hbasejson=ok"));
    }

    @Test
    public void rewardVideosArePreloadedIntoTheVideoCache() throws Exception {
        XmEnv.start();
        XmEnv.answers.put("/v2.mp4", new byte[50 * 1024]);
        XmEnv.answers.put("/dsp", AdLoadTest.dspReply(",\"videourl\":\"" + XmEnv.url("/v2.mp4") + "\"").getBytes());
        load();
        // A recorded line is the path, a space, the empty body, a space and the Range header, so
        // this expects a first request for bytes 0 to 204799 of the 51200-byte answer.
        XmEnv.waitFor(() -> XmEnv.requested("/v2.mp4  bytes=0-204799"));
    }

    private static void load() {
        final AtomicReference<RewardAd> loaded = new AtomicReference<>();
        AdManager.getInstance(null).getLoader().loadRewardAds(AdLoadTest.slot(1), new AdLoader.RewardAdListener() {
            public void onSuccess(RewardAd ad) { loaded.set(ad); }
            // Left empty because both tests check only the requests that are sent, not whether the
            // load succeeds.
            public void onError(int code, String msg) { }
        });
    }
}
