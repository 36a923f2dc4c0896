/*
 * Each call passes the activity at which the app-wide change happened.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;

/**
 * Notified when the first activity of any kind starts and when the last one stops.
 */
public interface SceneStateListener {
    void onSceneForeground(Activity activity);
    void onSceneBackground(Activity activity);
}
