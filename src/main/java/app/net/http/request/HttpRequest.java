/*
 * Keeps the maps given to the constructor and returns them from the two hooks, so body and headers
 * are fixed when the request is built.
 */
package app.net.http.request;

import com.fenvenex.shadow.base.Result;

import java.util.Map;

/**
 * A CustomHttpRequest whose parameters and headers are given up front.
 */
public class HttpRequest extends CustomHttpRequest {
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       Result.ResultCallback<String> callback) {
        super(method, url, callback);
        this.params = params;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null headers map falls back to whatever the base Request supplies.
        return headers != null ? headers : super.getHeaders();
    }
}
