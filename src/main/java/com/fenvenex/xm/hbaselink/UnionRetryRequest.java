/*
 * Runs the same request-and-parse flow as UnionRequest, but RequestParams2 supplies the URL
 * through getModel and the fields through getParams. The fields are signed when the environment
 * has a RequestSigner. RetryResponseHandler passes the reply through signUrl and parses it with
 * UnionResponseParser. It reports success only when at least one item parsed; otherwise it calls
 * onFail(-1, "unknown").
 */
package com.fenvenex.xm.hbaselink;

import java.util.List;
import java.util.Map;

import app.net.http.request.CustomHttpRequest;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.AdResponse;

public class UnionRetryRequest extends CustomHttpRequest {

    private RequestParams2 params;

    public UnionRetryRequest(RequestParams2 params,
                             RetryResponseHandler listener) {
        super(1, params.getModel(),
                listener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> sourceParams = params.getParams();
        RequestSigner requestSigner = DelegatingEnvironment.getInstance().getParamProcessor();
        if (requestSigner != null) {
            sourceParams = requestSigner.signParams(sourceParams);
        }
        return sourceParams;
    }


    /**
     * Subclasses implement only the package-private onSuccess(UnionResponse) and onFail; the final
     * overrides handle signing, parsing and error mapping.
     */
    public static abstract class RetryResponseHandler implements Result.ResultCallback<String> {
        abstract void onSuccess(UnionResponse response);
        abstract void onFail(int code, String msg);

        @Override
        public final void onSuccess(Result<String> result) {
            List<AdResponse> ads = null;
            UnionResponse response = null;
            // stays true only when the response could not be read or parsed
            boolean fail = true;
            try {
                String link = result.data;
                RequestSigner requestSigner = DelegatingEnvironment.getInstance().getParamProcessor();
                if (requestSigner != null) {
                    link = requestSigner.signUrl(link);
                }
                response = UnionResponseParser.parse(link);
                ads = response.getAds();

                fail = false;
            } catch (Exception ignore) {
            }
            try {
                // A parsed reply with an empty or missing item list falls to the else branch and
                // gets the generic -1 failure.
                if (ads != null && !ads.isEmpty()) {
                    onSuccess(response);
                } else if (response != null) {
                    onFail(-1, "unknown");
                }
            } catch (Exception ignore) {
            }
            // A parse failure leaves response null, so the branch above was skipped and only this
            // call reports it.
            if (fail) {
                onFail(-1, "unknown");
            }
        }

        @Override
        public final void onFailure(Result<String> result) {
            try {
                // The transport error details in result are dropped, and exceptions thrown by the
                // subclass are swallowed.
                onFail(-1, "unknown");
            } catch (Exception ignore) {
            }
        }
    }
}
