/*
 * Receives the per-request events for one native load. The override taking an m reports a
 * LoadMaterialError to the runnable's callback. e() and f() forward to the AdMobNativeAd that
 * AdMobNativeLoadListener stores in the shared NativeHolder.
 */
package com.fenvenex.shadow.branch.source.admob;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.m;
import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

class AdMobNativeFailListener extends b_2 {

    final AdMobNativeRunnable runnable;
    final AdMobNativeLoader.NativeHolder nativeHolder;

    AdMobNativeFailListener(AdMobNativeRunnable loadRunnable, AdMobNativeLoader.NativeHolder nativeHolder) {
        this.runnable = loadRunnable;
        this.nativeHolder = nativeHolder;
    }

    @Override
    public void a(m errorCode) {
        LoadMaterialError loadError = new LoadMaterialError(errorCode.a(), errorCode.b());
        runnable.callback.onError(loadError);
    }

    @Override
    public void e() {
        // The holder is empty until the load listener fills it, so any event that arrives before
        // then is ignored.
        AdMobNativeAd adMobNativeAd = nativeHolder.ad;
        if (adMobNativeAd != null) {
            adMobNativeAd.notifyClick();
        }
    }

    @Override
    public void f() {
        BaseMaterial adMobNativeAd = nativeHolder.ad;
        if (adMobNativeAd != null) {
            // f() records the show on the material before notifying the impression listener.
            adMobNativeAd.recordShow();
            nativeHolder.ad.notifyImpression();
        }
    }
}
