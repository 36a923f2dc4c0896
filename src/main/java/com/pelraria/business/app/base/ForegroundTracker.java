/*
 * Decides whether the app is in the foreground by counting activities between onActivityStarted
 * and onActivityStopped. register attaches one shared instance to the Application. Each count
 * change is compared with the last recorded state. On a switch into the foreground or background
 * it notifies the registered callbacks and dispatches an Event with code 4, whose value is true
 * for foreground and false for background. Callbacks are held through weak references, and
 * addCallback reuses slots whose callback has been collected.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance;
    /**
     * Number of started, not yet stopped activities. Example: A starts (1), B starts (2), A stops
     * (1): still foreground and nothing is dispatched.
     */
    private static int startedCount;
    /**
     * Both flags start false, so the first state seen after agreement is dispatched whichever way
     * it points.
     */
    private static boolean wasForeground;
    private static boolean wasBackground;
    private static final List<CallbackHolder> callbacks = new LinkedList<>();

    public static void register(Application app) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                    app.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        dispatchStateChange(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        dispatchStateChange(activity);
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

    private static void dispatchStateChange(Activity activity) {

        // Transitions are tracked and dispatched only while AppSettings.isPrivacyPolicyAgreed() is
        // true. Otherwise the was flags stay as they were.
        if (!AppSettings.isPrivacyPolicyAgreed()) {
            return;
        }

        // Example: the last stop takes the count from 1 to 0, so wasBackground is false and
        // isBackground is true, and background is notified. The next start takes it from 0 to 1
        // and notifies foreground.
        boolean isForeground = isForeground();
        boolean isBackground = !isForeground;

        if (!wasForeground && isForeground) {
            notifyForeground(activity);
        }

        if (!wasBackground && isBackground) {
            notifyBackground(activity);
        }

        // Recorded only after notifying, so each direction fires once per switch rather than on
        // every count change.
        wasForeground = isForeground;
        wasBackground = isBackground;
    }

    /**
     * Runs on the class lock like addCallback, so the list is not changed while it is being
     * iterated.
     */
    private static synchronized void notifyForeground(Activity activity) {
        for (CallbackHolder holder : callbacks) {
            ForegroundCallback cb = holder.getCallback();
            if (cb != null) {
                cb.onForeground(activity);
            }
        }

        // The event is sent even when no callback is registered.
        Event loginEvent = new Event();
        loginEvent.setCode(4);
        loginEvent.setValue(true);
        AppEventManager.getInstance().dispatchEvent(loginEvent);
    }

    private static synchronized void notifyBackground(Activity activity) {
        for (CallbackHolder holder : callbacks) {
            ForegroundCallback cb = holder.getCallback();
            if (cb != null) {
                cb.onBackground(activity);
            }
        }

        Event loginEvent = new Event();
        loginEvent.setCode(4);
        loginEvent.setValue(false);
        AppEventManager.getInstance().dispatchEvent(loginEvent);
    }

    /**
     * Null is ignored. The first holder whose callback has been collected is reused, otherwise a
     * new holder is appended. The same callback added twice gets two entries.
     */
    public static synchronized void addCallback(ForegroundCallback callback) {
        if (callback == null) {
            return;
        }

        final int callbackNumber = callbacks.size();
        for (int i=0; i<callbackNumber; i++) {
            CallbackHolder holder = callbacks.get(i);
            if (!holder.isAlive()) {
                holder.setCallback(callback);
                return;
            }
        }

        callbacks.add(new CallbackHolder(callback));
    }

    /**
     * The activity passed in is the one whose start or stop caused the switch.
     */
    public interface ForegroundCallback {

        /**
         * App进入前台
         */
        void onForeground(Activity activity);

        /**
         * App进入后台
         */
        void onBackground(Activity activity);

    }

    /**
     * Keeps its callback only weakly, so a registered listener can still be garbage collected; a
     * cleared slot reads as null and is skipped.
     */
    static class CallbackHolder {
        WeakReference<ForegroundCallback> callbackRef;

        CallbackHolder(ForegroundCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        boolean isAlive() {
            return callbackRef != null && callbackRef.get() != null;
        }

        void setCallback(ForegroundCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        ForegroundCallback getCallback() {
            return callbackRef == null ? null : callbackRef.get();
        }
    }

}
