/*
 * Requests one reward ad from the SDK's AdManager loader, building the slot from AdConfig fields
 * including autoPlay. The result comes back through a RewardLoadCallback that reposts to the main
 * thread. toSourceList then wraps each returned ad in a RewardVideoSource for the mediation
 * callback.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.content.Context;

import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;
import com.fenvenex.xm.AdManager;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.RewardAd;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements LoaderHandle<RewardVideoMaterial> {
    @Override
    public void loadEmpty(Context context, AdConfig config, LoadCallbackApi<RewardVideoMaterial> callback) {
        // The ad count is fixed at 1, triggerId is sent as the placement id, and channel as the
        // advertiser type. Only this loader's slot also passes config.autoPlay.
        AdManager.getInstance(context).getLoader().loadRewardAds(new AdTrackInfo.AdSlotBuilder()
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
                        .withAutoPlay(config.autoPlay)
                        .withSessionId(config.sessionId)
                        .withExtras(config.extras)
                        .build()
                ,
                new RewardLoadCallback(this, callback, config)
        );
    }

    /**
     * Returns null for a null or empty list. Otherwise it creates one RewardVideoSource per ad,
     * all sharing the same config; for example, one ad gives a list of size 1.
     */
    final List<RewardVideoMaterial> toSourceList(AdConfig config, List<RewardAd> infos) {
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        List<RewardVideoMaterial> list = new ArrayList<>(infos.size());
        for (RewardAd info : infos) {
            list.add(new RewardVideoSource(info, config));
        }
        return list;
    }
}
