/*
 * Singleton that fetches the task list through TaskListLoader, orders it into unclaimed,
 * in-progress and remaining tasks, and hands the result to the caller's callback. The unclaimed
 * and in-progress tasks are also kept in taskList. buildDefaultTasks() produces a fixed set of
 * placeholder items from parallel string and icon arrays.
 */
package com.pelraria.busniess.taskcenter;

import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.busniess.taskcenter.request.TaskListLoader;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterManager {

    /**
     * The four arrays are matched by index, so each must have at least as many entries as titles,
     * which buildDefaultTasks() iterates.
     */
    private final String[] rewardTexts = {
            "300+", "1500", "600",
            "100000+", "20000", "1000"
    };
    private final String[] titles = {
            "Daily Check-in", "Drinking Water(0/8)", "Get Up or Sleep on time",
            "Achievement", "Invite a Friend", "Enter Referral Code"
    };
    private final String[] descriptions = {
            "Check-in and double every day.", "Water is the source of life.", "Sleep better and be healthier.",
            "Count every effort.", "Walk with friends to earn money.", "Receive bonus with friends."
    };
    private final int[] iconResIds = {
            R.drawable.task_item_daily_checkin_icon,
            R.drawable.task_item_drinking_water_icon,
            R.drawable.task_item_clock_sooner_icon,
            R.drawable.task_item_achievement_icon,
            R.drawable.task_item_invite_icon,
            R.drawable.task_item_enter_code_icon
    };

    private static TaskCenterManager instance;
    /**
     * Holds the same task objects that are passed to the callback, so later changes to those
     * objects show up here too.
     */
    private List<TaskItemBean> taskList = new ArrayList<>();

    private TaskCenterManager() {

    }

    public static TaskCenterManager getInstance() {
        if (instance == null) {
            synchronized (TaskCenterManager.class) {
                if (instance == null) {
                    instance = new TaskCenterManager();
                }
            }
        }
        return instance;
    }

    public void loadTasks(final TaskListCallback callback) {
        TaskListLoader.loadTaskList(new TaskListCallback() {
            @Override
            public void onLoaded(List<TaskItemBean> list) {
                // An empty or null list is reported through onEmpty(), the same as the loader's
                // own empty case.
                if (list != null && !list.isEmpty()) {
                    List<TaskItemBean> unclaimedList = new ArrayList<>();
                    List<TaskItemBean> inProgressList = new ArrayList<>();
                    List<TaskItemBean> claimedList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        TaskItemBean taskBean = list.get(i);
                        taskBean.setItemType(1);
                        taskBean.setShowDefaultTask(false);
                        int status = taskBean.getStatus();
                        // Type 1 tasks with status 2 are dropped from both the result and
                        // taskList.
                        if ("1".equals(taskBean.getType()) && taskBean.getStatus() == 2) {
                            continue;
                        }
                        // Status 1 is listed first, 0 next and every other value last, keeping the
                        // loader's order within each group.
                        if (status == 1) {
                            unclaimedList.add(taskBean);
                        } else if (status == 0) {
                            inProgressList.add(taskBean);
                        } else {
                            claimedList.add(taskBean);
                        }
                    }
                    List<TaskItemBean> taskSubList = new ArrayList<>();
                    taskSubList.addAll(unclaimedList);
                    taskSubList.addAll(inProgressList);
                    taskSubList.addAll(claimedList);
                    if (taskList == null) {
                        taskList = new ArrayList<>();
                    } else {
                        taskList.clear();
                    }
                    // Claimed tasks are left out of taskList but are still delivered to the
                    // callback.
                    taskList.addAll(unclaimedList);
                    taskList.addAll(inProgressList);
                    for (int i = 0; i < taskSubList.size(); i++) {
                        TaskItemBean taskBean = taskSubList.get(i);
                        // Runs after grouping, so a task switched to status 4 here keeps the
                        // position its original status gave it.
                        if ("2".equals(taskBean.getType())
                                && taskBean.getNum() > taskBean.getFinish()) {
                            if (taskBean.getNum() != 0 && taskBean.getTime() > 0) {
                                taskBean.setStatus(4);
                                // time is in seconds: with time 60, lastTaskTime becomes now plus
                                // 60000 ms.
                                taskBean.setLastTaskTime(taskBean.getTime() * 1000 + System.currentTimeMillis());
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onLoaded(taskSubList);
                    }
                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onEmpty() {
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * Each call builds new items marked as default, all with status 0. The icon is the drawable
     * resource id stored as a decimal string.
     */
    public List<TaskItemBean> buildDefaultTasks() {
        List<TaskItemBean> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TaskItemBean tib = new TaskItemBean();
            tib.setItemType(1);
            tib.setShowDefaultTask(true);
            tib.setIcon(iconResIds[i] + "");
            tib.setTitle(titles[i]);
            tib.setDes(descriptions[i]);
            tib.setStatus(0);
            tib.setShowCoin(rewardTexts[i]);
            list.add(tib);
        }
        return list;
    }
}
