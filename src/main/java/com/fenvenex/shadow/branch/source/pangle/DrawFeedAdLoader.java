/*
 * Loads draw-feed ads from the Pangle SDK and passes them to the mediation callback as
 * DrawFeedAdSource objects. An AdSlot is built from the config's tag id, ad count and orientation,
 * with a fixed 1080x1920 image size. The SDK listener reports either a wrapped LoadMaterialError
 * or the converted list. Conversion keeps only wrappers whose ad type is not -1.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdLoader implements LoaderHandle<DrawFeedAdSource> {

    private PangleAdManagerProvider adFactory;

    public DrawFeedAdLoader(PangleAdManagerProvider adFactory) {
        this.adFactory = adFactory;
    }

    @Override
    public void loadEmpty(Context context, final AdConfig config, final LoadCallbackApi<DrawFeedAdSource> callback) {
        TTAdManager ttAdManager = adFactory.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);

        String adsCode = config.tagId;

        // Orientation is forwarded as 2 only when config.orientation is exactly 2. Any other
        // value, such as 0 or 5, becomes 1. The ad count is passed through from the config
        // unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adsCode)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(config.adCount)
                .setOrientation(config.orientation == 2 ? 2 : 1)
                .build();
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK code and message are kept on the LoadMaterialError and also on an
                // AdLoadException stored as its cause.
                AdLoadException adLoadException = new AdLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, adLoadException);
                callback.onError(error);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                List<DrawFeedAdSource> convertedAds = convertDrawAds(config, ads);
                callback.onLoadSuccess(convertedAds);
            }
        });
    }

    private List<DrawFeedAdSource> convertDrawAds(AdConfig adParams, List<TTDrawFeedAd> excessAds) {
        // A null or empty SDK list gives null, not an empty list, and that null goes straight to
        // onLoadSuccess.
        if (excessAds == null || excessAds.isEmpty()) {
            return null;
        }
        List<DrawFeedAdSource> sources = new ArrayList<>(excessAds.size());
        for (TTDrawFeedAd ad : excessAds) {
            DrawFeedAdSource source = new DrawFeedAdSource(ad);
            // DrawFeedAdSource.getAdType2 returns 15 for every instance, so as written this check
            // never drops an ad.
            if (source.getAdType2() != -1) {
                sources.add(source);
            }
        }
        return sources;
    }
}
