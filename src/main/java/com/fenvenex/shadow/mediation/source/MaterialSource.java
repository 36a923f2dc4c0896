package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.callback.AdMaterial;

/**
 * Marker type for materials backed by a config object.
 */
public interface MaterialSource extends AdMaterial {
}
