/*
 * Bundles the cache directory, file name generator, limiter, source factory and loader into one
 * holder whose fields never change after construction. It maps a URL to its cache file by joining
 * the generated name onto that directory.
 */
package com.fenvenex.xm.newvideo.cache;

import com.fenvenex.xm.newvideo.cache.file.CacheLimiter;
import com.fenvenex.xm.newvideo.cache.file.NameGenerator;
import com.fenvenex.xm.newvideo.cache.loader.DataSourceLoader;
import com.fenvenex.xm.newvideo.cache.source.SourceFactory;

import java.io.File;

class CacheConfig {

    public final File cacheDir;
    public final NameGenerator nameGenerator;
    public final CacheLimiter limiter;
    public final SourceFactory sourceFactory;
    public final DataSourceLoader sourceLoader;

    CacheConfig(File cacheDir, NameGenerator nameGenerator,
                CacheLimiter diskUsage, SourceFactory sourceFactory, DataSourceLoader sourceLoader) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.limiter = diskUsage;
        this.sourceFactory = sourceFactory;
        this.sourceLoader = sourceLoader;
    }

    /**
     * The generated name is resolved relative to cacheDir, so two URLs that generate the same name
     * share one file.
     */
    File getCacheFile(String url) {
        String name = nameGenerator.generate(url);
        return new File(cacheDir, name);
    }
}
