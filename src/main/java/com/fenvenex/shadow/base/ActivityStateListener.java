package com.fenvenex.shadow.base;

import android.app.Activity;

/**
 * Activity状态变化监听器
 * <p>监听Activity的进入/退出事件</p>
 */
public interface ActivityStateListener {
    /**
     * Activity进入时调用
     * @param activity 进入的Activity
     */
    void onEnter(Activity activity);

    /**
     * Activity退出时调用
     * @param activity 退出的Activity
     */
    void onExit(Activity activity);
}
