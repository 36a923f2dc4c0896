/*
 * Entry point that wires a MediationConfig into the shared environment and the MaterialRegistry,
 * then forwards every MaterialLoader call to that registry. manager is only assigned in the
 * constructor. Material loads go to the banner cache and interactive loads to the splash cache,
 * both with loadAll set to true.
 */
package com.fenvenex.shadow.mediation.core;

import android.app.Application;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.SplashAdLoader;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.callback.SlotCallback;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.ShowableSource;

public class MediationEntry implements MaterialLoader {
    private MaterialRegistry manager;

    public MediationEntry(MediationConfig config) {
        Application app = config.getApplication();
        GeoInfo geo = config.getLogger();
        Environment2 img = config.getImageLoader();
        UrlProvider urls = config.getTracker();
        // Falls back to EndpointUrls when the config has no tracker. The environment is set up
        // before MaterialRegistry.init because the registry constructor reads it (isReleaseBuild).
        DelegatingEnvironment.init(app, geo, img, urls != null ? urls : new EndpointUrls(),
                config.isDebugEnabled(), config.getDownloader(), config.getStrategy());
        // A second MediationEntry reuses the first registry, because init ignores any later
        // config.
        MaterialRegistry.init(config);
        manager = MaterialRegistry.getInstance();
    }

    @Override
    public SplashAdLoader getSource(String unitId) {
        return manager.createSplash(unitId);
    }

    @Override
    public void registerLoader(int key, LoaderHandle<? extends AdMaterial> loader) {
        manager.registerLoader(key, loader);
    }

    @Override
    public void registerCallback(int key, SlotCallback slot) {
        manager.registerAdapter(key, slot);
    }

    @Override
    public void loadMaterial(String unitId, RequestParams params, LoadCallback<DisplayableMaterial> listener) {
        manager.loadBannerAd(unitId, true, params, listener);
    }

    @Override
    public void loadInteractive(String unitId, RequestParams params, LoadCallback<ShowableSource> listener) {
        manager.loadSplashAd(unitId, true, params, listener);
    }
}
