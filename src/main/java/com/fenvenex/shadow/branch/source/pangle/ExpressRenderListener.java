/*
 * Finishes a native express load after rendering. A render failure becomes a LoadMaterialError on
 * the load listener's callback. A successful render asks the loader to wrap the ad list with the
 * rendered view and passes the result to onLoadSuccess. Click and show events are ignored here.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

class ExpressRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final ExpressAdLoadListener outer;
    final List ads;

    ExpressRenderListener(ExpressAdLoadListener outer, List ads) {
        this.outer = outer;
        this.ads = ads;
    }

    @Override
    public void onAdClicked(View view, int i) {

    }

    @Override
    public void onAdShow(View view, int i) {

    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        AdLoadException adLoadException = new AdLoadException(i, s);
        LoadMaterialError error = new LoadMaterialError(i, s, adLoadException);
        outer.callback.onError(error);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // 渲染成功后用渲染出的视图回调加载结果
        List<NativeExpressAdSource> nativeList = outer.loader.buildExpressAds(outer.config, ads, view);
        outer.callback.onLoadSuccess(nativeList);
    }

}
