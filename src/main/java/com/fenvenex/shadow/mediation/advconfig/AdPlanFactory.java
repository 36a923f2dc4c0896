/*
 * Contract for resolving a slot's ad plan, given the plan the caller currently holds.
 */
package com.fenvenex.shadow.mediation.advconfig;

/**
 * 广告配置中心提供广告数据
 *
 */
public interface AdPlanFactory {

  AdPlanInfo getPlan(String slotId, int slotType, AdPlanInfo plan);

}
