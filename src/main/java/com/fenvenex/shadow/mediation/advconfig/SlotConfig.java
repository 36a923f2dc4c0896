/*
 * Describes one ad source for a slot: platform type, sub type, ids, count, weight, level and cache
 * keys. JSON-built configs have their public fields set directly by the parser. Code-built configs
 * go through create and setAdInfo, which fix level at 4 and group at def.
 */
package com.fenvenex.shadow.mediation.advconfig;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.branch.source.constants.AppConstants;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;

public class SlotConfig {
  public String appId;
  public String sourceAppId; // 附带参数：sourceAppId
  public String tagId;
  public String slotId;
  public int adsType;
  public int slotType;
  public int adsSubType;
  public int weight;
  public int count;
  public int level;
  public String cacheKey;
  public String did;
  public String pid;
  public boolean primary; // 主体
  public String group;
  public String adKey; // 配置广告唯一标识的key

  public SlotConfig(int adsType, int slotType, int adsSubType) {
    // A zero in either type is rejected; in buildPlan, this exception discards the whole plan.
    if (adsType == 0 || slotType == 0) {
      throw new IllegalArgumentException("adsType or slotType cannot be 0.");
    }

    this.adsType = adsType;
    this.slotType = slotType;
    this.adsSubType = adsSubType;
  }

  public void setAdInfo(String slotId, String appId, String tagId, int count, int weight, String cacheKey) {
    this.slotId = slotId;
    this.appId = appId;
    this.tagId = tagId;
    this.count = count;
    this.weight = weight;
    this.cacheKey = cacheKey;
    this.level = 4;
    this.group = "def";
    // 获取版本广告的唯一key
    this.adKey = MaterialRegistry.getInstance().getPlatformLookup().getVersion(cacheKey);
  }


  /**
   * 获取广告缓存数量
   */
  public int getCapacity() {
    // The cache capacity comes from the environment's clamp over the three type values, not from
    // count.
    return DelegatingEnvironment.getInstance().clamp(adsType, slotType, adsSubType);
  }

  public static SlotConfig create(String slotId, int adsType, int slotType, int adsSubType, String sourceAppId, String tagId,
      int count, int weight, String cacheKey) {
    SlotConfig config = new SlotConfig(adsType, slotType, adsSubType);
    String appId = sourceAppId;
    // For adsType 9, the given id is kept as sourceAppId and appId becomes the host app id,
    // matching the parser's handling of type 9.
    if (adsType == 9) {
      config.sourceAppId = sourceAppId;
      appId = AppConstants.appId;
    }
    config.setAdInfo(slotId, appId, tagId, count, weight, cacheKey);
    return config;
  }

}
