/*
 * Contract for one loaded ad in the mediation layer. ActivityAwareCache reads needsActivity and
 * getActivity to decide whether an item may enter or stay in the pool. AdLoader reads getKey and
 * getPrice and calls setState, and when isReady is true it also calls setReporter and
 * addEventListener before handing the item to its sink.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.os.Handler;

import com.fenvenex.shadow.mediation.callback.AdData;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.AdLoaderApi;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.xm.AdSize;

public interface AdItem extends AdData, AdMaterial {
    boolean needsActivity();

    boolean isExpired();

    void destroy();

    void release();

    int getAdType();

    int getAdType2();

    Activity getActivity();

    boolean isBidding();

    int getPrice();

    boolean isReady();

    void setPaused(boolean paused);

    void setDiscarded(boolean discarded);

    void setMode(int mode);

    void scheduleExpiry(Handler handler, long duration, AdLoaderApi loadCallback);

    void setState(AdConfig config);

    void addEventListener(AdEventListener listener);

    void setReporter(AdEventReporter reporter);

    String getKey();

    AdSize getAdView();
}
