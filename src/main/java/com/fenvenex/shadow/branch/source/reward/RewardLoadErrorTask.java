/*
 * Runs on the main handler, wrapping a reward-ad load failure's code and message in a
 * LoadMaterialError and passing it to the owning callback's onError.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

class RewardLoadErrorTask implements Runnable {
    final RewardLoadCallback owner;
    final int code;
    final String message;

    RewardLoadErrorTask(RewardLoadCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LoadMaterialError error = new LoadMaterialError(code, message);
        owner.callback.onError(error);
    }
}
