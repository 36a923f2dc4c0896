package com.fenvenex.shadow.mediation.platform;

/**
 * Decides whether a platform code may be used; true means allowed.
 */
public interface FilterRule {
    boolean isAllowed(String slotId, int platform, int cacheCategory, String cacheKey);
}
