/*
 * Hands out a new SplashAdSource for every request, each sharing one ad manager provider, so the
 * closed and sent flags of one request stay apart from another's.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.fenvenex.shadow.mediation.callback.SlotCallback;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;

public class SplashAdFactory implements SlotCallback {

    private final PangleAdManagerProvider adManager;

    public SplashAdFactory(PangleAdManagerProvider adManager) {
        this.adManager = adManager;
    }

    @Override
    public SplashAdRequest getRequest() {
        return new SplashAdSource(adManager);
    }

}
