/*
 * Runnable posted by WidgetLoadCallback that wraps a failed load's code and message in a
 * LoadMaterialError and passes it to the original caller's onError.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

class WidgetLoadErrorTask implements Runnable {
    final WidgetLoadCallback owner;
    final int code;

    WidgetLoadErrorTask(WidgetLoadCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    final String message;

    @Override
    public void run() {
        LoadMaterialError error = new LoadMaterialError(code, message);
        owner.listener.onError(error);
    }
}
