/*
 * Owns the VideoCache for one cache directory; the cache is created with the downloader, kept for
 * its whole life and reached through getCache.
 */
package com.fenvenex.xm.media;

import com.fenvenex.xm.newvideo.cache.VideoCache;

import java.io.File;

/**
 * Video downloader that keeps the start of each ad video in a VideoCache.
 */
public class CachedVideoDownloader {
    private final VideoCache cache;

    public CachedVideoDownloader(File cacheDir) {
        cache = new VideoCache(cacheDir);
    }

    public VideoCache getCache() {
        return cache;
    }
}
