/*
 * Holds one request's URL, method, type, encodings and parameter map. It has no setters, so
 * RequestBuilder is its only writer, and it keeps the parameter map by reference rather than
 * copying it.
 */
package com.pelraria.business.http;

import android.text.TextUtils;

import java.util.Map;

public class HttpRequest {

    private String url;
    private String method;
    private int type;
    private String paramEncoding;
    private String dataEncoding;
    private Map<String, String> params;

    private HttpRequest() {
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getType() {
        return type;
    }

    public String getParamEncoding() {
        return paramEncoding;
    }

    public String getDataEncoding() {
        return dataEncoding;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Collects values in its own fields and copies them into the request only in build, so setter
     * calls after build take effect only on the next build.
     */
    public static class RequestBuilder {

        private String url;
        private String method;
        private int type;
        private String paramEncoding;
        private String dataEncoding;
        private Map<String, String> params;

        /**
         * Created once per builder, so each build call overwrites and returns this same object;
         * reusing a builder changes requests already handed out.
         */
        private final HttpRequest request = new HttpRequest();

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public RequestBuilder setParamEncoding(String paramEncoding) {
            this.paramEncoding = paramEncoding;
            return this;
        }

        public RequestBuilder setDataEncoding(String dataEncoding) {
            this.dataEncoding = dataEncoding;
            return this;
        }

        public RequestBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder setPost() {
            this.method = "POST";
            return this;
        }

        public HttpRequest build() {
            // A null or empty method becomes POST, so a request built without setPost or setMethod
            // is still sent as a post.
            if (TextUtils.isEmpty(method)) {
                method = "POST";
            }
            request.url = url;
            request.method = method;
            request.type = type;
            request.paramEncoding = paramEncoding;
            request.dataEncoding = dataEncoding;
            request.params = params;
            return request;
        }
    }
}
