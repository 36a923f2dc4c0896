/*
 * Media area of an ad layout: it renders a material for a display type and exposes its root view
 * and label image.
 */
package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

public interface MediaDisplay {
    void render(int displayType, DisplayConfig config, DisplayableMaterial material);
    ImageView getLabelView();
    View getRoot();
}
