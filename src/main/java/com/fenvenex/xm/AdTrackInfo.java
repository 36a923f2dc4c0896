/*
 * Describes one ad request: page type, app, tag and placement ids, ad count, server type
 * (advType), template, image count, autoplay, session and extra strings. Only AdSlotBuilder can
 * create one. Its build() checks through ArgChecker that pgType, appId and tagId are non-null,
 * adCount is above 0 and advType is 1 or 4. The id getters hand back the literal text "null" in
 * place of a missing value.
 */
package com.fenvenex.xm;

import android.text.TextUtils;

import com.fenvenex.xm.newvideo.cache.ArgChecker;

public class AdTrackInfo {

    private String pgType;
    private String appId;
    private String placementId;
    private String tagId;
    /**
     * Checked by build() to be above 0.
     */
    private int adCount;
    private String ext;
    private String ext2;
    private String extras;
    /**
     * Checked by build() to be 1 or 4.
     */
    private int advType;

    private int templateType;
    private boolean autoPlay;

    private int imageCount;

    private String sessionId;

    public String getPgType() {
        return pgType;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdvType() {
        return advType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getAppId() {
        // Null or empty both come back as the four-letter string "null", so this getter never
        // returns null; getPlacementId and getTagId do the same. Example: withTagId("") passes the
        // not-null check, and getTagId then returns "null".
        if (TextUtils.isEmpty(appId)) {
            return "null";
        }
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPlacementId() {
        if (TextUtils.isEmpty(placementId)) {
            return "null";
        }
        return placementId;
    }

    public String getTagId() {
        if (TextUtils.isEmpty(tagId)) {
            return "null";
        }

        return tagId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getExtras() {
        return extras;
    }

    private AdTrackInfo() {
    }

    public static class AdSlotBuilder {

        private String pgType;
        private String ext;
        private String ext2;
        private int adCount;
        private String appId;
        private String placementId;
        private String tagId;
        private String extras;
        private int advType;
        private int slotType;
        private int position;

        private int templateType;
        private int imageCount;
        private boolean autoPlay;

        private String sessionId;

        /**
         * The default 0 does not pass build()'s adCount > 0 check, so this must be called with 1
         * or more.
         */
        public AdSlotBuilder withAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * Only 1 or 4 pass build()'s check; leaving this unset keeps 0, which does not pass.
         */
        public AdSlotBuilder withAdvType(int advType) {
            this.advType = advType;
            return this;
        }

        /**
         * The mediation's slot type (reward video, native, splash); like position it is kept by
         * the builder only. advType, the ad server (1 or 4), comes from withAdvType.
         */
        public AdSlotBuilder withSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public AdSlotBuilder withPosition(int position) {
            this.position = position;
            return this;
        }

        public AdSlotBuilder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdSlotBuilder withTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public AdSlotBuilder withPgType(String pgType) {
            this.pgType = pgType;
            return this;
        }

        public AdSlotBuilder withExt(String ext) {
            this.ext = ext;
            return this;
        }

        public AdSlotBuilder withExt2(String ext2) {
            this.ext2 = ext2;
            return this;
        }

        public AdSlotBuilder withExtras(String extras) {
            this.extras = extras;
            return this;
        }

        public AdSlotBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdSlotBuilder withTemplateType(int templateType) {
            this.templateType = templateType;
            return this;
        }

        public AdSlotBuilder withImageCount(int imageCount) {
            this.imageCount = imageCount;
            return this;
        }

        public AdSlotBuilder withSessionId(String session) {
            this.sessionId = session;
            return this;
        }

        public AdSlotBuilder withAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * All checks run before any field is copied, and the new instance is not visible to anyone
         * until it is returned.
         */
        public AdTrackInfo build() {
            AdTrackInfo slot = new AdTrackInfo();

            ArgChecker.checkNotNull(pgType, "pgtype cannot be null");
            ArgChecker.checkNotNull(appId, "appId cannot be null");
            ArgChecker.checkNotNull(tagId, "tagId cannot be null");
            ArgChecker.checkArgument(adCount > 0, "adCount smaller than 0");

            // Example: withAdvType(2) reaches checkArgument(false, "invalid advType=2").
            ArgChecker.checkArgument(advType == 1 || advType == 4, "invalid advType=" + advType);

            slot.pgType = pgType;
            slot.ext = ext;
            slot.ext2 = ext2;
            slot.adCount = adCount;
            slot.appId = appId;
            slot.placementId = placementId;
            slot.tagId = tagId;
            slot.advType = advType;
            slot.templateType = templateType;
            slot.imageCount = imageCount;
            slot.autoPlay = autoPlay;
            slot.sessionId = sessionId;
            slot.extras = extras;

            return slot;
        }
    }
}
