/*
 * Holds the process-wide mediation state behind a single instance that init creates: the per-type
 * material caches, the registries for loaders and adapter slots, and the platform helpers.
 * MediationEntry calls init once with the config and then reads getInstance. SplashLoadController
 * looks up adapters here by ads type through getAdapter, which only sees slots that
 * registerAdapter added earlier. Banner and splash loads run through their caches after a fixed
 * value (1 or 2) is written into the request's timeout field. createSplash wraps a new
 * SplashLoadController in a SplashProxy.
 */
package com.fenvenex.shadow.mediation.core;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.SplashAdLoader;
import com.fenvenex.shadow.mediation.advconfig.AdPlanFactory;
import com.fenvenex.shadow.mediation.advconfig.AdPlanFactoryImpl;
import com.fenvenex.shadow.mediation.advconfig.AdPollingManager;
import com.fenvenex.shadow.mediation.platform.FilterRule;
import com.fenvenex.shadow.mediation.platform.PlatformCodeMapper;
import com.fenvenex.shadow.mediation.platform.PlatformFilter;
import com.fenvenex.shadow.mediation.platform.PlatformInfo;
import com.fenvenex.shadow.mediation.platform.PlatformLookup;
import com.fenvenex.shadow.mediation.callback.AdInfoParser;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.callback.SlotCallback;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.DrawSource;
import com.fenvenex.shadow.mediation.source.FeedSource;
import com.fenvenex.shadow.mediation.source.LoaderRegistry;
import com.fenvenex.shadow.mediation.source.MaterialCache;
import com.fenvenex.shadow.mediation.source.MaterialSource;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.ShowableSource;
import com.fenvenex.shadow.mediation.source.SlotStore;

public class MaterialRegistry {
    private static MaterialRegistry instance;

    public static MaterialRegistry getInstance() {
        // Returns null until init has run.
        return instance;
    }

    private static boolean initialized;

    public static void init(MediationConfig cfg) {
        // Later calls are ignored, so a second config never replaces the first one.
        if (initialized) {
            return;
        }
        initialized = true;
        instance = new MaterialRegistry(cfg);
    }

    private final MaterialCache<ShowableSource> splashPool = new MaterialCache<>(2);
    private final MaterialCache<DisplayableMaterial> bannerPool = new MaterialCache<>(1);
    private final MaterialCache<MaterialSource> feedPool = new MaterialCache<>(4);
    private final MaterialCache<DrawSource> rewardPool = new MaterialCache<>(5);
    private final MaterialCache<FeedSource> interactionPool = new MaterialCache<>(6);
    /**
     * The config's event listener, which getAdConfig hands out unchanged.
     */
    private final ProviderFactory adConfig;

    private final SlotStore adapterRegistry;
    private final AdPlanFactoryImpl sdkConfig;
    private final LoaderRegistry loaderRegistry;
    private final PlatformInfo platformLookup;
    private final PlatformCodeMapper platformCodeMapper;
    private final PlatformFilter platformFilter;

    private MaterialRegistry(MediationConfig cfg) {
        adConfig = cfg.getEventListener();
        adapterRegistry = new SlotStore();
        sdkConfig = new AdPlanFactoryImpl();
        loaderRegistry = new LoaderRegistry();
        platformLookup = new PlatformInfo();
        platformCodeMapper = new PlatformCodeMapper();
        platformFilter = new PlatformFilter();

        // The due-check poll runs only in release builds. Lifecycle registration below happens in
        // every build.
        if (DelegatingEnvironment.getInstance().isReleaseBuild()) {
            AdPollingManager.getInstance().pollIfDue();
        }

        AdPollingManager.getInstance().registerLifecycle();
    }

    public <T extends AdMaterial> LoaderHandle<T> getLoader(int key) {
        return loaderRegistry.getLoader(key);
    }

    public AdInfoParser getPlatformCodeMapper() {
        return platformCodeMapper;
    }

    public AdPlanFactory getSdkConfig() {
        return sdkConfig;
    }

    public FilterRule getPlatformFilter() {
        return platformFilter;
    }

    public void loadSplashAd(String placement, boolean loadAll, RequestParams extra, LoadCallback<ShowableSource> listener) {
        // Overwrites the timeout on the caller's own RequestParams object, so the caller sees the
        // value 2 afterwards.
        extra.setTimeout(2);
        splashPool.getPage(placement).load(loadAll, extra, listener);
    }

    public PlatformLookup getPlatformLookup() {
        return platformLookup;
    }

    public void loadBannerAd(String placement, boolean loadAll, RequestParams extra, LoadCallback<DisplayableMaterial> listener) {
        // Works like loadSplashAd, but writes the value 1 and uses the banner cache.
        extra.setTimeout(1);
        bannerPool.getPage(placement).load(loadAll, extra, listener);
    }

    public ProviderFactory getAdConfig() {
        return adConfig;
    }

    public SplashAdRequest getAdapter(int key) {
        SlotCallback slot = adapterRegistry.getSlot(key);
        // Returns null when no slot is registered for the key; SplashLoadController then skips
        // that source.
        return slot != null ? slot.getRequest() : null;
    }

    public void registerLoader(int key, LoaderHandle<? extends AdMaterial> loader) {
        loaderRegistry.setLoader(key, loader);
    }

    public void registerAdapter(int key, SlotCallback slot) {
        adapterRegistry.putSlot(key, slot);
    }

    public SplashAdLoader createSplash(String unitId) {
        // Each call yields a new proxy and controller, and the controller fetches its ad plan
        // during construction.
        return new SplashProxy(unitId);
    }
}
