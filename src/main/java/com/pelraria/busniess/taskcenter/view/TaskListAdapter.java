/*
 * Adapts the given task list to TaskItemViewHolder rows, taking each row's view type from its
 * bean. The list is held by reference, so callers change it and then notify the adapter.
 * notifyShow, notifyHide and notifyDestroy reach only the last holder created for view type 1, not
 * every row.
 */
package com.pelraria.busniess.taskcenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.taskcenter.bean.TaskItemBean;

import java.util.List;

/**
 * 任务列表Adapter
 */

public class TaskListAdapter extends RecyclerView.Adapter {
    private List<TaskItemBean> items;
    private Context context;
    private LayoutInflater inflater;
    private TaskItemViewHolder itemHolder;

    public TaskListAdapter(List<TaskItemBean> taskList, Context context) {
        items = taskList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public BaseTaskViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Each new type 1 holder replaces the previous one in itemHolder.
            itemHolder = TaskItemViewHolder.create(inflater, parent);
            return itemHolder;
        }
        // Other view types get the same holder class but are not tracked.
        return TaskItemViewHolder.create(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    public void bindItem(BaseTaskViewHolder holder, int position) {
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void notifyShow() {
        if (itemHolder != null) {
            itemHolder.onShow();
        }
    }

    public void notifyHide() {
        if (itemHolder != null) {
            itemHolder.onHide();
        }
    }

    public void notifyDestroy() {
        if (itemHolder != null) {
            itemHolder.onDestroy();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created here is a BaseTaskViewHolder, so the cast holds.
        bindItem((BaseTaskViewHolder) holder, position);
    }
}
