/*
 * Drives a RecyclerView of walk-screen rows. Each ValueBean's string value picks a row type,
 * createHolder builds the matching holder, and bindHolder hands the bean to it. The adapter keeps
 * the most recently created step, walk-info and task holders, so onResume, onPause, onDestroy and
 * refreshAll can forward screen lifecycle and refresh calls to them. A refresh listener set before
 * the step row is created is wired into that row's loading view. Attach and detach callbacks are
 * passed through to every holder.
 */
package com.pelraria.busniess.walk.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.fragment.BaseRecyclerAdapter;
import com.pelraria.busniess.walk.view.holder.BaseHolder;
import com.pelraria.busniess.walk.view.holder.DefaultHolder;
import com.pelraria.busniess.walk.view.holder.StepHolder;
import com.pelraria.busniess.walk.view.holder.TaskHolder;
import com.pelraria.busniess.walk.view.holder.WalkInfoHolder;
import com.pelraria.busniess.walk.view.bean.ValueBean;
import com.pelraria.common.view.xrecycleview.RefreshListener;

import java.util.List;

public class WalkAdapter extends BaseRecyclerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Typed as BaseHolder although only StepHolder instances are stored here, because lifecycle
     * forwarding needs only the base methods.
     */
    private BaseHolder stepHolder;
    /**
     * Read only inside createHolder, so it must be set before the step row is created; a later
     * setRefreshListener call does not reach an existing step holder.
     */
    private RefreshListener refreshListener;
    private TaskHolder taskHolder;
    private WalkInfoHolder walkInfoHolder;
    private List<ValueBean> items = null;
    private final int TYPE_UNKNOWN = -1;
    private final int TYPE_STEP = 0;
    private final int TYPE_WALK_INFO = 1;
    private final int TYPE_TASK = 2;

    public WalkAdapter(Context context, List<ValueBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the bean's value to a row type: "step" is 0, "key_walk_info" is 1 and "walk_task"
        // is 2. Null, empty or any other text is -1, which createHolder turns into a
        // DefaultHolder.
        String itemType = this.items.get(position).getValue();
        if (TextUtils.isEmpty(itemType)) {
            return -1;
        }
        // 65535 marks "no match". Each hash case is confirmed with equals, so a different string
        // that shares a hash leaves c unchanged and the method returns -1.
        char c = 65535;
        switch (itemType.hashCode()) {
            case 1430917691:
                if (itemType.equals("walk_task")) {
                    c = 2;
                    break;
                }
                break;
            case 3540684:
                if (itemType.equals("step")) {
                    c = 0;
                    break;
                }
                break;
            case 377008004:
                if (itemType.equals("key_walk_info")) {
                    c = 1;
                    break;
                }
                break;
        }
        if (c == 0) {
            return 0;
        }
        if (c == 1) {
            return 1;
        }
        return c == 2 ? 2 : -1;
    }

    public BaseHolder createHolder(ViewGroup parent, int type) {
        // Any type without a branch here, including -1, leaves holder null and falls back to a
        // DefaultHolder. Each new holder replaces the stored reference for its type, so lifecycle
        // calls reach only the newest one.
        BaseHolder holder = null;
        if (type == 0) {
            StepHolder stepHolder = StepHolder.create(this.inflater, parent);
            this.stepHolder = stepHolder;
            holder = stepHolder;
            // The listener is bound only at creation; if it is still null at this point, this
            // adapter never wires this step row later.
            RefreshListener refreshListener = this.refreshListener;
            if (refreshListener != null) {
                stepHolder.bindRefreshListener(refreshListener);
            }
        } else if (type == 1) {
            WalkInfoHolder walkInfoHolder = WalkInfoHolder.create(this.inflater, parent);
            this.walkInfoHolder = walkInfoHolder;
            holder = walkInfoHolder;
        } else if (type == 2) {
            TaskHolder taskHolder = TaskHolder.create(this.inflater, parent);
            this.taskHolder = taskHolder;
            holder = taskHolder;
        }
        return holder != null ? holder : DefaultHolder.create(this.inflater, parent);
    }

    public void bindHolder(BaseHolder holder, int position) {
        // The base adapter's binding runs before the holder receives its bean.
        super.onBindViewHolder(holder, position);
        holder.bind(this.context, this.items.get(position));
    }

    @Override
    public int getItemCount() {
        List<ValueBean> list = this.items;
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void onResume() {
        // Forwards resume to whichever holders exist, in step, walk-info, task order; rows not yet
        // created are skipped.
        BaseHolder baseHolder = this.stepHolder;
        if (baseHolder != null) {
            baseHolder.onResume();
        }
        WalkInfoHolder walkInfoHolder = this.walkInfoHolder;
        if (walkInfoHolder != null) {
            walkInfoHolder.onResume();
        }
        TaskHolder taskHolder = this.taskHolder;
        if (taskHolder != null) {
            taskHolder.onResume();
        }
    }

    public void onPause() {
        BaseHolder baseHolder = this.stepHolder;
        if (baseHolder != null) {
            baseHolder.onPause();
        }
        WalkInfoHolder walkInfoHolder = this.walkInfoHolder;
        if (walkInfoHolder != null) {
            walkInfoHolder.onPause();
        }
        TaskHolder taskHolder = this.taskHolder;
        if (taskHolder != null) {
            taskHolder.onPause();
        }
    }

    public void onDestroy() {
        BaseHolder baseHolder = this.stepHolder;
        if (baseHolder != null) {
            baseHolder.onDestroy();
        }
        WalkInfoHolder walkInfoHolder = this.walkInfoHolder;
        if (walkInfoHolder != null) {
            walkInfoHolder.onDestroy();
        }
        TaskHolder taskHolder = this.taskHolder;
        if (taskHolder != null) {
            taskHolder.onDestroy();
        }
    }

    public void refreshAll() {
        // Asks each existing row to reload its content without a rebind from the RecyclerView.
        BaseHolder baseHolder = this.stepHolder;
        if (baseHolder != null) {
            baseHolder.refresh();
        }
        WalkInfoHolder walkInfoHolder = this.walkInfoHolder;
        if (walkInfoHolder != null) {
            walkInfoHolder.refresh();
        }
        TaskHolder taskHolder = this.taskHolder;
        if (taskHolder != null) {
            taskHolder.refresh();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder from createHolder extends BaseHolder, so this cast holds for all rows of
        // this adapter.
        onHolderAttached((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseHolder) holder);
    }

    public void onHolderAttached(BaseHolder itemView) {
        if (itemView != null) {
            itemView.onAttached();
        }
    }

    public void onHolderDetached(BaseHolder itemView) {
        if (itemView != null) {
            itemView.onDetached();
        }
    }
}
