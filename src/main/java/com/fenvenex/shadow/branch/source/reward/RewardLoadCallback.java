/*
 * Receives the outcome of a reward-ad load and posts it to DelegatingEnvironment's main handler as
 * a task. The task then reports to the mediation LoadCallbackApi. The loader and config are kept
 * so the success task can build RewardVideoSource objects through RewardVideoLoader.toSourceList.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.RewardAd;

class RewardLoadCallback implements AdLoader.RewardAdListener {
    final RewardVideoLoader loader;
    final LoadCallbackApi callback;
    final AdConfig config;

    RewardLoadCallback(RewardVideoLoader loader, LoadCallbackApi callback, AdConfig config) {
        this.loader = loader;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onError(int code, String message) {
        // Posting defers callback.onError to the main handler's thread, after this method returns.
        DelegatingEnvironment.getInstance().getMainHandler().post(
                new RewardLoadErrorTask(this, code, message));
    }

    @Override
    public void onSuccess(RewardAd info) {
        DelegatingEnvironment.getInstance().getMainHandler().post(
                new RewardLoadSuccessTask(this, info));
    }
}
