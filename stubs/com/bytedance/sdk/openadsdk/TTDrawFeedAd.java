// Stand-in for the Pangle SDK TTDrawFeedAd (full-screen draw feed ad; vertical mode 15 whose ad
// view is a placeholder in place of the video).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId, 15);
    }
}
