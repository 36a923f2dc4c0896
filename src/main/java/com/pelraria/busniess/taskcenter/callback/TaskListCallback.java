/*
 * Receives the parsed task list, or onEmpty when no task could be loaded.
 */
package com.pelraria.busniess.taskcenter.callback;

import com.pelraria.busniess.taskcenter.bean.TaskItemBean;

import java.util.List;

/**
 * 任务列表加载回调
 */
public interface TaskListCallback {

    void onLoaded(List<TaskItemBean> tasks);

    void onEmpty();
}
