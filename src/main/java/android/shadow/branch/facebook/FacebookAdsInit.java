/*
 * Starts the Audience Network SDK with its default init settings. The call is skipped when the SDK
 * already reports itself initialized for this context.
 */
package android.shadow.branch.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookAdsInit {

    public static void init(final Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .initialize();
        }
    }
}
