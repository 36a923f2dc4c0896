/*
 * Lookup contract that PlatformInfo implements with its two tables.
 */
package com.fenvenex.shadow.mediation.platform;

public interface PlatformLookup {
    String getVersion(String cacheKey);

    String getSdkName(String mark, int adType, int cacheCategory, int extraCategory);
}
