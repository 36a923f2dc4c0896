/*
 * Callback pair: onReady signals readiness, and onResult passes a key or an error.
 */
package com.xm.xmcommon.api;

public interface ResultListener {

    void onReady();

    void onResult(String key, String err);
}
