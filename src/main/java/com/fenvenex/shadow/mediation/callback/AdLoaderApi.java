/*
 * Holds one typed ad, binds it to a view with or without a type, reports readiness and releases
 * it.
 */
package com.fenvenex.shadow.mediation.callback;

public interface AdLoaderApi<T extends AdMaterial> {

    void setAd(T ad);

    void bind(Object view);

    void bindWithType(Object view, int type);

    boolean isReady();

    T getAd();

    void release();
}
