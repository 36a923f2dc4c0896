/*
 * Receives a full-screen ad's progress: ready and loaded, then shown, clicked, skipped or closed,
 * or else an error code with a message. showInContainer hands the receiver a container and the
 * material and expects a boolean back.
 */
package com.fenvenex.shadow.mediation.callback;

import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.shadow.mediation.source.ConfigMaterial;

public interface FullScreenListener {
    void onAdReady();

    boolean showInContainer(ViewGroup container, BaseMaterial baseMaterial);

    void onAdLoaded(ConfigMaterial material);

    void onAdError(int errorCode, String err);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdSkipped();
}
