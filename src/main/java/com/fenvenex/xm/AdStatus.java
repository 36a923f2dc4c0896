/*
 * Integer codes for an ad's state: none 0, loading 2, success 1, failed -1 and closed 3.
 */
package com.fenvenex.xm;

public class AdStatus {
    public static int STATUS_SUCCESS = 1;
    public static int STATUS_FAILED = -1;
    public static int STATUS_LOADING = 2;
    public static int STATUS_CLOSED = 3;
    public static int STATUS_NONE = 0;
}
