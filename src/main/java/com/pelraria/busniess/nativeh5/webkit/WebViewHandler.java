/*
 * Supplies empty hooks for page start, page finish and load errors, plus a URL-override check that
 * always returns false; subclasses can override each hook.
 */
package com.pelraria.busniess.nativeh5.webkit;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class WebViewHandler {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    public void onPageFinished(WebView view, String url) {

    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

    }
}
