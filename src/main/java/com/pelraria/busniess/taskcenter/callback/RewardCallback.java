/*
 * Receives a claimed task's id with its new total and finished run counts.
 */
package com.pelraria.busniess.taskcenter.callback;

/**
 * 任务领取回调
 */
public interface RewardCallback {

    void onClaimed(int total, int finished, String taskId);
}
