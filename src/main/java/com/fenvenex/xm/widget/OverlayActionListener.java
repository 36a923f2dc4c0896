/*
 * Callback contract for an overlay: a close action, and a touch reported as an AdSize.
 */
package com.fenvenex.xm.widget;

import com.fenvenex.xm.AdSize;

public interface OverlayActionListener {

    void onClose();

    void onTouch(AdSize adSize);
}
