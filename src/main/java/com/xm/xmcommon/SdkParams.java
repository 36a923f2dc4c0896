/*
 * Gathers the parameter values the SDK sends with its requests. Each getter reads current state
 * again, from InstallState, CommonConfig, preferences, system services and the host's DeviceInfo,
 * so nothing is cached in this class. buildCommonParams merges app, device and account values into
 * a fresh map per call, which callers such as ChannelManager and XmSdk.initShareInstall extend
 * without affecting other requests. saveStat is its only writer, called from XmSdk.initSdk.
 */
package com.xm.xmcommon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.xm.xmcommon.api.DeviceInfo;
import com.xm.xmcommon.business.advertising.AdvertisingIdHelper;
import com.xm.xmcommon.business.location.LocationHelper;
import com.xm.xmcommon.business.moke.MokeInfo;
import com.xm.xmcommon.business.storage.DefaultPrefsStore;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.core.SdkFacade;
import com.xm.xmcommon.core.ServiceHolder;
import com.xm.xmcommon.util.DeviceIdUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cell.CellCollector;
import app.util.PrefsUtil;

/**
 * Parameters the app sends to its servers, read from the SDK state on every call. The account
 * values come from the host's DeviceInfo (ServiceHolder): getImei is the accid, getOaid the mid,
 * getChannel the login token and isDebug the guest (default platform) flag.
 */
public class SdkParams {

    private static Context context() {
        // Null until XmSdk.init has handed the application to InstallState; several getters below
        // check for that.
        return InstallState.getAppContext();
    }

    public static String getAppTypeId() {
        return InstallState.getAppKey();
    }

    public static String getAppQid() {
        return InstallState.getCleanQid();
    }

    public static String getAppCqid() {
        CommonConfig config = XmSdk.getInstance().config;
        // Null before XmSdk.init; CommonConfig.getAppCqid also returns null, so the result is null
        // either way.
        return config == null ? null : config.getAppCqid();
    }

    public static String getAppVer() {
        return InstallState.getVersionName();
    }

    public static String getAppVers() {
        return InstallState.getFullVersion();
    }

    public static String getAppVersInt() {
        return InstallState.getVersionChannel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPackageName() {
        return context() == null ? null : context().getPackageName();
    }

    public static String getCity() {
        return LocationHelper.getInstance().getCity();
    }

    /** "wifi", "mobile" or "" when there is no connection. */
    public static String getNetwork() {
        try {
            // A missing context or service throws inside the try and also ends in "".
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Every connected type other than Wi-Fi, Ethernet included, reports "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    /** Cell towers seen now, as a JSON array string, "" when none can be read. */
    public static String getBaseStation() {
        if (context() == null) {
            return "";
        }
        CellCollector collector = CellCollector.getInstance(context());
        // Every call asks the collector to start listening before reading its cells.
        collector.startListening();
        JSONArray cells = collector.getCellsJson();
        // An empty array maps to "" rather than "[]".
        return cells.length() > 0 ? cells.toString() : "";
    }

    public static String isTourist() {
        return ServiceHolder.getService().isDebug() ? "1" : "0";
    }

    public static String getAaid() {
        return SdkFacade.getInstance().getSupplementaryId();
    }

    /** The OAID that the ad layer stores at its start (CommonParams.init). */
    public static String getOaid() {
        // Empty before XmSdk.init or before the value has been stored.
        return context() == null ? "" : PrefsUtil.getString3(context(), "KEY_PHONE_OAID", "");
    }

    public static String getSmDeviceId() {
        return SdkFacade.getInstance().getDeviceId();
    }

    public static String getInstallTime() {
        return InstallState.getInstallDate();
    }

    public static String getShareInstallFrom() {
        // Empty until a share-install source has been stored under that key.
        return DefaultPrefsStore.getInstance().getString("share_install_from", "");
    }

    /** Installed apps that are not part of the system, as a JSON array of package names. */
    public static String getAppInfoList() {
        JSONArray array = new JSONArray();
        try {
            List<PackageInfo> packages = context().getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                // The mask keeps only packages without the FLAG_SYSTEM bit; updated system apps
                // still carry that bit and are left out.
                if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    array.put(info.packageName);
                }
            }
        } catch (Exception e) {
            // On failure, such as no context, the names collected so far are still returned, or
            // "[]" when there are none.
            e.printStackTrace();
        }
        return array.toString();
    }

    /** The activity that starts the app from the launcher. */
    public static String getStartingProgram() {
        try {
            Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
            // No launcher activity gives "".
            return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppInfo() {
        // A null value from any getter leaves its key out, as JSONObject.put removes the key for
        // null.
        JSONObject json = new JSONObject();
        try {
            json.put("apptypeid", getAppTypeId());
            json.put("appqid", getAppQid());
            json.put("appver", getAppVer());
            json.put("packagename", getPackageName());
            json.put("installtime", getInstallTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Keep-alive status saved at the previous start (see saveStat). */
    public static String getLastStat() {
        return PrefsStore2.getInstance().getString("key_last_stat", "");
    }

    public static String getThisStat() {
        return MokeInfo.getInstance().buildInfo(context());
    }

    /** Keeps this start's status for getLastStat of the next start. */
    static void saveStat() {
        // Runs at the end of XmSdk.initSdk; from then on getLastStat returns this start's status.
        PrefsStore2.getInstance().putString("key_last_stat", getThisStat());
    }

    public static Map<String, String> buildDeviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "Android");
        params.put("osversion", getOsVersion());
        params.put("device", getDeviceModel());
        params.put("devicebrand", Build.BRAND);
        // The connection type; ChannelManager.report lets an event's own "network" field take
        // precedence over it.
        params.put("network", getNetwork());
        params.put("imei", DeviceIdUtil.getImei(context()));
        params.put("androidid", DeviceIdUtil.getAndroidId(context()));
        params.put("oaid", getOaid());
        params.put("aaid", getAaid());
        params.put("smdeviceid", getSmDeviceId());
        return params;
    }

    public static Map<String, String> buildExtraParams() {
        DeviceInfo account = ServiceHolder.getService();
        Map<String, String> params = new HashMap<>();
        params.put("accid", account.getImei());
        params.put("mid", account.getOaid());
        params.put("logintoken", account.getChannel());
        params.put("istourist", isTourist());
        params.put("installtime", getInstallTime());
        params.put("shareinstallfrom", getShareInstallFrom());
        return params;
    }

    public static Map<String, String> buildCommonParams() {
        // No key repeats across the three groups, so the putAll order does not change the result;
        // a key later added to two groups would take the value of the extra params, which come
        // last.
        Map<String, String> params = new HashMap<>();
        params.put("apptypeid", getAppTypeId());
        params.put("appqid", getAppQid());
        // The key is present with a null value, since getAppCqid returns null.
        params.put("appcqid", getAppCqid());
        params.put("appver", getAppVer());
        params.put("appvers", getAppVers());
        params.put("appversint", getAppVersInt());
        params.put("packagename", getPackageName());
        params.putAll(buildDeviceParams());
        params.putAll(buildExtraParams());
        return params;
    }
}
