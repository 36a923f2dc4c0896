/*
 * Holds one slot's ad plan: primary and backup slot configs plus timing limits, filled through
 * setters by a builder and read through the plan interface. Each getItems call sorts the primary
 * list by descending weight and then flags the first config of every run of equal weights as
 * primary, so callers see the leader of each weight group. Backup items are returned in insertion
 * order, unsorted.
 */
package com.fenvenex.shadow.mediation.advconfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdPlan implements AdPlanInfo {
  private String slotId;
  private boolean enabled = true;
  private int priority; // 广告策略间隔
  private final List<SlotConfig> adItems = new ArrayList<SlotConfig>();
  private final List<SlotConfig> backupItems = new ArrayList<SlotConfig>();
  private long cacheTime;
  private long requestTimeout;
  /**
   * A negative value means no limit; getVideoMax turns it into Integer.MAX_VALUE on first read.
   */
  private int videoMax = -1; // 视频广告单次缓存数量

  /**
   * Requires adItems already sorted by weight; with weights 5, 5, 3 the flags become true, false,
   * true. An empty list is left untouched.
   */
  private void markPriorityGroups() {
    int count = adItems.size();
    if (count > 0) {
      SlotConfig previous = adItems.get(0);
      previous.primary = true;
      for (int i = 1; i < count; i++) {
        SlotConfig current = adItems.get(i);
        if (previous.weight == current.weight) {
          current.primary = false;
        } else {
          current.primary = true;
          previous = current;
        }
      }
    }
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public final List<SlotConfig> getItems() {
    // Sorting mutates the live list, and that same list is returned, so callers share it with the
    // plan.
    Collections.sort(adItems, new AdItemComparator());
    markPriorityGroups();
    return adItems;
  }

  @Override
  public List<SlotConfig> getBackupItems() {
    return backupItems;
  }

  @Override
  public long getCacheTime() {
    return cacheTime;
  }

  @Override
  public long getRequestTimeout() {
    return requestTimeout;
  }

  @Override
  public int getVideoMax() {
    if (videoMax < 0) {
      videoMax = Integer.MAX_VALUE;
    }
    return videoMax;
  }

  public void setSlotId(String slotId) {
    this.slotId = slotId;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void addItem(SlotConfig item) {
    adItems.add(item);
  }

  public void addBackupItem(SlotConfig item) {
    backupItems.add(item);
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setCacheTime(long cacheTime) {
    this.cacheTime = cacheTime;
  }

  public void setVideoMax(int videoMax) {
    this.videoMax = videoMax;
  }

  public void setRequestTimeout(long requestTimeout) {
    this.requestTimeout = requestTimeout;
  }

  class AdItemComparator implements Comparator<SlotConfig> {

    /**
     * Orders by descending weight; equal weights compare as 0, and Collections.sort is stable, so
     * configs of equal weight keep their insertion order.
     */
    public int compare(SlotConfig o1, SlotConfig o2) {
      if (o2.weight > o1.weight) {
        return 1;
      }
      return o2.weight < o1.weight ? -1 : 0;
    }
  }
}
