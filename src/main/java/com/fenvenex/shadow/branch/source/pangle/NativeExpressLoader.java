/*
 * Starts native express ad requests and builds the sources for their results. loadEmpty converts
 * the configured render width and height to float dimensions and asks the SDK for one ad with that
 * express size. It passes an ExpressAdLoadListener that points back at this loader. After
 * rendering, that chain calls buildExpressAds to wrap the ads with the rendered view.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.source.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressLoader implements LoaderHandle<NativeExpressAdSource> {

    private PangleAdManagerProvider adManager;

    public NativeExpressLoader(PangleAdManagerProvider adManager) {
        this.adManager = adManager;
    }

    @Override
    public void loadEmpty(final Context context, final AdConfig config, final LoadCallbackApi<NativeExpressAdSource> callback) {
        TTAdNative ttAdNative = adManager.getAdManager().createAdNative(context);
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        String codeId = config.tagId;
        // The int config sizes are converted through DelegatingEnvironment before they become the
        // express view size; the image size stays fixed at 640 by 320.
        float w = DelegatingEnvironment.getInstance().getFloatDimension(context, config.gRenderWidth);
        float h = DelegatingEnvironment.getInstance().getFloatDimension(context, config.gRenderHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .build();
        //step3:调用loadNativeExpressAd方法请求广告数据
        ttAdNative.loadNativeExpressAd(adSlot, new ExpressAdLoadListener(this, callback, config));

    }

    /**
     * Returns null for a null or empty list. Otherwise each ad becomes a NativeExpressAdSource
     * sharing expressView, kept only if getAdType2 is not -1. That check always passes here
     * because NativeExpressAdSource returns 7. config is unused.
     */
    List<NativeExpressAdSource> buildExpressAds(AdConfig config, List<TTNativeExpressAd> nativeList, View expressView) {
        if (nativeList == null || nativeList.isEmpty()) {
            return null;
        }
        ArrayList<NativeExpressAdSource> sources = new ArrayList<>(nativeList.size());
        for (TTNativeExpressAd nativeAd : nativeList) {
            NativeExpressAdSource source = new NativeExpressAdSource(nativeAd, expressView);
            if (source.getAdType2() != -1) {
                sources.add(source);
            }
        }
        return sources;
    }

}
