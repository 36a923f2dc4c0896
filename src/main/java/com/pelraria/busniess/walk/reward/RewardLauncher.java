/*
 * Shows reward pop-ups through PopCashLoader for three entry points. The lucky and scene variants
 * report show, click and close events. A click on their entry calls jumpToPage, which loads a
 * reward video, asks StepManager for a reward, and on success shows a final pop-up through
 * showPageReward. Every close posts app event 22. The idle variant shows a pop-up without an entry
 * and reports nothing.
 */
package com.pelraria.busniess.walk.reward;

import android.app.Activity;
import android.shadow.branch.popcash.PopCashLoader;
import android.shadow.branch.rewardvideo.RewardVideoLoader;
import android.text.TextUtils;

import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.common.view.widget.dialog.reward.RewardConfig;
import com.pelraria.common.view.widget.dialog.reward.RewardListener;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

/**
 * 计步 激励视频入口
 */

public class RewardLauncher {

    /**
     * Despite its name, onFinish is called when the first pop-up is shown, not when the flow ends.
     */
    public interface RewardCallback {
        void onFinish();
    }

    public static void showLuckyReward(final Activity activity, final int position, final RewardCallback callback) {
        RewardConfig rewardConfig = new RewardConfig();
        // The caller's position is passed through as the pop-up amount.
        rewardConfig.amount = position;
        rewardConfig.showEntry = true;
        rewardConfig.configName = "lqqptw";
        PopCashLoader.show(activity, rewardConfig, new RewardListener() {
            @Override
            public boolean onShow() {
                if (callback != null) {
                    callback.onFinish();
                }
                EventReporter.report("1000002", "page", "", "", "", "show");
                EventReporter.report("1000003", "entry", "", "", "", "show");
                // Keeps the base listener's return value so the default show handling is
                // unchanged.
                return super.onShow();
            }

            @Override
            public void onClick() {
                EventReporter.report("1000003", "entry", "", "", "", "click");
                // Passes a fixed target and jump key; in jumpToPage the key chooses the config
                // name and event id for the final pop-up.
                jumpToPage(activity, "5d", "lqqpjisp", "");
            }

            @Override
            public void onClose() {
                AppEventManager.getInstance().postEvent(22);
                EventReporter.report("1000002", "page", "", "", "", "close");
            }
        });
    }

    /**
     * target is forwarded to StepManager.requestReward, and extra is attached to each report in
     * this flow.
     */
    public static void showRewardWithScene(final Activity activity, final String target, final int position, final String extra, final RewardCallback callback) {
        RewardConfig rewardConfig = new RewardConfig();
        rewardConfig.amount = position;
        rewardConfig.showEntry = true;
        rewardConfig.configName = "qptw";
        PopCashLoader.show(activity, rewardConfig, new RewardListener() {
            @Override
            public boolean onShow() {
                if (callback != null) {
                    callback.onFinish();
                }
                EventReporter.report("1000008", "page", "", "", extra, "show");
                EventReporter.report("1000009", "entry", "", "", extra, "show");
                return super.onShow();
            }

            @Override
            public void onClick() {
                EventReporter.report("1000009", "entry", "", "", extra, "click");
                jumpToPage(activity, target, "qpjlsp", extra);
            }

            @Override
            public void onClose() {
                AppEventManager.getInstance().postEvent(22);
                EventReporter.report("1000008", "page", "", "", extra, "close");
            }
        });
    }

    public static void showIdleReward(final Activity activity, final int position) {
        RewardConfig rewardConfig = new RewardConfig();
        rewardConfig.amount = position;
        // With no entry shown there is nothing to click, so onClick is empty and no follow-up flow
        // can start.
        rewardConfig.showEntry = false;
        rewardConfig.configName = "rwzxtw";
        PopCashLoader.show(activity, rewardConfig, new RewardListener() {
            @Override
            public boolean onShow() {
                return super.onShow();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                AppEventManager.getInstance().postEvent(22);
            }
        });


    }

    // 激励视频就绪后请求奖励，成功后展示奖励弹窗
    private static void jumpToPage(Activity activity, String target, String jump_url, String extra) {
        // An empty key returns before any video is loaded.
        if (TextUtils.isEmpty(jump_url)) {
            return;
        }
        String configName = "";
        final String eventId;

        // "qpjlsp" maps to "qptw" and "1000008", and "lqqpjisp" maps to "lqqptw" and "1000002".
        // Any other key leaves both empty but still loads the video.
        switch (jump_url) {
            case "qpjlsp":
                configName = "qptw";
                eventId = "1000008";
                break;
            case "lqqpjisp":
                configName = "lqqptw";
                eventId = "1000002";
                break;
            default:
                eventId = "";
                break;
        }

        // Copied into a final local so the anonymous listener can capture it.
        final String finalConfigName = configName;
        RewardVideoLoader.load(activity, jump_url, new com.fenvenex.shadow.mediation.callback.RewardListener() {
            @Override
            public void onSuccess(ReadyFlag readyFlag) {
                // The reward is requested only when the video reports ready. A not-ready video, a
                // load failure or a reward failure all end the flow without any feedback.
                if (readyFlag.isReady()) {
                    StepManager.getInstance().requestReward(target, new StepManager.RewardListener() {
                        @Override
                        public void onRewardSuccess(int type) {
                            // The type returned by StepManager becomes the amount of the final
                            // pop-up.
                            showPageReward(activity, type, finalConfigName, eventId, extra);
                        }

                        @Override
                        public void onRewardFailed() {

                        }
                    });
                }
            }

            @Override
            public void onFailed(RewardVideoError reason) {

            }
        });
    }


    private static void showPageReward(Activity activity, int type, String config, final String eventId, final String extra) {

        RewardConfig rewardConfig2 = new RewardConfig();
        rewardConfig2.amount = type;
        rewardConfig2.showEntry = false;
        // Reuses the config name of the entry pop-up that started this chain.
        rewardConfig2.configName = config;

        PopCashLoader.show(activity, rewardConfig2, new RewardListener() {
            @Override
            public boolean onShow() {
                EventReporter.report(eventId, "page", "", "", extra, "show");
                return super.onShow();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                AppEventManager.getInstance().postEvent(22);
                EventReporter.report(eventId, "page", "", "", "", "close");
            }
        });
    }
}
