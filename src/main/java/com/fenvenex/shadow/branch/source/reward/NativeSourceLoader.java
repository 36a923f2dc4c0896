/*
 * Requests one text ad from the SDK's AdManager loader, building the slot from AdConfig fields.
 * The outcome arrives through a NativeLoadCallback, which reposts it to the main thread. On
 * success, toSourceList wraps the ad in a single ExpressAdSource that goes to the mediation
 * callback.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.content.Context;

import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.NativeMaterial;
import com.fenvenex.xm.AdManager;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.TitleProvider;

import java.util.ArrayList;
import java.util.List;

public class NativeSourceLoader implements LoaderHandle<NativeMaterial> {
    @Override
    public void loadEmpty(Context context, AdConfig config, LoadCallbackApi<NativeMaterial> callback) {
        // The ad count is fixed at 1, and config.triggerId is sent as the placement id and
        // config.channel as the advertiser type. The callback keeps this loader so the success
        // task can call toSourceList.
        AdManager.getInstance(context).getLoader().loadTextAds(new AdTrackInfo.AdSlotBuilder()
                        .withPgType(config.pageType)
                        .withExt(config.ext)
                        .withExt2(config.ext2)
                        .withAdCount(1)
                        .withAppId(config.appId)
                        .withPlacementId(config.triggerId)
                        .withTagId(config.tagId)
                        .withAdvType(config.channel)
                        .withSlotType(config.slotType)
                        .withTemplateType(config.templateType)
                        .withPosition(config.position)
                        .withSessionId(config.sessionId)
                        .withExtras(config.extras)
                        .build()
                ,
                new NativeLoadCallback(this, callback, config)
        );
    }

    /**
     * Returns null for a null ad and otherwise a one-element list; the config argument is not read
     * here.
     */
    final List<NativeMaterial> toSourceList(AdConfig config, TitleProvider info) {
        if (info == null) {
            return null;
        }
        List<NativeMaterial> list = new ArrayList<>(1);
        list.add(new ExpressAdSource(info));
        return list;
    }
}
