/*
 * Batch load callback that receives a list of results on success or a LoadMaterialError on
 * failure.
 */
package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

public interface LoadCallbackApi<T> {

    void onLoadSuccess(List<T> apis);

    void onError(LoadMaterialError error);
}
