/*
 * Sends the report URLs an ad carries for a numeric event code. Each public method passes its code
 * as the key into one shared sender. The sender looks up the ad's report URL map and queues one
 * request per URL with the configured User-Agent. There is no retry, and the callbacks ignore the
 * outcome.
 */
package com.fenvenex.xm.report;

import app.net.http.request.HttpRequest;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.AdData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReportSender2 {
    public static void report1000(AdData data) {
        sendUrls("1000", data);
    }

    public static void report1001(AdData data) {
        sendUrls("1001", data);
    }

    public static void report1002(AdData data) {
        sendUrls("1002", data);
    }

    public static void report1003(AdData data) {
        sendUrls("1003", data);
    }

    public static void report2000(AdData data) {
        sendUrls("2000", data);
    }

    public static void report2001(AdData data) {
        sendUrls("2001", data);
    }

    public static void report2002(AdData data) {
        sendUrls("2002", data);
    }

    public static void report2003(AdData data) {
        sendUrls("2003", data);
    }

    public static void report3001(AdData data) {
        sendUrls("3001", data);
    }

    public static void report3003(AdData data) {
        sendUrls("3003", data);
    }

    public static void report3002(AdData data) {
        sendUrls("3002", data);
    }

    public static void report3004(AdData data) {
        sendUrls("3004", data);
    }

    /**
     * A null ad, a null map, or no list under the key sends nothing; for example, report3002 only
     * fires the URLs listed under "3002". A fresh header map is built for each URL.
     */
    private static void sendUrls(String key, AdData data) {
        if (data == null || data.getReportUrlMap() == null) {
            return;
        }
        List<String> reportUrls = data.getReportUrlMap().get(key);
        if (reportUrls == null || reportUrls.isEmpty()) {
            return;
        }
        for (String url : reportUrls) {
            HashMap<String,String> headers = new HashMap<>();
            headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
            HttpRequest request = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
                @Override
                public void onSuccess(Result<String> result) {

                }

                @Override
                public void onFailure(Result<String> result) {

                }
            });
            DelegatingEnvironment.getInstance().addRequest(request);
        }
    }
}
