package com.fenvenex.shadow.base;

import android.app.Activity;

/**
 * Activity生命周期监听器
 */
public interface ActivityLifecycleListener {
    /** onCreate回调 */
    void onCreate(Activity activity);

    /** onStart回调 */
    void onStart(Activity activity);

    /** onResume回调 */
    void onResume(Activity activity);

    /** onPause回调 */
    void onPause(Activity activity);

    /** onStop回调 */
    void onStop(Activity activity);

    /** onDestroy回调 */
    void onDestroy(Activity activity);
}
