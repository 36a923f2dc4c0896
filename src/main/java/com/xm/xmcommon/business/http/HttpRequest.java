/*
 * Holds the settings HttpClient.execute reads for one call: URL, method string, params, headers,
 * retry count, and the encrypt-params and decrypt-response flags. Instances come only from
 * Builder, whose setters chain and whose build copies the collected values into the request.
 */
package com.xm.xmcommon.business.http;

import android.text.TextUtils;

import java.util.Map;

/**
 * 请求信息封装
 */
public class HttpRequest {
    private String url;
    private String method;
    private Map<String,String> params;
    private Map<String,String> headers;
    /**
     * 0 means no retry; HttpClient retries only when this is positive.
     */
    private int retryCount;
    private boolean encryptParams = false;
    private boolean decryptResponse = false;
    private HttpRequest(){
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEncryptParams() {
        return encryptParams;
    }

    public boolean isDecryptResponse() {
        return decryptResponse;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Collects values in its own fields; nothing reaches the request until build is called.
     */
    public static class Builder{
        private String url;
        private String method;
        private Map<String,String> params;
        private Map<String,String> headers;
        private int retryCount;
        private boolean encryptParams = false;
        private boolean decryptResponse = false;
        /**
         * Created once per Builder, so every build call on one Builder fills and returns this same
         * instance.
         */
        private final HttpRequest request = new HttpRequest();
        public Builder(){
        }
        public Builder setUrl(String url){
            this.url = url;
            return this;
        }
        public Builder setMethod(String method){
            this.method = method;
            return this;
        }
        public Builder setRetryCount(int retryCount){
            this.retryCount = retryCount;
            return this;
        }
        public Builder enableEncryptParams(){
            encryptParams = true;
            return this;
        }

        public Builder enableDecryptResponse(){
            decryptResponse = true;
            return this;
        }

        public Builder setParams(Map<String,String> params){
            this.params = params;
            return this;
        }

        /**
         * post and get set the lowercase strings that HttpClient compares against; setMethod
         * stores any string as given.
         */
        public Builder post(){
            method = "post";
            return this;
        }

        public Builder get(){
            method = "get";
            return this;
        }

        public HttpRequest build(){
            // A null or empty method becomes "post", so an unset method always yields a form POST.
            if(TextUtils.isEmpty(method))
                method = "post";
            request.url = url;
            request.method = method;
            // Maps are stored by reference, so later changes to the caller's map show up in the
            // request.
            request.params = params;
            request.headers = headers;
            request.retryCount = retryCount;
            request.encryptParams = encryptParams;
            request.decryptResponse = decryptResponse;
            return request;
        }
    }
}
