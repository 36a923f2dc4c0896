/*
 * Receives an ad's start, show-with-duration, progress, click, close and integer error events.
 */
package com.fenvenex.shadow.mediation.callback;

public interface AdEventListener {
    void onStart();

    void onShow(int duration);

    void onClose();

    void onProgress(int progress);

    void onClick();

    void onError(int arg);
}
