package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * registerListeners hands this same provider instance to every Pangle loader.
 */
public interface PangleAdManagerProvider {
    TTAdManager getAdManager();
}
