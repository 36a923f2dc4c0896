/*
 * A LinearLayout that meets the InfoBarView contract from the mediation library. Every callback it
 * overrides (start, show, state, close, progress, click, error and source) has an empty body, so
 * ad events passed to it change nothing on screen.
 */
package com.pelraria.busniess.walkmatch.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenvenex.shadow.mediation.callback.AdState;
import com.fenvenex.shadow.mediation.display.contract.InfoBarView;

public class WalkMatchAdInfoBar extends LinearLayout implements InfoBarView {

    /**
     * This two-argument constructor is the one the layout inflater calls when the bar is declared
     * in XML.
     */
    public WalkMatchAdInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onShow(int what) {
    }

    @Override
    public void setState(AdState adState) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onError(int retCode) {
    }

    @Override
    public void setSource(String src) {
    }
}
