/*
 * Plain holder for a list of URLs with a result code and a retry flag.
 */
package com.fenvenex.xm.track;

import java.util.List;

public class TrackPayload {
    public List<String> urls;
    public int code;
    public boolean retry;
}
