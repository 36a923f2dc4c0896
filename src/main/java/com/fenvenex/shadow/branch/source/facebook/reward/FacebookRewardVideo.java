/*
 * Shows a Facebook RewardedVideoAd as a RewardVideoSource, routing its result through a shared
 * RewardVideoCallbacks and a static pending RewardListener. showAd records the show and stores the
 * listener both statically and on the callbacks. It then either fails with code -1 for an
 * invalidated ad or shows the ad. An activity listener added by the first instance also reports
 * when AudienceNetworkActivity is destroyed while the app is in the foreground.
 */
package com.fenvenex.shadow.branch.source.facebook.reward;

import android.app.Activity;

import com.facebook.ads.RewardedVideoAd;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.lifecycle.NoOpActivityListener;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;

public class FacebookRewardVideo extends RewardVideoSource {

    protected static RewardListener pendingCallback;

    private static boolean listenerRegistered;

    private static final ActivityLifecycleListener activityListener = new NoOpActivityListener() {

        @Override
        public void onDestroy(Activity activity) {
            String name = activity.getClass().getSimpleName();
            if ("AudienceNetworkActivity".equals(name)) {
                RewardVideoSource.showing = false;
            }
            // The foreground check guards only the report; the showing flag above is cleared
            // regardless.
            if (AppInfo.isAppForeground() && "AudienceNetworkActivity".equals(name)) {
                if (pendingCallback != null) {
                    if (pendingCallback != null) {
                        // Here the flag depends on isReleaseBuild, 1 for a release build and 2
                        // otherwise, not on whether the video completed.
                        ReadyFlag readyFlag = new ReadyFlag(DelegatingEnvironment.getInstance().isReleaseBuild() ? 1 : 2);
                        pendingCallback.onSuccess(readyFlag);
                    }
                }
                pendingCallback = null;
            }
        }
    };

    private RewardedVideoAd rewardedVideoAd;

    private RewardVideoCallbacks callbacks;

    public FacebookRewardVideo(RewardedVideoAd rewardedVideoAd, RewardVideoCallbacks callbacks) {
        super(RewardSettingsFactory.defaultSettings());
        this.rewardedVideoAd = rewardedVideoAd;
        this.callbacks = callbacks;
        // The callbacks keep whatever getListenerProxy returns at construction.
        callbacks.setListener(getListenerProxy());
        if (!listenerRegistered) {
            listenerRegistered = true;
            AppInfo.addActivityListener(activityListener);
        }
    }

    @Override
    public int getAdType2() {
        return 5;
    }

    @Override
    protected void showAd(Activity activity) {
        recordShow();
        // Assigns rewardListener to the static pendingCallback and to the callbacks in one step,
        // so notifyClosed's check can pass.
        setCallback(pendingCallback = rewardListener);
        // An invalidated ad fails at once with code -1 instead of showing, and pendingCallback
        // stays set until a close or a destroy clears it.
        if (rewardedVideoAd.isAdInvalidated()) {
            RewardVideoError hyError = new RewardVideoError(-1, "视频无效");
            rewardListener.onFailed(hyError);
        } else {
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean isReady() {
        // Always false, whatever the state of the RewardedVideoAd.
        return false;
    }

    public void setCallback(RewardListener callback) {
        callbacks.setCallback(callback);
    }

    @Override
    public void addEventListener(AdEventListener adEventListener) {

    }
}
