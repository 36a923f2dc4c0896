package com.fenvenex.shadow.mediation.source;

/**
 * One load of one ad source: the parameters handed to the loader and the record the reports are
 * built from. The ad-unit id travels in tagId.
 */
public class AdConfig {
    // From the slot plan.
    public String tagId;
    public String appId;
    public String pageType;
    public String platform;
    public String platformVersion;
    public String sourceAppId;
    public String did;
    public String pid;
    public String group;
    public String gameType;
    public String exceptFlag;
    public String reason;
    public int channel;
    public int slotType;
    public int adsSubType;
    public int adCount;
    public int level;
    public int priority;
    public int sceneType;
    public int weight;
    public boolean vivoStyle;

    // Ids of this load.
    public String sessionId;
    public String triggerId;
    public String isRetreatAd;
    public String originSlotId;
    public String requestSlotId;
    public int index;
    public int position;
    public int retryCount;

    // Outcome.
    public long requestTime;
    public long responseTime;
    public long showTime;
    public int requestCount;
    public int responseCount;
    public String responseMessage;
    public String requestBody;
    public int biddingPrice;
    public String keys;
    public int slotWidth;
    public int slotHeight;
    public int playableState;

    // Ad-SDK request options.
    public String pgType;
    public String ext;
    public String ext2;
    public String extras;
    public int width;
    public int height;
    public int gRenderWidth;
    public int gRenderHeight;
    public int orientation;
    public int effectType;
    public int templateType;
    public int advType;
    public int imageCount;
    public boolean autoPlay;
}
