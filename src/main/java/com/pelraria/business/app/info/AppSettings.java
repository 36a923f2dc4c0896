/*
 * Gathers app, device and account values behind static getters. Account fields come from the
 * AccountManager instance for the application context, and most device and app fields are
 * forwarded to SdkParams on every call; nothing is cached here. The lower group offers alternate
 * names that map onto those getters, or reads locale, time zone, screen and network data directly.
 */
package com.pelraria.business.app.info;

import android.util.DisplayMetrics;

import com.pelraria.business.App;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.utils.AppConfig;
import com.pelraria.lib.common.b.NetworkUtils;
import com.pelraria.lib.common.b.TimeUtils;
import com.xm.xmcommon.SdkParams;

import java.util.Locale;
import java.util.Map;

public class AppSettings {

    /**
     * Account ID（用户ID）
     */
    public static String getAccid() {
        // Each account getter resolves AccountManager from App.getContext() at call time; this
        // class keeps no copy of any account value.
        return AccountManager.getInstance(App.getContext()).getAccid();
    }

    /**
     * Mobile ID
     */
    public static String getMid() {
        return AccountManager.getInstance(App.getContext()).getMid();
    }

    /**
     * 获取 App 类型 ID
     */
    public static String getAppTypeId() {
        return SdkParams.getAppTypeId();
    }

    /**
     * 获取渠道ID
     */
    public static String getAppQid() {
        return SdkParams.getAppQid();
    }

    /**
     * 获取 cqid
     */
    public static String getAppCqid() {
        return SdkParams.getAppCqid();
    }

    /**
     * 获取App 版本号
     */
    public static String getAppVer() {
        return SdkParams.getAppVer();
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return SdkParams.getOsVersion();
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return SdkParams.getDeviceModel();
    }

    /**
     * 获取城市信息
     */
    public static String getCity() {
        return SdkParams.getCity();
    }

    /**
     * 获取网络情况
     */
    public static String getNetwork() {
        return SdkParams.getNetwork();
    }

    /**
     * 游客标识
     */
    public static String isTourist() {
        return SdkParams.isTourist();
    }

    /**
     * 获取基站信息
     */
    public static String getBaseStation() {
        return SdkParams.getBaseStation();
    }

    /**
     *  获取App 版本号
     */
    public static String getAppVers() {
        return SdkParams.getAppVers();
    }

    /**
     *  获取App 版本整型
     */
    public static String getAppVersInt() {
        return SdkParams.getAppVersInt();
    }

    /**
     *  获取设备ASSIST ID
     */
    public static String getAaid() {
        return SdkParams.getAaid();
    }

    /**
     * 获取OAID
     */
    public static String getOaid() {
        return SdkParams.getOaid();
    }

    /**
     * 获取公共参数
     */
    public static Map<String, String> getCommonParams() {
        // HttpClient merges this map into every request's parameters with putAll, so these keys
        // overwrite caller keys of the same name.
        return SdkParams.buildCommonParams();
    }

    /**
     * 获取扩展参数
     */
    public static Map<String, String> getExtraParams() {
        return SdkParams.buildExtraParams();
    }

    /**
     * 获取设备参数
     */
    public static Map<String, String> getDeviceParams() {
        // Also returned by getHeaderParams, so header and device values come from the same
        // SdkParams map builder.
        return SdkParams.buildDeviceParams();
    }

    /**
     * 获取设备ID
     */
    public static String getSmDeviceId() {
        return SdkParams.getSmDeviceId();
    }

    /**
     * 获取AppList
     */
    public static String getAppInfoList() {
        return SdkParams.getAppInfoList();
    }

    /**
     * 获取startingprogram
     */
    public static String getStartingProgram() {
        return SdkParams.getStartingProgram();
    }

    /**
     * 获取packagename
     */
    public static String getPackageName() {
        return SdkParams.getPackageName();
    }

    /**
     * 获取安装时间
     */
    public static String getInstallTime() {
        return SdkParams.getInstallTime();
    }

    /**
     * 获取sharinstallfrom
     */
    public static String getShareInstallFrom() {
        return SdkParams.getShareInstallFrom();
    }

    /**
     * 获取AppInfo
     */
    public static String getAppInfo() {
        return SdkParams.getAppInfo();
    }

    /**
     * 上次会商数据
     */
    public static String getLastStat() {
        return SdkParams.getLastStat();
    }

    /**
     * 本次会商数据
     */
    public static String getThisStat() {
        return SdkParams.getThisStat();
    }

    /**
     * Alias for getAppVer, not getAppVers; the two call different SdkParams methods.
     */
    public static String getAppVersion() {
        return getAppVer();
    }

    public static String getLoginToken() {
        return AccountManager.getInstance(App.getContext()).getLoginToken();
    }

    public static String getAccount() {
        return AccountManager.getInstance(App.getContext()).getAccount();
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance(App.getContext()).isLoggedIn();
    }

    public static boolean isPrivacyPolicyNotShown() {
        // Inverts AppConfig.isPrivacyPolicyShown(), so this is true until that flag reports the
        // policy as shown.
        return !AppConfig.isPrivacyPolicyShown();
    }

    // Callers use the names below; each answers with the value its callers send under that key.

    /**
     * True once the user has agreed to the privacy policy (the set-up it gates may then run).
     */
    public static boolean isPrivacyPolicyAgreed() {
        return isPrivacyPolicyNotShown();
    }

    /**
     * Same value as getAccid, the account ID held by AccountManager.
     */
    public static String getAccountUserId() {
        return getAccid();
    }

    public static String getAccountToken() {
        return getLoginToken();
    }

    public static Map<String, String> getHeaderParams() {
        return getDeviceParams();
    }

    /**
     * Answers with the mobile ID from AccountManager, the same value as getMid.
     */
    public static String getDeviceId() {
        return getMid();
    }

    /**
     * Answers with the value of getAaid from SdkParams.
     */
    public static String getAndroidId() {
        return getAaid();
    }

    public static String getTimeZone() {
        return TimeUtils.getTimeZoneOffset();
    }

    public static String getLanguage() {
        // Only the language code of the default locale, with no region, so every Chinese locale
        // gives "zh".
        return Locale.getDefault().getLanguage();
    }

    public static String getScreenSize() {
        // Reads the application context's metrics on each call, so the result follows the display
        // configuration in effect at that moment.
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        // Width first, joined by a lowercase x: 1080 by 2340 pixels gives "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkTypeName(App.getContext());
    }
}
