package com.fenvenex.shadow.mediation.advconfig;

import java.util.List;

/**
 * 广告计划数据
 *
 */
public interface AdPlanInfo {

  /**
   * 广告计划是否可用
   */
  boolean isEnabled();

  /**
   * 获取广告数据
   */
  List<SlotConfig> getItems();

  /**
   * 获取备用广告数据
   */
  List<SlotConfig> getBackupItems();

  /**
   * 广告数据缓存时间
   */
  long getCacheTime();

  /**
   * 广告请求超时时间
   */
  long getRequestTimeout();

  /**
   * 视频广告数据单次缓存的最大数量
   */
  int getVideoMax();
}
