/*
 * Holds static install, version and channel data for the app, persisted in PrefsStore2 under fixed
 * keys. init must run first to keep the config and context. start then runs its steps in a fixed
 * order: executor, service, URLs, install report, first-open flag, install date, version, channel
 * version, clean qid. The report comes before the date and qid steps, so values written by
 * recordInstall are read back as stored. userKey is recomputed once installDate is set.
 */
package com.xm.xmcommon.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.xm.xmcommon.CommonConfig;
import com.xm.xmcommon.api.model.InfoHolder;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.urls.ApiUrls;
import com.xm.xmcommon.util.PackageUtils;
import com.xm.xmcommon.util.StringUtil;
import com.xm.xmcommon.util.ThreadPool;

import java.text.SimpleDateFormat;

public class InstallState {
    private static String appKey;
    private static Application application;
    private static CommonConfig config;
    private static Context appContext;
    private static String fullVersion, versionName, versionChannel, installDate;
    private static String userKey, cleanQid;
    private static String paddedVersion;
    private static String channel;
    private static boolean testMode, firstOpen, started;
    private static InfoHolder statsConfig;

    /**
     * start reads config and appContext, so calling it without this first fails on a null config.
     */
    public static void init(Application application, CommonConfig config) {
        InstallState.application = application;
        InstallState.config = config;
        InstallState.appContext = application.getApplicationContext();
        appKey = config.getAppTypeId();
        testMode = config.isDebug();
        statsConfig = config.getRequestHandler();
        channel = config.getInterfaceConfigUrl();
    }

    /**
     * started is set before the steps run, so isStarted reports true even if a later step throws.
     */
    public static void start() {
        started = true;
        ThreadPool.setExecutor(config.getExecutor());
        ServiceHolder.initService(config);
        ApiUrls.configure(testMode, config.getHostName());
        InstallReporter.report(appContext, config.getStateListener());
        checkFirstOpen();
        initInstallDate();
        readVersion(appContext);
        initChannelVersion(config);
        initCleanQid(config);
    }

    /**
     * On the first start, today's date is stored as yyMMdd; later starts reuse the stored value
     * unless recordInstall has replaced it.
     */
    private static void initInstallDate() {
        String date = PrefsStore2.getInstance().getString("key_install_date", null);
        if (TextUtils.isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
            date = format.format(System.currentTimeMillis());
            PrefsStore2.getInstance().putString("key_install_date", date);
        }
        installDate = date;
    }

    /**
     * Prefixes every dot-separated part with "0", e.g. "1.2.10" gives "0102010". A name without
     * a dot leaves paddedVersion unset.
     */
    private static void readVersion(Context context) {
        versionName = PackageUtils.getVersionName(context);

        if (!StringUtil.isEmptyOrNull(versionName) && versionName.contains(".")) {
            // split drops trailing empty parts, so "1.2." gives the same "0102" as "1.2".
            String[] array = versionName.split("\\.");
            int length = array.length;

            if (length > 0) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < length; ++i) {
                    sb.append("0");
                    sb.append(array[i]);
                }

                paddedVersion = sb.toString();
            }
        }
    }

    private static void initChannelVersion(CommonConfig config) {
        String cqid = config.getAppCqid();
        if (StringUtil.isEmptyOrNull(cqid)) {
            return;
        }

        fullVersion = getVersionName() + "." + cqid;
        versionChannel = getPaddedVersion() + "0" + cqid;
    }

    /**
     * The default true applies only while the key is absent, and it is stored false at once, so
     * only one start reports true; recordInstall may already have cleared it.
     */
    private static void checkFirstOpen() {
        firstOpen = PrefsStore2.getInstance().getBoolean("key_is_app_first_open", true);
        if (firstOpen) {
            PrefsStore2.getInstance().putBoolean("key_is_app_first_open", false);
        }
    }

    /**
     * A missing stored qid is replaced by the config qid, which is stored even if empty, so an
     * empty value is looked up again next start. userKey is built only for a non-empty qid and
     * relies on installDate being set already.
     */
    private static void initCleanQid(CommonConfig config) {
        String qid = PrefsStore2.getInstance().getString("key_clean_qid", null);
        if (TextUtils.isEmpty(qid)) {
            qid = config.getAppQid();
            PrefsStore2.getInstance().putString("key_clean_qid", qid);
        }
        cleanQid = qid;

        if (!TextUtils.isEmpty(cleanQid)) {
            userKey = cleanQid + installDate;
        }
    }

    /**
     * userKey is the qid followed by installDate, e.g. "q1" and a six-digit date give "q1" plus
     * those digits. An empty qid leaves everything unchanged.
     */
    public static void setCleanQid(String qid) {
        if (TextUtils.isEmpty(qid)) {
            return;
        }
        PrefsStore2.getInstance().putString("key_clean_qid", qid);
        cleanQid = qid;
        // userKey change
        userKey = cleanQid + installDate;
    }

    /**
     * 手动设置安装日期
     */
    private static void setInstallDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        installDate = date;
        PrefsStore2.getInstance().putString("key_install_date", date);
    }


    /**
     * 记录外部传入的渠道号和安装日期，并标记为非首次打开
     */
    public static void recordInstall(String qid, String date) {
        // Both values are needed; if either is empty, nothing is stored and firstOpen is not
        // touched.
        if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(date)) {
            firstOpen = false;
            PrefsStore2.getInstance().putBoolean("key_is_app_first_open", false);
            setInstallDate(date);
            setCleanQid(qid);
        }
    }

    /**
     * Reads the stored preference rather than the field, so it gives the right answer before
     * initCleanQid has run.
     */
    public static boolean isCleanQidMissing() {
        String qid = PrefsStore2.getInstance().getString("key_clean_qid", null);
        return StringUtil.isEmptyOrNull(qid);
    }

    public static void saveLastInstallTime() {
        PrefsStore2.getInstance().putLong("key_app_last_install_time", System.currentTimeMillis());
    }

    /**
     * Returns 0 if saveLastInstallTime has never been called.
     */
    public static long getLastInstallTime() {
        return PrefsStore2.getInstance().getLong("key_app_last_install_time", 0L);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPaddedVersion() {
        return paddedVersion;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getVersionChannel() {
        return versionChannel;
    }

    public static String getFullVersion() {
        return fullVersion;
    }

    public static String getInstallDate() {
        return installDate;
    }

    public static String getUserKey() {
        return userKey;
    }

    public static String getCleanQid() {
        return cleanQid;
    }

    public static boolean isFirstOpen() {
        return firstOpen;
    }

    public static InfoHolder getStatsConfig() {
        return statsConfig;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isStarted() {
        return started;
    }
}
