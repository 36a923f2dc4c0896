/*
 * Base for task list rows: bind keeps the context and task for subclasses, and the show, hide and
 * destroy hooks do nothing unless a subclass overrides them.
 */
package com.pelraria.busniess.taskcenter.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.taskcenter.bean.TaskItemBean;

/**
 * 任务列表ViewHolder基类
 */
public class BaseTaskViewHolder extends RecyclerView.ViewHolder {

    protected TaskItemBean task;
    protected Context context;

    public BaseTaskViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, TaskItemBean task, int position) {
        this.task = task;
        this.context = context;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
