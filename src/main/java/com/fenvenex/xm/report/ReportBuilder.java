/*
 * Builds union-report payloads and sends third-party tracking URLs for an ad response. buildReport
 * picks the feedback URL array and report type for a behavior code from 1 to 8, fills
 * click-geometry macros into those URLs and packs everything into a UnionReport. reportTrackers
 * takes the URL list stored under a KeyProvider's key and keeps the URLs DelegatingEnvironment
 * accepts. It then fills timestamp, click and playback macros, depending on whether the provider
 * is a ClickInfo or a ProgressReport, and queues one request per URL.
 */
package com.fenvenex.xm.report;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ad.AdResponse;
import com.fenvenex.xm.track.ProgressRate;
import app.net.http.request.CustomHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportBuilder {
    /**
     * Returns null for a null response. The backup URL list is always the single click URL. The
     * feedback list comes from selectUrls and is null for a behavior outside 1 to 8.
     */
    public static UnionReport buildReport(int behavior, AdResponse response) {
        if (response == null) {
            return null;
        }

        String[] trackingUrls = new String[]{response.getClickUrl()};
        String[] feedbackUrls = selectUrls(behavior, response);
        String userAgent = DelegatingEnvironment.getInstance().getConfig().getUserAgent();
        String advId = response.getAdvId();
        String to = response.getTo();
        String from = "null";
        boolean clientReport;

        // Behavior 1 never asks for client-side reporting, whatever the response says.
        // UnionReportTask requests the feedback URLs itself only when this is true.
        clientReport = 1 != behavior && response.isClientReport();
        String newsType = "null";
        int adType = toAdType(behavior);
        int pgNum = 1;
        int customIdx = 1;
        String version = "3.0.4";
        String retreatad = "0";
        String isDownload = response.isDownload() ? "1" : "0";
        String isFirst = "1";

        AdTrackInfo trackInfo = response.getTrackInfo();
        String slotId = trackInfo == null ? null : trackInfo.getAppId();
        String gameType = trackInfo == null ? null : trackInfo.getTagId() ;

        if (feedbackUrls != null) {
            // fillClickParams writes the filled URLs back into the array returned by selectUrls,
            // so UnionReport receives the filled strings.
            fillClickParams(feedbackUrls, response.getAdSize());
        }
        // Matched against the constructor's parameters, the tag id goes to slotId and to tagId,
        // "0" goes to gameType, and the track info's app id goes to appId. So slotidval and tagid
        // carry the tag id, and appid carries the app id.
        return new UnionReport(trackingUrls, feedbackUrls, userAgent, advId, newsType, from, to, customIdx, clientReport, adType, pgNum, version, retreatad, isDownload, isFirst, gameType, "0", slotId, gameType);
    }

    /**
     * Behaviors 1 and 2 share the impression URLs. Behaviors 3 to 8 pick the play, pause, resume,
     * finish, skip and close URLs in turn. Any other value gives null.
     */
    private static String[] selectUrls(int behavior, AdResponse response) {
        if (behavior == 1) {
            return response.getImpressionUrls();
        } else if (behavior == 2) {
            return response.getImpressionUrls();
        } else if (behavior == 3) {
            return response.getPlayUrls();
        } else if (behavior == 4) {
            return response.getPauseUrls();
        } else if (behavior == 5) {
            return response.getResumeUrls();
        } else if (behavior == 6) {
            return response.getFinishUrls();
        } else if (behavior == 7) {
            return response.getSkipUrls();
        } else if (behavior == 8) {
            return response.getCloseUrls();
        } else {
            return null;
        }
    }

    /**
     * Leaves the URLs untouched when the array is empty or the ad size is null; otherwise each
     * element is replaced in place.
     */
    private static void fillClickParams(String[] urls, AdSize size) {
        if (urls != null && urls.length > 0 && size != null) {
            for (int i = 0; i < urls.length; i++) {
                String url = replaceMacros(urls[i], size.getWidth(), size.getHeight(), size.getStartX(), size.getStartY(), size.getEndX(), size.getEndY());
                urls[i] = url;
            }
        }
    }

    /**
     * The sum of all six values chooses the branch. Any positive sum fills the real numbers; a sum
     * of 0 or less fills 0 for sizes and -999 for coordinates. For example, width 640, height 360
     * and all coordinates 0 sum to 1000, so __DOWN_X__ becomes "0". With everything 0, __DOWN_X__
     * becomes "-999". An empty or null url is returned as it is.
     */
    private static String replaceMacros(String url, int width, int height, int downx, int downy, int upx, int upy) {
        if (!TextUtils.isEmpty(url)) {
            int value = width + height + downx + downy + upx + upy;
            if (value > 0) {
                url = url.replace("__REQ_WIDTH__", String.valueOf(width));
                url = url.replace("__REQ_HEIGHT__", String.valueOf(height));
                url = url.replace("__WIDTH__", String.valueOf(width));
                url = url.replace("__HEIGHT__", String.valueOf(height));
                url = url.replace("__DOWN_X__", String.valueOf(downx));
                url = url.replace("__DOWN_Y__", String.valueOf(downy));
                url = url.replace("__UP_X__", String.valueOf(upx));
                url = url.replace("__UP_Y__", String.valueOf(upy));
            } else {
                url = url.replace("__REQ_WIDTH__", "0");
                url = url.replace("__REQ_HEIGHT__", "0");
                url = url.replace("__WIDTH__", "0");
                url = url.replace("__HEIGHT__", "0");
                url = url.replace("__DOWN_X__", "-999");
                url = url.replace("__DOWN_Y__", "-999");
                url = url.replace("__UP_X__", "-999");
                url = url.replace("__UP_Y__", "-999");
            }
        }
        return url;
    }

    /**
     * Returns without sending when the provider, the response, the key, the key's presence in the
     * response, the URL map or the map's list for that key is missing or empty.
     */
    public static void reportTrackers(KeyProvider keyProvider, AdResponse response) {
        if (keyProvider == null) {
            return;
        }
        if (response == null) {
            return;
        }

        String key = keyProvider.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        boolean hasTrackKey = response.hasTrackKey(key);
        if (!hasTrackKey) {
            return;
        }

        HashMap<String, List<String>> trackUrlMap = response.getTrackUrlMap();
        if (trackUrlMap == null) {
            return;
        }

        List<String> trackingUrls = trackUrlMap.get(key);
        if (trackingUrls == null || trackingUrls.isEmpty()) {
            return;
        }

        List<String> filterTrackingUrls = new ArrayList<>(trackingUrls.size());
        for (String url : trackingUrls) {
            // Only URLs that DelegatingEnvironment.isValidKey accepts are kept; the rest are
            // dropped without notice.
            if (DelegatingEnvironment.getInstance().isValidKey(url)) {
                filterTrackingUrls.add(url);
            }
        }
        fillAndSend(filterTrackingUrls, keyProvider);
    }

    private static void fillAndSend(List<String> trackingUrls, KeyProvider keyProvider) {
        if (trackingUrls == null || trackingUrls.isEmpty()) {
            return;
        }
        int size = trackingUrls.size();
        List<String> filterUrls = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String url = trackingUrls.get(i);
            // The timestamp is read once per URL, so URLs in one call may carry slightly different
            // values.
            long current = System.currentTimeMillis();
            String realUrl = url.replace("$TS", "" + current);
            realUrl = realUrl.replace("{TIMESTAMP}", "" + current);


            // A provider that is both a ClickInfo and a ProgressReport gets both sets of macros
            // filled. A ClickInfo with an empty click id sends "-999" as __CLICK_ID__.
            if (ClickInfo.class.isAssignableFrom(keyProvider.getClass())) {
                ClickInfo clickInfo = (ClickInfo) keyProvider;
                AdSize adSize = clickInfo.getAdSize();
                realUrl = realUrl.replace("${DOWNX}", "" + adSize.getStartX());
                realUrl = realUrl.replace("${DOWNY}", "" + adSize.getStartY());
                realUrl = realUrl.replace("${UPX}", "" + adSize.getEndX());
                realUrl = realUrl.replace("${UPY}", "" + adSize.getEndY());

                String downtime = TextUtils.isEmpty(clickInfo.getClickId()) ? "-999" : clickInfo.getClickId();
                realUrl = realUrl.replace("__CLICK_ID__", downtime);
            }


            if (ProgressReport.class.isAssignableFrom(keyProvider.getClass())) {
                ProgressReport progressReport = (ProgressReport) keyProvider;
                ProgressRate rate = progressReport.getRate();
                // "${PROGRESS}" must be replaced before "{PROGRESS}". In the other order, with
                // progress 30, "${PROGRESS}" would become "$30".
                realUrl = realUrl.replace("${PROGRESS}", String.valueOf(progressReport.getProgress()));
                realUrl = realUrl.replace("{PROGRESS}", String.valueOf(progressReport.getProgress()));

                realUrl = realUrl.replace("__VIDEO_TIME__", rate.total + "");
                realUrl = realUrl.replace("__BEGIN_TIME__", rate.clickCount + "");
                realUrl = realUrl.replace("__END_TIME__", progressReport.getProgress() + "");

                realUrl = realUrl.replace("__PLAY_FIRST_FRAME__", rate.showCount + "");
                realUrl = realUrl.replace("__PLAY_LAST_FRAME__", rate.closeCount + "");

                realUrl = realUrl.replace("__TYPE__", rate.version + "");
                // Scene, behavior and status are fixed at 1, 1 and 0 for every progress report.
                realUrl = realUrl.replace("__SCENE__", 1 + "");
                realUrl = realUrl.replace("__BEHAVIOR__", 1 + "");
                realUrl = realUrl.replace("__STATUS__", 0 + "");
            } else {
                // Providers that are not a ProgressReport send -999 for both progress forms,
                // replaced in the same order for the same reason.
                realUrl = realUrl.replace("${PROGRESS}", "-999");
                realUrl = realUrl.replace("{PROGRESS}", "-999");
            }
            filterUrls.add(realUrl);
        }
        sendRequests(filterUrls);
    }

    /**
     * One header map is shared by all requests. An exception while building or queuing one request
     * is swallowed, so the remaining URLs are still sent.
     */
    private static void sendRequests(List<String> urls) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());

        for (String url : urls) {
            try {
                CustomHttpRequest request = new CustomHttpRequest(1, url, new Result.ResultCallback<String>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                    }

                    @Override
                    public void onFailure(Result<String> result) {
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() {
                        return headers;
                    }
                };
                DelegatingEnvironment.getInstance().addRequest(request);
            } catch (Exception exception) {}
        }
    }



    /**
     * Maps a behavior code to the report type: 1 gives 99, 2 gives 1, 3 gives 2, 4 gives 3, 5
     * gives 4, 6 gives 6, 7 gives 5, 8 gives 7, and anything else gives 0.
     */
    private static int toAdType(int behavior) {
        int type = 0;
        if (behavior == 1) {
            type = 99;
        } else if (behavior == 2) {
            type = 1;
        } else if (behavior == 3) {
            type = 2;
        } else if (behavior == 4) {
            type = 3;
        } else if (behavior == 5) {
            type = 4;
        } else if (behavior == 6) {
            type = 6;
        } else if (behavior == 7) {
            type = 5;
        } else if (behavior == 8) {
            type = 7;
        }

        return type;
    }
}
