/*
 * Loads a single text ad for a slot. load queues an AdRequest whose handler saves the passback
 * under "callback_params_cache" and applies the slot to the first ad with setRule. It then wraps
 * that ad in a TextAd and hands it to the TextAdListener. A null response or empty ad list ends in
 * onError(-1, "unknown"), and server or network errors pass through onFail unchanged.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.adapter.TextAd;

import java.util.List;

public class SingleAdLoader {
    private AdTrackInfo adSlot;
    private AdLoader.TextAdListener listener;

    public SingleAdLoader(AdTrackInfo adSlot, AdLoader.TextAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void load() {
        RequestParams params = new RequestParams(adSlot);
        AdRequest request = new AdRequest(params, new AdRequest.ResponseHandler() {
            @Override
            void onSuccess(AdResponse response) {
                boolean fail = true;
                if (response != null) {
                    ImageLoader.getInstance().getParamStore().put("callback_params_cache",response.getPassback());
                    List<AdData> adList = response.getAds();
                    if (adList != null && !adList.isEmpty()) {
                        if(!adList.isEmpty()){
                            // Only the first ad is used; any others in the reply are ignored.
                            BaseAd ad = adList.get(0);
                            ad.setRule(adSlot);
                            TextAd singleAd = new TextAd(ad);

                            listener.onSuccess(singleAd);
                            // fail is never set to false in this method, so this return is what
                            // keeps a successful load from also reporting onError.
                            return;
                        }
                    }
                }
                if (fail) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onFail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
        DelegatingEnvironment.getInstance().addTask(request);
    }
}
