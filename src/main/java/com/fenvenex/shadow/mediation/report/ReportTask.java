/*
 * Runs one ReportEvent as a normal-priority task named after the event. It merges the common
 * headers with the event's parameters, signs them when a signer exists, and queues a request
 * carrying the result to the event's URL.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;

import app.net.http.request.CustomHttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ReportTask implements PriorityTask {
    private ReportEvent event;

    public ReportTask(ReportEvent event) {
        this.event = event;
    }

    @Override
    public String getTaskName() {
        return event.getEventName();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        String url = event.getUrl();
        // Nothing is sent unless the environment accepts the URL through isValidKey.
        if (!DelegatingEnvironment.getInstance().isValidKey(url)) {
            return;
        }
        try {
            // 公共参数在前，事件参数可覆盖
            final Map<String, String> params = new HashMap<String, String>();
            params.putAll(DelegatingEnvironment.getInstance().getHeaders());
            // putAll replaces keys that already exist, which is what lets event values win over
            // common ones.
            params.putAll(event.getParams());
            final RequestSigner signer = DelegatingEnvironment.getInstance().getParamProcessor();
            // Without a signer, the merged map is sent as it is; the result is final so the
            // anonymous request below can capture it.
            final Map<String, String> signed = signer != null
					? signer.signParams(params) : params;
			CustomHttpRequest req = new CustomHttpRequest(1, url, new Result.ResultCallback<String>() {
				@Override
				public void onSuccess(Result<String> result) {

				}

				@Override
				public void onFailure(Result<String> result) {

				}
			}) {

                @Override
                protected Map<String, String> getParams() {
                    return signed;
                }
            };
            // Any exception while building or queuing the request is caught and dropped, so it
            // never propagates out of run.
            DelegatingEnvironment.getInstance().addRequest(req);
        } catch (Exception ignored) {
        }
    }
}
