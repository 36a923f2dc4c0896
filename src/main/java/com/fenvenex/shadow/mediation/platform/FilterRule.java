package com.fenvenex.shadow.mediation.platform;

/**
 * Decides whether reports of a platform code are dropped; true means dropped.
 */
public interface FilterRule {
    boolean isFiltered(String slotId, int platform, int cacheCategory, String cacheKey);
}
