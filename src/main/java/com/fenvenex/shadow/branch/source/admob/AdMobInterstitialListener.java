/*
 * Bridges the result of an AdMobInterstitialRunnable load back to that runnable's callback. The
 * override taking an m turns its a() and b() values into a LoadMaterialError. The no-argument a()
 * wraps the single interstitial it was built with into a one-element list, converts it through the
 * runnable's loader and passes the result to onLoadSuccess.
 */
package com.fenvenex.shadow.branch.source.admob;

import com.google.android.gms.ads.m;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ShowableSource;

import java.util.ArrayList;
import java.util.List;

class AdMobInterstitialListener extends com.google.android.gms.ads.g.d {

    final AdMobInterstitialRunnable runnable;
    final com.google.android.gms.ads.g.b interstitial;

    AdMobInterstitialListener(AdMobInterstitialRunnable runnable, com.google.android.gms.ads.g.b interstitial) {
        super();
        this.runnable = runnable;
        this.interstitial = interstitial;
    }

    @Override
    public void a(m loadAdErrorHolder) {
        LoadMaterialError loadError = new LoadMaterialError(loadAdErrorHolder.a(), loadAdErrorHolder.b());
        runnable.callback.onError(loadError);
    }

    @Override
    public void a() {
        List<com.google.android.gms.ads.g.b> ads = new ArrayList<>(1);
        ads.add(interstitial);
        List<ShowableSource> ret = runnable.loader.buildInterstitials(runnable.config, ads);
        runnable.callback.onLoadSuccess(ret);
    }
}
