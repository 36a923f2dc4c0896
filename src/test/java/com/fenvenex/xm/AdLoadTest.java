/*
 * Robolectric tests of ad loading through AdManager's loader, with replies served by XmEnv's test
 * server. dspReply and item build a one-ad JSON reply whose landing, icon, image and load-report
 * URLs point back at that server, and slot builds the request rule for an ad type. One test loads
 * native ads from the /dsp answer and waits for both the callback and the /loadrep report; the
 * other loads a reward ad from the /union answer.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvenex.xm.impl.NativeAdImpl;
import com.fenvenex.xm.impl.RewardAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    /**
     * Wraps one item in the reply shape with passback "pb1", which the native test expects to find
     * stored afterwards.
     */
    static String dspReply(String extra) {
        return "{\"passback\":\"pb1\",\"data\":[" + item(extra) + "]}";
    }

    /**
     * extra is spliced in just before the closing brace, so it must be empty or start with a
     * comma, as in ",\"reqid\":\"r1\""; the load-report URL keeps the literal __TS__ in its query.
     */
    static String item(String extra) {
        return "{\"adid\":\"a1\",\"title\":\"Walk more\",\"desc\":\"Step app\","
                + "\"url\":\"" + XmEnv.url("/landing") + "\",\"icon\":\"" + XmEnv.url("/icon.png") + "\","
                + "\"imgs\":[{\"imageurl\":\"" + XmEnv.url("/img.png") + "\",\"imagewidth\":640,\"imageheight\":320}],"
                + "\"loadrep\":[\"" + XmEnv.url("/loadrep?ts=__TS__") + "\"]" + extra + "}";
    }

    /**
     * Asks for one ad; advType picks the kind, 1 in the native test and 4 in the reward test.
     */
    static AdTrackInfo slot(int advType) {
        return new AdTrackInfo.AdSlotBuilder().withPgType("video").withAppId("app").withTagId("tag")
                .withAdCount(1).withAdvType(advType).build();
    }

    @Test
    public void nativeAdsAreRequestedParsedAndTheirLoadIsReported() throws Exception {
        XmEnv.start();
        XmEnv.answers.put("/dsp", dspReply("").getBytes());
        final AtomicReference<List<NativeAd2>> loaded = new AtomicReference<>();
        // onError fails the test at once; success only stores the list, which the wait below polls
        // for.
        AdManager.getInstance(null).getLoader().loadNativeAds(slot(1), new AdLoader.NativeLoadListener() {
            @Override
            public void onSuccess(List<NativeAd2> ads) {
                loaded.set(ads);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        // The load report may land after the callback, so both are awaited before any assertion.
        XmEnv.waitFor(() -> loaded.get() != null && XmEnv.requested("/loadrep"));
        NativeAdImpl ad = (NativeAdImpl) loaded.get().get(0);
        assertEquals("Walk more", ad.getTitle());
        assertEquals(AdStatus.STATUS_SUCCESS, ad.getAdType());
        assertTrue(XmEnv.requested("/dsp"));
        // the reply's passback goes back with the next request
        assertEquals("pb1", com.fenvenex.xm.ad.ImageLoader.getInstance().getParamStore().get("callback_params_cache"));
    }

    @Test
    public void unionRewardAdsComeFromTheUnionEndpoint() throws Exception {
        XmEnv.start();
        XmEnv.answers.put("/union", ("{\"callback_params\":\"u1\",\"data\":[{\"adid\":\"u\",\"title\":\"Union\","
                + "\"url\":\"" + XmEnv.url("/landing") + "\",\"videourl\":\"" + XmEnv.url("/v.mp4") + "\"}]}").getBytes());
        final AtomicReference<RewardAd> loaded = new AtomicReference<>();
        // Only /union is answered; the ad's video URL is expected back as the cover URL of its
        // data.
        AdManager.getInstance(null).getLoader().loadRewardAds(slot(4), new AdLoader.RewardAdListener() {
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
        assertEquals("u", loaded.get().getAdId());
        assertEquals(XmEnv.url("/v.mp4"), ((RewardAdImpl) loaded.get()).getAdData().getCoverUrl());
    }
}
