/*
 * A plan filled in code rather than from JSON. Each addSlotItem call builds a config through
 * SlotConfig.create and resets the request timeout: 800 for slot type 1 and 1000 otherwise.
 */
package com.fenvenex.shadow.mediation.advconfig;

public class SlotAdPlan extends AdPlan {
  // 空广告配置的对象
  public static final SlotAdPlan EMPTY = new EmptyAdPlan();

  public void addSlotItem(String slotId, int adsType, int slotType, int adsSubType, String sourceAppId, String tagId,
      int count, int weight, String cacheKey) {
    setRequestTimeout(slotType == 1 ? 800 : 1000);
    addItem(SlotConfig.create(slotId, adsType, slotType, adsSubType, sourceAppId, tagId, count, weight, cacheKey));
  }

}
