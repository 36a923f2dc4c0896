/*
 * Holds the listener and the reward callback for one Facebook rewarded source.
 * FacebookRewardLoader's listener triggers its notify methods, and FacebookRewardVideo sets both
 * targets.
 */
package com.fenvenex.shadow.branch.source.facebook.reward;

import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.ReadyFlag;

public class RewardVideoCallbacks {


    private CallbackListener listener;
    private RewardListener callback;

    public void notifyImpression() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void notifyClick() {
        if (listener != null) {
            // Clicks are forwarded as onError.
            listener.onError();
        }
    }

    public void notifyClosed(boolean rewarded) {
        // Reports only when a callback is set and FacebookRewardVideo still has one pending, and
        // pendingCallback is cleared either way. As a result, a result is delivered once even if
        // the activity listener also fires.
        if (callback != null && FacebookRewardVideo.pendingCallback != null) {
            ReadyFlag readyFlag = new ReadyFlag(rewarded ? 1 : 2);
            callback.onSuccess(readyFlag);
        }
        FacebookRewardVideo.pendingCallback = null;
    }

    public void setCallback(RewardListener callback) {
        this.callback = callback;
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }


}
