/*
 * Supplies a SplashAdRequest; MaterialLoader.registerCallback takes one together with an ad type.
 */
package com.fenvenex.shadow.mediation.callback;

public interface SlotCallback {
    SplashAdRequest getRequest();
}
