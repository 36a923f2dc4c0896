/*
 * Wraps a single SDK express ad as mediation material. Its base data comes from the express-ad
 * mapper, and it always reports ad type 7. The banner loader produces it.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.source.AbstractMaterial;

public class BannerExpressAdSource extends AbstractMaterial {
    /**
     * Held so the SDK ad object stays reachable for as long as this material lives.
     */
    private TTNativeExpressAd nativeExpressAd;

    public BannerExpressAdSource(TTNativeExpressAd nativeExpressAd) {
        super(PangleNativeExpressMapper.fromNativeExpressAd(nativeExpressAd));
        this.nativeExpressAd = nativeExpressAd;
    }

    /**
     * An express (template) ad, as NativeExpressAdSource.
     */
    @Override
    public int getAdType2() {
        return 7;
    }
}
