/*
 * Loads one material of a type bounded by AdMaterial, given a new-instance flag and request
 * parameters, and reports the result through LoadCallback.
 */
package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.source.RequestParams;

public interface MaterialFactory<T extends AdMaterial> {
    void load(boolean newInstance, RequestParams requestParams, LoadCallback<T> callback);
}
