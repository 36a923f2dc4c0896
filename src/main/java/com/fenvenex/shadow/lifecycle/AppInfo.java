package com.fenvenex.shadow.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.base.ForegroundListener;
import com.fenvenex.shadow.base.SceneStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AppInfo implements Application.ActivityLifecycleCallbacks {

    /**
     * Listeners are held weakly, so registering does not keep one alive. The caller must keep its
     * own reference, or callbacks stop once the listener is collected.
     */
    static class WeakHolder<T> {
        WeakReference<T> ref;

        WeakHolder(T t) {
            set(t);
        }

        void set(T t) {
            ref = new WeakReference<>(t);
        }

        /**
         * A holder whose referent was collected counts as free, and the add methods reuse it.
         */
        boolean isAlive() {
            return ref != null && ref.get() != null;
        }

        T get() {
            return ref == null ? null : ref.get();
        }
    }

    private static final List<WeakHolder<ForegroundListener>> appStateListeners = new LinkedList<>();
    private static final List<WeakHolder<ActivityLifecycleListener>> activityListeners = new LinkedList<>();
    private static final List<WeakHolder<SceneStateListener>> sceneListeners = new LinkedList<>();

    /**
     * 排除计数的 Activity
     */
    private static final Set<String> excludedActivityNames = new HashSet<>();

    static {
        // Matching is by simple class name only, so a class with the same name in any package is
        // excluded too. Excluded activities still count toward scene state but never toward app
        // foreground.
        excludedActivityNames.add("MokeScreenActivity");
        excludedActivityNames.add("MokeScreenBdnewsActivity");

        // CSJ videos and ads webViews
        excludedActivityNames.add("ADCompatActivity");
        excludedActivityNames.add("PortraitADCompatActivity");
        excludedActivityNames.add("RewardvideoPortraitADCompatActivity");
        excludedActivityNames.add("TTLandingPageCompatActivity");
        excludedActivityNames.add("TTRewardExpressVideoCompatActivity");
        excludedActivityNames.add("TTRewardVideoCompatActivity");
        excludedActivityNames.add("TTPlayableLandingPageCompatActivity");
        excludedActivityNames.add("TTVideoWebPageCompatActivity");
        excludedActivityNames.add("TTVideoScrollWebPageCompatActivity");
        excludedActivityNames.add("TTFullScreenExpressVideoCompatActivity");
        excludedActivityNames.add("TTFullScreenVideoCompatActivity");

        // XM videos WebView
        excludedActivityNames.add("XMLandingCompatActivity");
        excludedActivityNames.add("XMRewardVideoCompatActivity");

        // KS videos WebView
        excludedActivityNames.add("KsRewardVideoCompatActivity");
        excludedActivityNames.add("AdWebViewCompatActivity");
        excludedActivityNames.add("KsFullScreenVideoCompatActivity");
        excludedActivityNames.add("KsFullScreenLandScapeVideoCompatActivity");
        excludedActivityNames.add("KSRewardLandScapeVideoCompatActivity");

        // KS 信息流 downloadPage
        excludedActivityNames.add("KSFeedDownloadCompatActivity");

        // Mintegral videos WebView
        excludedActivityNames.add("MobRewardVideoCompatActivity");
        excludedActivityNames.add("MobLoadingPageCompatActivity");
        excludedActivityNames.add("MTGCommonActivity");
        excludedActivityNames.add("MTGRewardVideoCompatActivity");

        excludedActivityNames.add("AssistSurfaceActivity");
        excludedActivityNames.add("Assist2SurfaceActivity");

        excludedActivityNames.add("TaskHolderActivity");

        excludedActivityNames.add("SmartWifiActivity");
        excludedActivityNames.add("SmartCycleActivity");
        excludedActivityNames.add("SmartSurfaceActivity");
        excludedActivityNames.add("SmartCleanWasteActivity");

        excludedActivityNames.add("LeoricActivity1");
        excludedActivityNames.add("LeoricActivity2");
    }

    /**
     * Holds strong references from create until destroy.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set for excluded activities too. It is cleared only on destroy, never on pause.
     */
    private Activity resumedActivity;
    private static volatile AppInfo instance;
    private static boolean appForeground;
    private static boolean appBackground;
    private static boolean sceneForeground;
    private static boolean sceneBackground;
    /**
     * Counts started activities that are not excluded. startedActivityCount counts all of them.
     */
    private static int visibleActivityCount;
    private static int startedActivityCount;
    private static long foregroundStartTime;
    /**
     * Number of background-to-foreground transitions so far.
     */
    private static int resumeCount;

    public static Activity getCurrentActivity() {
        // Requires install to have run first. Before that, instance is null and this throws
        // NullPointerException.
        return instance.resumedActivity;
    }

    // what: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private static synchronized void dispatchActivityEvent(Activity activity, int what) {
        // Codes outside 1 to 6 are ignored. Collected listeners are skipped, not removed.
        for (WeakHolder<ActivityLifecycleListener> listenerRef : activityListeners) {
            ActivityLifecycleListener listener = listenerRef.get();
            if (listener == null)
                continue;
            if (1 == what) {
                listener.onCreate(activity);
            } else if (2 == what) {
                listener.onStart(activity);
            } else if (3 == what) {
                listener.onResume(activity);
            } else if (4 == what) {
                listener.onPause(activity);
            } else if (5 == what) {
                listener.onStop(activity);
            } else if (6 == what) {
                listener.onDestroy(activity);
            }
        }
    }

    public static void install(Application application) {
        // Double-checked locking on the volatile instance. Only the first call registers
        // callbacks; later calls do nothing, even with another Application.
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    public static synchronized void addActivityListener(ActivityLifecycleListener listener) {
        if (listener == null)
            return;
        // The first dead slot is filled before anything is appended, so call order need not match
        // registration order. Adding the same listener twice means it is called twice.
        int size = activityListeners.size();
        for (int i = 0; i < size; i++) {
            WeakHolder<ActivityLifecycleListener> holder = activityListeners.get(i);
            if (!(holder.isAlive())) {
                holder.set(listener);
                return;
            }
        }
        activityListeners.add(new WeakHolder<>(listener));
    }

    public static synchronized void addAppStateListener(ForegroundListener listener) {
        if (listener == null)
            return;
        int size = appStateListeners.size();
        for (int i = 0; i < size; i++) {
            WeakHolder<ForegroundListener> holder = appStateListeners.get(i);
            if (!(holder.isAlive())) {
                holder.set(listener);
                return;
            }
        }
        appStateListeners.add(new WeakHolder<>(listener));
    }

    private static boolean isExcludedActivity(Activity activity) {
        String acyName = activity.getClass().getSimpleName();
        return excludedActivityNames.contains(acyName);
    }

    private static void updateAppState(Activity activity) {
        // Fires only on transitions: foreground when the visible count goes from 0 to 1,
        // background when it drops back to 0. Both flags start false, so the first call always
        // fires one of the two.
        boolean forceground = appForeground;
        boolean forceground1 = isAppForeground();
        boolean background1 = !forceground1;
        if (!forceground && forceground1) {
            // Set before notifying, so listeners read the new start time.
            foregroundStartTime = SystemClock.elapsedRealtime();
            notifyAppForeground(activity);
        }
        boolean background = appBackground;
        if (!background && background1) {
            notifyAppBackground(activity);
        }

        appForeground = forceground1;
        appBackground = background1;
    }

    public static boolean isAppForeground() {
        return visibleActivityCount > 0;
    }

    private static void updateSceneState(Activity activity) {
        // Same edge detection as updateAppState, but over all started activities, excluded ones
        // included.
        boolean forceground = sceneForeground;
        boolean forceground1 = hasStartedActivities();
        boolean background1 = !forceground1;
        if (!forceground && forceground1) {
            notifySceneForeground(activity);
        }
        boolean background = sceneBackground;
        if (!background && background1) {
            notifySceneBackground(activity);
        }

        sceneForeground = forceground1;
        sceneBackground = background1;
    }

    public static boolean hasStartedActivities() {
        return startedActivityCount > 0;
    }

    private static synchronized void notifyAppForeground(Activity activity) {
        for (WeakHolder<ForegroundListener> listenerRef : appStateListeners) {
            ForegroundListener listener = listenerRef.get();
            if (listener == null) {
                continue;
            }
            listener.onForeground(activity);
        }
        // Incremented after the listeners run, so hasMultipleResumes still returns false even
        // during the second foreground callback.
        resumeCount++;
    }

    // 重复启动标记
    public static boolean hasMultipleResumes() {
        // True from the second foreground transition onward, once its listeners have returned.
        return resumeCount > 1;
    }

    public static long getForegroundStartTime() {
        return foregroundStartTime;
    }

    private static synchronized void notifyAppBackground(Activity activity) {
        for (WeakHolder<ForegroundListener> listenerRef : appStateListeners) {
            ForegroundListener listener = listenerRef.get();
            if (listener == null) {
                continue;
            }
            listener.onBackground(activity);
        }
    }

    private static synchronized void notifySceneForeground(Activity activity) {
        for (WeakHolder<SceneStateListener> listenerRef : sceneListeners) {
            SceneStateListener listener = listenerRef.get();
            if (listener == null) {
                continue;
            }
            listener.onSceneForeground(activity);
        }
    }

    private static synchronized void notifySceneBackground(Activity activity) {
        for (WeakHolder<SceneStateListener> listenerRef : sceneListeners) {
            SceneStateListener listener = listenerRef.get();
            if (listener == null) {
                continue;
            }
            listener.onSceneBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        dispatchActivityEvent(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        dispatchActivityEvent(activity, 6);
        // Clearing here keeps getCurrentActivity from returning a destroyed activity.
        if (activity == resumedActivity) {
            resumedActivity = null;
        }

        isExcludedActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatchActivityEvent(activity, 2);
        // Counted before the exclusion check, so excluded activities still drive scene state.
        startedActivityCount++;
        updateSceneState(activity);
        boolean isExcluded = isExcludedActivity(activity);

        if (isExcluded) {
            return;
        }

        // A counter rather than a flag lets a switch between two activities pass without a
        // background event, because the old activity stops after the new one starts.
        visibleActivityCount++;
        updateAppState(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        dispatchActivityEvent(activity, 5);
        // Mirrors onActivityStarted, exclusion check included, so both counters return to zero
        // once every activity has stopped.
        startedActivityCount--;
        updateSceneState(activity);

        boolean isExcluded = isExcludedActivity(activity);

        if (isExcluded) {
            return;
        }

        visibleActivityCount--;
        updateAppState(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        isExcludedActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchActivityEvent(activity, 4);

        isExcludedActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchActivityEvent(activity, 3);
        // Set for every activity, excluded ones included; pausing does not clear it.
        resumedActivity = activity;

        isExcludedActivity(activity);
    }
}
