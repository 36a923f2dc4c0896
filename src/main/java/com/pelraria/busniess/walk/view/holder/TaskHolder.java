/*
 * Shows the task-center list inside the walk screen. Binding fills it with default tasks at once,
 * then, for signed-in users, asks TaskCenterManager to load the real list into the same backing
 * list. A loading flag keeps only one request in flight, and an app event observer flags a reload
 * that waits for the next onResume. Visibility and destroy calls are forwarded to the inner task
 * adapter.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.busniess.taskcenter.TaskCenterManager;
import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.busniess.taskcenter.view.TaskListAdapter;
import com.pelraria.busniess.walk.view.bean.ValueBean;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TaskHolder extends BaseHolder implements TaskListCallback, Observer {

    private TaskListAdapter         taskAdapter = null;
    private RecyclerView            recyclerView;
    /**
     * taskAdapter is built on this same instance, so the list is always cleared and refilled in
     * place, never replaced.
     */
    private List<TaskItemBean>      tasks       = new ArrayList<>();
    private boolean                 needRefresh = false;
    /**
     * Set when a request starts and cleared by onLoaded or onEmpty; while it is set, refresh does
     * nothing.
     */
    private boolean                 loading     = false;
    /**
     * Reset on every resume, so the first list loaded afterwards marks its tasks for reporting.
     */
    private boolean                 firstLoad   = true;

    public static TaskHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.walk_task_holder, parent, false);
        return new TaskHolder(view);
    }

    private TaskHolder(View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        taskAdapter = new TaskListAdapter(tasks, itemView.getContext());
        recyclerView.setAdapter(taskAdapter);
        // Registered as soon as the holder exists; onDestroy removes it.
        AppEventManager.getInstance().addObserver(this);
    }

    @Override
    public void bind(Context context, ValueBean bean) {
        super.bind(context, bean);
        tasks.clear();
        tasks.addAll(TaskCenterManager.getInstance().buildDefaultTasks());
        taskAdapter.notifyDataSetChanged();
        refresh();
    }

    @Override
    public void refresh() {
        // Signed-out users keep the default tasks, and a second call during a load is ignored.
        if (AppSettings.isLoggedIn() && !loading) {
            loading = true;
            TaskCenterManager.getInstance().loadTasks(this);
        }
    }

    @Override
    public void onResume() {
        firstLoad = true;
        taskAdapter.notifyShow();
        if (needRefresh) {
            needRefresh = false;
            refresh();
        }
    }

    @Override
    public void onPause() {
        taskAdapter.notifyHide();
    }

    @Override
    public void onDestroy() {
        AppEventManager.getInstance().deleteObserver(this);
        taskAdapter.notifyDestroy();
    }

    @Override
    public void onLoaded(List<TaskItemBean> tasks) {
        if (firstLoad && tasks != null) {
            for (TaskItemBean task : tasks) {
                task.setNeedReport(true);
            }
            firstLoad = false;
        }
        this.tasks.clear();
        this.tasks.addAll(tasks);
        taskAdapter.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void onEmpty() {
        loading = false;
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        if (arg1 instanceof Event) {
            Event event = (Event) arg1;
            // Event code 24 only marks a pending reload; the load itself runs on the next
            // onResume.
            if (event.getCode() == 24) {
                needRefresh = true;
            }
        }
    }
}
