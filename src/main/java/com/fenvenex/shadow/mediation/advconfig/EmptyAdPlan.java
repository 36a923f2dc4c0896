/*
 * A disabled plan with cache time 0, returned when no configuration source exists.
 */
package com.fenvenex.shadow.mediation.advconfig;

/**
 * 空的广告数据
 */
public class EmptyAdPlan extends SlotAdPlan {

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public long getCacheTime() {
    return 0;
  }
}
