/*
 * Robolectric tests of what follows an action on an ad: AdDispatcher.handleAction opening the
 * landing activity or a deep-linked app, the landing page's tracking and close paths, a download
 * started by playback progress, and a full APK download with pause, continue from its
 * notification, and install. Ads come from AdData.fromJson over AdLoadTest.item plus extra fields,
 * and each network effect is checked as a request recorded by XmEnv. runAction links the download
 * test to its notification: it finds the notification posted under the hash of the ad title,
 * checks its intent action and runs that intent through AppDownloadHandlerService.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fenvenex.res.R;
import com.fenvenex.xm.activity.XMLandingActivity;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.download.service.AppDownloadHandlerService;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.notify.DownloadNotifier;
import com.fenvenex.xm.track.ProgressRate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ClickAndDownloadTest {

    /**
     * The click must open the landing page, and a tracking URL loaded in its WebView must become a
     * report to the ad's trackingurl.
     */
    @Test
    public void clickOpensTheLandingPageWhichFormsTrackingReports() throws Exception {
        Application app = XmEnv.start();
        AdData ad = AdData.fromJson(new JSONObject(AdLoadTest.item(",\"reqid\":\"r1\",\"trackingurl\":\"" + XmEnv.url("/track") + "\"")));
        ad.setRule(AdLoadTest.slot(1));
        AdDispatcher.handleAction(ad, false);
        // The intent the click started is handed to the landing activity, as the system would do.
        Intent intent = shadowOf(app).getNextStartedActivity();
        XMLandingActivity page = Robolectric.buildActivity(XMLandingActivity.class, intent).setup().get();

        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.xm_web_container)).getChildAt(0);
        assertEquals(XmEnv.url("/landing"), shadowOf(web).getLastLoadedUrl());
        // A URL in this scheme carries URL-encoded JSON; the page's WebViewClient must claim it by
        // returning true.
        String form = "fenvenex://mediation/tracking/" + URLEncoder.encode("{\"form\":\"signup\"}", "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form));
        // The report is sent off the main thread, so the test polls for a request to /track with
        // this query parameter.
        XmEnv.waitFor(() -> XmEnv.requested("/track?rOSwHu="));

        // The back icon in the title bar must finish the page.
        page.findViewById(R.id.xm_title_bar_back_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void systemBackOnTheLandingPageReportsItsClose() throws Exception {
        Application app = XmEnv.start();
        AtomicBoolean closed = new AtomicBoolean();
        // A static listener, set before the page exists, so the page built below reports its close
        // to it.
        XMLandingActivity.setCloseListener(() -> closed.set(true));
        AdData ad = AdData.fromJson(new JSONObject(AdLoadTest.item("")));
        ad.setRule(AdLoadTest.slot(1));
        AdDispatcher.handleAction(ad, false);
        XMLandingActivity page = Robolectric.buildActivity(XMLandingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // System back must both call the close listener and finish the page.
        page.onBackPressed();
        assertTrue(closed.get());
        assertTrue(page.isFinishing());
    }

    @Test
    public void clickOnADeeplinkAdOpensTheAppThatHandlesIt() throws Exception {
        Application app = XmEnv.start();
        // Registers an app for exactly this VIEW intent, so the package manager can resolve the
        // ad's deep link.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("walker://home"));
        ResolveInfo walker = new ResolveInfo();
        walker.activityInfo = new ActivityInfo();
        walker.activityInfo.packageName = "com.example.walker";
        walker.activityInfo.name = "com.example.walker.Home";
        // Adds the resolve info to the shadow package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(open, walker);
        AdData ad = AdData.fromJson(new JSONObject(AdLoadTest.item(",\"deeplink\":\"walker://home\","
                + "\"deeplinkrep\":[\"" + XmEnv.url("/dprep") + "\"]")));
        AdDispatcher.handleAction(ad, false);
        assertEquals("walker://home", shadowOf(app).getNextStartedActivity().getDataString());
        // The deep-link report is sent asynchronously, so it is polled for.
        XmEnv.waitFor(() -> XmEnv.requested("/dprep"));
    }

    @Test
    public void aPlayingVideoAdStartsItsAppDownloadWhenItsNetworkRuleAllows() throws Exception {
        Application app = XmEnv.start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, which the ad's autodownload network rule must accept.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AdData ad = AdData.fromJson(new JSONObject(AdLoadTest.item(",\"pkgname\":\"com.example.walker\","
                + "\"autodownload\":{\"os\":\"android\",\"seconds\":1,\"network\":\"1,100\"},"
                + "\"download\":{\"isDownLoadPrior\":\"1\",\"downloadurl\":\"" + XmEnv.url("/auto.apk") + "\"}")));
        // A tick with doneCount 1000, checked against the autodownload rule's "seconds":1, must
        // start the download from downloadurl.
        ProgressRate rate = new ProgressRate();
        rate.doneCount = 1000;
        // Reporting the tick is what triggers the download; no click is made.
        ad.reportTick(rate);
        XmEnv.waitFor(() -> XmEnv.requested("/auto.apk"));
    }

    @Test
    public void apkDownloadPausesAndContinuesFromItsNotificationThenInstalls() throws Exception {
        Application app = XmEnv.start();
        // large enough that the download is still running when the pause arrives, on a busy machine too
        byte[] apk = new byte[128 * 1024];
        XmEnv.answers.put("/slow/app.apk", apk);
        // downloadrep keeps the __STATUS__ placeholder; the wait further down expects it replaced
        // with 1 and with 4.
        AdData ad = AdData.fromJson(new JSONObject(AdLoadTest.item(",\"pkgname\":\"com.example.walker\",\"download\":{"
                + "\"downloadurl\":\"" + XmEnv.url("/slow/app.apk") + "\",\"downloadrep\":[\"" + XmEnv.url("/dlrep?s=__STATUS__") + "\"]}")));
        final List<String> states = new CopyOnWriteArrayList<>();
        DownloadListener2 listener = new DownloadListener2() {
            public void onIdle() { states.add("idle"); }
            public void onDownloadActive(int progress) { states.add("active"); }
            public void onDownloadPaused(int progress) { states.add("paused"); }
            public void onDownloadFailed(int progress) { states.add("failed"); }
            public void onDownloadFinished() { states.add("finished"); }
            public void onInstalled() { states.add("installed"); }
        };
        // The secondary listener records each state by name, and the waits below poll that list.
        ad.bindSecondaryListener(listener);

        // Passing true leads into the APK download, which must report active before the pause.
        AdDispatcher.handleAction(ad, true);
        XmEnv.waitFor(() -> states.contains("active"));
        runAction(app, "com.xm.dsp.AppDownloadPause", ad);
        XmEnv.waitFor(() -> states.contains("paused"));
        // Moves the simulated clock 600 ms before continuing, so delayed main-thread work left by
        // the pause runs first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        runAction(app, "com.xm.dsp.AppDownloadContinue", ad);
        XmEnv.waitFor(() -> states.contains("finished"));

        // The finished file's path comes from getAppName and must hold all 131072 bytes.
        File file = new File(ad.getAppName());
        assertEquals(apk.length, file.length());
        // the finished download installs itself
        assertEquals("android.intent.action.INSTALL_PACKAGE", shadowOf(app).getNextStartedActivity().getAction());
        XmEnv.waitFor(() -> XmEnv.requested("/dlrep?s=1") && XmEnv.requested("/dlrep?s=4"));
        boolean resumed = false;
        // A request to the APK path containing bytes= marks the continued transfer; the failure
        // message lists every request.
        for (String request : XmEnv.requests) {
            resumed |= request.startsWith("/slow/app.apk") && request.contains("bytes=");
        }
        assertTrue(XmEnv.requests.toString(), resumed);

        // Sends the install action to the service directly, with extra_raw_url set to the ad
        // title.
        Intent install = new Intent(app, AppDownloadHandlerService.class).setAction("com.xm.dsp.AppDownloadInstall")
                .putExtra("extra_raw_url", ad.getTitle());
        // The installer must get an INSTALL_PACKAGE intent with a content: URI.
        Robolectric.buildService(AppDownloadHandlerService.class, install).create().startCommand(0, 1);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", installer.getAction());
        assertEquals("content", installer.getData().getScheme());
    }

    /** Taps the download notification, whose action follows the download's state. */
    private static void runAction(Application app, String expectedAction, AdData ad) throws Exception {
        // Reads the notifier's NotificationManager field so its shadow can look up the posted
        // notification.
        Field field = DownloadNotifier.class.getDeclaredField("notificationManager");
        field.setAccessible(true);
        NotificationManager manager = (NotificationManager) field.get(DownloadNotifier.getInstance());
        // The notification id is the hashCode of the ad title, so it can be found from the ad
        // alone.
        Notification notification = shadowOf(manager).getNotification(ad.getTitle().hashCode());
        Intent action = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(expectedAction, action.getAction());
        // Delivering the saved intent to the service does what a tap on the notification would.
        Robolectric.buildService(AppDownloadHandlerService.class, action).create().startCommand(0, 1);
    }
}
