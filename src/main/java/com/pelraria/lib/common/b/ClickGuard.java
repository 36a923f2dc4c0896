/*
 * Debounces clicks app-wide through one shared timestamp guarded by the class lock.
 */
package com.pelraria.lib.common.b;

/**
 * 用于点击事件的保护，防止短时间内重复点击导致重复触发。
 */
public class ClickGuard {
    private static long lastClickTime = 0;

    /**
     * 判断当前点击的时间间隔是否短于缓冲间隔（500毫秒），如果是，判定为重复。否则，更新上次点击时间。
     * @return true ：允许本次点击
     */
    public synchronized static boolean isClickAllowed(){
        long now = System.currentTimeMillis();
        long timeDel = now - lastClickTime;
        // Rejected clicks keep the old timestamp, and a negative gap after a clock change is
        // allowed.
        if(timeDel>=0&&timeDel<=500){
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
