/*
 * Base for a single ad material: it records its creation time, how often it was shown and a random
 * session id, keeps event listeners, and routes show callbacks through a ListenerDispatcher built
 * in the constructor. Age past thirty minutes makes isBidding true, and any recorded show makes
 * isExpired true; pools such as SortedMaterialPool use both checks to drop materials.
 * scheduleExpiry must receive a positive delay before destroy has any effect, since only then are
 * the handler and the loader stored that refreshTask hands this material back to.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.fenvenex.shadow.base.ShadowConstants;
import com.fenvenex.shadow.base.WeakRef;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.AdLoaderApi;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.AdState;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.BaseAd;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseMaterial implements AdItem {

    private int shownCount;
    /**
     * Created lazily on the first non-null listener and null until then, so callers of
     * getListeners must handle null.
     */
    protected HashSet<WeakRef<AdEventListener>> listeners;
    /**
     * Taken from SystemClock.elapsedRealtime in the constructor, so the age check in isBidding is
     * unaffected by wall-clock changes.
     */
    private long createdTime;
    private ListenerDispatcher listenerProxy;
    private String sessionId;
    private AdConfig state;
    private AdEventReporter reporter;
    private boolean paused;
    private int order;
    private int retryCount;
    /**
     * Handler and loader both stay null until scheduleExpiry receives a positive delay;
     * refreshTask relies on loader being set.
     */
    private Handler handler;
    private AdLoaderApi loader;
    private long lastUsedTime;
    protected AdState strategy;
    protected boolean loaded;

    private int maxCount = 4;
    private final long expireMillis = 30 * 60 * 1000; /* 素材30分钟有效期*/

    /**
     * 添加监听器
     */
    @Override
    public void addEventListener(AdEventListener e) {
        if (e == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        WeakRef<AdEventListener> w = new WeakRef<>(e);
        listeners.add(w);
    }

    /**
     * 是否支持给定的广告类型
     *
     * @param type 1 2 4 8
     */
    public boolean supportsType(int type) {
        // Unknown types report false. Type 4 needs at least three items, and type 8 depends only
        // on the slot type, not on the items. A material without an item list has none.
        boolean matched = false;
        final List<MaterialItem> materialItems = getItems();
        switch (type) {
            case 1:
                matched = materialItems != null && materialItems.size() > 0;
                break;
            case 2:
                matched = materialItems != null && materialItems.size() > 0;
                break;
            case 4:
                matched = materialItems != null && materialItems.size() >= 3;
                break;
            case 8:
                matched = getAdType2() == 5;
                break;

        }
        return matched;
    }

    public CallbackListener getListenerProxy() {
        return listenerProxy;
    }

    public HashSet<WeakRef<AdEventListener>> getListeners() {
        return listeners;
    }

    @Override
    public int getPrice() {
        return ShadowConstants.invalidCode;
    }

    @Override
    public boolean isExpired() {
        // True once recordShow has been called a single time, so a material counts as used up
        // after one show regardless of its age.
        return shownCount > 0;
    }

    @Override
    public boolean isBidding() {
        // Elapsed time since construction exceeds expireMillis (30 min = 1,800,000 ms); e.g. a
        // material created at a reading of 1,000 ms turns true at any reading above 1,801,000 ms.
        return ((SystemClock.elapsedRealtime() - createdTime) > expireMillis);
    }

    @Override
    public AdConfig getTarget() {
        return state;
    }

    @Override
    public boolean isDownloadable() {
        // Reports the flag set by setPaused; MaterialPage sets it to true on a cached material it
        // hands out directly.
        return paused;
    }

    @Override
    public void recordImpression() {
        // Each impression increments the counter that getAdType4 returns.
        retryCount++;
    }

    public void recordShow() {
        // Feeds isExpired, so one call is enough for the pool to prune this material.
        shownCount++;
    }

    @Override
    public int getAdType() {
        return order;
    }

    @Override
    public int getAdType4() {
        return retryCount;
    }

    @Override
    public boolean isVideoAd() {
        return loaded;
    }

    public BaseMaterial() {
        // Creation time, a random UUID session id and the dispatcher are fixed here; the
        // dispatcher keeps this material so it can report and destroy it on the first success.
        createdTime = SystemClock.elapsedRealtime();
        sessionId = UUID.randomUUID().toString();
        listenerProxy = new ListenerDispatcher(this);
    }

    public void setListener(CallbackListener listener) {
        // The dispatcher forwards events to this listener after its own reporting; a later call
        // replaces the earlier listener.
        listenerProxy.setListener(listener);
    }

    @Override
    public void setMode(int count) {}

    @Override
    public void setDiscarded(boolean discarded) {}

    @Override
    public AdSize getAdView() {
        return adRequest;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    @Override
    public void setState(AdConfig state) {
        this.state = state;
    }

    @Override
    public void setReporter(AdEventReporter reporter) {
        this.reporter = reporter;
    }

    public void setStrategy(AdState strategy) {
        this.strategy = strategy;
    }

    @Override
    public void release() {
        // Only stamps lastUsedTime; SortedMaterialPool calls this on the material it hands out
        // from getAd.
        lastUsedTime = SystemClock.elapsedRealtime();
    }

    protected AdSize adRequest = new AdSize();


    /**
     * Hands this material back to the loader given to scheduleExpiry, either when that delay runs
     * out or at once through destroy.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loader.setAd(BaseMaterial.this);
        }
    };

    @Override
    public void destroy() {
        if (handler != null) {
            // Removing first stops the delayed run from firing a second time, and the same task is
            // then posted to run promptly; without an earlier positive scheduleExpiry, handler is
            // null and nothing happens.
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    @Override
    public void scheduleExpiry(Handler handler, long expireSeconds, AdLoaderApi loader) {
        // Zero or negative values schedule nothing and leave handler and loader null.
        if (expireSeconds > 0) {
            this.handler = handler;
            this.loader = loader;
            handler.postDelayed(refreshTask, expireSeconds + 1000);
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public boolean needsActivity() {
        return false;
    }

    @Override
    public BaseAd getImageInfo() {
        return null;
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }
}
