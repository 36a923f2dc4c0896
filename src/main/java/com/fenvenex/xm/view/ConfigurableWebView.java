/*
 * Wraps a WebView so that its settings are changed through thin setters over one WebSettings
 * object, fetched once at construction. applyDefaults sets a whole profile in one call. It picks
 * the cache mode from network availability, turns on JavaScript and window opening, DOM storage
 * and database, and file and content access. It also sets mixed content to compatibility mode and
 * accepts third-party cookies. Setters tied to newer APIs check the SDK level first and do nothing
 * on older devices, so callers need no version checks.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvenex.shadow.base.DelegatingEnvironment;

/**
 * A ui that configures WebView's settings.
 */
public class ConfigurableWebView extends WebView {
    /**
     * Field initializers run after the WebView constructor returns, so getSettings() is valid here
     * and every wrapper below writes to this one object.
     */
    private WebSettings settings = getSettings();

    public ConfigurableWebView(Context context) {
        super(context);
    }

    private void enableThirdPartyCookies() {
        // Per-view third-party cookie acceptance exists only from API 21; on older levels the call
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }

    private void setAllowContentAccess(boolean allowContentAccess) {
        settings.setAllowContentAccess(allowContentAccess);
    }

    private void setPluginState(WebSettings.PluginState state) {
        settings.setPluginState(state);
    }

    public void applyDefaults() {
        // Connectivity is checked once per call, so the cache mode reflects the network state at
        // the moment applyDefaults runs.
        if (DelegatingEnvironment.getInstance().isNetworkAvailable()) {
            // With a network, normal HTTP cache rules apply; otherwise cached copies are used even
            // when stale.
            setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网也尝试加载
            setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setJavaScriptEnabled(true);
        setJavaScriptCanOpenWindowsAutomatically(true);
        // Hint WebView that we prefer high priority during rendering.
        setRenderPriority(WebSettings.RenderPriority.HIGH);
        setAllowFileAccess(true);
        setDomStorageEnabled(true);
        setDatabaseEnabled(true);
        // Uses the application context's private "cache" directory, which getDir creates if
        // absent, not the context that built the view.
        setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        setAppCacheEnabled(false);
        setEnableSmoothTransition(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        setAppCacheMaxSize(1024 * 1024 * 8);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setPluginState(WebSettings.PluginState.ON);
        setAllowContentAccess(true);
        enableThirdPartyCookies();
    }

    public void setAllowFileAccess(boolean allowAccess) {
        settings.setAllowFileAccess(allowAccess);
    }

    public void setAppCacheEnabled(boolean enable) {
        settings.setAppCacheEnabled(enable);
    }

    public void setAppCacheMaxSize(long size) {
        settings.setAppCacheMaxSize(size);
    }

    public void setAppCachePath(String appCachePath) {
        settings.setAppCachePath(appCachePath);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setDatabaseEnabled(boolean enable) {
        settings.setDatabaseEnabled(enable);
    }

    public void setDomStorageEnabled(boolean enable) {
        settings.setDomStorageEnabled(enable);
    }

    public void setEnableSmoothTransition(boolean isEnable) {
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setEnableSmoothTransition(isEnable);
        }
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean canOpenWindowsAutomatically) {
        settings.setJavaScriptCanOpenWindowsAutomatically(canOpenWindowsAutomatically);
    }

    public void setJavaScriptEnabled(boolean flag) {
        // Exceptions here are printed and swallowed, so applyDefaults goes on with the remaining
        // settings.
        try {
            settings.setJavaScriptEnabled(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        settings.setRenderPriority(priority);
    }

    public void setTextSize(WebSettings.TextSize size) {
        settings.setTextSize(size);
    }

    public void setTextZoom(int textZoom) {
        if (Build.VERSION.SDK_INT >= 14) {
            settings.setTextZoom(textZoom);
        }
    }
}
