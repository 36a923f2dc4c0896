/*
 * Decides whether an ad shown at a given size should start downloading by itself, and if so hands
 * it to DownloadManager.startDownload.
 */
package com.fenvenex.xm.download;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.DisplayRule;
import com.fenvenex.xm.util.Checker;

public class DownloadStarter {
    /**
     * Each guard returns silently: not a download ad, auto-download skipped, auto-download off, no
     * display rule, the rule rejects the size, no package name, the package is already installed,
     * or a worker is already registered for the title.
     */
    public static void tryStart(AdData data, int width, int height) {
        if (!data.isDownloadAd()) {
            return;
        }

        if (data.isAutoDownloadSkipped()) {
            return;
        }

        boolean autoDownload = data.isAutoDownload();
        DisplayRule rule = data.getDisplayRule();
        if (!autoDownload || rule == null || !rule.shouldShow(width, height)) {
            return;
        }

        // The rule is marked shown as soon as its size check passes, even if a later check stops
        // the download.
        rule.markShown();
        String packageName = data.getApkUrl();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Context context = DelegatingEnvironment.getInstance().getContext();
        if (Checker.isInstalled(context, packageName)) {
            return;
        }

        String title = data.getTitle();
        DownloadManager service = DownloadManager.getInstance();
        if (service.isDownloading(title)) {
            return;
        }

        service.startDownload(context, data);
    }
}
