/*
 * Returns a new ViewAdSource for every getRequest call, so each splash request has its own
 * destroyed, errorReported and binder state.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.callback.SlotCallback;

public class ViewAdSourceFactory implements SlotCallback {
    @Override
    public SplashAdRequest getRequest() {
        return new ViewAdSource();
    }
}
