/*
 * Copies values from an InstallInfoProvider into local stores, each only when that store has no
 * value yet, so stored values are not overwritten. The steps run in this order: invite code into
 * DeviceIdUtil as an IMEI, from value as an Android ID, batch id plus the app's first install date
 * into InstallState, and share install info into ShareInstallManager. A null provider changes
 * nothing, not even debug.
 */
package com.xm.xmcommon.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xm.xmcommon.api.InstallInfoProvider;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallInfo;
import com.xm.xmcommon.util.DeviceIdUtil;
import com.xm.xmcommon.util.StringUtil;

import java.text.SimpleDateFormat;

public class InstallReporter {
    public static boolean debug;

    public static void report(Context context, InstallInfoProvider provider) {
        if (provider == null)
            return;
        // Set before every other step, so it holds even when all later steps are skipped.
        debug = provider.isFromShare();

        String imei = provider.getInviteCode();
        // The value is saved only if it is non-empty, passes the validity check, and no IMEI is
        // already stored.
        if (!StringUtil.isEmptyOrNull(imei) && DeviceIdUtil.isValidImei(imei)) {
            if (DeviceIdUtil.isImeMissing()) {
                DeviceIdUtil.saveImei(imei);
            }
        }

        String androidId = provider.getFrom();
        if (!StringUtil.isEmptyOrNull(androidId) && DeviceIdUtil.isValidAndroidId(androidId)) {
            if (DeviceIdUtil.isAndroidIdMissing()) {
                DeviceIdUtil.saveAndroidId(androidId);
            }
        }

        String batch = provider.getBatchId();

        // recordInstall runs only when no clean qid is stored yet, so the first batch id seen
        // wins.
        if (!StringUtil.isEmptyOrNull(batch)
                && InstallState.isCleanQidMissing()) {
            try {
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                long firstInstallTime = info.firstInstallTime;
                // The install time becomes six digits of two-digit year, month and day, and this
                // replaces the date initInstallDate would otherwise store.
                SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
                String installTime = format.format(firstInstallTime);

                InstallState.recordInstall(batch, installTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 分享渠道安装
        final XMShareInstallInfo shareInfo = provider.getInstallInfo();
        if(shareInfo != null && ShareInstallManager.isSavedInfoEmpty()){
            ShareInstallManager.saveInfo(shareInfo);
        }
    }
}
