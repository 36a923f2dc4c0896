/*
 * Loads native feed ads from the Pangle SDK and delivers them to the mediation callback as
 * FeedAdSource materials. The config supplies the tag id and ad count, and the accepted image size
 * is fixed at 640 by 320. The SDK listener logs both outcomes. It reports either a
 * LoadMaterialError wrapping an AdLoadException, or the converted list. Conversion drops any ad
 * whose image mode FeedAdSource maps to -1.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader implements LoaderHandle<DisplayableMaterial> {

    private PangleAdManagerProvider adFactory;

    public FeedAdLoader(PangleAdManagerProvider adFactory) {
        this.adFactory = adFactory;
    }

    @Override
    public void loadEmpty(Context context, final AdConfig config, final LoadCallbackApi<DisplayableMaterial> callback) {
        TTAdManager ttAdManager = adFactory.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);

        String adsCode = config.tagId;
        // The requested count is taken from config.adCount without clamping.
        int mPrimeCount = config.adCount;

        int acceptedWidth = 640;
        int acceptedHeight = 320;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adsCode)
                .setImageAcceptedSize(acceptedWidth, acceptedHeight)
                .setSupportDeepLink(true)
                .setAdCount(mPrimeCount)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // Logs the SDK error with an empty tag before converting it into the mediation
                // error.
                Log.i("", "onError: code: " + i + ", msg: " + s);
                AdLoadException adLoadException = new AdLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, adLoadException);
                callback.onError(error);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null list is logged as 0 so that the log line itself cannot throw.
                Log.i("", "onFeedAdLoad: " + (ads == null ? 0 : ads.size()));
                List<DisplayableMaterial> convertedAds = convertFeedAds(config, ads);
                callback.onLoadSuccess(convertedAds);
            }

        });
    }

    private List<DisplayableMaterial> convertFeedAds(AdConfig adParams, List<TTFeedAd> excessAds) {
        // Null or empty input returns null rather than an empty list.
        if (excessAds == null || excessAds.isEmpty()) {
            return null;
        }
        List<DisplayableMaterial> sources = new ArrayList<>(excessAds.size());
        for (TTFeedAd ad : excessAds) {
            DisplayableMaterial feedAdSource = new FeedAdSource(ad);
            // Ads with unsupported image modes map to -1 and are skipped. If the SDK returns two
            // ads with modes 3 and 1, only the mode 3 ad is kept. If every ad is skipped, an empty
            // list (not null) reaches onLoadSuccess.
            if (feedAdSource.getAdType2() != -1) {
                sources.add(feedAdSource);
            }
        }
        return sources;
    }
}
