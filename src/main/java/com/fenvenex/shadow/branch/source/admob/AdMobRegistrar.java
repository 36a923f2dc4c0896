/*
 * Registers the AdMob native and interstitial loaders under keys produced by
 * DelegatingEnvironment.clamp for source id 12, plus an AdMobSourceFactory for that id.
 */
package com.fenvenex.shadow.branch.source.admob;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;

public class AdMobRegistrar {

    public static void register(MaterialLoader materialLoader) {
        //native
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(12, 1, 1), new AdMobNativeLoader());
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(12, 2, 0), new AdMobInterstitialLoader());


        // The factory is registered under the raw id 12 rather than a clamped key.
        materialLoader.registerCallback(12, new AdMobSourceFactory());
    }

}
