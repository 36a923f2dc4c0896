/*
 * Marker for displayable feed material, declaring no members of its own.
 */
package com.fenvenex.shadow.mediation.source;

public interface FeedSource extends DisplayableMaterial {

}
