/*
 * Declares no methods, so it serves only as a type name.
 */
package com.fenvenex.xm.newvideo.cache.loader;

public interface DataSourceLoader {
}
