// Stand-in for the Pangle SDK TTFeedAd (feed native ad; large-image mode 3).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String codeId, int imageMode) {
        super(context, codeId, imageMode);
    }
}
