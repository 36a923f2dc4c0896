/*
 * Routes a tap on a task to one action: the login screen, a web page, a walk screen or a reward
 * claim, chosen by login state, task id, status and the extra's action type. handleClick checks
 * login and default tasks first, sends task id 1 down its own path, and passes every other task
 * that has an extra to handleTaskStatus. Claims go through claimAndShow, which calls
 * TaskRewardClaimer and gives the new counts to the RewardCallback before the reward is shown. A
 * click report follows only for tasks whose extra gives a report key.
 */
package com.pelraria.busniess.taskcenter.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.report.EventReporter;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.taskcenter.callback.TaskDetailCallback;
import com.pelraria.busniess.taskcenter.request.TaskRewardClaimer;
import com.pelraria.busniess.walk.reward.RewardLauncher;
import com.pelraria.lib.common.b.NumberUtils;
import com.songda.luckystep.R;

/**
 * 任务点击处理
 */
public class TaskActionHandler {

    /**
     * Entry point for list taps; isEntry is true, so the click is reported.
     */
    public static void handleClick(final TaskItemBean task, final Activity activity, final RewardCallback callback) {
        handleClick(task, activity, callback, true);
    }

    /**
     * isEntry false lets a caller run the action without sending the click report.
     */
    public static void handleClick(final TaskItemBean task, final Activity activity, final RewardCallback callback, boolean isEntry) {
        // A logged-out user only sees the login screen; nothing else runs.
        if (!AppSettings.isLoggedIn()) {
            LoginActivity.start(activity);
            return;
        }

        // Default tasks only ask the user to refresh; no action or report follows.
        if (task.isShowDefaultTask()) {
            ToastHelper.showResId(R.string.task_to_refresh);
            return;
        }

        int status = task.getStatus();
        String taskId = task.getId();

        final String umengEvent;
        String reportReward = "";
        // Maps status to the reported value: 0 gives "1", 1 gives "2", 2 gives "3", and any other
        // status an empty string.
        if (status == 0) {
            reportReward = "1";
        } else if (status == 1) {
            reportReward = "2";
        } else if (status == 2) {
            reportReward = "3";
        }

        // Task id 1 has its own path and never sends a click report, because umengEvent stays
        // empty.
        if (NumberUtils.parseInt(taskId) == 1) {
            if (status == 1) {
                claimAndShow(activity, taskId, false, callback);
            } else if (status == 0) {
                // On the default account platform the user is sent to log in instead of to the
                // task page.
                if (AccountManager.getInstance(activity).isDefaultPlatform()) {
                    LoginActivity.start(activity);
                } else {
                    TaskItemBean.TaskItemExtra extra = task.getExtra();
                    if (extra != null && !NumberUtils.isEmpty(extra.getTargetUrl())) {
                        H5Launcher.startH5WithUrl(activity, extra.getTargetUrl());
                        // Event 24 is posted only when the target page is really opened.
                        AppEventManager.getInstance().postEvent(24);
                    }
                }
            }
            umengEvent = "";
        } else {
            TaskItemBean.TaskItemExtra extra = task.getExtra();
            // Without an extra the task has no action and no report key, so the tap does nothing
            // beyond the login check.
            if (extra != null) {
                umengEvent = extra.getReportKey();
                handleTaskStatus(activity, task, callback);
            } else {
                umengEvent = "";
            }
        }

        //上报打点
        if (!TextUtils.isEmpty(umengEvent) && isEntry) {
            EventReporter.report(umengEvent, "entry", "", "", reportReward, "click");
        }
    }

