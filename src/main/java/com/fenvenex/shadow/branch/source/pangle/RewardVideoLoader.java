/*
 * Requests one rewarded video ad for a mediation slot and reports it to the caller. The AdSlot
 * uses config.tagId as code id and adds an express view size only when config.effectType is 1. It
 * also sets a fixed image size, reward name, amount, user id and orientation. A loaded ad is
 * wrapped in a single RewardVideoAdSource, and an SDK error becomes a LoadMaterialError.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ShowableSource;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements LoaderHandle<ShowableSource> {

    private PangleAdManagerProvider adManager;

    public RewardVideoLoader(PangleAdManagerProvider adManager) {
        this.adManager = adManager;
    }

    @Override
    public void loadEmpty(final Context context, final AdConfig config, final LoadCallbackApi<ShowableSource> callback) {
        TTAdNative ttAdNative = adManager.getAdManager().createAdNative(context);
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        String codeId = config.tagId;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true);
        // Only effectType 1 gets the 500 by 500 express size; any other value leaves it unset.
        if (config.effectType == 1) {
            builder.setExpressViewAcceptedSize(500,500);
        }
        AdSlot adSlot = builder
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user456")//用户id
                .setOrientation(1)// 期望视频的播放方向
                .build();
        //step3:调用loadRewardVideoAd方法请求广告数据
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                // The single ad is put in a one-element list so the list-based buildRewardAds can
                // convert it.
                ArrayList<TTRewardVideoAd> list = new ArrayList<>(1);
                list.add(ttRewardVideoAd);
                List<ShowableSource> nativeList = buildRewardAds(config, list);
                callback.onLoadSuccess(nativeList);
            }

            @Override
            public void onError(int i, String s) {
                AdLoadException adLoadException = new AdLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, adLoadException);
                callback.onError(error);

            }

            @Override
            public void onRewardVideoCached() {
            }

        });

    }

    /**
     * Returns null for a null or empty list, otherwise one RewardVideoAdSource per ad, in order.
     * The first construction registers the shared activity listener.
     */
    private List<ShowableSource> buildRewardAds(AdConfig config, List<TTRewardVideoAd> nativeList) {
        if (nativeList == null || nativeList.isEmpty()) {
            return null;
        }
        ArrayList<ShowableSource> sources = new ArrayList<>(nativeList.size());
        for (TTRewardVideoAd nativeAd : nativeList) {
            sources.add(new RewardVideoAdSource(nativeAd));
        }
        return sources;
    }

}
