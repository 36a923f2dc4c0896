/*
 * Holds one reward video ad with its slot rules bound, and launches the playback page for it. show
 * marks the ad as used, hands XMRewardVideoActivity an EventDispatcher built from the ad and the
 * caller's callback, and then starts that activity. From that moment isValid returns false.
 */
package com.fenvenex.xm.impl;

import android.app.Activity;
import android.content.Intent;

import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.RewardAd;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.track.EventDispatcher;

/**
 * A reward video ad; it plays once on XMRewardVideoActivity.
 */
public class RewardAdImpl implements RewardAd {
    private final BaseAd ad;
    /**
     * Set to true at the first show and never reset, so isValid is true only before any show.
     */
    private boolean shown;

    public RewardAdImpl(BaseAd ad, AdTrackInfo slot) {
        this.ad = ad;
        ad.setRule(slot);
    }

    public BaseAd getAdData() {
        return ad;
    }

    @Override
    public BaseAd getMaterial() {
        return ad;
    }

    @Override
    public String getAdId() {
        return ad.getDeeplink();
    }

    @Override
    public boolean isValid() {
        return !shown;
    }

    /**
     * The page binds its own listener as the primary one, so this one is the secondary.
     */
    @Override
    public void setInteractionListener(DownloadListener2 listener) {
        ad.bindSecondaryListener(listener);
    }

    @Override
    public void show(Activity activity, EventDispatcher.EventCallback callback) {
        shown = true;
        // The dispatcher is handed over before the activity starts, so it is already in place when
        // the page opens.
        XMRewardVideoActivity.setPendingAd(new EventDispatcher(ad, callback));
        activity.startActivity(new Intent(activity, XMRewardVideoActivity.class));
    }
}
