/*
 * Builds a status string from the stored wallpaper and daemon flags plus the last service restart
 * time, and reads a marker string through reflection. buildInfo joins the two stored values, each
 * falling back to "0", with a small JSON object that holds XMMokeFade.serviceReStartTime. The
 * result is a plain concatenation, not one JSON document.
 */
package com.xm.xmcommon.business.moke;

import android.annotation.SuppressLint;
import android.content.Context;

import com.xm.xmcommon.util.StringUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class MokeInfo {

    private static MokeInfo instance;

    public static MokeInfo getInstance() {
        if (null == instance) {
            synchronized (MokeInfo.class) {
                if (null == instance) {
                    instance = new MokeInfo();
                }
            }
        }
        return instance;
    }

    public String buildInfo(Context ctx) {
        String wallpaperJson = MokeSettings.getString(ctx, MokeKeys.wallpaperRunningKey, "0");
        String serviceJson = MokeSettings.getString(ctx, MokeKeys.daemonRunningKey, "0");
        // For example, stored values 1 and 0 with a restart time of 5 give 10{"t":5}.
        return orZero(wallpaperJson) + orZero(serviceJson) + getRestartTimeJson();
    }

    /**
     * Calls a static no-argument method by reflection; any failure, including a non-String result,
     * is printed and returns null.
     */
    public String getMarker() {
        String ret = null;
        try {
            @SuppressLint("PrivateApi") Class<?> target = Class.forName("com.fenvenex.xm.b");
            Method mehtod = target.getDeclaredMethod("marker10");
            Object rt = mehtod.invoke(null);
            ret = (String) rt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Covers a stored empty string, which the "0" default of getString does not replace.
     */
    private String orZero(String input) {
        if (StringUtil.isEmptyOrNull(input)) {
            return "0";
        }
        return input;
    }

    private String getRestartTimeJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("t", XMMokeFade.serviceReStartTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
