/*
 * Receives the native load result for WidgetAdLoader and posts it to the main handler, so the
 * mediation callback and source building run on that handler's thread. It keeps the loader and
 * request so that the success task can call buildSources.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.util.List;

class WidgetLoadCallback implements AdLoader.NativeLoadListener {
    final LoadCallbackApi<DisplayableMaterial> listener;
    final WidgetAdLoader loader;
    final AdConfig request;

    WidgetLoadCallback(WidgetAdLoader loader, LoadCallbackApi<DisplayableMaterial> listener, AdConfig request) {
        this.loader = loader;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onError(int code, String message) {
        // Neither outcome is delivered directly; each one becomes a single posted task.
        DelegatingEnvironment.getInstance().getMainHandler().post(new WidgetLoadErrorTask(this, code, message));
    }

    @Override
    public void onSuccess(List<NativeAd2> data) {
        DelegatingEnvironment.getInstance().getMainHandler().post(new WidgetLoadSuccessTask(this, data));
    }
}
