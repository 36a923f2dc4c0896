/*
 * Loads a list of native ads from the union endpoint. load builds JsonRequestParams from the slot
 * and sends them with a UnionRequest. The handler stores the reply's passback under
 * "callback_params_union", converts the items with NativeAdFactory.createUnion and passes the list
 * to the listener. The AdResponse items here are com.fenvenex.xm.ad.AdResponse, not the hbaselink
 * class of the same name.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.ad.AdResponse;
import com.fenvenex.xm.adapter.NativeAdFactory;

import java.util.List;

public class UnionAdLoader {

    private AdTrackInfo adSlot;
    private AdLoader.NativeLoadListener listener;

    public UnionAdLoader(AdTrackInfo adSlot, AdLoader.NativeLoadListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void load() {
        JsonRequestParams params = new JsonRequestParams(adSlot);
        UnionRequest request = new UnionRequest(params, new UnionRequest.UnionResponseHandler() {
            @Override
            void onSuccess(UnionResponse response) {
                boolean fail = true;
                if (response != null) {
                    ImageLoader.getInstance().getParamStore().put("callback_params_union",response.getPassback());
                    List<AdResponse> adList = response.getAds();
                    // A null response or an empty item list ends in onError(-1, "unknown").
                    if (adList != null && !adList.isEmpty()) {
                        fail = false;

                        List<NativeAd2> nativeAdList = NativeAdFactory.createUnion(adList, adSlot);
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
