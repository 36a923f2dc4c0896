/*
 * Receives the outcome of a text-ad load and moves it to the main thread. Each SDK callback posts
 * a task to DelegatingEnvironment's main handler, and that task later reports to the mediation
 * LoadCallbackApi. The loader and config are kept so that the success task can convert the ad
 * through NativeSourceLoader.toSourceList.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.xm.TitleProvider;
import com.fenvenex.xm.AdLoader;

class NativeLoadCallback implements AdLoader.TextAdListener {
    final NativeSourceLoader loader;
    final LoadCallbackApi callback;
    final AdConfig config;

    NativeLoadCallback(NativeSourceLoader loader, LoadCallbackApi callback, AdConfig config) {
        this.loader = loader;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onError(int code, String message) {
        // Because this posts instead of calling directly, callback.onError runs later on the main
        // handler's thread, not on the SDK's calling thread.
        DelegatingEnvironment.getInstance().getMainHandler().post(
                new NativeLoadErrorTask(this, code, message));
    }

    @Override
    public void onSuccess(TitleProvider info) {
        // The raw ad is handed over unchanged, and conversion happens inside the posted task.
        DelegatingEnvironment.getInstance().getMainHandler().post(
                new NativeLoadSuccessTask(this, info));
    }
}
