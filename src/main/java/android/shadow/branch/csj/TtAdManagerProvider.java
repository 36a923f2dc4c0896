/*
 * Adapts TtAdHelper to the PangleAdManagerProvider interface, so the Pangle source gets the SDK's
 * TTAdManager from TtAdHelper.getAdManager.
 */
package android.shadow.branch.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.fenvenex.shadow.branch.source.pangle.PangleAdManagerProvider;

public class TtAdManagerProvider implements PangleAdManagerProvider {

    @Override
    public TTAdManager getAdManager() {
        return TtAdHelper.getAdManager();
    }
}
