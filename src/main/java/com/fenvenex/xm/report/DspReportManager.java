/*
 * Keeps batches of ad click URLs in preferences so they can be reported later as unexposed-ad
 * events, and sends them over HTTP. cacheTimeOutUrls stores one "#"-joined batch per ad key in
 * timeOutUrls and saves it. handleResult then either sends that batch at once with cause 1001 or
 * drops it. At start-up, init queues a task that reloads both stores, moves every leftover timeout
 * batch into processOverUrls and, two minutes later, sends them all with cause 1002. After each
 * change, both static collections are written to preferences as their toString() text and parsed
 * back from that text.
 */
package com.fenvenex.xm.report;

import android.text.TextUtils;

import app.util.PrefsStore;

import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.ImageLoader;
import app.net.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DspReportManager {
    /**
     * Batches carried over from an earlier run, each a "#"-joined URL string. The list is saved as
     * ArrayList.toString() text, e.g. "[a#b, c]".
     */
    private static ArrayList<String> processOverUrls = new ArrayList<>();
    /**
     * Maps an ad's URL key to its "#"-joined click URLs. The map is saved as HashMap.toString()
     * text, e.g. "{k1=a#b, k2=c}".
     */
    private static HashMap<String, String> timeOutUrls = new HashMap<>();

    /**
     * Sends the batch stored under key at most once. A missing key returns without doing anything.
     * The entry is removed and the store rewritten before any request is queued, so a later call
     * for the same key finds nothing.
     */
    private static void reportTimeOut(String key) {
        String urlStr = timeOutUrls.get(key);
        String[] urls = null;
        if (urlStr != null) {
            // "a#b" yields ["a", "b"]; String.split drops the empty trailing segment left by a
            // final "#".
            urls = urlStr.split("#");
        }
        if (urls == null) {
            return;
        }

        timeOutUrls.remove(key);
        saveTimeOutUrls();

        final List<String> urlList = Arrays.asList(urls);
        // The sending runs later on the ImageLoader task queue, not on the caller's thread.
        PriorityTask task = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urlList == null || urlList.isEmpty()) {
                    return;
                }
                // One timestamp is taken per batch, so every URL in it carries the same __TS__
                // value.
                long current = System.currentTimeMillis();
                HashMap<String,String> headers = new HashMap<>();
                headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());

                for (String url : urlList) {
                    url = url.replace("__TS__", "" + current);
                    // 1001 sets this path apart from the process-over path, which fills 1002
                    // instead.
                    url = url.replace("__UNEXPOSED_CAUSE__", "1001");
                    HttpRequest httpRequest = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
                        @Override
                        public void onSuccess(Result<String> result) {
                            if (DelegatingEnvironment.getInstance().isMainProcess()) {
                                AdLog.debug("DspTimeOutReportTask", "" + result.data);
                            }
                        }

                        @Override
                        public void onFailure(Result<String> result) {
                            if (DelegatingEnvironment.getInstance().isMainProcess()) {
                                AdLog.debug("DspTimeOutReportTask", "" + result.data);
                            }
                        }
                    });
                    // Requests are only queued. The callbacks do nothing beyond debug logging in
                    // the main process, so a failed send is neither retried nor stored again.
                    DelegatingEnvironment.getInstance().addRequest(httpRequest);
                }
            }

            @Override
            public String getTaskName() {
                return "DspTimeOutReportTask";
            }
        };
        ImageLoader.getInstance().addTask(task);
    }

    /**
     * Entry point used by the task that init queues.
     */
    static void resumePending() {
        loadAndSchedule();
    }

    static void flushProcessOver() {
        reportAllProcessOver();
    }

    /**
     * Writes the whole map in its toString() form, so loadTimeOutUrls must parse that same "{k=v,
     * k=v}" layout.
     */
    private static void saveTimeOutUrls() {
        PrefsStore.putString3(DelegatingEnvironment.getInstance().getContext(), "dsp_time_out_urls", timeOutUrls.toString());
    }

    private static void saveProcessOverUrls() {
        PrefsStore.putString3(DelegatingEnvironment.getInstance().getContext(), "dsp_porcess_over_urls", processOverUrls.toString());
    }

    /**
     * Merges the stored map text into timeOutUrls. Entries already in memory stay unless a stored
     * entry has the same key.
     */
    private static void loadTimeOutUrls() {
        String timeOutUrlStr = PrefsStore.getString4(DelegatingEnvironment.getInstance().getContext(), "dsp_time_out_urls", "");
        if (TextUtils.isEmpty(timeOutUrlStr)) {
            return;
        }

        if (TextUtils.isEmpty(timeOutUrlStr)) {
            return;
        }

        // Text that is not wrapped in braces is ignored, leaving the map unchanged.
        if (!timeOutUrlStr.startsWith("{") || !timeOutUrlStr.endsWith("}")) {
            return;
        }

        timeOutUrlStr = timeOutUrlStr.replace("{", "");
        timeOutUrlStr = timeOutUrlStr.replace("}", "");
        // "{k1=a#b, k2=c}" becomes "k1=a#b" and " k2=c"; trimming then removes the space left
        // after each comma.
        String[] urls = timeOutUrlStr.split(",");
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            url = url.trim();
            // Splits on the first "=", so the value may itself contain "=". index <= 0 skips
            // pieces with no "=" (-1) or with an empty key (0).
            int index = url.indexOf("=");
            if (index <= 0 || index >= url.length()) {
                continue;
            }
            String key = url.substring(0, index);
            String value = url.substring(index + 1);
            timeOutUrls.put(key, value);
        }
    }

    /**
     * Parses the "[a, b]" text written by saveProcessOverUrls and appends each trimmed element to
     * processOverUrls.
     */
    private static void loadProcessOverUrls() {
        String processOverStr = PrefsStore.getString4(DelegatingEnvironment.getInstance().getContext(), "dsp_porcess_over_urls", "");
        if (TextUtils.isEmpty(processOverStr)) {
            return;
        }
        if (!processOverStr.startsWith("[") || !processOverStr.endsWith("]")) {
            return;
        }
        processOverStr = processOverStr.replace("[", "");
        processOverStr = processOverStr.replace("]", "");
        String[] urls = processOverStr.split(",");
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            url = url.trim();
            processOverUrls.add(url);
        }
    }

    /**
     * After both loads, every timeout batch left from the earlier run is moved into the
     * process-over list, and the timeout map is emptied.
     */
    private static void loadAndSchedule() {
        loadTimeOutUrls();
        loadProcessOverUrls();
        if (!timeOutUrls.isEmpty()) {
            for (String url : timeOutUrls.values()) {
                processOverUrls.add(url);
            }
            timeOutUrls.clear();
        }

        // Nothing is saved or scheduled when no batch is pending.
        if (processOverUrls.isEmpty()) {
            return;
        }

        // Both stores are rewritten here, so the emptied timeout map and the merged list persist
        // even if the process ends before the delayed flush.
        saveTimeOutUrls();
        saveProcessOverUrls();

        // 2 * 60 * 1000 = 120000 ms, so the flush runs two minutes later on the main handler.
        DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flushProcessOver();
            }
        }, 2 * 60 * 1000);
    }

    /**
     * Queues one send task per stored batch, then empties the list and saves "[]", so the same
     * batches are not sent again on the next start.
     */
    private static void reportAllProcessOver() {
        for (String url : processOverUrls) {
            reportProcessOverUrl(url);
        }
        processOverUrls.clear();
        saveProcessOverUrls();
    }

    /**
     * If success or timeOut is true, the cached batch for url is sent now with cause 1001. When
     * both are false, the batch is only discarded. The url argument is the same key that
     * cacheTimeOutUrls stored under data.getUrlKey().
     */
    public static void handleResult(boolean success, boolean timeOut, String url) {
        if (success || timeOut) {
            reportTimeOut(url);
        } else {
            removeTimeOutUrl(url);
        }
    }

    private static void removeTimeOutUrl(String url) {
        timeOutUrls.remove(url);
        saveTimeOutUrls();
    }

    /**
     * Each ad whose click URL list yields a non-empty batch is stored under data.getUrlKey(), and
     * a repeated key replaces the earlier batch. One save follows the whole loop.
     */
    public static void cacheTimeOutUrls(List<AdData> dataList) {
        for (AdData data : dataList) {
            String urls = buildUrls(data);
            if (TextUtils.isEmpty(urls)) {
                continue;
            }
            String key = data.getUrlKey();
            timeOutUrls.put(key, urls);
        }
        saveTimeOutUrls();
    }

    /**
     * Joins the ad's click URLs with "#" after filling their macros, with width and height always
     * filled as 0. For example, with silent download on and the package absent,
     * "u?w=__WIDTH__&s=__DOWNSILE__&p=__SILPKGEXIST__" becomes "u?w=0&s=1&p=0#". A null or empty
     * list gives "".
     */
    private static String buildUrls(AdData data) {
        boolean isSilentDownload = data.isSilentDownload();
        boolean pkgExist = data.isPkgExist();
        List<String> rawList = data.getClickUrls();
        String result = "";

        if (rawList == null || rawList.isEmpty()) {
            return result;
        }

        for (String url : rawList) {
            int width = 0;
            int height = 0;

            url = url.replace("__WIDTH__", width + "");
            url = url.replace("__HEIGHT__", height + "");
            url = url.replace("__DOWNSILE__", isSilentDownload ? "1" : "0");
            url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");
            result += url + "#";
        }
        result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Same sending path as reportTimeOut, but for a batch taken from processOverUrls and with
     * __UNEXPOSED_CAUSE__ set to 1002. Nothing is removed here; reportAllProcessOver clears the
     * list after queuing all batches.
     */
    private static void reportProcessOverUrl(String processOverUrl) {
        String[] urls = null;
        if (processOverUrl != null) {
            urls = processOverUrl.split("#");
        }
        if (urls == null) {
            return;
        }
        final List<String> urlList = Arrays.asList(urls);
        PriorityTask task = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urlList == null || urlList.isEmpty()) {
                    return;
                }
                long current = System.currentTimeMillis();
                HashMap<String,String> headers = new HashMap<>();
                headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());

                for (String url : urlList) {
                    url = url.replace("__TS__", current + "");
                    url = url.replace("__UNEXPOSED_CAUSE__", "1002");
                    HttpRequest httpRequest = new HttpRequest(1, url, Collections.<String, String>emptyMap(), headers, new Result.ResultCallback<String>() {
                        @Override
                        public void onSuccess(Result<String> result) {
                            if (DelegatingEnvironment.getInstance().isMainProcess()) {
                                AdLog.debug("DspProcessOverReportTask", "" + result.data);
                            }
                        }

                        @Override
                        public void onFailure(Result<String> result) {
                            if (DelegatingEnvironment.getInstance().isMainProcess()) {
                                AdLog.debug("DspProcessOverReportTask", "" + result.data);
                            }
                        }
                    });
                    DelegatingEnvironment.getInstance().addRequest(httpRequest);
                }
            }

            @Override
            public String getTaskName() {
                return "DspProcessOverReportTask";
            }
        };
        ImageLoader.getInstance().addTask(task);
    }

    /**
     * Defers the reload to a task on DelegatingEnvironment's queue instead of running it inside
     * init.
     */
    public static void init() {
        DelegatingEnvironment.getInstance().addTask(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                resumePending();
            }

            @Override
            public String getTaskName() {
                return "XmUnShowHelper";
            }
        });
    }


}
