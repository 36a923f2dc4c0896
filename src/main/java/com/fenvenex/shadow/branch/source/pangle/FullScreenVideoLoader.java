/*
 * Requests one full-screen video ad for a mediation slot and reports the outcome to the caller's
 * callback. Each request builds an AdSlot with fixed size and count. The SDK listener then either
 * wraps the loaded ad in a one-element list of FullScreenVideoAdSource or turns the error code and
 * message into a LoadMaterialError.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.DrawSource;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class FullScreenVideoLoader implements LoaderHandle<DrawSource> {

    private PangleAdManagerProvider adManager;

    public FullScreenVideoLoader(PangleAdManagerProvider adManager) {
        this.adManager = adManager;
    }

    @Override
    public void loadEmpty(Context context, final AdConfig config, final LoadCallbackApi<DrawSource> callback) {
        // A new TTAdNative is created for every request from the shared ad manager, and
        // config.tagId is used as the slot code id.
        TTAdNative ttAdNative = adManager.getAdManager().createAdNative(context);
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        String codeId = config.tagId;
        // The accepted image size is always 1080 by 1920, whatever the config holds, and deep
        // links are allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .build();
        //step3:调用loadFullScreenVideoAd方法请求广告数据
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad comes back from buildFullScreenAds as null, and that null is still
                // passed to onLoadSuccess.
                List<DrawSource> nativeList = buildFullScreenAds(config, ttFullScreenVideoAd);
                callback.onLoadSuccess(nativeList);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onError(int i, String s) {
                AdLoadException adLoadException = new AdLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, adLoadException);
                callback.onError(error);
            }
        });

    }

    /**
     * Returns null for a null ad, otherwise a new list holding one source; config is not read.
     */
    private List<DrawSource> buildFullScreenAds(AdConfig config, final TTFullScreenVideoAd ttAd) {
        if (ttAd == null) {
            return null;
        }
        ArrayList<DrawSource> sources = new ArrayList<>();
        FullScreenVideoAdSource source = new FullScreenVideoAdSource(ttAd);
        sources.add(source);
        return sources;
    }


}
