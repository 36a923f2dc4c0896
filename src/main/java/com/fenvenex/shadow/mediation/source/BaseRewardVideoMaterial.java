package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.callback.AdData2;

/**
 * Base of the ad-SDK reward video sources.
 */
public abstract class BaseRewardVideoMaterial extends RewardVideoSource {
    public BaseRewardVideoMaterial(AdData2 config) {
        super(config);
    }
}
