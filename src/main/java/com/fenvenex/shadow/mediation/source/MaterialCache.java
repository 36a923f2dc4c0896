/*
 * Keeps one MaterialPage per tag. Each page is created on the first request for its tag, using the
 * page size fixed at construction, and the same instance is returned on every later request for
 * that tag.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.MaterialFactory;

import java.util.HashMap;
import java.util.Map;

public class MaterialCache<T extends AdMaterial> {

    private int pageSize;

    private final Map<String, MaterialFactory<T>> pageCache = new HashMap<>();

    public MaterialCache(int size) {
        this.pageSize = size;
    }

    private MaterialFactory<T> createPage(String tag) {
        return new MaterialPage<>(tag, pageSize);
    }

    /**
     * Lookup and insert happen under one lock on the map, so two threads asking for the same new
     * tag receive the same page.
     */
    public MaterialFactory<T> getPage(String tag) {
        synchronized (pageCache) {
            MaterialFactory<T> circle = pageCache.get(tag);
            if (circle == null) {
                circle = createPage(tag);
                pageCache.put(tag, circle);
            }
            return circle;
        }
    }
}
