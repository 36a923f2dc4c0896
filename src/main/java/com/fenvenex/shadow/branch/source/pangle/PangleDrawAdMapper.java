package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.fenvenex.shadow.mediation.callback.AdData2;

public class PangleDrawAdMapper {
    /**
     * Draw ads get the feed mapping unchanged, including its image-mode codes.
     */
    public static AdData2 fromDrawFeedAd(TTDrawFeedAd drawFeedAd) {
        return PangleFeedAdMapper.fromFeedAd(drawFeedAd);
    }
}
