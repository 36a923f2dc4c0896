/*
 * Holds the parameters, headers and target URLs of one union report. The constructor fills a fixed
 * set of parameter names from its arguments and from constants, and passes every value through
 * DelegatingEnvironment.unwrapValue. UnionReportTask later reads the maps, the backup URLs and the
 * report URLs to send it.
 */
package com.fenvenex.xm.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UnionReport implements ReportParams {
    /**
     * Endpoints the report itself is sent to; ReportBuilder sets this to the ad's click URL.
     */
    private String[] urls;
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Feedback URLs that UnionReportTask requests directly when isclientreport is "1".
     */
    private String[] reportUrls;

    public UnionReport(String[] urls, String[] reportUrls, String userAgent, String advId, String newsType, String from, String to, int customIdx
            , boolean clientReport, int adType, int pgNum, String version, String retreatad, String isDownload, String isFirst, String slotId
            , String gameType, String appId, String tagId) {
        this.urls = urls;
        this.reportUrls = reportUrls;

        // Headers
        putHeader("User-Agent", userAgent);

        // Params
        putParam("adv_id", advId);
        putParam("newstype", newsType);
        putParam("from", from);
        putParam("to", to);
        putParam("idx", DelegatingEnvironment.getInstance().formatInt(customIdx));
        putParam("refer", "null");
        putParam("isclientreport", DelegatingEnvironment.getInstance().formatBoolean(clientReport));
        String urlArrayStr = "null";
        if (reportUrls != null && reportUrls.length != 0) {
            // Arrays.toString gives "[a, b]". The commas become tabs, giving "[a\t b]", and the
            // brackets are cut off, so reporturl is "a\t b". A null or empty array sends "null".
            urlArrayStr = Arrays.toString(reportUrls).replace(",", "\t");
            urlArrayStr = urlArrayStr.substring(1, urlArrayStr.length() - 1);
        }
        putParam("reporturl", urlArrayStr);
        putParam("reqtype", DelegatingEnvironment.getInstance().formatInt(adType));
        putParam("pgnum", DelegatingEnvironment.getInstance().formatInt(pgNum));
        putParam("apiver", version);
        // Any retreatad other than exactly "1", including null, becomes "0".
        putParam("isretreatad", "1".equals(retreatad) ? "1" : "0");
        putParam("isdownload", isDownload);
        putParam("isfirst", isFirst);
        putParam("ishbicon", "null");
        putParam("slotidval", slotId);
        putParam("frequency", "null");
        putParam("deepness", "null");
        putParam("reqtime", "null");
        putParam("timerunner", "null");
        putParam("isflagship", "0");
        putParam("gametype", gameType);
        putParam("userpath", "null");
        putParam("useragent", userAgent);
        putParam("appid", appId);
        putParam("tagid", tagId);
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String[] getBackupUrls() {
        return urls;
    }

    @Override
    public String getUrl() {
        // Fixed name that UnionReportTask also uses as its task name.
        return "xm_union_report";
    }

    public String[] getReportUrls() {
        return reportUrls;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putParam(String key, String value) {
        value = DelegatingEnvironment.getInstance().unwrapValue(value);
        params.put(key, value);
    }

    public void putHeader(String key, String value) {
        value = DelegatingEnvironment.getInstance().unwrapValue(value);
        headers.put(key, value);
    }
}
