package com.fenvenex.shadow.mediation.platform;

public class PlatformFilter implements FilterRule {

    /**
     * Every platform code from 1 to 12 is rejected, and any other code is allowed. slotId,
     * cacheCategory and cacheKey are not read.
     */
    @Override
    public boolean isAllowed(String slotId, int platform, int cacheCategory, String cacheKey) {
        boolean isAllowed;
        if (platform == 3) {
            isAllowed = false;
        } else if (platform == 2) {
            isAllowed = false;
        } else if (platform == 5) {
            isAllowed = false;
        } else if (platform == 6) {
            isAllowed = false;
        } else if (platform == 7) {
            isAllowed = false;
        } else if (platform == 1) {
            isAllowed = false;
        } else if (platform == 8) {
            isAllowed = false;
        } else if (platform == 9) {
            isAllowed = false;
        } else if (platform == 10) {
            isAllowed = false;
        } else if (platform == 11) {
            isAllowed = false;
        } else if (platform == 12) {
            isAllowed = false;
        } else {
            isAllowed = true;
        }
        return isAllowed;
    }
}
