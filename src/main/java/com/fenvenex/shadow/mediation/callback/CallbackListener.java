package com.fenvenex.shadow.mediation.callback;

/**
 * Four outcome callbacks: success, error, completion and cancellation.
 */
public interface CallbackListener {
    void onSuccess();

    void onError();

    void onComplete();

    void onCancel();
}
