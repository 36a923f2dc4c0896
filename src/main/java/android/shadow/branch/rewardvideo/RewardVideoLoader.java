/*
 * Requests a reward video for the "rewardvideocash" slot through AdLoader and plays it in the
 * given Activity. A loading toast shows first and a no-ad toast shows on failure. The caller's
 * RewardListener is wrapped in RewardVideoCallback so a null listener is tolerated. A popcash slot
 * may be preloaded once the video has been started.
 */
package android.shadow.branch.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import android.shadow.branch.AdLoader;
import android.shadow.branch.utils.ActivityUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.songda.luckystep.R;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.ShowableSource;

public class RewardVideoLoader {

    public static void load(final Activity activity, final String gametype, boolean preloadPopcash, final String popcashSlot, RewardListener listener) {
        ToastHelper.showResId(R.string.loading_video);
        RequestParams requestParams = new RequestParams();
        requestParams.putExtra("gametype", gametype);
        requestParams.setSlotId("rewardvideocash");
        requestParams.setTimeout(2);
        // preloadPopcash only sets the request's bidding flag; the preload after showing depends
        // solely on popcashSlot being non-empty.
        requestParams.setBidding(preloadPopcash);
        final RewardVideoCallback callback = new RewardVideoCallback(listener);
        AdLoader.loadFeed("rewardvideocash", requestParams, new LoadCallback<ShowableSource>() {
            @Override
            public boolean onLoaded(ShowableSource showableSource) {
                // A dead Activity returns false before showAd, so neither the video nor the
                // popcash preload happens.
                boolean alive = ActivityUtils.isAlive(activity);
                if (!alive) return false;
                showableSource.showAd(activity, callback);
                // The preload is started only after showAd has been called for the video.
                if (!TextUtils.isEmpty(popcashSlot)) {
                    AdLoader.preloadPopcash(popcashSlot);
                }
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                // The load error's code and message are carried into a RewardVideoError, so the
                // listener still hears a failure although no video ran.
                ToastHelper.showResId(R.string.no_advertising);
                callback.onFailed(new RewardVideoError(error.getCode(), error.getMessage()));
            }
        });
    }

    /**
     * Passes false and an empty slot, so no popcash preload follows the video.
     */
    public static void load(final Activity activity, final String gametype, RewardListener listener) {
        load(activity, gametype, false, "", listener);
    }

    /**
     * Forwards both outcomes to the delegate and drops them when the delegate is null, so the
     * loader can call it without checks.
     */
    private static class RewardVideoCallback implements RewardListener {

        RewardListener delegate;

        RewardVideoCallback(RewardListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(ReadyFlag readyFlag) {
            if (delegate != null) {
                delegate.onSuccess(readyFlag);
            }
        }

        @Override
        public void onFailed(RewardVideoError error) {
            if (delegate != null) {
                delegate.onFailed(error);
            }
        }
    }

}
