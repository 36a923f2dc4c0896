/*
 * Serves only as a namespace for PreloadListener, the callback VideoCache calls after each preload
 * attempt.
 */
package com.fenvenex.xm.newvideo.cache;

public class CacheClient {

    /**
     * Told once the first preloadSize bytes of url are in the cache file, or the preload gave up.
     */
    public interface PreloadListener {
        void onPreloadComplete(String url, long preloadSize);
    }
}
