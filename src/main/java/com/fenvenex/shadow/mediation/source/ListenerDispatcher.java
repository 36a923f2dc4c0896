/*
 * Sits between a material and the caller's CallbackListener, forwarding each event to that
 * listener when one is set and adding reporting along the way. The first onSuccess reports the
 * show and calls destroy on the source, guarded by the closed flag, while every onError reports a
 * close.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.report.ReportSender;

/**
 * 负责分发事件
 */
class ListenerDispatcher implements CallbackListener {

    private AdItem source;
    private CallbackListener listener;
    /**
     * Set on the first onSuccess, so the show report and destroy happen once even when onSuccess
     * arrives several times.
     */
    private boolean closed = false;

    public ListenerDispatcher(AdItem source) {
        this.source = source;
    }

    @Override
    public void onSuccess() {
        AdConfig state = source.getTarget();
        if (state != null) {
            // The show time is refreshed on every success, before the one-time guard below.
            state.showTime = System.currentTimeMillis();
        }
        if (!closed) {
            closed = true;
            ReportSender.reportShow(source);
            source.destroy();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError() {
        ReportSender.reportClose(source);
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }


    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }


}
