/*
 * Describes what an ad overlay view does over its life: it is prepared from an activity and an ad
 * with a listener, shows countdown and progress, is attached to a container, and is released.
 */
package com.fenvenex.xm.view.overlay;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;

public interface AdOverlayView {
    boolean isReady();

    void loadTemplate(final Activity activity, BaseAd ad, OverlayActionListener listener);

    void showCountdown(int seconds, int totalCount);

    void start();

    void render(Activity activity, ViewGroup container, BaseAd ad, OverlayListener listener);

    void updateProgress(int time);

    void attachTo(FrameLayout container);

    void setDescription(String desc);

    void release();
}
