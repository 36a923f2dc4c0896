/*
 * Receives the result of a native express ad request and reports it in two stages. SDK load errors
 * go straight to the callback as a LoadMaterialError. A non-empty ad list gets an
 * ExpressRenderListener on its first ad, and that ad is rendered, so success is reported only once
 * a view exists. The loader, callback and config fields are read later by that render listener.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    final NativeExpressLoader loader;
    final LoadCallbackApi callback;
    final AdConfig config;

    ExpressAdLoadListener(NativeExpressLoader loader, LoadCallbackApi callback, AdConfig config) {
        this.loader = loader;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onError(int i, String s) {
        AdLoadException adLoadException = new AdLoadException(i, s);
        LoadMaterialError error = new LoadMaterialError(i, s, adLoadException);
        callback.onError(error);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list is reported to the callback as an error.
        if (list == null || list.isEmpty()) {
            // An empty or null result is reported with code -1, through the same path as SDK
            // errors.
            onError(-1, "no ad returned");
            return;
        }
        // Only the first ad is given the render listener and rendered, but the whole list is
        // passed on so every ad is wrapped later.
        final TTNativeExpressAd ttNativeExpressAd = list.get(0);
        // 先渲染，渲染完成后再回调加载结果
        ttNativeExpressAd.setExpressInteractionListener(new ExpressRenderListener(this, list));
        ttNativeExpressAd.render();
    }

}
