package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.deviceid.DeviceIdCallback;
import com.fenvenex.xm.deviceid.DeviceIdSupplier;
import com.fenvenex.xm.deviceid.DeviceIdSuppliers;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    /**
     * Seeded from prefs by init() and replaced when the async request returns a new non-empty
     * value. While it is empty, getOaid() asks the callback instead.
     */
    public static String oaid = "";

    public static int getScreenHeight() {
        return DelegatingEnvironment.getInstance().getConfig().getScreenHeight();
    }

    public static int getScreenWidth() {
        return DelegatingEnvironment.getInstance().getConfig().getScreenWidth();
    }

    public static String getPackageName() {
        return DelegatingEnvironment.getInstance().getConfig().getPackageName();
    }

    public static long getCoordTime() {
        return DelegatingEnvironment.getInstance().getConfig().getCoordTime();
    }

    /**
     * The value is already passed through unwrapValue here, and buildParams passes it through
     * again.
     */
    public static String getInstallTime() {
        return DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getConfig().getInstallTime());
    }

    /**
     * Builds a new map on each call. Most values go through unwrapValue. The numeric ones
     * (network, coordtime, screen sizes) are formatted by FormatUtils, and istourist by
     * nullIfEmpty. All keys are always present, though values may be whatever those helpers return
     * for missing data.
     */
    public static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", DelegatingEnvironment.getInstance().unwrapValue(getImei()));
        params.put("aaid", DelegatingEnvironment.getInstance().unwrapValue(getAaid()));
        params.put("oaid", DelegatingEnvironment.getInstance().unwrapValue(getOaid()));
        params.put("os", DelegatingEnvironment.getInstance().unwrapValue(getOs()));
        params.put("osversion", DelegatingEnvironment.getInstance().unwrapValue(getOsVersion()));
        params.put("network", FormatUtils.intToString(getNetworkType()));
        params.put("istourist", FormatUtils.nullIfEmpty(getIsTourist()));
        params.put("operatortype", DelegatingEnvironment.getInstance().unwrapValue(getOperatorType()));
        params.put("devicetype", DelegatingEnvironment.getInstance().unwrapValue(getDeviceType()));
        params.put("device", DelegatingEnvironment.getInstance().unwrapValue(getDevice()));
        params.put("devicebrand", DelegatingEnvironment.getInstance().unwrapValue(getDeviceBrand()));
        params.put("pixel", DelegatingEnvironment.getInstance().unwrapValue(getPixel()));
        params.put("deviceid", DelegatingEnvironment.getInstance().unwrapValue(getDeviceId()));
        params.put("lat", DelegatingEnvironment.getInstance().unwrapValue(getLat()));
        params.put("lng", DelegatingEnvironment.getInstance().unwrapValue(getLng()));
        params.put("coordtime", FormatUtils.longToString(getCoordTime()));
        params.put("packagename", DelegatingEnvironment.getInstance().unwrapValue(getPackageName()));
        params.put("screenwidth", FormatUtils.intToString(getScreenWidth()));
        params.put("screenheight", FormatUtils.intToString(getScreenHeight()));
        params.put("mac", DelegatingEnvironment.getInstance().unwrapValue(getMac()));
        params.put("imsi", DelegatingEnvironment.getInstance().unwrapValue(getImsi()));
        params.put("useragent", DelegatingEnvironment.getInstance().unwrapValue(getUserAgent()));
        params.put("basestation", DelegatingEnvironment.getInstance().unwrapValue(getBaseStation()));
        params.put("accid", DelegatingEnvironment.getInstance().unwrapValue(getAccId()));
        params.put("installtime", DelegatingEnvironment.getInstance().unwrapValue(getInstallTime()));
        params.put("appcqid", DelegatingEnvironment.getInstance().unwrapValue(getAppCqid()));
        params.put("appqid", DelegatingEnvironment.getInstance().unwrapValue(getAppQid()));
        params.put("apptypeid", DelegatingEnvironment.getInstance().unwrapValue(getApptypeId()));
        params.put("appver", DelegatingEnvironment.getInstance().unwrapValue(getAppVer()));
        params.put("appverint", DelegatingEnvironment.getInstance().unwrapValue(getAppVerInt()));
        params.put("appvers", DelegatingEnvironment.getInstance().unwrapValue(getAppVers()));
        params.put("appversint", DelegatingEnvironment.getInstance().unwrapValue(getAppVersInt()));
        params.put("isyueyu", DelegatingEnvironment.getInstance().unwrapValue(getIsYueyu()));
        params.put("muid", DelegatingEnvironment.getInstance().unwrapValue(getMuid()));
        params.put("obatchid", DelegatingEnvironment.getInstance().unwrapValue(getObatchId()));
        params.put("adsdkver", DelegatingEnvironment.getInstance().unwrapValue(getAdsdkVer()));
        params.put("userinfo", DelegatingEnvironment.getInstance().unwrapValue(getUserInfo()));
        return params;
    }

    private static String getImsi() {
        return DelegatingEnvironment.getInstance().getConfig().getImsi();
    }

    private static String getDeviceType() {
        // Fixed value, sent as "devicetype".
        return "1";
    }

    private static String getOperatorType() {
        return FormatUtils.intToString(DelegatingEnvironment.getInstance().getConfig().getOperatorType());
    }

    private static String getUserInfo() {
        return DelegatingEnvironment.getInstance().getCallback().getUserInfo();
    }

    private static int getNetworkType() {
        return DelegatingEnvironment.getInstance().getConfig().getNetworkType();
    }

    public static String getImei() {
        return DelegatingEnvironment.getInstance().getConfig().getImei();
    }

    /**
     * Call before the first buildParams so the stored oaid is loaded. The fresh value arrives
     * later on the supplier's callback, so params built before then use the stored or callback
     * value.
     */
    public static void init(final Context context) {
        oaid = PrefsUtil.getString3(context, "KEY_PHONE_OAID", "");
        // No request is made when no supplier exists or it reports unsupported. The stored value
        // then stays as loaded.
        final DeviceIdSupplier iDeviceId = DeviceIdSuppliers.create(context);
        if (iDeviceId != null && iDeviceId.isSupported()) {
            iDeviceId.requestOaid(new DeviceIdCallback() {
                @Override
                public void onSuccess(String oaid) {
                    // Only a non-empty value that differs from the current one is kept and
                    // persisted. This skips redundant pref writes.
                    if (!TextUtils.isEmpty(oaid) && !oaid.equals(CommonParams.oaid)) {
                        CommonParams.oaid = oaid;
                        PrefsUtil.putString2(context, "KEY_PHONE_OAID", oaid);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    public static String getDeviceId() {
        return DelegatingEnvironment.getInstance().getConfig().getDeviceId();
    }

    public static String getAccId() {
        return DelegatingEnvironment.getInstance().getCallback().getAccId();
    }

    public static String getMuid() {
        return DelegatingEnvironment.getInstance().getCallback().getMuid();
    }

    private static String getAdsdkVer() {
        // Fixed string, reported as "adsdkver".
        return "1.2.417";
    }

    public static String getApptypeId() {
        return DelegatingEnvironment.getInstance().getCallback().getAppTypeId();
    }

    public static String getAppQid() {
        return DelegatingEnvironment.getInstance().getCallback().getAppQid();
    }

    public static String getAppCqid() {
        return DelegatingEnvironment.getInstance().getCallback().getAppCqid();
    }

    public static String getAppVer() {
        return DelegatingEnvironment.getInstance().getConfig().getAppVer();
    }

    public static String getAppVerInt() {
        return DelegatingEnvironment.getInstance().getConfig().getAppVerInt();
    }

    public static String getOs() {
        return DelegatingEnvironment.getInstance().getConfig().getOs();
    }

    public static String getOsVersion() {
        return DelegatingEnvironment.getInstance().getConfig().getOsVersion();
    }

    public static String getDevice() {
        return DelegatingEnvironment.getInstance().getConfig().getDevice();
    }

    public static String getDeviceBrand() {
        return DelegatingEnvironment.getInstance().getConfig().getDeviceBrand();
    }

    public static String getPixel() {
        return DelegatingEnvironment.getInstance().getConfig().getPixel();
    }

    public static String getIsTourist() {
        return DelegatingEnvironment.getInstance().getCallback().getIsTourist();
    }

    public static String getObatchId() {
        return DelegatingEnvironment.getInstance().getConfig().getObatchId();
    }

    public static String getIsYueyu() {
        // Encoded as "1" or "0" rather than "true" or "false".
        return DelegatingEnvironment.getInstance().getConfig().isYueyu() ? "1" : "0";
    }

    public static String getBaseStation() {
        return DelegatingEnvironment.getInstance().getConfig().getBaseStation();
    }

    public static String getLat() {
        return FormatUtils.floatToString(DelegatingEnvironment.getInstance().getConfig().getLat());
    }

    public static String getLng() {
        return FormatUtils.floatToString(DelegatingEnvironment.getInstance().getConfig().getLng());
    }

    public static String getAppVers() {
        return DelegatingEnvironment.getInstance().getCallback().getAppVers();
    }

    public static String getAppVersInt() {
        return DelegatingEnvironment.getInstance().getCallback().getAppVersInt();
    }

    public static String getOaid() {
        // An empty local value defers to the callback. The callback's result is not stored here.
        if (TextUtils.isEmpty(oaid)) {
            return DelegatingEnvironment.getInstance().getCallback().getOaid();
        }
        return oaid;
    }

    public static String getUserAgent() {
        return DelegatingEnvironment.getInstance().getConfig().getUserAgent();
    }

    public static String getMac() {
        return DelegatingEnvironment.getInstance().getConfig().getMac();
    }

    public static String getAaid() {
        return DelegatingEnvironment.getInstance().getCallback().getAaid();
    }
}
