/*
 * Contract for a loaded reward ad. It exposes an id, a validity flag and its BaseAd, and it shows
 * itself from an Activity, reporting through an EventDispatcher.EventCallback.
 */
package com.fenvenex.xm;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.track.EventDispatcher;

public interface RewardAd {

    String getAdId();

    boolean isValid();

    void setInteractionListener(DownloadListener2 listener);

    BaseAd getMaterial();

    void show(Activity activity, EventDispatcher.EventCallback callback);
}
