/*
 * Wraps a full-screen video ad as mediation material whose base data comes from the full-screen
 * mapper. It reports ad type 5, and isReady returns false for every instance.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.source.AdSourceBase;

public class FullScreenVideoAdSource extends AdSourceBase {
    /**
     * Kept so the SDK ad stays reachable for the lifetime of this wrapper.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdSource(TTFullScreenVideoAd fullScreenVideoAd) {
        super(PangleFullScreenMapper.fromFullScreenVideo(fullScreenVideoAd));
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getAdType2() {
        return 5;
    }
}
