/*
 * Loads a rewarded video ad for a slot. load queues an AdRequest whose handler saves the passback
 * under "callback_params_cache" and marks the first ad as cached when its video path names an
 * existing file. When the video downloader is a CachedVideoDownloader, it asks the Preloader to
 * fetch the ad's cover URL. It then builds RewardAd objects for the whole list and hands the first
 * to the listener.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.RewardAd;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.adapter.RewardAdFactory;
import com.fenvenex.xm.media.CachedVideoDownloader;
import com.fenvenex.xm.media.DeviceCapability;
import com.fenvenex.xm.newvideo.cache.preload.Preloader;

import java.io.File;
import java.util.List;

public class VideoAdLoader {
    private AdTrackInfo adSlot;
    private AdLoader.RewardAdListener listener;

    public VideoAdLoader(AdTrackInfo adSlot, AdLoader.RewardAdListener listener) {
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
                    ImageLoader.getInstance().getParamStore().put("callback_params_cache", response.getPassback());
                    List<AdData> adList = response.getAds();
                    if (adList != null && !adList.isEmpty()) {
                        AdData ad = adList.get(0);
                        // The cache flag is set only on the first ad and only when it is a video;
                        // a path that does not name an existing file sets it to false.
                        if (ad.isVideo()) {
                            String videoResource = ad.getVideoPath();
                            File file = new File(videoResource);
                            ad.setVideoCached(file.exists());
                        }
                        if (ImageLoader.getInstance().getVideoDownloader() instanceof CachedVideoDownloader) {
                            try {
                                // Preload errors are swallowed so they cannot stop the ad from
                                // being delivered.
                                Preloader.getInstance(DeviceCapability.getContext()).preload(ad.getCoverUrl());
                            } catch (Exception e) {
                            }
                        }
                        // RewardAdFactory receives every parsed ad, but only the first RewardAd
                        // produced is passed on.
                        List<RewardAd> adList1 = RewardAdFactory.create(adList, adSlot);

                        listener.onSuccess(adList1.remove(0));
                        // fail is never cleared in this method, so this return is what keeps a
                        // delivered ad from also triggering onError.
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