    /**
     * 处理后台返回状态
     */
    private static void handleTaskStatus(Activity activity, TaskItemBean task, RewardCallback callback) {
        // Checked here as well because the extra's fields are read below.
        if (task == null || task.getExtra() == null) {
            return;
        }

        int status = task.getStatus();
        String taskId = task.getId();
        TaskItemBean.TaskItemExtra extra = task.getExtra();
        String adv = extra.getActionType();
        // claimFlag decides whether status 1 claims in place (1) or reopens the page; claimMode
        // then picks claiming ("1") or no action ("2").
        int getType = NumberUtils.parseInt(extra.getClaimFlag());
        int relValue = NumberUtils.parseInt(adv);
        // Action type 1 opens a web page, 2 the walk page, 4 the walk match and 5 the login
        // screen; any other parsed value, including 3, does nothing.
        switch (relValue) {
            case 1:
                // A type 1 task with no target URL ignores every status.
                if (!NumberUtils.isEmpty(extra.getTargetUrl())) {
                    if (status == 0) {
                        // 前往
                        H5Launcher.startH5WithUrl(activity, extra.getTargetUrl());
                        AppEventManager.getInstance().postEvent(24);
                    } else if (status == 1) {
                        // 领取
                        if (getType == 1) {
                            if (TextUtils.equals(extra.getClaimMode(),"1")) {
                                claimAndShow(activity, taskId, false, callback);
                            } else if (TextUtils.equals(extra.getClaimMode(),"2")) {
                                doNothing(activity, taskId, callback);
                            }
                        } else {
                            // Without claim flag 1, a claimable task reopens its page instead of
                            // claiming here; finished tasks further down reopen it without event
                            // 24.
                            H5Launcher.startH5WithUrl(activity, extra.getTargetUrl());
                            AppEventManager.getInstance().postEvent(24);
                        }
                    } else if (status == 2 || status == 3) {
                        // 完成
                        H5Launcher.startH5WithUrl(activity, extra.getTargetUrl());
                    }
                }
                break;
            case 2:
                // Status 1 claims, status 0 opens the walk page without event 24, and statuses 2
                // and 3 do nothing here.
                if (status == 1) {
                    // 领取
                    claimAndShow(activity, taskId, false, callback);
                } else if (status == 0) {
                    //前往
                    H5Launcher.startWalkPage(activity);
                }
                break;
            case 4:
                if (status == 1) {
                    // 领取
                    claimAndShow(activity, taskId, false, callback);
                } else if (status == 0) {
                    H5Launcher.startWalkMatch(activity);
                    AppEventManager.getInstance().postEvent(24);
                } else if (status == 2 || status == 3) {
                    // 完成
                    H5Launcher.startWalkMatch(activity);
                }
                break;
            case 5:
                if (status == 1) {
                    // 领取
                    claimAndShow(activity, taskId, false, callback);
                } else if (status == 0) {
                    // Status 0 acts only on the default account platform; on any other platform
                    // the tap does nothing.
                    if (AccountManager.getInstance(activity).isDefaultPlatform()) {
                        LoginActivity.start(activity);
                        AppEventManager.getInstance().postEvent(24);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 领取奖励并显示结果
     */
    private static void claimAndShow(final Context context, final String taskId, final boolean isHandleNewsInit,
                                     final RewardCallback callback) {
        // The callback hears the new counts before any reward UI shows, so the button can redraw
        // at once.
        TaskRewardClaimer.claimReward(taskId, new TaskDetailCallback() {
            @Override
            public void onSuccess(String taskId, String reward, int total, int num, int todayFood, int todayFoodAll) {
                // callback may be null; the reward is still shown.
                if (callback != null) {
                    callback.onClaimed(total, num, taskId);
                }
                // For example, reward "50" gives 50 for the toast or the reward screen.
                int rewardNumber = NumberUtils.parseInt(reward);

                // With the verify-code switch on, only a formatted toast is shown; otherwise the
                // reward screen opens.
                if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
                    ToastHelper.show(String.format(ResUtils.getString(R.string.task_get_reward), rewardNumber));
                } else {
                    // The cast needs an Activity context; every caller in this class passes one.
                    Activity activity = (Activity) context;
                    RewardLauncher.showIdleReward(activity, rewardNumber);
                }
            }

            @Override
            public void onFailed() {
                // Failure shows a toast and never calls the callback, so the task's state stays
                // unchanged.
                ToastHelper.showResId(R.string.task_failed_to_claim);
            }
        });
    }

    private static void doNothing(Activity activity, String taskId, RewardCallback callback) {
    }
}
