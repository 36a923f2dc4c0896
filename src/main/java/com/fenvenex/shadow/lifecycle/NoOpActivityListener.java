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
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
