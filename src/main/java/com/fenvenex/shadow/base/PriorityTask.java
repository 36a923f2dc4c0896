/*
 * A Runnable that also reports a Priority level and a task name.
 */
package com.fenvenex.shadow.base;

/**
 * 带优先级的任务接口
 */
public interface PriorityTask extends Runnable {
    Priority getPriority();
    String getTaskName();
}
