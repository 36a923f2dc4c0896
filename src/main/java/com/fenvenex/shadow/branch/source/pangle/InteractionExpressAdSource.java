/*
 * Wraps one SDK express ad for the interaction loader. Its base data comes from the express-ad
 * mapper, it reports ad type 3, and isReady returns false for every instance.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.source.AdSourceBase;

public class InteractionExpressAdSource extends AdSourceBase {
    /**
     * Kept so the SDK ad stays reachable while this wrapper exists.
     */
    private TTNativeExpressAd nativeExpressAd;

    public InteractionExpressAdSource(TTNativeExpressAd nativeExpressAd) {
        super(PangleNativeExpressMapper.fromNativeExpressAd(nativeExpressAd));
        this.nativeExpressAd = nativeExpressAd;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getAdType2() {
        return 3;
    }
}
