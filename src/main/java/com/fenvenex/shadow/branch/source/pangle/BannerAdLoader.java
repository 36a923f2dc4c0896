/*
 * Loads one banner express ad from the Pangle SDK for a mediation request and returns the result
 * through the caller's callback. The provider's manager creates an ad-native client. The config's
 * tag id and size fill an AdSlot. The SDK listener then either wraps an error into a
 * LoadMaterialError or converts each returned express ad into a BannerExpressAdSource. Results
 * arrive asynchronously through the listener, so loadEmpty returns before the callback fires.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialSource;

import java.util.ArrayList;
import java.util.List;

public class BannerAdLoader implements LoaderHandle<MaterialSource> {

    /**
     * Supplies the shared TTAdManager. Each loadEmpty call asks it again rather than caching the
     * ad-native client.
     */
    private PangleAdManagerProvider adFactory;

    public BannerAdLoader(PangleAdManagerProvider adFactory) {
        this.adFactory = adFactory;
    }

    @Override
    public void loadEmpty(Context context, final AdConfig config, final LoadCallbackApi<MaterialSource> callback) {
        TTAdManager ttAdManager = adFactory.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);

        String adsCode = config.tagId;
        // The config's width and height are turned into float dimensions through the shared
        // environment, using the given context.
        float expressViewWidth = DelegatingEnvironment.getInstance()
                .getFloatDimension(
                        context, config.width);
        float expressViewHeight = DelegatingEnvironment.getInstance()
                .getFloatDimension(
                        context, config.height);
        // If either dimension comes out as 0, both fall back to 320 by 80. A config with width 300
        // and height 0 therefore requests 320x80 and does not keep the 300.
        if (expressViewWidth == 0 || expressViewHeight == 0) {
            expressViewWidth = 320F;
            expressViewHeight = 80F;
        }

        // The image size of 228 by 150 is fixed, and only one ad is requested whatever the config
        // asks for.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adsCode)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK code and message are stored both as the error's own fields and inside an
                // AdLoadException kept as its cause.
                AdLoadException adLoadException = new AdLoadException(code, msg);
                LoadMaterialError error = new LoadMaterialError(code, msg, adLoadException);
                callback.onError(error);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                List<MaterialSource> convertedAds = convertAds(config, ads);
                callback.onLoadSuccess(convertedAds);
            }
        });

    }

    private List<MaterialSource> convertAds(AdConfig adParams, List<TTNativeExpressAd> excessAds) {
        // A null or empty SDK list yields null rather than an empty list, and that null is what
        // callback.onLoadSuccess receives.
        if (excessAds == null || excessAds.isEmpty()) {
            return null;
        }
        List<MaterialSource> sources = new ArrayList<>(excessAds.size());
        for (TTNativeExpressAd ad : excessAds) {
            sources.add(new BannerExpressAdSource(ad));
        }
        return sources;
    }
}
