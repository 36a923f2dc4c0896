/*
 * Loads one interaction express ad from the Pangle SDK and hands the result to the mediation
 * callback. An AdSlot is built from the config's tag id with a fixed express width of 320 and
 * height 0, an image size of 600 by 320, and a count of 1. The SDK listener either wraps the error
 * into a LoadMaterialError or wraps each returned ad as an InteractionExpressAdSource. Every
 * returned ad is wrapped, with no type filter.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DrawSource;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdLoader implements LoaderHandle<DrawSource> {

    private PangleAdManagerProvider adFactory;

    public InteractionAdLoader(PangleAdManagerProvider adFactory) {
        this.adFactory = adFactory;
    }

    @Override
    public void loadEmpty(Context context, final AdConfig config, final LoadCallbackApi<DrawSource> callback) {
        TTAdManager ttAdManager = adFactory.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);

        String adsCode = config.tagId;

        // Only the tag id is taken from the config. Width, height and count are constants, so the
        // config's size and count have no effect here.
        float expressViewWidth = 320F;
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adsCode)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(600, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The code and message appear both on the LoadMaterialError and on its
                // AdLoadException cause.
                AdLoadException adLoadException = new AdLoadException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, adLoadException);
                callback.onError(error);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                List<DrawSource> convertedAds = convertInteractionAds(config, ads);
                callback.onLoadSuccess(convertedAds);
            }
        });
    }

    private List<DrawSource> convertInteractionAds(AdConfig adParams, List<TTNativeExpressAd> excessAds) {
        // A null or empty SDK list gives null, which is passed to onLoadSuccess as is.
        if (excessAds == null || excessAds.isEmpty()) {
            return null;
        }
        List<DrawSource> sources = new ArrayList<>(excessAds.size());
        for (TTNativeExpressAd ad : excessAds) {
            // Each ad is wrapped unconditionally, so the output size equals the SDK list size.
            sources.add(new InteractionExpressAdSource(ad));
        }
        return sources;
    }
}
