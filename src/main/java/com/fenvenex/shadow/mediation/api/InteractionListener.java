package com.fenvenex.shadow.mediation.api;

/**
 * Shown (onSuccess), completed (onComplete) and clicked (onError) events of an ad.
 */
public interface InteractionListener {
    void onSuccess();

    void onComplete();

    void onError();
}
