/*
 * Starts an interstitial load by posting an AdMobInterstitialRunnable to the main handler. Later
 * it turns the g.b objects handed back by the listener into ShowableSource items.
 */
package com.fenvenex.shadow.branch.source.admob;

import android.content.Context;
import android.os.Handler;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.ShowableSource;

import java.util.ArrayList;
import java.util.List;

public class AdMobInterstitialLoader implements LoaderHandle<ShowableSource> {

    @Override
    public void loadEmpty(Context context, AdConfig adConfig, final LoadCallbackApi<ShowableSource> callback) {
        Handler handler = DelegatingEnvironment.getInstance().getMainHandler();
        // postAtFrontOfQueue runs the load ahead of any work already queued on the main thread,
        // where the runnable reads the top activity.
        handler.postAtFrontOfQueue(new AdMobInterstitialRunnable(this, callback, adConfig));
    }

    /**
     * Returns null rather than an empty list for null or empty input, so callers must check for
     * it, and config is never read. Each g.b is wrapped as an AdMobRewardVideo, so a one-element
     * input yields exactly one source.
     */
    final List<ShowableSource> buildInterstitials(AdConfig config, List<com.google.android.gms.ads.g.b> interstitialAds) {
        if (interstitialAds == null || interstitialAds.isEmpty()) {
            return null;
        }
        List<ShowableSource> ret = new ArrayList<>(interstitialAds.size());
        for (com.google.android.gms.ads.g.b interstitialAd : interstitialAds) {
            ret.add(new AdMobRewardVideo(interstitialAd));
        }
        return ret;
    }
}
