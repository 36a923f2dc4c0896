/*
 * Loads for one slot configuration in the given context and reports the outcome through a
 * LoadCallbackApi list callback.
 */
package com.fenvenex.shadow.mediation.callback;

import android.content.Context;

import com.fenvenex.shadow.mediation.source.AdConfig;

public interface LoaderHandle<T> {
    void loadEmpty(Context application, AdConfig adSlotParams, LoadCallbackApi<T> listener);
}
