/*
 * Contract for a view that renders a material for a display type and exposes its root view and
 * visibility.
 */
package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;

import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

public interface ContentDisplay {
    View getRoot();
    void setVisibility(int visibility);
    void render(int displayType, DisplayConfig config, DisplayableMaterial material);
}
