/*
 * Loads one image ad for a slot and delivers it as an express ad only after its first image has
 * been downloaded. load queues an AdRequest. The handler stores the passback under
 * "callback_params_rt_union", takes the first ad and its first image, and fetches that URL through
 * the shared ImageLoader. The ExpressAdImpl is built with the drawable inside the image callback.
 * The listener therefore hears of success only after both the HTTP reply and the image download
 * complete.
 */
package com.fenvenex.xm.hbaselink;

import android.graphics.drawable.Drawable;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.impl.ExpressAdImpl;

import java.util.List;

public class ImageAdLoader {
    private AdTrackInfo adSlot;
    private AdLoader.ExpressAdListener listener;

    public ImageAdLoader(AdTrackInfo adSlot, AdLoader.ExpressAdListener listener) {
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
                    // This key differs from "callback_params_cache", which RequestParams reads, so
                    // this passback is not sent back on later requests built by RequestParams.
                    ImageLoader.getInstance().getParamStore().put("callback_params_rt_union", response.getPassback());
                    List<AdData> adList = response.getAds();
                    if (adList != null && !adList.isEmpty()) {
                        final AdData adData = adList.get(0);
                        List<ImageInfo> imageList = adData.getImages();
                        // An ad without images ends in onError(-1, "unknown") and returns at once,
                        // so the error call at the bottom is not reached a second time.
                        if(imageList == null || imageList.isEmpty()) {
                            fail = false;
                            if (listener != null) {
                                listener.onError(-1, "unknown");
                            }
                            return;
                        }
                        // Only the first ad and its first image are used; any further ads in the
                        // reply are dropped.
                        ImageInfo info = imageList.get(0);
                        final String url = info.getUrl();
                        ImageLoader.getInstance().load(ImageLoader.getInstance().getContext(), url, new com.fenvenex.shadow.base.ImageLoader.ImageCallback() {
                            @Override
                            public void onLoaded(Drawable drawable) {
                                // The express ad object is created only on a successful download;
                                // a failed download yields onError(-1, "unknown") and no ad.
                                ExpressAdImpl expressAd = ExpressAdImpl.create(ImageLoader.getInstance().getContext(), adData,adSlot);
                                expressAd.setDrawable(drawable);
                                if (listener != null) {
                                    listener.onSuccess(expressAd);
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                if (listener != null) {
                                    listener.onError(-1, "unknown");
                                }
                            }
                        });
                        // Returning here leaves the outcome entirely to the image callback.
                        return;
                    }
                }
                // Reached only when the response is null or holds no ads.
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
