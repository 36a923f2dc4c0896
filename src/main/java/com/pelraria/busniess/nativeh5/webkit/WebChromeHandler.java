/*
 * Supplies empty hooks for load progress and JavaScript alert and confirm dialogs; both dialog
 * hooks always return false, and subclasses can override each one.
 */
package com.pelraria.busniess.nativeh5.webkit;

import android.webkit.JsResult;
import android.webkit.WebView;

public class WebChromeHandler {

    public void onProgressChanged(WebView webView, int newProgress) {

    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return false;
    }
}
