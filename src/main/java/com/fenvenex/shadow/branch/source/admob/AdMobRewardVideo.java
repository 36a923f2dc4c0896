/*
 * Wraps a g.b as a RewardVideoSource and reports its outcome as a ReadyFlag, which is 1 when a
 * reward arrived and 2 otherwise. The reward flag and the pending listener are static, so only one
 * show is tracked at a time. showAd resets them, the g.c callback sets the flag and reports on
 * b(), and an activity listener added by the first instance reports when an activity named
 * AdActivity is destroyed.
 */
package com.fenvenex.shadow.branch.source.admob;

import android.app.Activity;

import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.lifecycle.NoOpActivityListener;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoSource;

public class AdMobRewardVideo extends RewardVideoSource {

    /**
     * Set by showAd and cleared after the first report, so whichever of b() or the AdActivity
     * destroy runs first delivers the result and the other skips it.
     */
    protected static RewardListener pendingCallback;

    /**
     * Makes sure the activity listener is added only once for the whole process.
     */
    private static boolean registered;

    private com.google.android.gms.ads.g.b rewardedAd;

    private static boolean rewarded = false;

    static boolean isRewarded() {
        return rewarded;
    }

    private static final ActivityLifecycleListener activityListener = new NoOpActivityListener() {

        @Override
        public void onDestroy(Activity activity) {
            String name = activity.getClass().getSimpleName();
            // Only the simple class name is compared, so an activity named AdActivity in any
            // package matches.
            if ("AdActivity".equals(name)) {
                RewardVideoSource.showing = false;
            }
            if ("AdActivity".equals(name)) {
                if (pendingCallback != null) {
                    if (pendingCallback != null) {
                        ReadyFlag readyFlag = new ReadyFlag(isRewarded() ? 1 : 2);
                        pendingCallback.onSuccess(readyFlag);
                    }
                }
                // Cleared even when nothing was pending.
                pendingCallback = null;
            }
        }
    };

    public AdMobRewardVideo(com.google.android.gms.ads.g.b rewardedAd) {
        super(AdMobRewardedMapper.fromRewarded(rewardedAd));
        this.rewardedAd = rewardedAd;
        if (!registered) {
            registered = true;
            AppInfo.addActivityListener(activityListener);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        recordShow();
        // Resets the shared flag before showing, so a reward from an earlier show cannot carry
        // over.
        rewarded = false;
        pendingCallback = rewardListener;
        rewardedAd.a(activity, new com.google.android.gms.ads.g.c() {
            @Override
            public void a() {
                // The proxy may be null, in which case the event is skipped.
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void a(com.google.android.gms.ads.a_2 adError) {
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void b() {
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onComplete();
                }

                if (pendingCallback != null) {
                    // Example: if a(g.a_2) ran before b(), the flag is 1; otherwise it is 2.
                    ReadyFlag readyFlag = new ReadyFlag(isRewarded() ? 1 : 2);
                    rewardListener.onSuccess(readyFlag);
                    pendingCallback = null;
                }
            }

            @Override
            public void a(com.google.android.gms.ads.g.a_2 reward) {
                rewarded = true;
            }
        });
    }

    @Override
    public int getAdType2() {
        return 5;
    }

    @Override
    public boolean isReady() {
        // Always false, whatever the state of the wrapped g.b.
        return false;
    }


}
