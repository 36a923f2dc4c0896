/*
 * Keeps http and https navigation inside the WebView and hands every other scheme to an external
 * app through a browsable ACTION_VIEW intent. Any page that raises an SSL error stops loading.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraria.busniess.nativeh5.webkit.PlaceholderHolder;

public class SchemeWebViewClient extends WebViewClient {

    private Activity activity;
    private WebView webView;
    private String currentUrl = "";

    public SchemeWebViewClient(Activity activity, WebView webView, PlaceholderHolder placeholderHolder) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For example, a "tel:" URL is sent to another app, and true is returned so the WebView
        // never loads it; this holds even when starting the activity throws and the error is
        // swallowed.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel aborts the load instead of continuing past the certificate error.
        handler.cancel();
    }
}
