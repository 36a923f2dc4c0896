/*
 * Process-wide entry point for loading ad material. init wraps a MediationEntry built from the
 * given config in a MediationManager and stores it as the shared instance. Every MaterialLoader
 * method then forwards its arguments unchanged to that entry, so init must run before getInstance
 * returns anything usable.
 */
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.mediation.core.MediationEntry;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.callback.SlotCallback;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.ShowableSource;

public class MediationManager implements MaterialLoader {

    private static MaterialLoader instance;

    private final MaterialLoader delegate;

    private MediationManager(MaterialLoader delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns null until init has run. A caller that cached an earlier result keeps the old loader
     * if init is called again.
     */
    public static MaterialLoader getInstance() {
        return instance;
    }

    /**
     * Each call builds a new MediationEntry and replaces the shared instance, discarding the
     * previous one.
     */
    public static void init(MediationConfig config) {
        MediationEntry entry = new MediationEntry(config);
        instance = new MediationManager(entry);
    }

    @Override
    public SplashAdLoader getSource(String adSlot) {
        return delegate.getSource(adSlot);
    }

    @Override
    public void registerLoader(int adType, LoaderHandle<? extends AdMaterial> handle) {
        delegate.registerLoader(adType, handle);
    }

    @Override
    public void registerCallback(int adType, SlotCallback checker) {
        delegate.registerCallback(adType, checker);
    }

    @Override
    public void loadMaterial(String slotId, RequestParams requestParams, LoadCallback<DisplayableMaterial> callback) {
        delegate.loadMaterial(slotId, requestParams, callback);
    }

    @Override
    public void loadInteractive(String slotId, RequestParams requestParams, LoadCallback<ShowableSource> callback) {
        delegate.loadInteractive(slotId, requestParams, callback);
    }
}
