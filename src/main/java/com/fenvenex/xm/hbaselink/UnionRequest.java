/*
 * Sends a request with method code 1 to the URL from JsonRequestParams.getModel and parses the
 * text reply into a UnionResponse. getParams takes the fields from JsonRequestParams and signs
 * them when the environment has a RequestSigner. UnionResponseHandler passes the reply through
 * signUrl when a signer exists and parses it with UnionResponseParser. It calls the subclass
 * onSuccess only when at least one item parsed. A reply with no items, a parse error and a
 * transport failure each become onFail(-1, "unknown").
 */
package com.fenvenex.xm.hbaselink;

import java.util.List;
import java.util.Map;

import app.net.http.request.CustomHttpRequest;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.AdResponse;

public class UnionRequest extends CustomHttpRequest {

    private JsonRequestParams params;

    public UnionRequest(JsonRequestParams params,
                        UnionResponseHandler listener) {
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


    public static abstract class UnionResponseHandler implements Result.ResultCallback<String> {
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
                if (ads != null && !ads.isEmpty()) {
                    onSuccess(response);
                } else if (response != null) {
                    onFail(-1, "unknown");
                }
            } catch (Exception ignore) {
            }
            // If parsing threw, response is null and the branch above was skipped, so this is the
            // only failure call for that reply.
            if (fail) {
                onFail(-1, "unknown");
            }
        }

        @Override
        public final void onFailure(Result<String> result) {
            try {
                // The error carried in result is discarded, so every transport failure looks the
                // same to the subclass.
                onFail(-1, "unknown");
            } catch (Exception ignore) {
            }
        }
    }
}
