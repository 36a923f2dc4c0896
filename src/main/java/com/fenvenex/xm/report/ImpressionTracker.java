package com.fenvenex.xm.report;

import android.app.Activity;
import android.os.SystemClock;

import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.track.TrackEvent;

/**
 * Measures how long the landing page of an ad stays in front, and reports it as the
 * landing_page_close event when the page goes away.
 */
public class ImpressionTracker {
    private final AdData ad;
    private long shownAt;
    private long shownMillis;

    public ImpressionTracker(AdData ad) {
        this.ad = ad;
    }

    public void onActivityCreate(Activity activity, AdData ad) {
        shownAt = SystemClock.elapsedRealtime();
    }

    public void onActivityRestart(Activity activity, AdData ad) {
        shownAt = SystemClock.elapsedRealtime();
    }

    public void onActivityStop(Activity activity, AdData ad) {
        if (shownAt > 0) {
            shownMillis += SystemClock.elapsedRealtime() - shownAt;
            shownAt = 0;
        }
    }

    public void onActivityDestroy(Activity activity, AdData ad) {
        onActivityStop(activity, ad);
        this.ad.report(new TrackEvent("landing_page_close", (int) shownMillis, (int) shownMillis, 0, false));
    }
}
