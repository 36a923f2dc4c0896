/*
 * Marker type for draw material that adds nothing to AdMaterial.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.callback.AdMaterial;

public interface DrawSource extends AdMaterial {
}
