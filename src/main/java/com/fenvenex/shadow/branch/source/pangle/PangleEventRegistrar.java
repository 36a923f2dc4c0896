package com.fenvenex.shadow.branch.source.pangle;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;

public class PangleEventRegistrar {
    /**
     * Every key is built by clamp, and the first argument here is always 2.
     */
    public static void registerListeners(MaterialLoader materialLoader, PangleAdManagerProvider adManagerProvider) {
        // 注册listener
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 1, 1), new BannerAdLoader(adManagerProvider));
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 1, 2), new FeedAdLoader(adManagerProvider));
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 6, 3), new NativeExpressLoader(adManagerProvider));

        final RewardVideoLoader rewardVideoLoader = new RewardVideoLoader(adManagerProvider);
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 2, 0), rewardVideoLoader);
        // One RewardVideoLoader instance serves both keys, so any state it holds is shared between
        // them.
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 2, 1), rewardVideoLoader);

        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 4, 0), new DrawFeedAdLoader(adManagerProvider));

        // Splash goes through registerCallback under the bare value 2, not a clamped key.
        materialLoader.registerCallback(2, new SplashAdFactory(adManagerProvider));

        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 5, 0), new InteractionAdLoader(adManagerProvider));
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(2, 5, 1), new FullScreenVideoLoader(adManagerProvider));
    }
}
