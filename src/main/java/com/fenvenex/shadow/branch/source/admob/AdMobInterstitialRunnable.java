/*
 * Performs the interstitial load on the main thread. It needs a live top activity from
 * DelegatingEnvironment, creates a g.b for the configured tagId, and hands it a fresh
 * AdMobInterstitialListener that reaches back into this runnable for the loader, callback and
 * config.
 */
package com.fenvenex.shadow.branch.source.admob;

import android.app.Activity;

import com.google.android.gms.ads.d_2;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ShowableSource;

class AdMobInterstitialRunnable implements Runnable {

    final AdMobInterstitialLoader loader;
    final LoadCallbackApi callback;
    final AdConfig config;

    AdMobInterstitialRunnable(AdMobInterstitialLoader loader, LoadCallbackApi<ShowableSource> callback, AdConfig config) {
        this.loader = loader;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void run() {
        Activity activity = DelegatingEnvironment.getInstance().getTopActivity();
        // Without a valid activity the load fails at once with code -1, and with a null callback
        // it simply returns without reporting anything.
        if (activity == null || !DelegatingEnvironment.getInstance().isActivityValid(activity)) {
            if (callback != null) {
                LoadMaterialError loadError = new LoadMaterialError(-1, "activity not alive");
                callback.onError(loadError);
            }
            return;
        }
        final com.google.android.gms.ads.g.b admobInterstitial = new com.google.android.gms.ads.g.b(activity,  config.tagId);
        // The listener receives this same g.b instance, so on success it reports exactly the
        // object created here.
        admobInterstitial.a(new d_2.a_2().a(), new AdMobInterstitialListener(this, admobInterstitial));
    }
}
