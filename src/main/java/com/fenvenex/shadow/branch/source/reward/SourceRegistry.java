/*
 * Initializes the AdManager with the app configuration, then registers four loader handles and one
 * source factory with the MaterialLoader under their keys.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.content.Context;

import app.util.AdvParams;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;
import com.fenvenex.xm.AdConfig;
import com.fenvenex.xm.AdManager;

public class SourceRegistry {

    public static void registerLoaders(MaterialLoader loader, AdConfig appConfig) {
        Context context = DelegatingEnvironment.getInstance().getContext();
        // Runs before any loader is registered, so the AdManager is configured before a registered
        // loader can call into it.
        AdManager.getInstance(context).init(appConfig);
        DirectAdLoader handle = new DirectAdLoader();
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
        loader.registerLoader(DelegatingEnvironment.getInstance().clamp(1,
                1, 1), handle);
        loader.registerLoader(DelegatingEnvironment.getInstance().clamp(1,
                2, 0), rewardVideoLoader);
        NativeSourceLoader nativeSourceLoader = new NativeSourceLoader();
        loader.registerLoader(DelegatingEnvironment.getInstance().clamp(1,
                5, 0), nativeSourceLoader);
        // WidgetAdLoader is keyed through AdvParams.makeKey, while the other three loaders use
        // DelegatingEnvironment.clamp.
        loader.registerLoader(AdvParams.makeKey(1, 6, 3), new WidgetAdLoader());
        loader.registerCallback(1, new ViewAdSourceFactory());
    }
}
