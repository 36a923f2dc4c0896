/*
 * Declares no methods, so it serves only as a type name.
 */
package com.fenvenex.xm.newvideo.cache.source;

public interface SourceFactory {
}
