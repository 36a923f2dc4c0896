/*
 * Checks the report paths of DspReportManager and AdDispatcher against the local server. The ad
 * helper builds an AdData whose click report URL holds a per-ad key and the __UNEXPOSED_CAUSE__
 * and __WIDTH__ macros, so each recorded request shows which ad was reported and with which filled
 * values. The first test covers timed-out ads and ads left cached across a restart. The second
 * covers macro filling for tracker, play and union report URLs.
 */
package com.fenvenex.xm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.AdResponse;
import com.fenvenex.xm.download.DownloadTask;
import com.fenvenex.xm.report.DspReportManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private static AdData ad(String key) throws Exception {
        // Every quoted "a1" in the item JSON is replaced with the key, so the two ads differ both
        // in their data and in their report URL.
        return AdData.fromJson(new JSONObject(AdLoadTest.item(",\"clickrep\":[\"" + XmEnv.url("/clk?k=" + key
                + "&c=__UNEXPOSED_CAUSE__&w=__WIDTH__") + "\"]").replace("\"a1\"", "\"" + key + "\"")));
    }

    @Test
    public void unshownAdsReportTimeOutsAndBatchesLeftAtExitAfterRestart() throws Exception {
        XmEnv.start();
        AdData shown = ad("t1");
        AdData left = ad("t2");
        DspReportManager.cacheTimeOutUrls(java.util.Arrays.asList(shown, left));
        // Handling a result for t1's play URL reports t1 alone, expected with cause 1001 and width
        // 0; t2 stays in the cache.
        DspReportManager.handleResult(true, false, shown.getPlayUrl());
        XmEnv.waitFor(() -> XmEnv.requested("/clk?k=t1&c=1001&w=0"));

        // the process ends with t2 still cached; the next start sends it as "process over"
        Field cached = DspReportManager.class.getDeclaredField("timeOutUrls");
        cached.setAccessible(true);
        ((Map<?, ?>) cached.get(null)).clear();
        DspReportManager.init();
        XmEnv.waitFor(() -> XmEnv.requests.size() > 0);
        // The short pause and the two-minute idle of the main looper let any delayed send
        // scheduled by init run before t2's report with cause 1002 is awaited.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        XmEnv.waitFor(() -> XmEnv.requested("/clk?k=t2&c=1002&w=0"));
    }

    @Test
    public void unionReportsFillTheirMacrosAndReachTrackersAndTheReportUrl() throws Exception {
        XmEnv.start();
        AdResponse ad = AdResponse.fromJson(new JSONObject(AdLoadTest.item(",\"advid\":\"v9\",\"isclientreport\":1,"
                + "\"reporturl\":\"" + XmEnv.url("/union-report") + "\","
                + "\"playurls\":[\"" + XmEnv.url("/play?w=__WIDTH__&dx=__DOWN_X__") + "\"],"
                + "\"trackurls\":{\"24\":[\"" + XmEnv.url("/t24?p=${PROGRESS}&ts=$TS") + "\"]}")));
        ad.setRule(AdLoadTest.slot(4));
        AdDispatcher.handleClick(ad, new DownloadTask());
        // a click without a touch position fills sizes with 0 and positions with -999
        ad.setMaterial(new AdSize());
        AdDispatcher.handleAction(ad, false);
        // the reports go out on their own tasks in any order, so the click's reqtype-2 report is awaited too
        XmEnv.waitFor(() -> XmEnv.requested("/t24?p=-999&ts=") && XmEnv.requested("/play?w=0&dx=-999")
                && clickReported());
    }

    /**
     * Scans every recorded request, because the union report's query fields may come in any order;
     * it needs the path, reqtype=2 and adv_id=v9 together.
     */
    private static boolean clickReported() {
        for (String request : XmEnv.requests) {
            if (request.startsWith("/union-report") && request.contains("reqtype=2") && request.contains("adv_id=v9")) {
                return true;
            }
        }
        return false;
    }
}
