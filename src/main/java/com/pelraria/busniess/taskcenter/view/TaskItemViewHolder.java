/*
 * Binds one task row: icon, title with progress count, description, reward text with coin icon,
 * and the action button, which gets the same bean. Exposure is reported through reportExposure,
 * which clears the bean's report flag so later binds of that bean skip it. onHide stops the
 * button's pulse animation.
 */
package com.pelraria.busniess.taskcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.b.NumberUtils;
import com.songda.luckystep.R;

/**
 * 任务条目
 */
public class TaskItemViewHolder extends BaseTaskViewHolder {

    private ImageView icon;
    private TextView title;
    private TextView reward;
    private TextView desc;
    private ImageView coinIcon;
    private TaskItemButtonView doButton;

    public TaskItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.im_task_icon);
        title = itemView.findViewById(R.id.tv_task_title);
        desc = itemView.findViewById(R.id.tv_task_dsc);
        reward = itemView.findViewById(R.id.tv_task_reward);
        doButton = itemView.findViewById(R.id.task_do_task);
        coinIcon = itemView.findViewById(R.id.img_coin);
    }

    public static TaskItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.task_item, parent, false);
        return new TaskItemViewHolder(itemView);
    }

    @Override
    public void bind(Context context, TaskItemBean task, int position) {
        super.bind(context, task, position);
        // The button shares this bean, so claims it makes change this task's state.
        doButton.bindTask(task);

        desc.setText(task.getDes() + "");
        String showCoin = task.getShowCoin();
        String taskTitle = task.getTitle();
        // Type "2" hides the coin icon when no coin text is given; other types always show it.
        if ("2".equals(task.getType())) {
            if (TextUtils.isEmpty(showCoin)) {
                reward.setText("");
                coinIcon.setVisibility(View.GONE);
            } else {
                reward.setText(showCoin);
                coinIcon.setVisibility(View.VISIBLE);
            }
        } else {
            reward.setText(showCoin);
            coinIcon.setVisibility(View.VISIBLE);
        }

        title.setText(taskTitle);

        int num = task.getNum();
        // For example, title "Walk", finish 1 and num 3 give "Walk(1/3)"; num 0 keeps the plain
        // title.
        if (num > 0) {
            title.setText(taskTitle + "(" + task.getFinish() + "/" + num + ")");
        }
        if (task.isShowDefaultTask()) {
            // Default tasks keep a drawable resource id in the icon field; other tasks load it
            // through ImageLoader2.
            icon.setImageResource(NumberUtils.parseInt(task.getIcon()));
        } else {
            ImageLoader2.loadImage(context, icon, task.getIcon());
        }

        // Default tasks are never reported.
        if (task.isNeedReport() && !task.isShowDefaultTask()) {
            reportExposure();
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (doButton != null) {
            doButton.cancelAnimation();
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 上报打点
     */
    private void reportExposure() {
        TaskItemBean.TaskItemExtra extra = task.getExtra();
        // Without an extra the flag stays set, so the next bind tries again.
        if (extra == null) {
            return;
        }
        int status = task.getStatus();
        String reportReward = "";
        // Same status mapping as the click report, tagged "show" here.
        if (status == 0) {
            reportReward = "1";
        } else if (status == 1) {
            reportReward = "2";
        } else if (status == 2) {
            reportReward = "3";
        }

        String umengEvent = extra.getReportKey();
        if (!TextUtils.isEmpty(umengEvent)) {
            EventReporter.report(umengEvent, "entry", "", "", reportReward, "show");
        }
        // Cleared even when there is no report key, so a bean with an extra is handled only once.
        task.setNeedReport(false);
    }
}
