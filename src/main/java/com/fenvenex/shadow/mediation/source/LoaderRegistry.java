/*
 * Maps integer ad-source ids to LoaderHandle instances in a SparseArray; getLoader falls back to a
 * new EmptyAdLoader for an unregistered id, so it never returns null.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.callback.LoaderHandle;

/**
 * 按类型注册、取出LoaderHandle，未注册时返回空实现
 */
public class LoaderRegistry {

    private final SparseArray<LoaderHandle<?>> loaders;

    public LoaderRegistry() {
        loaders = new SparseArray<>();
    }

    public <T> LoaderHandle<T> getLoader(int adSource) {
        // The unchecked cast relies on the caller's T matching what was registered for this id.
        LoaderHandle<T> loader = (LoaderHandle<T>) loaders.get(adSource);
        if (loader == null) {
            loader = new EmptyAdLoader();
        }
        return loader;
    }

    public void setLoader(int adSource, LoaderHandle loader) {
        loaders.put(adSource, loader);
    }

}
