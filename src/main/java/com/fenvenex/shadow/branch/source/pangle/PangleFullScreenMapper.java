package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;

public class PangleFullScreenMapper extends PangleReflectionMapper {
    /**
     * Kept separate from the parent's caches because it is looked up on the video ad itself.
     */
    private static Field adHolderField;

    public static AdData2 fromFullScreenVideo(TTFullScreenVideoAd fullScreenVideoAd) {
        AdData2 adData = new PangleAdData();

        try {
            if (adHolderField == null) {
                adHolderField = PangleReflectionMapper.findField(fullScreenVideoAd, "b");
                adHolderField.setAccessible(true);
            }

            Object adDataObj = adHolderField.get(fullScreenVideoAd);
            // fillAdData swallows its own errors, so code 2 is still set once the holder has been
            // read.
            PangleReflectionMapper.fillAdData(adDataObj, adData);

            // If reading the holder throws, this line is skipped and getStatus returns 0.
            adData.setCode(2);
        } catch (Exception e) {

        }

        return adData;
    }
}
