package com.pelraria.busniess.walk.callback;

/**
 * 计步变化监听器
 */

public interface StepChangeListener {

    /**
     * 步数变化回调
     *
     * @param key  键值，如 "stepNumber"
     * @param step 步数
     */
    void onChanged(String key, int step);
}
