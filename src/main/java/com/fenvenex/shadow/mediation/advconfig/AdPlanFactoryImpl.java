/*
 * Resolves a slot's plan. The given plan is reused while its cache time still equals the polling
 * config's update time; otherwise the plan is rebuilt from the polled JSON. When parsing yields
 * nothing, the registry's provider is used, or an empty plan if no provider exists.
 */
package com.fenvenex.shadow.mediation.advconfig;

import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;

/**
 * 广告配置获取
 */
public class AdPlanFactoryImpl implements AdPlanFactory {

  // 获取广告配置信息
  @Override
  public AdPlanInfo getPlan(String slotId, int slotType, AdPlanInfo plan) {
    // 轮训获取广告配置，获取成功，判断缓存数据则返回缓存数据
    if (plan != null) {
      if (AdPollingConfig.getInstance().getExpireTime() == plan.getCacheTime()) {
        return plan;
      }

      plan = AdPlanParser.buildPlan(slotId, slotType);
    } else {
      plan = AdPlanParser.buildPlan(slotId, slotType);
    }

    if (plan == null) {
      ProviderFactory adsConfig = MaterialRegistry.getInstance().getAdConfig();
      if (adsConfig == null) {
        return new EmptyAdPlan();
      }

      plan = adsConfig.createProvider(slotId, slotType);
    }

    return plan;
  }
}
