package com.fenvenex.shadow.lifecycle;

import android.app.Activity;

import com.fenvenex.shadow.base.ActivityLifecycleListener;

/**
 * 方便只需要部分方法的接口实现类
 */
public class NoOpActivityListener implements ActivityLifecycleListener {
    /**
     * Dispatch always calls all six methods. Bodies that are not overridden simply drop the event.
     */
    @Override
    public void onDestroyed(Activity activity) {
    }

    @Override
    public void onCreated(Activity activity) {
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onResumed(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }
}
