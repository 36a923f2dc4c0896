/*
 * Static entry point that delegates plan lookup to the factory held by the material registry,
 * passing the caller's current plan through.
 */
package com.fenvenex.shadow.mediation.advconfig;

import com.fenvenex.shadow.mediation.core.MaterialRegistry;

/**
 * 提供广告计划
 *
 */
public class AdPlanProvider {

  public static AdPlanInfo obtainPlan(String slotId, int slotType, AdPlanInfo plan) {
    return MaterialRegistry.getInstance().getSdkConfig().getPlan(slotId, slotType, plan);
  }

}
