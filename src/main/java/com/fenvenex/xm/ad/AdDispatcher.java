/*
 * Turns ad and download lifecycle events into numbered reports through
 * ReportHelper.dispatchAdReport, plus tracker reports for AdResponse ads, and into callbacks on
 * the ad's primary and secondary DownloadListener2. Most event methods send their report first.
 * Then, unless getAdType() returns 1, they post one Runnable per non-null listener through
 * ImageLoader.enqueue instead of calling the listener inline. handleAction routes a user action to
 * one outcome: an app opened through hasPermission, a resumed or reopened download, a market page,
 * an enqueued download, or the XMLandingActivity landing page. BaseAd forwards its download and
 * install callbacks to the methods here.
 */
package com.fenvenex.xm.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.util.AppMarketHelper;

import com.fenvenex.shadow.base.ConsentChecker;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.activity.XMLandingActivity;
import com.fenvenex.xm.download.DownloadManager;
import com.fenvenex.xm.download.DownloadTask;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.report.ReportBuilder;
import com.fenvenex.xm.report.ReportHelper;
import com.fenvenex.xm.report.TrackingId;

public class AdDispatcher {

    /**
     * markReported makes this a once-per-ad operation, so a second or later call returns before
     * any report. AdData ads send only report 2; every other ad sends report 1 and then report 2.
     */
    public static void reportImpression(final BaseAd ad) {
        if (!ad.markReported()) {
            return;
        }
        if (!(ad instanceof AdData)) {
            ReportHelper.dispatchAdReport(1, ad);
        }
        ReportHelper.dispatchAdReport(2, ad);
    }

