/*
 * Reads a polling response as a JSON object and handles each known key only when it is present.
 * Some values are stored in SharedPrefs for later readers. Others are pushed straight into the
 * banner, dialog, step-sync, auto-refresh and splash managers. Only the interval is returned, in a
 * PollingConfigInfo. After all keys are handled, event 11 is posted through AppEventManager.
 */
package com.pelraria.busniess.polling.parser;

import android.shadow.branch.splash.frequency.SplashAdController;

import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.main.startup.HomeDialogManager;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.walk.manager.AutoWalkSwitcher;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.manager.BubblePollingTimer;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollingConfigParser {

    public PollingConfigInfo parse(String jsonStr) {
        PollingConfigInfo info = new PollingConfigInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("polling_interval")) {
                // The default 300 applies only when the key exists but cannot be read as a number;
                // a missing key leaves the interval at 0.
                info.setPolling_interval(json.optInt("polling_interval", 300));
            }
            if (json.has("protocol_validates_domain")) {
                String domain = json.optString("protocol_validates_domain");
                SharedPrefs.putString("polling_protocol_validates_domain", domain);
            }
            if (json.has("app_audit")) {
                String auditJson = json.optString("app_audit");
                saveVerifyCodeSwitch(auditJson);
            }
            if (json.has("sync_step_cloud")) {
                JSONObject stepObj = json.optJSONObject("sync_step_cloud");
                if (stepObj != null) {
                    // A missing time yields 0, which is passed on as the minute interval.
                    int walkInterval = stepObj.optInt("time");
                    BubblePollingTimer.getInstance().setIntervalMinutes(walkInterval);
                }
            }
            if (json.has("full_refresh_cloud")) {
                JSONObject refreshObj = json.optJSONObject("full_refresh_cloud");
                if (refreshObj != null) {
                    // Missing onoff or time fields become false and 0 before reaching
                    // AutoWalkSwitcher.
                    boolean refreshOnOff = refreshObj.optBoolean("onoff");
                    long refreshInterval = refreshObj.optLong("time");
                    AutoWalkSwitcher.setEnabled(refreshOnOff);
                    AutoWalkSwitcher.setIntervalSeconds(refreshInterval);
                }
            }
            if (json.has("index_act")) {
                JSONArray costArray = json.optJSONArray("index_act");
                // Empty arrays and values that are not arrays are skipped, so BannerManager is not
                // called for them.
                if (costArray != null && costArray.length() > 0) {
                    BannerManager.getInstance().loadBanners(costArray);
                }
            }
            if (json.has("home_dialog")) {
                JSONArray dialogArray = json.optJSONArray("home_dialog");
                if (dialogArray != null && dialogArray.length() > 0) {
                    HomeDialogManager.getInstance().loadDialogInfo(dialogArray);
                }
            }
            if (json.has("hw_bdd_local_push")) {
                String hbLocalPushJson = json.optString("hw_bdd_local_push");
                SharedPrefs.putString("polling_local_push_new_3", hbLocalPushJson);
            }
            if (json.has("sign_calendar_config")) {
                String sccJson = json.optString("sign_calendar_config");
                SharedPrefs.putString("polling_sign_calendar_config", sccJson);
            }
            if (json.has("expired_open_screen")) {
                JSONObject expiredOpenJson = json.optJSONObject("expired_open_screen");
                handleExpiredOpenScreen(expiredOpenJson);
            }
            AppEventManager.getInstance().postEvent(11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Stores the onoff flag from the app_audit JSON and posts event 9 only when it differs from
     * the stored value, e.g. stored false and new true. A string that cannot be parsed leaves the
     * stored flag unchanged.
     */
    private static void saveVerifyCodeSwitch(String auditJson) {
        try {
            JSONObject auditObj = new JSONObject(auditJson);
            boolean verifyCodeEnable = auditObj.optBoolean("onoff");
            boolean oldVerifyCodeEnable = SharedPrefs.getBoolean("polling_verify_code_onff", false);
            SharedPrefs.putBoolean("polling_verify_code_onff", verifyCodeEnable);
            if (verifyCodeEnable != oldVerifyCodeEnable) {
                AppEventManager.getInstance().postEvent(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-object expired_open_screen value arrives as null and is ignored.
     */
    private static void handleExpiredOpenScreen(JSONObject expiredOpenCfg) {
        try {
            if (expiredOpenCfg != null) {
                SplashAdController.saveExposure(expiredOpenCfg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
