/*
 * Wraps a loaded rewarded video ad for the mediation layer and decides how the reward outcome is
 * reported. showAd stores the source's reward listener in the static pendingCallback, installs an
 * SDK interaction listener and starts playback. The outcome is delivered once, either from
 * onAdClose or from a static activity listener. That listener acts when the SDK player activity is
 * destroyed while the app is in the foreground, and it is registered by the first instance
 * created. Because pendingCallback is static, only the most recent show is tracked.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.lifecycle.NoOpActivityListener;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;

public class RewardVideoAdSource extends RewardVideoSource {

    /**
     * Matches the SDK player activities by simple class name and clears RewardVideoSource.showing.
     * In the foreground it then reports to the pending listener with ReadyFlag 1 in release builds
     * and 2 otherwise, and clears it.
     */
    private static final ActivityLifecycleListener activityCallback = new NoOpActivityListener() {
        @Override
        public void onDestroy(Activity activity) {
            String simpleName = activity.getClass().getSimpleName();
            if ("TTRewardVideoActivity".equals(simpleName) || "TTRewardExpressVideoActivity".equals(simpleName)) {
                RewardVideoSource.showing = false;
            }
            if (AppInfo.isAppForeground() && ("TTRewardVideoActivity".equals(simpleName)
                    || "TTRewardExpressVideoActivity".equals(simpleName))) {
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(new ReadyFlag(DelegatingEnvironment.getInstance().isReleaseBuild() ? 1 : 2));
                }
                pendingCallback = null;
            }

        }

    };

    private TTRewardVideoAd rewardVideoAd;

    private static boolean hookRegistered;

    private static RewardListener pendingCallback;

    public RewardVideoAdSource(TTRewardVideoAd ad) {
        super(RewardVideoAdConverter.toRewardVideoSource(ad));
        this.rewardVideoAd = ad;

        // The static flag means only the first instance created registers the activity listener.
        if (!hookRegistered) {
            hookRegistered = true;
            AppInfo.addActivityListener(activityCallback);
        }
    }

    @Override
    public void addEventListener(AdEventListener listener) {
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd.getInteractionType() == 4;
    }

    @Override
    public int getAdType2() {
        return 5;
    }

    @Override
    public int getAdType() {
        return rewardVideoAd.getRewardVideoAdType();
    }

    @Override
    protected void showAd(final Activity activity) {
        recordShow();
        // Whichever of onAdClose or the activity destroy runs first reports the result; the other
        // then finds pendingCallback null.
        pendingCallback = this.rewardListener;
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            // rewardGranted stays true unless the video is skipped, when it takes the last
            // onRewardVerify result. Skipping without a successful verification gives ReadyFlag 2
            // on close, while watching without skipping gives 1.
            boolean rewardGranted = true;
            boolean rewardVerified = false;

            @Override
            public void onAdShow() {
                loaded = false;
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onAdClose() {

                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onComplete();
                }
                if (pendingCallback != null) {
                    // The check is on the static pendingCallback, but the flag goes to this
                    // source's own rewardListener.
                    ReadyFlag message = new ReadyFlag(rewardGranted ? 1 : 2);
                    rewardListener.onSuccess(message);
                }
                pendingCallback = null;
            }

            @Override
            public void onVideoComplete() {
                loaded = true;
            }

            @Override
            public void onVideoError() {
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onRewardVerify(boolean isRewardSuccess, int rewardAmount, String rewardName) {
                rewardVerified = isRewardSuccess;
            }

            @Override
            public void onSkippedVideo() {
                rewardGranted = rewardVerified;
            }

        });
        rewardVideoAd.showRewardVideoAd(activity);
    }

}
