/*
 * A concrete class with no-op methods, so an instance can be created directly when no event
 * matters.
 */
package com.pelraria.lib.common.a;

/**
 * Download events, on the main thread; override the ones needed.
 */
public class DownloadCallback {

    public void onStart() {
    }

    public void onProgress(int progress) {
    }

    public void onComplete() {
    }

    public void onFailure() {
    }
}
