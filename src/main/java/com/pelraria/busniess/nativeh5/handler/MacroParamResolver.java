/*
 * Turns the JSON text of an H5 request's params into a flat string map. Placeholder values of the
 * form __name__ are swapped for values read from local settings, the account manager or the
 * device. parseParams walks every key once. It hands to resolveMacro only the values that both
 * start and end with two underscores, and resolveMacro maps each known placeholder to its current
 * value.
 */
package com.pelraria.busniess.nativeh5.handler;

import com.pelraria.business.App;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.lib.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析 H5 请求参数，并替换其中的宏定义
 */
public class MacroParamResolver {
    /**
     * 解析请求参数
     */
    public static Map<String, String> parseParams(String args) {
        try {
            Map<String, String> requestParams = new HashMap<>();
            JSONObject jsonObject = new JSONObject(args);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns non-string values such as numbers or booleans into their text
                // form, so every entry in the map is a string.
                String value = jsonObject.getString(key);
                if (value != null && value.startsWith("__") && value.endsWith("__")) {
                    value = resolveMacro(value);
                    // A macro whose source has no value yields the four-letter text "null", so the
                    // key is still sent.
                    if (value == null) {
                        value = "null";
                    }
                }
                requestParams.put(key, value);
            }
            return requestParams;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析某个单一的宏定义值，未知的宏原样返回
     */
    private static String resolveMacro(String macro) {

        if (macro == null) {
            return "null";
        }
        if (macro.equals("__lt__")) {
            return AppSettings.getLoginToken();
        }
        else if (macro.equals("__tsid__")) {
            return AccountManager.getInstance(App.getContext()).getTsid();
        }
        else if (macro.equals("__accountname__")) {
            return AppSettings.getAccount();
        }
        // 头像 url
        else if (macro.equals("__avator__")) {
            return AccountManager.getInstance(App.getContext()).getAvatarUrl();
        }
        // 昵称
        else if (macro.equals("__nickname__")) {
            return AccountManager.getInstance(App.getContext()).getNickname();
        }
        else if (macro.equals("__appinfo__")) {
            return AppSettings.getAppInfo();
        }
        else if (macro.equals("__laststat__")) {
            return AppSettings.getLastStat();
        }
        else if (macro.equals("__thisstat__")) {
            return AppSettings.getThisStat();
        }
        else if (macro.equals("__smdeviceid__")) {
            return AppSettings.getSmDeviceId();
        }
        else if (macro.equals("__appinfolist__")) {
            return AppSettings.getAppInfoList();
        }
        else if (macro.equals("__startingprogram__")) {
            return AppSettings.getStartingProgram();
        }
        else if (macro.equals("__installphone__")) {
            return DeviceUtils.getInstallPhone(App.getContext());
        }
        else if (macro.equals("__installtime__")) {
            return AppSettings.getInstallTime();
        }
        // 用户类型
        else if (macro.equals("__usertype__")) {
            return String.valueOf(AccountManager.getInstance(App.getContext()).getCurPlatform());
        }
        // 基站编号
        else if (macro.equals("__baseStation__")) {
            return AppSettings.getBaseStation();
        }

        // Matching is exact and case-sensitive. An unknown or differently cased placeholder such
        // as "__foo__" is passed through unchanged as its own value.
        return macro;
    }

}
