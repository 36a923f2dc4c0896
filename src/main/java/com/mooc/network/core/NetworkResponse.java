/*
 * The public final fields hold the status, body and headers as passed. The array and the list are
 * not copied, so a change made through one holder is seen by every other.
 */
package com.mooc.network.core;

import java.util.List;

/**
 * A network response read in full: status code, body bytes and headers. VAdError carries it
 * when a request fails after the server answered.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final List<Header> headers;

    public NetworkResponse(int statusCode, byte[] data, List<Header> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
