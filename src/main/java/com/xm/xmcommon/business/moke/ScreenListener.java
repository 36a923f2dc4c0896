/*
 * Receives the screen on and off events that XMMokeFade relays.
 */
package com.xm.xmcommon.business.moke;

public interface ScreenListener {

    void onScreenOn();

    void onScreenOff();
}