    /**
     * Reached from BaseAd.onDownloadStart. For an AdResponse, the task's save path is stored on
     * the response before tracker 24 is reported, and report 4 is then sent for every ad type.
     */
    public static void handleClick(final BaseAd ad, final DownloadTask task) {
        if (ad instanceof AdResponse) {
            AdResponse response = (AdResponse) ad;
            response.setDownloadPath(task.getSavePath());
            ReportBuilder.reportTrackers(new TrackingId("24"), response);
        }
        ReportHelper.dispatchAdReport(4, ad);

        // Ads whose getAdType() is 1 get only the reports above; the listener callbacks below are
        // skipped. The same cut-off appears in most notify methods of this class.
        if (ad.getAdType() == 1) {
            return;
        }

        // BaseAd holds listeners weakly, so either one may come back null once it is unbound or
        // collected; each one still present gets onIdle from a posted task.
        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onIdle();
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onIdle();
                }
            });
        }
    }

    /**
     * Report 3 is sent for every action before any routing. forceDownload only has an effect for
     * AdData apk ads that were neither resumed nor reopened.
     */
    public static void handleAction(final BaseAd ad, boolean forceDownload) {
        ReportHelper.dispatchAdReport(3, ad);
        DownloadManager manager = DownloadManager.getInstance();
        Context context = ImageLoader.getInstance().getContext();
        String pkgName = ad.getPackageName();
        // pkgName holds the ad's deeplink. If hasPermission opens it in an installed app, report 9
        // is sent and a report follows after 5000 ms. No download or landing page is started.
        if (DelegatingEnvironment.getInstance().hasPermission(context, pkgName)) {
            ReportHelper.dispatchAdReport(9, ad);
            // After 5000 ms, report 24 is sent only in a release build when elapsedRealtime has
            // moved at least 5000 ms past getCurrentTime(); otherwise report 23 is sent. Example:
            // getCurrentTime() 1000 and elapsedRealtime 6500 give 5500, which is at least 5000, so
            // report 24.
            DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DelegatingEnvironment.getInstance().isReleaseBuild() && (SystemClock.elapsedRealtime() - DelegatingEnvironment.getInstance().getCurrentTime() >= 5000)) {
                        ReportHelper.dispatchAdReport(24, ad);
                    } else {
                        ReportHelper.dispatchAdReport(23, ad);
                    }
                }
            }, 5000);
            return;
        }
        // Report 22 is sent whenever hasPermission returned false. From here the branches are
        // tried in order, and the first one that applies returns.
        ReportHelper.dispatchAdReport(22, ad);

        boolean isAdData = ad instanceof AdData;
        boolean isApk = ad.isApk();
        // isValidKey is worked out once from the slot id and is read only by the landing-page
        // branch for AdData apk ads.
        boolean isValidKey = DelegatingEnvironment.getInstance().isValidKey(ad.getSlotId());
        // A paused download is resumed before an already downloaded file is opened, so
        // tryOpenInstalled is only tried when tryResume returns false.
        if (isAdData && isApk && manager.tryResume(context, ad)) { // 暂停的apk激活下载
            return;
        }

        if (isAdData && isApk && manager.tryOpenInstalled(context, ad)) { // 打开已经下载的apk
            return;
        }

        boolean isDeepLink = ad.isDeepLink();
        // Apk ads flagged as deep links take the market route with the apk URL, ahead of forced
        // download and the landing page, even for non-AdData ads.
        if (isApk && isDeepLink) { // DEEP_LINK
            AppMarketHelper handleMarketAction = null;
            handleMarketAction.openMarket(context, ad.getApkUrl());
            return;
        }

        // A forced download enqueues the ad itself, the same as the plain apk case below, but it
        // wins over the valid-key landing page.
        if (isAdData && isApk && forceDownload) { // 强制下载
            ImageLoader.getInstance().enqueue(ad);
            return;
        }

        if (isAdData && isApk && isValidKey) {
            launchLanding(context, ad);
            return;
        }

        // What is left: apk ads that are either not AdData, or AdData with neither force nor a
        // valid key, are enqueued for download; every non-apk ad opens the landing page.
        if (isApk) { // 原生下载
            ImageLoader.getInstance().enqueue(ad);
        } else { // 落地页
            launchLanding(context, ad);
        }
    }

    /**
     * Reached from BaseAd.onDownloadUpdate. task.getProgress() is read inside each Runnable, so
     * listeners see the progress at the moment the task runs, not the moment it was posted.
     */
    public static void notifyDownloadPaused(BaseAd ad, final DownloadTask task) {
        if (ad.getAdType() == 1) {
            return;
        }

        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onDownloadPaused(task.getProgress());
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onDownloadPaused(task.getProgress());
                }
            });
        }
    }

    /**
     * progress / 10 picks one of ten slots, and report 10 is sent only the first time a slot is
     * claimed. Example: progress 37 claims slot 3; a later 39 also maps to 3 and sends nothing;
     * 100 maps to 10, which is out of range, so no report.
     */
    public static void handleProgress(final BaseAd ad, final DownloadTask task) {
        if (ad.claimSlot(task.getProgress() / 10)) {
            ReportHelper.dispatchAdReport(10, ad);
        }

        if (ad.getAdType() == 1) {
            return;
        }

        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onDownloadActive(task.getProgress());
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onDownloadActive(task.getProgress());
                }
            });
        }
    }

    /**
     * Sends no report and has no ad-type check, so type 1 ads still get onInstalled.
     * BaseAd.markInstalled calls it when the finished flag is not set.
     */
    public static void notifyClosed(BaseAd ad) {
        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onInstalled();
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onInstalled();
                }
            });
        }
    }

    /**
     * Reached from BaseAd.onDownloadPause. Report 5, the event handler's onAdFinished and tracker
     * 25 run for every ad type before the type 1 cut-off.
     */
    public static void handleFinished(BaseAd ad, DownloadTask task) {
        ReportHelper.dispatchAdReport(5, ad);
        ImageLoader.getInstance().getEventHandler().onAdFinished(ad);
        if (ad instanceof AdResponse) {
            ReportBuilder.reportTrackers(new TrackingId("25"), (AdResponse) ad);
        }

        if (ad.getAdType() == 1) {
            return;
        }

        // The primary listener is told before the consent or clearPref step runs, and the
        // secondary listener only after it.
        DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onDownloadFinished();
                }
            });
        }

        ConsentChecker consentChecker = ImageLoader.getInstance().getConsentChecker();
        // With a ConsentChecker, requestConsent gets isDownloadable() and a callback that
        // overrides nothing, so onPrefCleared is not called on this path.
        if (consentChecker != null) {
            consentChecker.requestConsent(ad.isDownloadable(), new ConsentChecker.ConsentCallback() {

            });
        } else {
            // With no consent checker, the downloaded APK (its path is getAppName) is installed,
            // and then the ad's own hook runs.
            DelegatingEnvironment.getInstance().clearPref(ImageLoader.getInstance().getContext(), ad.getAppName());
            // BaseAd's onPrefCleared sends report 6 and, for AdResponse ads, tracker 26, through
            // reportLandingOpen.
            ad.onPrefCleared();
        }
        DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onDownloadFinished();
                }
            });
        }
    }

    /**
     * Reached from BaseAd.onDownloadError. It sends report 18, then passes the task's progress to
     * each listener's onDownloadFailed.
     */
    public static void notifyDownloadProgress(BaseAd ad, final DownloadTask task) {
        ReportHelper.dispatchAdReport(18, ad);

        if (ad.getAdType() == 1) {
            return;
        }

        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onDownloadFailed(task.getProgress());
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onDownloadFailed(task.getProgress());
                }
            });
        }
    }

    /**
     * Sends report 6 and, for an AdResponse, tracker 26; it does no listener work.
     */
    public static void reportLandingOpen(BaseAd ad) {
        ReportHelper.dispatchAdReport(6, ad);
        if (ad instanceof AdResponse) {
            ReportBuilder.reportTrackers(new TrackingId("26"), (AdResponse) ad);
        }
    }

    /**
     * Sends report 8 and, for an AdResponse, tracker 35. BaseAd.markOpened calls it.
     */
    public static void reportDownloadStart(BaseAd ad) {
        ReportHelper.dispatchAdReport(8, ad);
        if (ad instanceof AdResponse) {
            ReportBuilder.reportTrackers(new TrackingId("35"), (AdResponse) ad);
        }
    }

    /**
     * Unlike notifyClosed, this sends report 7 and tracker 27 after the onInstalled callbacks.
     * BaseAd.markInstalled uses it only on the first install after markFinished.
     */
    public static void notifyPrepare(BaseAd ad) {
        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onInstalled();
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onInstalled();
                }
            });
        }
        ReportHelper.dispatchAdReport(7, ad);
        if (ad instanceof AdResponse) {
            ReportBuilder.reportTrackers(new TrackingId("27"), (AdResponse) ad);
        }
    }

    /**
     * Posts onIdle to both listeners with no report and no ad-type check.
     */
    public static void notifyStart(BaseAd ad) {
        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onIdle();
                }
            });
        }
        DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onIdle();
                }
            });
        }
    }

    /**
     * Reached from BaseAd.onDownloadCancel. It has the same listener effect as
     * notifyDownloadProgress, onDownloadFailed with the progress, but sends report 11 instead of
     * 18.
     */
    public static void notifyDownloadStartProgress(BaseAd ad, final DownloadTask task) {
        ReportHelper.dispatchAdReport(11, ad);

        if (ad.getAdType() == 1) {
            return;
        }

        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onDownloadFailed(task.getProgress());
                }
            });
        }

        final DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onDownloadFailed(task.getProgress());
                }
            });
        }
    }

    public static void launchLanding(Context context, BaseAd ad) {
        try {
            Intent intent = new Intent(context, XMLandingActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The pending ad is handed over right after startActivity returns. Exceptions from
            // either step are caught and ignored, so the caller gets no signal.
            XMLandingActivity.setPendingAd(ad);
        } catch (Exception e) {
        }
    }

    /**
     * Reached from BaseAd.onDownloadComplete. It posts onDownloadFinished to both listeners with
     * no report and no ad-type check.
     */
    public static void notifyPause(BaseAd ad) {
        final DownloadListener2 primary = ad.getPrimaryListener();
        if (primary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    primary.onDownloadFinished();
                }
            });
        }

        DownloadListener2 secondary = ad.getSecondaryListener();
        if (secondary != null) {
            ImageLoader.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    secondary.onDownloadFinished();
                }
            });
        }
    }
}
