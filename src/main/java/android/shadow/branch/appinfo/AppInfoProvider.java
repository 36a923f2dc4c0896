/*
 * Answers the shadow ad library's Environment2 interface with app, account and device values,
 * mostly read straight from AppSettings on every call, so nothing is cached here. A few answers
 * are fixed constants (timeouts, debug, filter and location flags). Two answers come from the
 * video library and privacy-policy state. getHeaders packs the common request parameters plus the
 * login token into a single encrypted "params" entry.
 */
package android.shadow.branch.appinfo;

import android.text.TextUtils;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.crypto.CryptoHelper;
import com.pelraria.business.ijk.loader.IjkLibraryLoader;
import com.pelraria.business.utils.AppConfig;
import com.fenvenex.shadow.base.Environment2;

import java.util.HashMap;
import java.util.Map;

public class AppInfoProvider implements Environment2 {

    /**
     * getAppId, getTypeId, getAppTypeId and getSoftType all return this same AppSettings value.
     */
    @Override
    public String getAppId() {
        return AppSettings.getAppTypeId();
    }

    @Override
    public String getAaid() {
        return AppSettings.getAaid();
    }

    /**
     * getAccId and getTtAccId both read AppSettings.getAccid().
     */
    @Override
    public String getAccId() {
        return AppSettings.getAccid();
    }

    @Override
    public String getMuid() {
        return AppSettings.getMid();
    }

    /**
     * getQid and getAppQid read the same stored value.
     */
    @Override
    public String getQid() {
        return AppSettings.getAppQid();
    }

    @Override
    public String getTypeId() {
        return AppSettings.getAppTypeId();
    }

    @Override
    public String getTtAccId() {
        return AppSettings.getAccid();
    }

    @Override
    public String getUserInfo() {
        return AppSettings.getAccount();
    }

    @Override
    public String getIsTourist() {
        return AppSettings.isTourist();
    }

    @Override
    public String getAppQid() {
        return AppSettings.getAppQid();
    }

    @Override
    public String getAppCqid() {
        return AppSettings.getAppCqid();
    }

    @Override
    public String getAppTypeId() {
        return AppSettings.getAppTypeId();
    }

    @Override
    public String getAppVers() {
        return AppSettings.getAppVers();
    }

    @Override
    public String getAppVersInt() {
        return AppSettings.getAppVersInt();
    }

    @Override
    public String getSoftName() {
        return AppSettings.getInstallTime();
    }

    @Override
    public String getSoftType() {
        return AppSettings.getAppTypeId();
    }

    @Override
    public boolean isFilterEnabled() {
        // On: the own ad server's sources stay in reward-video plans.
        return true;
    }

    @Override
    public boolean isNetworkLocationOnly() {
        return false;
    }

    @Override
    public String getUserId() {
        return AppSettings.getAccountUserId();
    }

    @Override
    public String getToken() {
        return AppSettings.getAccountToken();
    }

    @Override
    public String getDeviceId() {
        return AppSettings.getDeviceId();
    }

    @Override
    public String getAndroidId() {
        return AppSettings.getAndroidId();
    }

    @Override
    public String getOaid() {
        return AppSettings.getOaid();
    }

    @Override
    public String getBrand() {
        return AppSettings.isTourist();
    }

    @Override
    public String getTimeZone() {
        return AppSettings.getTimeZone();
    }

    @Override
    public String getLanguage() {
        return AppSettings.getLanguage();
    }

    @Override
    public String getScreenSize() {
        return AppSettings.getScreenSize();
    }

    @Override
    public String getNetworkType() {
        return AppSettings.getNetworkType();
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getSubChannel() {
        return "";
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    /**
     * The player counts as ready once IjkLibraryLoader reports a non-empty library path; a null or
     * empty path gives false.
     */
    @Override
    public boolean isVideoPlayerReady() {
        return !TextUtils.isEmpty(IjkLibraryLoader.getLibraryPath());
    }

    /**
     * Stays true until AppConfig records that the privacy policy has been shown.
     */
    @Override
    public boolean isPrivacyRestricted() {
        return !AppConfig.isPrivacyPolicyShown();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public long getPrimaryTimeoutSeconds() {
        // All three timeouts are 10 seconds.
        return 10;
    }

    @Override
    public long getSecondaryTimeoutSeconds() {
        return 10;
    }

    @Override
    public long getTertiaryTimeoutSeconds() {
        return 10;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The copy is a new HashMap, so the put and clear below change only this map and not the
        // map AppSettings returned.
        Map<String, String> commonParams = new HashMap<>(AppSettings.getCommonParams());
        // An "lt" key already present in the common params is overwritten by the login token.
        commonParams.put("lt", AppSettings.getLoginToken());
        // The whole map, "lt" included, is encrypted before clear() runs, so the returned map
        // holds exactly one entry, "params". Clearing first would encrypt an empty map.
        String formatParams = CryptoHelper.encryptParams(commonParams);
        commonParams.clear();
        commonParams.put("params", formatParams);
        return commonParams;
    }
}
