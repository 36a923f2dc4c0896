/*
 * Sets up the Pangle (TTAdSdk) SDK. init builds a config and calls TTAdSdk.init only while a
 * static flag is unset, so later init calls are ignored even with another appId. getAdManager
 * hands out the SDK's manager, which TtAdManagerProvider passes on.
 */
package android.shadow.branch.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtAdHelper {
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId, String appName) {
        initOnce(context, appId, appName);
    }

    /**
     * Set only after TTAdSdk.init returns; if init throws, the flag stays false and the next init
     * call tries again.
     */
    private static boolean initialized = false;

    private static void initOnce(Context context, String appId, String appName) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, appId, appName));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context, String appId, String appName) {
        // Builds the config with the app id, texture-view rendering, coppa and GDPR both set to 0,
        // and single-process support.
        return new TTAdConfig.Builder()
                .useTextureView(true)
                .appId(appId)
                .coppa(0)
                .setGDPR(0)
                .supportMultiProcess(false)
                .build();
    }

}
