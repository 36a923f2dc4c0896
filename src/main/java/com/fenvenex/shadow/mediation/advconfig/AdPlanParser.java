/*
 * Builds an ad plan for a slot from the stored polling JSON. The slot id is mapped to a key
 * through the platform code mapper, and that key selects a platform object in the polled extras.
 * Each entry of that object's plan array becomes a SlotConfig, which goes to the primary or backup
 * list according to the sign of its weight. A missing piece returns null, and any exception during
 * parsing is swallowed into null, which lets the factory fall back to its other sources.
 */
package com.fenvenex.shadow.mediation.advconfig;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.branch.source.constants.AppConstants;
import com.fenvenex.shadow.mediation.callback.AdInfoParser;
import com.fenvenex.shadow.mediation.callback.AdMeta;
import com.fenvenex.shadow.mediation.platform.PlatformLookup;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlanParser {

  public static AdPlanInfo buildPlan(String slotId, int slotType) {
    try {
      AdInfoParser parser = MaterialRegistry.getInstance().getPlatformCodeMapper();
      if (parser == null) {
        return null;
      }
      // A null or empty key means the slot has no mapping, so no plan is built.
      String key = parser.parseString(slotId);
      if (TextUtils.isEmpty(key)) {
        return null;
      }

      AdMeta meta = AdPollingConfig.getInstance();
      JSONObject extras = meta.getExtras();
      if (extras == null) {
        return null;
      }
      String did = extras.optString("did"); // 设备 Id
      JSONObject json = extras.optJSONObject(key); // 平台广告配置
      if (json == null) {
        return null;
      }

      AdPlan adConfig = new DefaultAdPlan();
      // Stamping the plan with the polling update time is what lets the factory detect a stale
      // plan after the next saveJson.
      adConfig.setCacheTime(meta.getExpireTime()); // 广告数据缓存时间
      adConfig.setSlotId(slotId);
      adConfig.setEnabled(json.optBoolean("onoff"));// 服务端配置该广告的开关
      String pid = json.optString("pid");// 服务端配置的pid

      int priority = DelegatingEnvironment.getInstance().parseInt(json.optString("interval"));

      adConfig.setPriority(priority);

      // 获取广告超时时间
      long requestTimeout = DelegatingEnvironment.getInstance().getLongValue(json.optString("ot"), 0L);
      adConfig.setRequestTimeout(requestTimeout);

      JSONArray plan = json.optJSONArray("plan");

      // When the plan array is absent, plan.length() throws and the catch returns null, so a
      // platform object without a plan array yields no plan.
      int length = plan.length();
      for (int i = 0; i < length; i++) {
        JSONObject item = plan.getJSONObject(i);
        String jsonAdsType = item.optString("adtype");
        // -1 from the mapper marks an adtype this slot does not support; that entry is skipped.
        int adsType = parser.parseInt(slotId, jsonAdsType);

        if (adsType == -1) {
          continue;
        }

        int adsSubType = resolveAdType(slotType, jsonAdsType);
        SlotConfig config = new SlotConfig(adsType, slotType, adsSubType);

        // adsType 为 9 时的特有逻辑
        if (adsType == 9) {
          config.appId = AppConstants.appId;
          config.tagId = item.optString("tagid");
          config.sourceAppId = item.optString("appid");
        } else {
          config.appId = item.optString("appid");
          config.tagId = item.optString("tagid");
        }

        // Level 3 is stored as 4, and levels 1 and 2 as themselves; any other value leaves level
        // at its default of 0.
        int level = item.optInt("level");
        if (level == 1) {
          config.level = 1;
        } else if (level == 2) {
          config.level = 2;
        } else if (level == 3) {
          config.level = 4;
        }
        // 广告组信息
        config.group = item.optString("group");
        // 广告数量
        config.count = Integer.valueOf(item.optString("numbers"));
        // 广告权重
        config.weight = Integer.valueOf(item.optString("weights"));
        // 获取广告缓存的key
        PlatformLookup platformLookup = MaterialRegistry.getInstance().getPlatformLookup();
        String adsKey = platformLookup.getSdkName(slotId, adsType, slotType, config.adsSubType);
        config.cacheKey = adsKey;
        config.adKey = platformLookup.getVersion(adsKey);
        config.did = did;
        config.pid = pid;

        // Negative weights go to the backup list and positive weights to the primary list; a
        // weight of 0 drops the entry.
        if (config.weight < 0) {
          adConfig.addBackupItem(config);
        } else if (config.weight > 0) {
          adConfig.addItem(config);
        }
      }
      // The polling manager writes -1 here when the server sends no limit, which AdPlan reads as
      // unlimited; optInt gives 0 when the key is absent.
      adConfig.setVideoMax(extras.optInt("video_max"));
      return adConfig;
    } catch (Exception ex) {
      // ignore
      return null;
    }
  }

  /**
   * 根据广告位类型和配置的 adtype 得到广告子类型
   */
  private static int resolveAdType(int slotType, String jsonAdsType) {
    // Maps slot type and adtype to a sub type. Slot 2 gives 1 for "o", else 0. Slot 1 gives 2 for
    // "o", else 1. Slot 6 always gives 3. Slot 5 gives 1 for "K". Every other case gives 0.
    if (3 == slotType) {
      return 0;
    }

    if (2 == slotType) {
      if ("o".equals(jsonAdsType)) {
        return 1;
      }
      return 0;
    }

    if (1 == slotType) {
      if ("o".equals(jsonAdsType)) {
        return 2;
      }
      return 1;
    }

    if (6 == slotType) {
      if ("K".equals(jsonAdsType)) {
        return 3;
      }
      return 3;
    }

    if (5 == slotType) {
      if ("K".equals(jsonAdsType)) {
        return 1;
      }
    }

    return 0;
  }
}
