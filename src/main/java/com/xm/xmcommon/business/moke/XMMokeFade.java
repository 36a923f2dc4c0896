/*
 * Static relay that passes screen on and off events to the ScreenListener held by
 * ListenerRegistry, and does nothing when none is registered.
 */
package com.xm.xmcommon.business.moke;

import com.xm.xmcommon.registry.ListenerRegistry;

public class XMMokeFade {

    /**
     * Stays zero until onServiceReStart runs; MokeInfo reads it.
     */
    public static long serviceReStartTime;

    public static void onScreenOn() {
        ScreenListener config = ListenerRegistry.getInstance().getMockConfig();
        if (null != config) {
            config.onScreenOn();
        }
    }

    public static void onScreenOff() {
        ScreenListener config = ListenerRegistry.getInstance().getMockConfig();
        if (null != config) {
            config.onScreenOff();
        }
    }

    public static void onServiceReStart(long currentTime) {
        XMMokeFade.serviceReStartTime = currentTime;
    }
}
