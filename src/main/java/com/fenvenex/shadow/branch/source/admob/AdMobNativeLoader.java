/*
 * Entry point for native loads. loadEmpty posts an AdMobNativeRunnable to the main handler, and
 * AdMobNativeLoadListener later calls buildNativeAd to wrap each loaded l.
 */
package com.fenvenex.shadow.branch.source.admob;

import android.content.Context;

import com.google.android.gms.ads.c.l;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

public class AdMobNativeLoader implements LoaderHandle<DisplayableMaterial> {


    // Keeps the loaded ad so the ad listener can report clicks and impressions to it
    static class NativeHolder {
        /**
         * Null until the load listener assigns it; each request gets one holder, shared by its
         * load listener and its event listener.
         */
        AdMobNativeAd ad;
    }


    @Override
    public void loadEmpty(Context context, AdConfig adConfig, LoadCallbackApi<DisplayableMaterial> loadCallbackApi) {
        // Uses post rather than postAtFrontOfQueue, so this load waits behind main-thread work
        // that is already queued.
        DelegatingEnvironment.getInstance().getMainHandler().post(new AdMobNativeRunnable(this, context, adConfig, loadCallbackApi));
    }

    /**
     * config is not used, and a null input yields null rather than an exception.
     */
    final AdMobNativeAd buildNativeAd(AdConfig config, l nativeAd) {
        if (nativeAd == null) {
            return null;
        }
        return new AdMobNativeAd(nativeAd);
    }
}
