/*
 * Draws a task's action button as got, claim, go or a live cooldown timer, based on the task's
 * status and cooldown end time, and passes taps to TaskActionHandler. A successful claim comes
 * back through onClaimProgress, which updates the same TaskItemBean the list holds and then
 * redraws. A pulse animation runs while a claimable button is attached and stops on detach or
 * redraw.
 */
package com.pelraria.busniess.taskcenter.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.taskcenter.helper.TaskActionHandler;
import com.pelraria.busniess.taskcenter.helper.TaskAnimationHelper;
import com.pelraria.lib.common.b.ClickGuard;
import com.songda.luckystep.R;

/**
 * 任务按钮
 */
public class TaskItemButtonView extends FrameLayout implements View.OnClickListener {
    private Activity activity;
    private TaskItemBean task;
    private TextView doTaskText;
    private long lastTaskTime;
    private Animator animator;

    public TaskItemButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The cast means this view must be inflated with an Activity context.
        activity = (Activity) context;
        inflate(context, R.layout.task_item_button, this);
        doTaskText = findViewById(R.id.tv_do_task);
    }

    public void bindTask(TaskItemBean task) {
        this.task = task;
        refreshButton();
        setOnClickListener(this);
    }

    /**
     * 刷新按钮
     */
    private void refreshButton() {
        doTaskText.setTextColor(activity.getResources().getColor(R.color.white));
        // Removing the pending tick first keeps at most one tick queued per button.
        cancelAnimation();
        removeCallbacks(countdown);
        // Seconds left until the cooldown ends, clamped to zero once the end has passed.
        lastTaskTime = (task.getLastTaskTime() - System.currentTimeMillis()) / 1000;
        lastTaskTime = lastTaskTime < 0 ? 0 : lastTaskTime;
        if (task.getStatus() == 2 || task.getStatus() == 3) {
            doTaskText.setText(activity.getResources().getString(R.string.task_btn_got));
            doTaskText.setBackgroundResource(R.drawable.task_item_btn_got_bg);
        } else if (task.getStatus() == 1) {
            doTaskText.setText(activity.getResources().getString(R.string.task_btn_claim));
            doTaskText.setBackgroundResource(R.drawable.task_item_btn_claim_bg);
        } else if (task.getStatus() != 4 || lastTaskTime <= 0) {
            doTaskText.setText(activity.getResources().getString(R.string.task_btn_go));
            doTaskText.setBackgroundResource(R.drawable.task_item_btn_go_bg);
        } else {
            // A cooldown shows the time left, counting down each second.
            doTaskText.setText(DateUtils.formatElapsedTime(lastTaskTime));
            doTaskText.setBackgroundResource(R.drawable.task_item_btn_got_bg);
            // Each tick recomputes the time from the clock, so 90 seconds left shows "01:30", and
            // the button turns back to go at 0.
            postDelayed(countdown, 1000);
        }
    }

    /**
     * Each tick calls refreshButton, which queues the next tick while the cooldown lasts.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            refreshButton();
        }
    };

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void startPulse() {
        if(task == null) {
            return;
        }

        // Only a claimable task pulses; the old animator is cancelled first so two never run
        // together.
        if (task.getStatus() == 1) {
            cancelAnimation();
            animator = TaskAnimationHelper.startClaimAnimation(this);
        }
    }


    /**
     * 领取回调
     */
    private void onClaimProgress(int total, int num) {
        // Runs remain: total 3, num 1, time 60 gives status 4 with a cooldown ending 60 s from
        // now, shown as 01:00; time 0 returns the task to status 0 at once. num reaching total
        // marks it done with status 2.
        if (total > num) {
            if (task.getTime() > 0) {
                task.setStatus(4);
                task.setLastTaskTime(System.currentTimeMillis() + (task.getTime() * 1000));
            } else {
                task.setStatus(0);
            }
        } else {
            task.setStatus(2);
        }

        // Only the button redraws here; the count in TaskItemViewHolder's title changes at its
        // next bind.
        task.setFinish(num);
        task.setNum(total);
        refreshButton();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops repeated taps before any action starts.
        if (!ClickGuard.isClickAllowed()) {
            return;
        }

        TaskActionHandler.handleClick(task, activity, new RewardCallback() {
            @Override
            public void onClaimed(int total, int finished, String taskId) {
                onClaimProgress(total, finished);
            }
        });
    }
}
