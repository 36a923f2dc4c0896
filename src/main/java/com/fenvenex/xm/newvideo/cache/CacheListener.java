/*
 * Reports a URL's cache file and the percentage of it now available.
 */
package com.fenvenex.xm.newvideo.cache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
