/*
 * Builds a reward-ad request from an AdTrackInfo, queues it with DelegatingEnvironment, and
 * reports the result through a RewardAdListener. RequestParams2 supplies the request fields. On
 * success, the response's passback value goes into the shared param store under
 * "callback_params_rt_union", where RequestParams2 reads it back for the next request.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.RewardAd;
import com.fenvenex.xm.ad.AdResponse;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.adapter.RewardAdFactory;

import java.util.List;

public class AdRequestTask {
    private AdTrackInfo request;
    private AdLoader.RewardAdListener callback;

    public AdRequestTask(AdTrackInfo request, AdLoader.RewardAdListener callback) {
        this.request = request;
        this.callback = callback;
    }

    public void load() {
        RequestParams2 para = new RequestParams2(request);
        UnionRetryRequest r = new UnionRetryRequest(para, new UnionRetryRequest.RetryResponseHandler() {
            @Override
            void onSuccess(UnionResponse response) {
                // Stays true for a null response or a null or empty ad list, and both cases end in
                // onError(-1, "unknown").
                boolean isError = true;
                if (response != null) {
                    ImageLoader.getInstance().getParamStore().put("callback_params_rt_union", response.getPassback());
                    List<AdResponse> adList = response.getAds();
                    if (adList != null && !adList.isEmpty()) {
                        isError = false;
                        List<RewardAd> rewardAds = RewardAdFactory.create(adList, request);
                        // Only the first ad built from the response reaches the listener, and the
                        // rest of the list is dropped.
                        callback.onSuccess(rewardAds.remove(0));
                    }
                }
                if (isError) {
                    callback.onError(-1, "unknown");
                }
            }

            @Override
            void onFail(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
        DelegatingEnvironment.getInstance().addRequest(r);
    }
}
