/*
 * Contract for a view that binds a material to itself for a display type and exposes its root and
 * visibility.
 */
package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;

import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

public interface DisplayView {
    View getRoot();

    void setVisibility(int visibility);

    void bind(int type, DisplayConfig config, DisplayableMaterial material);
}
