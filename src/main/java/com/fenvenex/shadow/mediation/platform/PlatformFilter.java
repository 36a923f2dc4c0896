/*
 * Stateless FilterRule that decides by the platform code alone; MaterialRegistry hands out one
 * instance through getPlatformFilter.
 */
package com.fenvenex.shadow.mediation.platform;

public class PlatformFilter implements FilterRule {

    /**
     * Platform codes 1 to 12 pass, any other code is filtered out. slotId, cacheCategory and
     * cacheKey are not read.
     */
    @Override
    public boolean isFiltered(String slotId, int platform, int cacheCategory, String cacheKey) {
        boolean isFiltered;
        if (platform == 3) {
            isFiltered = false;
        } else if (platform == 2) {
            isFiltered = false;
        } else if (platform == 5) {
            isFiltered = false;
        } else if (platform == 6) {
            isFiltered = false;
        } else if (platform == 7) {
            isFiltered = false;
        } else if (platform == 1) {
            isFiltered = false;
        } else if (platform == 8) {
            isFiltered = false;
        } else if (platform == 9) {
            isFiltered = false;
        } else if (platform == 10) {
            isFiltered = false;
        } else if (platform == 11) {
            isFiltered = false;
        } else if (platform == 12) {
            isFiltered = false;
        } else {
            // Reached by 0, by negatives and by codes above 12, including the -1 that
            // PlatformCodeMapper.parseInt returns for an unmatched marker.
            isFiltered = true;
        }
        return isFiltered;
    }
}
