/*
 * Ad event listener that can also take a source string and an explicit AdState.
 */
package com.fenvenex.shadow.mediation.display.contract;

import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.AdState;

public interface InfoBarView extends AdEventListener {
    void setSource(String source);

    void setState(AdState state);
}
