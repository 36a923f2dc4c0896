/*
 * Builds and starts one native load on the main thread. Each run creates a fresh NativeHolder and
 * registers both a load listener and an AdMobNativeFailListener that share it, so events for this
 * request reach the ad it produced.
 */
package com.fenvenex.shadow.branch.source.admob;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.u;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.source.AdConfig;

class AdMobNativeRunnable implements Runnable {

    final AdMobNativeLoader loader;
    final Context context;
    final AdConfig config;
    final LoadCallbackApi callback;

    AdMobNativeRunnable(AdMobNativeLoader loader, Context context, AdConfig config, LoadCallbackApi loadCallbackApi) {
        this.loader = loader;
        this.context = context;
        this.config = config;
        this.callback = loadCallbackApi;
    }

    @Override
    public void run() {
        final AdMobNativeLoader.NativeHolder nativeHolder = new AdMobNativeLoader.NativeHolder();
        c_2.a_2 adLoader = new c_2.a_2(context, config.tagId);
        adLoader.a(new AdMobNativeLoadListener(this, nativeHolder));
        // The u builder receives a(true) before it is built, and the result is wrapped into c.e
        // options that are passed to the loader builder.
        u videoOptions = new u.a_2().a(true).a();
        adLoader.a(new com.google.android.gms.ads.c.e.a_2().a(videoOptions).a());
        AdMobNativeFailListener failureCallback = new AdMobNativeFailListener(this, nativeHolder);
        // The listeners and options must be registered before the builder's a() builds the loader,
        // which then receives a fresh d_2 request.
        adLoader.a(failureCallback).a().a(new d_2.a_2().a());
    }

}
