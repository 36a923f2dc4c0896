/*
 * Process-wide holder of the last polled ad configuration and the time it was saved. It is loaded
 * from preferences on first use and rewritten by saveJson. Plans are stamped with getExpireTime,
 * so each save invalidates every plan built before it.
 */
package com.fenvenex.shadow.mediation.advconfig;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdMeta;

import org.json.JSONObject;

/**
 * 广告轮训配置
 */
public class AdPollingConfig implements AdMeta {

  /**
   * volatile lets the double-checked lazy init in getInstance publish a fully constructed
   * instance.
   */
  private static volatile AdPollingConfig INSTANCE;
  private long updateTime;
  private JSONObject json;

  private AdPollingConfig() {
    try {
      final Context context = DelegatingEnvironment.getInstance().getContext();
      // Defaults to 1 when no time is stored. If anything in this block throws, json stays null,
      // and buildPlan then returns null for every slot.
      updateTime = DelegatingEnvironment.getInstance().getLongPref(context, "key_adv_polling_update_time", 1L);
      String config = DelegatingEnvironment.getInstance().getStringPref(context, "KEY_ADV_POLLING_JSON", "{}");
      json = new JSONObject(config);
    } catch (Exception e) {
      // ignored
    }
  }

  public static AdPollingConfig getInstance () {
    if (INSTANCE == null) {
      synchronized (AdPollingConfig.class) {
        if (INSTANCE == null) {
          INSTANCE = new AdPollingConfig();
        }
      }
    }
    return INSTANCE;
  }

  @Override
  public long getExpireTime() {
    return updateTime;
  }

  public void saveJson(JSONObject json) {
    try {
      // The in-memory fields change before anything is persisted; a null json throws at toString
      // after they are already updated.
      this.json = json;
      updateTime = System.currentTimeMillis();
      final Context context = DelegatingEnvironment.getInstance().getContext();
      // 记录更新时间
      DelegatingEnvironment.getInstance().putLongPref(context, "key_adv_polling_update_time", updateTime);
      // 保存轮询的广告配置
      DelegatingEnvironment.getInstance().putStringPref(context, "KEY_ADV_POLLING_JSON", json.toString());
    } catch (Exception e) {
      // ignored
    }
  }

  @Override
  public JSONObject getExtras() {
    return json;
  }

}
