package com.fenvenex.shadow.base;

import android.app.Activity;

/**
 * 前后台切换监听器
 */
public interface ForegroundListener {
    /** 进入前台 */
    void onForeground(Activity activity);
    /** 进入后台 */
    void onBackground(Activity activity);
}
