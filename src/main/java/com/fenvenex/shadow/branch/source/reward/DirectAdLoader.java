/*
 * Requests native ads from the AdManager's loader and turns the returned NativeAd2 list into
 * DirectAdSource materials. The result comes back through DirectLoadCallback, which posts to the
 * main handler and then calls buildSources on this loader.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.content.Context;

import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.xm.AdManager;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.NativeAd2;

import java.util.ArrayList;
import java.util.List;

public class DirectAdLoader implements LoaderHandle<DisplayableMaterial> {
    @Override
    public void loadEmpty(Context context, AdConfig request, LoadCallbackApi<DisplayableMaterial> callback) {
        // Each AdConfig field is copied into the slot as is; triggerId becomes the placement id
        // and channel becomes the adv type.
        AdManager.getInstance(context).getLoader().loadNativeAds(new AdTrackInfo.AdSlotBuilder()
                        .withPgType(request.pageType)
                        .withExt(request.ext)
                        .withExt2(request.ext2)
                        .withAppId(request.appId)
                        .withAdCount(request.adCount)
                        .withPlacementId(request.triggerId)
                        .withTagId(request.tagId)
                        .withAdvType(request.channel)
                        .withTemplateType(request.templateType)
                        .withImageCount(request.imageCount)
                        .withSessionId(request.sessionId)
                        .withExtras(request.extras)
                        .build(),
                new DirectLoadCallback(this, callback, request));
    }

    final List<DisplayableMaterial> buildSources(AdConfig request, List<NativeAd2> data) {
        // A null or empty response yields null rather than an empty list, and that null is passed
        // straight on to the caller's onLoadSuccess.
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<DisplayableMaterial> sources = new ArrayList<>(data.size());
        for (NativeAd2 ad : data) {
            DisplayableMaterial source = new DirectAdSource(ad);
            // Ads whose status maps to -1 in DirectAdSource.getAdType2 are dropped; for example,
            // three ads with one in an unmapped status give a list of two.
            if (source.getAdType2() != -1) {
                sources.add(source);
            }
        }
        return sources;
    }
}
