/*
 * Single-result load callback: onError gets a LoadMaterialError, and onLoaded receives the
 * material and returns a boolean to the loader.
 */
package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public interface LoadCallback<T> {

    void onError(LoadMaterialError error);

    /**
     * 加载成功
     *
     * @param ad 物料
     */
    boolean onLoaded(T ad);
}
