/*
 * Declares the mediation loader's entry points. Loaders and slot callbacks are registered under
 * int keys. Material is then requested by slot id and request params, and results come back
 * through a LoadCallback as either displayable material or a showable interactive source.
 * getSource looks up a SplashAdLoader by tag.
 */
package com.fenvenex.shadow.mediation.loader;

import com.fenvenex.shadow.mediation.SplashAdLoader;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.callback.SlotCallback;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.ShowableSource;

public interface MaterialLoader {

    void registerLoader(int key, LoaderHandle<? extends AdMaterial> loader);

    void registerCallback(int key, SlotCallback factory);

    void loadMaterial(String slotId, RequestParams params,
                      LoadCallback<DisplayableMaterial> callback);

    void loadInteractive(String slotId, RequestParams params,
                         LoadCallback<ShowableSource> callback);

    SplashAdLoader getSource(String tag);
}
