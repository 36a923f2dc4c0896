/*
 * Starts a splash ad request for an activity, a config and a container, reports to a
 * FullScreenListener, and can be cancelled.
 */
package com.fenvenex.shadow.mediation.callback;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.source.AdConfig;

public interface SplashAdRequest {

    void cancel();

    void request(Activity activity, AdConfig adConfig, ViewGroup adContainer, FullScreenListener listener);
}
