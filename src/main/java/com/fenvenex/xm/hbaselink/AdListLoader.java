/*
 * Requests a batch of native ads for one slot and hands them to a NativeLoadListener. load builds
 * RequestParams from the slot and wraps them in an AdRequest. It then queues the request on the
 * shared environment, and results arrive later through the handler. On a reply, the handler stores
 * the passback under "callback_params_cache" and converts the parsed ads with NativeAdFactory.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.adapter.NativeAdFactory;

import java.util.List;

public class AdListLoader {

    private AdTrackInfo adSlot;
    private AdLoader.NativeLoadListener listener;

    public AdListLoader(AdTrackInfo adSlot, AdLoader.NativeLoadListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void load() {
        RequestParams params = new RequestParams(adSlot);
        AdRequest request = new AdRequest(params, new AdRequest.ResponseHandler() {
            @Override
            void onSuccess(AdResponse response) {
                // fail stays true when the response is null or holds no ads, so both cases end in
                // onError(-1, "unknown").
                boolean fail = true;
                if (response != null) {
                    // The passback is stored before the ad check, so even an empty reply replaces
                    // the value that RequestParams sends as "passback" on the next request.
                    ImageLoader.getInstance().getParamStore().put("callback_params_cache",response.getPassback());
                    List<AdData> adList = response.getAds();
                    if (adList != null && !adList.isEmpty()) {
                        fail = false;

                        List<NativeAd2> nativeAdList = NativeAdFactory.create(adList, adSlot);
                        listener.onSuccess(nativeAdList);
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
