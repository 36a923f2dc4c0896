/*
 * Wraps a loaded reward ad as a mediation reward-video material. The constructor maps the ad data
 * through RewardInfoMapper, and the first construction in the process registers a static
 * activity-lifecycle hook. showAd stores the reward listener in the static pendingCallback, then
 * shows the ad with an EventDispatcher callback that forwards show, progress and finish events and
 * delivers a RewardResult. pendingCallback is shared by all instances; whichever of onProgress or
 * the destroy hook runs first clears it.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.app.Activity;

import com.fenvenex.shadow.app.ActivityLifecycleAdapter;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.api.RewardCallback;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.BaseRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.RewardResult;
import com.fenvenex.xm.RewardAd;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.RewardAdImpl;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.report.DspReportManager;
import com.fenvenex.xm.track.EventDispatcher;

public class RewardVideoSource extends BaseRewardVideoMaterial {
    private RewardAd rewardAd;

    /**
     * Created lazily by ensureBinder, at most once per instance.
     */
    private DownloadListener2 viewBinder;
    // Completes a reward that is still pending when the reward video activity is destroyed.
    private static final ActivityLifecycleListener activityHook = new ActivityLifecycleAdapter() {
        // showing is cleared for the reward activity even when the app is in the background. A
        // pending reward, though, is delivered only while the app is in the foreground; otherwise
        // pendingCallback is left set.
        @Override
        public void onDestroy(Activity activity) {
            String pageTag = activity.getClass().getSimpleName();
            // The activity is matched by its simple class name only.
            if ("XMRewardVideoActivity".equals(pageTag)) {
                showing = false;
            }
            if (!AppInfo.isAppForeground()) {
                return;
            }
            if (!"XMRewardVideoActivity".equals(pageTag)) {
                return;
            }
            if (pendingCallback != null) {
                RewardCallback callback = pendingCallback;
                if (callback != null) {
                    // The destroy path always grants RewardResult(2), whatever was watched.
                    callback.onSuccess(new RewardResult(2));
                }
            }
            // Clearing it means a later destroy or onProgress cannot deliver this reward again.
            pendingCallback = null;
        }
    };
    /**
     * Set on the first construction so that later instances skip registering the hook again.
     */
    private static boolean hookRegistered;
    /**
     * Set by showAd and cleared by onProgress or by the destroy hook.
     */
    private static RewardCallback pendingCallback;

    public RewardVideoSource(RewardAd info, AdConfig config) {
        super(RewardInfoMapper.fromRewardInfo(info));
        this.rewardAd = info;
        if (!hookRegistered) {
            hookRegistered = true;
            AppInfo.addActivityListener(activityHook);
        }
    }

    /**
     * Idempotent: the SDK interaction listener is created through AdEventListeners and attached to
     * the ad only on the first call.
     */
    private void ensureBinder() {
        if (viewBinder != null) {
            return;
        }
        viewBinder = AdEventListeners.createListener(this);
        rewardAd.setInteractionListener(viewBinder);
    }

    @Override
    public BaseAd getImageInfo() {
        return rewardAd.getMaterial();
    }

    /**
     * A download (APK) ad, as DirectAdSource.isReady.
     */
    @Override
    public boolean isReady() {
        // The result is the material's isApk flag, so a non-APK ad reports not ready.
        return rewardAd.getMaterial().isApk();
    }

    @Override
    public void addEventListener(AdEventListener view) {
        // Every call registers the listener with the base class, but the SDK listener is attached
        // only once.
        super.addEventListener(view);
        ensureBinder();
    }

    public boolean isValid() {
        return rewardAd.isValid();
    }

    public void reportResult(boolean success) {
        // The cast and getAdData are not inside a try here, unlike in RewardInfoMapper.
        RewardAdImpl proto = (RewardAdImpl) rewardAd;
        String url = proto.getAdData().getPlayUrl();
        // Passes the result flag, the bidding flag and the play URL to DspReportManager.
        DspReportManager.handleResult(success, isBidding(), url);
    }

    @Override
    protected void showAd(Activity activity) {
        recordShow();
        // Set before show so that events and the destroy hook can find it; it overwrites any
        // reward still pending from another instance, since the field is static.
        pendingCallback = rewardListener;
        EventDispatcher.EventCallback callback = new EventDispatcher.EventCallback() {
            // Per-show flag, set by onSkip and read by onProgress.
            private boolean skipped = false;

            @Override
            public void onShown() {
                // loaded is false while the ad is on screen and becomes true again in onClose.
                loaded = false;
                InteractionListener pc = getListenerProxy();
                if (pc != null) {
                    pc.onSuccess();
                }
            }

            @Override
            public void onProgress(int code) {
                InteractionListener pc = getListenerProxy();
                if (pc != null) {
                    pc.onComplete();
                }
                // Example: not skipped and code 0 gives RewardResult(1); after onSkip, or with
                // code 1, it gives RewardResult(2).
                RewardResult rewardInfo = new RewardResult(skipped || code == 1 ? 2 : 1);
                // The static field is checked, but this instance's rewardListener is called. If
                // the destroy hook already cleared the field, no reward is delivered here.
                if (pendingCallback != null) {
                    rewardListener.onSuccess(rewardInfo);
                }
                pendingCallback = null;
            }

            @Override
            public void onFinish() {
                InteractionListener pc = getListenerProxy();
                if (pc != null) {
                    // The SDK's finish event is reported to the proxy as onError.
                    pc.onError();
                }
            }

            @Override
            public void onClose() {
                loaded = true;
            }

            @Override
            public void onSkip() {
                skipped = true;
            }
        };
        // Events from this show reach the callback above, which reads and clears the shared static
        // pendingCallback.
        rewardAd.show(activity, callback);
    }

    @Override
    public String getKey() {
        // The key is the SDK ad id.
        return rewardAd.getAdId();
    }

    @Override
    public int getAdType2() {
        return 5;
    }
}
