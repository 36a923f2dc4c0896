/*
 * A material pool that rejects ad items whose required Activity is gone, and later evicts them.
 * The constructor registers a listener with AppInfo, and each Activity destroy event then calls
 * removeStale, while setAd filters items on insert. Both setAd and removeStale are synchronized on
 * the cache, so eviction and insertion do not interleave.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.lifecycle.NoOpActivityListener;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdMaterial;

import java.util.Iterator;

/**
 * 可感知Activity的缓存
 */
public class ActivityAwareCache<T extends AdMaterial> extends SortedMaterialPool<T> {
    /**
     * Calls the parent handler first, then evicts stale entries under the cache lock.
     */
    private NoOpActivityListener activityCallback = new NoOpActivityListener() {
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            removeStale(activity);
        }
    };

    public ActivityAwareCache() {
        AppInfo.addActivityListener(activityCallback);
    }

    @Override
    public synchronized void setAd(T t) {
        // Null items, items that are not AdItem, and items bound to a missing or invalid Activity
        // are dropped silently. Items that need no Activity always pass through to the parent
        // pool.
        if (t == null) {
            return;
        }
        if (!(t instanceof AdItem)) {
            return;
        }
        AdItem item = (AdItem) t;
        boolean needsActivity = item.needsActivity();
        if (needsActivity) {
            Activity activity = item.getActivity();
            if (activity == null) {
                return;
            }
            AppEnvironment env = DelegatingEnvironment.getInstance();
            boolean activityValid = env.isActivityValid(activity);
            if (!activityValid) {
                return;
            }
        }
        super.setAd(t);
    }

    /**
     * Removes each entry that needs an Activity when that Activity is the destroyed one (compared
     * by identity) or is no longer valid in the environment. Null entries and entries needing no
     * Activity stay. The cast holds for entries added through setAd, which admits only AdItem.
     */
    protected synchronized void removeStale(Activity activity) {
        Iterator<T> iterator = sortedPool.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (next == null) {
                continue;
            }
            AdItem item = (AdItem) next;
            boolean needsActivity = item.needsActivity();
            if (needsActivity) {
                // 广告依赖的Activity已经销毁或失效
                Activity activity1 = item.getActivity();
                if (activity1 == activity) {
                    // An identity match is removed at once, without asking the environment about
                    // validity.
                    iterator.remove();
                    continue;
                }
                if (!DelegatingEnvironment.getInstance().isActivityValid(activity1)) {
                    iterator.remove();
                }
            }
        }
    }
}
