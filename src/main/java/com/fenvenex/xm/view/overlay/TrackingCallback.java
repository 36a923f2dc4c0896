/*
 * Reports either an error, identified by a string code, or a close.
 */
package com.fenvenex.xm.view.overlay;

public interface TrackingCallback {
    void onError(String code);

    void onClosed();
}
