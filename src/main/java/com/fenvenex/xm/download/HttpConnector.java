/*
 * Opens an HTTP connection with the given request headers and follows 301 and 302 redirects
 * itself. A 2xx response returns the open connection. An empty Location header or any other status
 * returns null, and a non-HTTP URL throws IllegalArgumentException.
 */
package com.fenvenex.xm.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

public class HttpConnector {
    /**
     * Counts redirects over the life of this instance and is never reset; the fifth request finds
     * the count at 4 and throws, so at most four redirects are followed in total.
     */
    private int redirectCount;

    public HttpURLConnection openConnection(URL url, Map<String, String> headers) throws IOException {
        if (redirectCount > 3) {
            throw new IOException("too many redirect");
        }

        // A null URL returns null before any network work, but only after the redirect limit is
        // checked.
        if (url == null) {
            return null;
        }

        URLConnection urlConnection = url.openConnection();
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (urlConnection instanceof HttpURLConnection) {
            HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
            // getResponseCode sends the request, which is why the headers must be added before it.
            int statusCode = httpUrlConnection.getResponseCode();
            if (statusCode / 100 == 2) {
                return httpUrlConnection;
            } else if (statusCode == 302 || statusCode == 301) {
                try {
                    // Incremented before Location is read, so a redirect with an empty Location
                    // still counts.
                    redirectCount ++;
                    String location = httpUrlConnection.getHeaderField("Location");
                    if (TextUtils.isEmpty(location)) {
                        return null;
                    }

                    return openConnection(new URL(location), headers);
                } finally {
                    // Runs after the recursive call returns, so only the connection that is
                    // finally returned stays open.
                    httpUrlConnection.disconnect();
                }
            } else {
                httpUrlConnection.disconnect();
                return null;
            }
        }

        // Reached only when the URL opens a connection that is not an HttpURLConnection.
        throw new IllegalArgumentException("Seems not a vaild HTTP url");
    }
}
