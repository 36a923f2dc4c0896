/*
 * Sends one union report in two stages from a task queue. run first merges device and app fields
 * from the environment with the report's own params, signs the map when a signer is configured,
 * and sends it to each accepted backup URL. Then, if the report asks for client reporting, it
 * requests each accepted feedback URL directly with only a User-Agent header. Any exception ends
 * the run silently, and URLs not yet queued at that point are skipped.
 */
package com.fenvenex.xm.report;

import app.net.http.request.CustomHttpRequest;

import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;

import java.util.HashMap;
import java.util.Map;

public class UnionReportTask implements PriorityTask {
    private ReportParams report;

    public UnionReportTask(ReportParams report) {
        this.report = report;
    }

    @Override
    public String getTaskName() {
        // The name comes from the report, so every task built from a UnionReport is named
        // "xm_union_report".
        return report.getUrl();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        // With no backup URLs nothing at all is sent, not even the feedback URLs.
        String[] backupUrls = report.getBackupUrls();
        if (backupUrls == null || backupUrls.length == 0) {
            return;
        }
        try {
            Map<String,String> params = new HashMap<>();
            GeoInfo config = DelegatingEnvironment.getInstance().getConfig();
            Environment2 env = DelegatingEnvironment.getInstance().getCallback();

            // The common fields go in first, so that report params added by putAll replace any
            // entry with the same name.
            params.put("softtype", DelegatingEnvironment.getInstance().unwrapValue(env.getSoftType()));
            params.put("softname", DelegatingEnvironment.getInstance().unwrapValue(env.getSoftName()));
            params.put("position", DelegatingEnvironment.getInstance().unwrapValue(config.getPosition()));
            params.put("imei", DelegatingEnvironment.getInstance().unwrapValue(config.getImei()));
            params.put("qid", DelegatingEnvironment.getInstance().unwrapValue(env.getQid()));
            params.put("typeid", DelegatingEnvironment.getInstance().unwrapValue(env.getTypeId()));
            params.put("ver", DelegatingEnvironment.getInstance().unwrapValue(config.getVersion()));
            params.put("ttaccid", DelegatingEnvironment.getInstance().unwrapValue(env.getTtAccId()));
            params.put("deviceid", DelegatingEnvironment.getInstance().unwrapValue(config.getDeviceId()));
            params.put("os", DelegatingEnvironment.getInstance().unwrapValue(config.getOs()));
            // Numeric and time values are formatted through DelegatingEnvironment rather than
            // unwrapped.
            params.put("lat", DelegatingEnvironment.getInstance().formatFloat(config.getLat()));
            params.put("lng", DelegatingEnvironment.getInstance().formatFloat(config.getLng()));
            params.put("coordtime", DelegatingEnvironment.getInstance().formatTime(config.getCoordTime()));
            params.put("vendor", DelegatingEnvironment.getInstance().unwrapValue(config.getVendor()));
            params.put("network", DelegatingEnvironment.getInstance().unwrapValue(config.getNetwork()));
            params.put("operatortype", DelegatingEnvironment.getInstance().formatInt(config.getOperatorType()));
            params.put("city", DelegatingEnvironment.getInstance().unwrapValue(config.getCity()));
            params.put("oaid", DelegatingEnvironment.getInstance().unwrapValue(env.getOaid()));
            params.put("aaid", DelegatingEnvironment.getInstance().unwrapValue(env.getAaid()));
            params.put("hispidc", DelegatingEnvironment.getInstance().unwrapValue(config.getHisPidc()));
            params.put("hispid", DelegatingEnvironment.getInstance().unwrapValue(config.getHisPid()));
            params.put("hiscidc", DelegatingEnvironment.getInstance().unwrapValue(config.getHisCidc()));
            params.put("hiscid", DelegatingEnvironment.getInstance().unwrapValue(config.getHisCid()));
            params.put("srcplat", DelegatingEnvironment.getInstance().unwrapValue(config.getSrcPlat()));
            params.put("srcqid", DelegatingEnvironment.getInstance().unwrapValue(config.getSrcQid()));

            // The report's params are copied into this combined map, so the signing below works on
            // the copy and not on report.getParams().
            params.putAll(report.getParams());
            RequestSigner paramProcessor = DelegatingEnvironment.getInstance().getParamProcessor();

            // Without a signer the unsigned map is sent. The same resulting map is shared by every
            // backup request.
            final Map<String, String> realParams = null == paramProcessor ? params : paramProcessor.signParams(params);


            for (String url : backupUrls) {
                // URLs that isValidKey rejects are skipped.
                if (!DelegatingEnvironment.getInstance().isValidKey(url)) {
                    continue;
                }
                CustomHttpRequest httpRequest = new CustomHttpRequest(1, url, new Result.ResultCallback<String>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        if (DelegatingEnvironment.getInstance().isMainProcess() && result != null) {
                            AdLog.debug("xm", "onResponse::response=" + result.data);
                        }
                    }

                    @Override
                    public void onFailure(Result<String> result) {
                        if (DelegatingEnvironment.getInstance().isMainProcess() && result != null) {
                            AdLog.debug("xm", "onErrorResponse::response=" + result.data);
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        return realParams;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        // Headers come from the report, so a UnionReport sends its unwrapped
                        // User-Agent here.
                        return report.getHeaders();
                    }


                };
                DelegatingEnvironment.getInstance().addRequest(httpRequest);
            }

            // Client reporting runs only when the report's isclientreport value is exactly "1".
            // Any other value, or none, stops after the backup requests.
            if (!"1".equals(report.getParams().get("isclientreport"))) {
                return;
            }

            // This cast assumes the report is a UnionReport. Any other ReportParams type throws
            // here, and the outer catch ends the run.
            backupUrls = ((UnionReport) report).getReportUrls();
            if (backupUrls == null || backupUrls.length == 0) {
                return;
            }

            Map<String, String> clickHeaders = new HashMap<>();
            // Unlike the UnionReport headers, this User-Agent is taken straight from the config
            // without unwrapValue.
            clickHeaders.put("User-Agent", config.getUserAgent());
            for (String url : backupUrls) {
                if (!DelegatingEnvironment.getInstance().isValidKey(url)) {
                    continue;
                }

                // Feedback requests are built with request type 0, while the backup requests above
                // use 1.
                CustomHttpRequest clickHttpRequest = new CustomHttpRequest(0, url, new Result.ResultCallback<String>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                    }

                    @Override
                    public void onFailure(Result<String> result) {

                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() {
                        return clickHeaders;
                    }
                };
                DelegatingEnvironment.getInstance().addRequest(clickHttpRequest);
            }
        } catch (Exception exception) {}
    }
}
