/*
 * Wraps a loaded l as an AdMobNativeAd through the runnable's loader. It stores that ad in the
 * shared NativeHolder so AdMobNativeFailListener can reach it, and reports the ad as a one-element
 * success list.
 */
package com.fenvenex.shadow.branch.source.admob;

import com.google.android.gms.ads.c.l;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

import java.util.ArrayList;
import java.util.List;

class AdMobNativeLoadListener implements l.a_2 {

    final AdMobNativeRunnable runnable;
    final AdMobNativeLoader.NativeHolder nativeHolder;

    AdMobNativeLoadListener(AdMobNativeRunnable runnable, AdMobNativeLoader.NativeHolder nativeHolder) {
        this.runnable = runnable;
        this.nativeHolder = nativeHolder;
    }

    @Override
    public void a(l nativeAd) {
        AdMobNativeAd adMobNativeAd = runnable.loader.buildNativeAd(runnable.config, nativeAd);
        // Stored before onLoadSuccess so later click and impression events find the ad.
        // buildNativeAd returns null for a null l, which leaves the holder empty.
        nativeHolder.ad = adMobNativeAd;
        List<DisplayableMaterial> ads = new ArrayList<>(1);
        ads.add(adMobNativeAd);
        runnable.callback.onLoadSuccess(ads);
    }
}
