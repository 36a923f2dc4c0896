/*
 * Thin SplashAdLoader that builds one SplashLoadController for the unit id at construction and
 * passes each loadSplash call to it unchanged, so repeated loads on one proxy share that
 * controller's plan and state.
 */
package com.fenvenex.shadow.mediation.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.source.RequestParams;

public class SplashProxy implements com.fenvenex.shadow.mediation.SplashAdLoader {
    private com.fenvenex.shadow.mediation.SplashAdLoader delegate;

    public SplashProxy(String unitId) {
        delegate = new SplashLoadController(unitId);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, RequestParams extra, SplashCallback listener) {
        delegate.loadSplash(activity, container, extra, listener);
    }
}
