/*
 * Builds the starting ad data for a Facebook rewarded source: a PangleAdData whose code is 2, the
 * value NativeAdMapper assigns to video.
 */
package com.fenvenex.shadow.branch.source.facebook.reward;

import com.fenvenex.shadow.branch.source.pangle.PangleAdData;
import com.fenvenex.shadow.mediation.callback.AdData2;

public class RewardSettingsFactory {

    public static AdData2 defaultSettings() {
        AdData2 source = new PangleAdData();
        source.setCode(2);
        return source;
    }
}
