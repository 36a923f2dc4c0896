/*
 * Tracks whether any activity of the app is started and tells weakly held listeners when the app
 * as a whole moves between foreground and background. register installs a single callback object
 * on the Application. Each onActivityStarted and onActivityStopped call changes a static count and
 * then calls dispatchState. dispatchState compares the new state with the last one it handled, so
 * each transition is reported once. All state is static, so it is shared by the whole process.
 */
package com.xm.xmcommon.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by the first register call and used only to keep the callbacks from being registered
     * twice.
     */
    private static ActivityTracker instance;
    /**
     * Count of activities between onActivityStarted and onActivityStopped; a value above zero
     * means foreground.
     */
    private static int startedCount;
    /**
     * State seen by the previous dispatchState call; both start false, so the first dispatch
     * always fires exactly one notification.
     */
    private static boolean lastVisible, lastHidden;
    /**
     * Entries hold only weak references, so a listener that nothing else references is skipped and
     * its entry can be refilled by addListener.
     */
    private static final List<WeakListenerHolder> listeners = new LinkedList<>();

    /**
     * Only the first call registers callbacks; later calls do nothing, even when given another
     * Application.
     */
    public static void register(Application application) {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    application.registerActivityLifecycleCallbacks(instance = new ActivityTracker());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A new activity usually starts before the previous one stops, so switching screens keeps
        // the count above zero and reports no transition.
        startedCount++;
        dispatchState(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A drop to zero here is what reports the background transition.
        startedCount--;
        dispatchState(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * Example: count 0 to 1 gives visible true with lastVisible false, so foreground fires; 1 to 2
     * fires nothing; 1 to 0 gives hidden true with lastHidden false, so background fires.
     */
    private static void dispatchState(Activity activity) {
        boolean visible = isForeground();
        boolean hidden = !visible;

        if (!lastVisible && visible) {
            notifyForeground(activity);
        }

        if (!lastHidden && hidden) {
            notifyBackground(activity);
        }

        lastVisible = visible;
        lastHidden = hidden;
    }

    /**
     * Synchronized on the class, as addListener is, so the list cannot change while it is being
     * walked; entries whose listener was collected are skipped.
     */
    private static synchronized void notifyForeground(Activity activity) {
        for (WeakListenerHolder holder : listeners) {
            ActivityListener listener = holder.getListener();
            if (listener == null) {
                continue;
            }
            listener.onForeground(activity);
        }
    }

    private static synchronized void notifyBackground(Activity activity) {
        for (WeakListenerHolder holder : listeners) {
            ActivityListener listener = holder.getListener();
            if (listener == null) {
                continue;
            }
            listener.onBackground(activity);
        }
    }

    /**
     * A null listener is ignored. The first dead holder is refilled before anything is appended,
     * so the list grows only when every holder is still alive. Adding the same listener twice
     * makes two entries, so it is notified twice.
     */
    public static synchronized void addListener(ActivityListener listener) {
        if (listener == null) {
            return;
        }

        for (int i = 0, len = listeners.size(); i < len; i++) {
            WeakListenerHolder holder = listeners.get(i);
            if (!holder.isAlive()) {
                holder.setListener(listener);
                return;
            }
        }

        listeners.add(new WeakListenerHolder(listener));
    }

    /**
     * onForeground and onBackground receive the activity whose start or stop caused the
     * transition.
     */
    public interface ActivityListener {
        void onInit();

        void onForeground(Activity current);

        void onBackground(Activity current);
    }

    /**
     * isAlive and getListener both tolerate a null reference field, so a holder is only reused
     * after its referent is cleared.
     */
    static class WeakListenerHolder {
        WeakReference<ActivityListener> listenerRef;

        WeakListenerHolder(ActivityListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        boolean isAlive() {
            return listenerRef != null && listenerRef.get() != null;
        }

        void setListener(ActivityListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        ActivityListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }
    }
}
