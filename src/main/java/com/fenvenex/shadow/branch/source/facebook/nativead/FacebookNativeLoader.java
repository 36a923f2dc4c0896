/*
 * Loads one Facebook native ad for the configured tagId and reports it as a single
 * FacebookNativeAd. The anonymous NativeAdListener does the routing: load errors and a mismatched
 * ad become LoadMaterialError reports, a successful load installs the NativeAd into the
 * pre-created source, and clicks and impressions go to that source's listener proxy.
 */
package com.fenvenex.shadow.branch.source.facebook.nativead;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeLoader implements LoaderHandle<DisplayableMaterial> {

    @Override
    public void loadEmpty(Context context, AdConfig adConfig, final LoadCallbackApi<DisplayableMaterial> callback) {
        final NativeAd nativeAd = new NativeAd(context, adConfig.tagId);
        // Created before loading so the listener can forward later events to the same object that
        // is reported on success.
        final FacebookNativeAd nativeAdSource = new FacebookNativeAd();
        NativeAdListener adListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                CallbackListener listener = nativeAdSource.getListenerProxy();
                if (listener != null) {
                    // A click is forwarded as onError, the same mapping used by the other sources
                    // here.
                    listener.onError();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LoadMaterialError loadError = new LoadMaterialError(adError.getErrorCode(), adError.getErrorMessage());
                // The error code and message are passed on unchanged.
                callback.onError(loadError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Reference comparison rejects a callback for a different Ad object, and that case
                // fails with code -1.
                if (nativeAd != ad) {
                    LoadMaterialError loadError = new LoadMaterialError(-1, "native ad not same");
                    callback.onError(loadError);
                    return;
                }
                // Must run before the success report, so the source already has its ad data and
                // NativeAd when it is used.
                nativeAdSource.setNativeAd(nativeAd);
                List<DisplayableMaterial> materials = new ArrayList<>(1);
                materials.add(nativeAdSource);
                callback.onLoadSuccess(materials);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Records the show before notifying the listener; the proxy stays null until
                // registerInteraction has run.
                nativeAdSource.recordShow();
                CallbackListener listener = nativeAdSource.getListenerProxy();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };
        // The listener is attached through a load config built from this same NativeAd.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
    }
}
