package com.fenvenex.shadow.branch.source.admob;

import com.fenvenex.shadow.mediation.callback.SlotCallback;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;

/**
 * Each call returns a new AdMobSource, so cancel affects only that request.
 */
public class AdMobSourceFactory implements SlotCallback {
    @Override
    public SplashAdRequest getRequest() {
        return new AdMobSource();
    }
}
