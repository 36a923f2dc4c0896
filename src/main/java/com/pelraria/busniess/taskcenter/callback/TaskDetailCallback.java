/*
 * Reports a reward claim's outcome: parsed reward data on success, nothing on failure.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 领取奖励结果回调
 */
public interface TaskDetailCallback {

    void onSuccess(String taskId, String reward, int total, int num, int todayFood, int todayFoodAll);

    void onFailed();
}
