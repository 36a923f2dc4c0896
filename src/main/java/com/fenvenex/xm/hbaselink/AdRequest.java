/*
 * Sends an ad request with method code 1 to the URL from RequestParams.getBaseUrl and turns the
 * text reply into AdResponse callbacks. getParams builds the form fields and runs them through the
 * environment's RequestSigner when one is set. ResponseHandler adapts the generic result callback.
 * It passes the reply through signUrl when a signer exists and parses it with AdResponseParser. It
 * then calls at most one of the subclass onSuccess or onFail for each reply.
 */
package com.fenvenex.xm.hbaselink;

import android.text.TextUtils;

import app.net.http.request.CustomHttpRequest;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.report.DspReportManager;
import com.fenvenex.xm.report.ReportHelper;

import java.util.List;
import java.util.Map;

public class AdRequest extends CustomHttpRequest {

    private RequestParams params;

    public AdRequest(RequestParams params, ResponseHandler listener) {
        super(1, params.getBaseUrl(), listener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // The signer is looked up when getParams runs, not when the request is constructed.
        Map<String, String> sourceParams = params.buildParams();
        RequestSigner requestSigner = DelegatingEnvironment.getInstance().getParamProcessor();
        if(requestSigner != null){
            sourceParams = requestSigner.signParams(sourceParams);
        }
        return sourceParams;
    }

    /**
     * Subclasses implement only the package-private onSuccess(AdResponse) and onFail; the final
     * overrides keep parsing, error mapping, reporting and caching in one place.
     */
    public static abstract class ResponseHandler implements Result.ResultCallback<String> {
        abstract void onSuccess(AdResponse response);

        abstract void onFail(int code, String msg);

        @Override
        public final void onSuccess(Result<String> result) {
            List<AdData> ads = null;
            AdResponse response = null;
            // stays true only when the response could not be read or parsed
            boolean fail = true;
            try {
                String link = result.data;
                RequestSigner requestSigner = DelegatingEnvironment.getInstance().getParamProcessor();
                if (requestSigner != null) {
                    link = requestSigner.signUrl(link);
                }
                response = AdResponseParser.parse(link);
                ads = response.getAds();
                fail = false;
            } catch (Exception ignore) {
            }
            try {
                // Reporting and timeout-URL caching run only after the subclass onSuccess returns;
                // if it throws, the surrounding catch swallows the exception and neither runs.
                if (ads != null && !ads.isEmpty()) {
                    onSuccess(response);
                    reportAds(ads);
                    cacheAds(ads);
                } else if (response != null) {
                    int code = response.getCode();
                    String msg = response.getMsg();
                    // A parsed reply with no ads and code 0 is reported as -1, so a body holding
                    // just a zero code and a blank msg gives onFail(-1, "unknown").
                    if (code == 0) {
                        code = -1;
                    }
                    if (DelegatingEnvironment.getInstance().isBlank(msg)) {
                        msg = "unknown";
                    }
                    onFail(code, msg);
                }
            } catch (Exception ignore) {
            }
            // A parse failure leaves response null, so the branch above did not fire and this is
            // the only failure call for such a reply.
            if (fail) {
                onFail(-1, "unknown");
            }
        }

        @Override
        public final void onFailure(Result<String> result) {
            try {
                // Transport failures always map to code -1, with the error's message or "unknown"
                // when there is no error or its message is empty.
                String msg = result != null && result.error != null ?
                        result.error.getMessage() : null;
                if (TextUtils.isEmpty(msg)) {
                    msg = "unknown";
                }
                onFail(-1, msg);
            } catch (Exception ignore) {
            }
        }

        private void cacheAds(List<AdData> ads) {
            DspReportManager.cacheTimeOutUrls(ads);
        }

        private void reportAds(List<AdData> ads) {
            for (AdData ad : ads) {
                // Each ad in the list is dispatched once with the fixed code 21.
                ReportHelper.dispatchAdReport(21, ad);
            }
        }

    }

}
