/*
 * Loads one Facebook rewarded video and reports it as a FacebookRewardVideo. A
 * RewardVideoCallbacks object is shared by the source and the anonymous listener, so impressions,
 * clicks and the close result reach whatever listener and callback the source has set on it. The
 * listener itself reports only load errors and load success to the load callback.
 */
package com.fenvenex.shadow.branch.source.facebook.reward;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ShowableSource;

import java.util.ArrayList;
import java.util.List;

public class FacebookRewardLoader implements LoaderHandle<ShowableSource> {

    @Override
    public void loadEmpty(Context context, AdConfig adConfig, final LoadCallbackApi<ShowableSource> callback) {

        final RewardVideoCallbacks callbacks = new RewardVideoCallbacks();

        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, adConfig.tagId);
        // The source is built before loading and given the shared callbacks, so onAdLoaded can
        // return it directly.
        final FacebookRewardVideo source = new FacebookRewardVideo(rewardedVideoAd, callbacks);
        RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
            // A per-load flag that starts false, so closing before completion passes false and
            // gives ReadyFlag 2.
            boolean completed = false;

            @Override
            public void onRewardedVideoClosed() {
                // Example: completed and then closed passes true, which gives ReadyFlag 1 if a
                // callback is still pending.
                callbacks.notifyClosed(completed);
            }

            @Override
            public void onRewardedVideoCompleted() {
                completed = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LoadMaterialError loadError = new LoadMaterialError(adError.getErrorCode(), adError.getErrorMessage());
                // Load errors go straight to the load callback, not through RewardVideoCallbacks.
                callback.onError(loadError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad argument is not compared, unlike in the native loader.
                List<ShowableSource> sources = new ArrayList<>(1);
                sources.add(source);
                callback.onLoadSuccess(sources);
            }

            @Override
            public void onAdClicked(Ad ad) {
                callbacks.notifyClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                callbacks.notifyImpression();
            }
        };
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(videoAdListener).build());
    }
}
