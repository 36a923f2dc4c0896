/*
 * Builds every report endpoint as scheme + service prefix + domain + path. configure runs from
 * InstallState.start, and until it does every getter returns null. Calling configure again
 * rebuilds all fields.
 */
package com.xm.xmcommon.urls;

import com.xm.xmcommon.core.SdkFacade;

public class ApiUrls {
    private static String userDataUrl;
    private static String installUrl;
    private static String shareInstallUrl;
    private static String openUrl;
    private static String actionUrl;
    private static String batchOnTimeUrl;
    private static String onTimeUrl;
    private static String appListTimingUrl;
    private static String appListUrl;
    private static String openAppListUrl;
    private static String powerUrl;
    private static String geoUrl;

    public static void configure(boolean testMode, String hostName) {
        String scheme = getScheme(testMode);
        String flavor = SdkFacade.getInstance().getChannel();
        // The flavor from SdkFacade decides whether a fixed domain or the given hostName is used.
        String domain = resolveDomain(flavor, hostName);

        userDataUrl = scheme + "urec-" + domain + "/querydata/query/getUserData";

        installUrl = scheme + "install-" + domain + "/apppubliclogs/install";

        shareInstallUrl = scheme + "install-" + domain + "/apppubliclogs/shareinstall";

        openUrl = scheme + "online-" + domain + "/apppubliclogs/open";

        actionUrl = scheme + "actgzip-" + domain + "/apppubliclogs_act/activity2";

        batchOnTimeUrl = scheme + "webtime-" + domain + "/appbatchlogs/batchontime";

        onTimeUrl = scheme + "webtime-" + domain + "/apppubliclogs/ontime";

        appListTimingUrl = scheme + "aplist-" + domain + "/apppubliclogs/applisttiming";

        appListUrl = scheme + "aplist-" + domain + "/apppubliclogs/applist";

        openAppListUrl = scheme + "aplist-" + domain + "/apppubliclogs/openapplist";

        powerUrl = scheme + "pmsn-" + domain + "/apppubliclogs/reportpower";

        // isTestChannel reads the flavor again from SdkFacade instead of reusing the local flavor.
        if (isTestChannel()) {
            geoUrl = scheme + "geoapi-" + domain + "/geo-api/city-info/location/v3";
        } else {
            geoUrl = scheme + "geoapi-" + domain + "/geo-api/city-info/location/v2";
        }
    }

    /**
     * 渠道为 b 或 d 时使用 v3 定位接口
     */
    private static boolean isTestChannel() {
        String flavor = SdkFacade.getInstance().getChannel();
        // Any other value, including null, selects the v2 geo path.
        return "b".equals(flavor) || "d".equals(flavor);
    }

    /**
     * Only "a" and "c" map to fixed domains; every other flavor, null included, uses hostName as
     * given.
     */
    private static String resolveDomain(String flavor, String hostName) {
        String domain;

        if ("a".equals(flavor)) {
            domain = "inside.host.example";
        } else if ("c".equals(flavor)) {
            domain = "ext.host.example";
        } else {
            domain = hostName;
        }

        return domain;
    }

    public static String getUserDataUrl() {
        return userDataUrl;
    }

    public static String getInstallUrl() {
        return installUrl;
    }

    public static String getShareInstallUrl(){return shareInstallUrl;}

    public static String getOpenUrl() {
        return openUrl;
    }

    public static String getActionUrl() {
        return actionUrl;
    }

    public static String getBatchOnTimeUrl() {
        return batchOnTimeUrl;
    }

    public static String getOnTimeUrl() {
        return onTimeUrl;
    }

    public static String getAppListTimingUrl() {
        return appListTimingUrl;
    }

    public static String getAppListUrl() {
        return appListUrl;
    }

    public static String getOpenAppListUrl() {
        return openAppListUrl;
    }

    public static String getPowerUrl() {
        return powerUrl;
    }

    public static String getGeoUrl() {
        return geoUrl;
    }


    private static String getScheme(boolean testMode) {
        return testMode ? "http://test-" : "https://";
    }

}
