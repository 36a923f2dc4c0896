/*
 * Callback for one result string; StepReporter passes null when a request is throttled or fails.
 */
package com.pelraria.busniess.walk.callback;

public interface ResultCallback {
    void onResult(String result);
}
