/*
 * A WebView set up to host H5 pages that call into native code through a JavaScript bridge. init
 * applies layout, scrollbar and WebSettings options and routes downloads to an external app. It
 * then attaches the SHBridgeHelper and registers an AppBridge as the unnamed object and an
 * AdBridge under "ad". The host drives the page lifecycle by calling notifyViewDidAppear, onStop
 * and notifyBackFinish, which the helper relays. destroy detaches the helper before the WebView is
 * torn down, and scroll changes go to one optional callback.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelraria.busniess.nativeh5.dsbridge.SHBridgeHelper;
import com.pelraria.busniess.nativeh5.dsbridge.handlers.AdBridge;
import com.pelraria.busniess.nativeh5.dsbridge.handlers.AppBridge;

public class BridgeWebView extends WebView {

    /**
     * Built by its field initializer, which runs after the WebView super constructor returns and
     * before init, so init can attach it.
     */
    private SHBridgeHelper bridgeHelper = new SHBridgeHelper();
    protected Context context;
    private AppBridge pageBridge;
    private AdBridge adBridge;

    public BridgeWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers have been applied.
     */
    protected void init(Context context) {
        this.context = context;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The downloadListener field initializer has already run when the constructor calls init,
        // so a non-null listener is installed here.
        this.setDownloadListener(downloadListener);
        try {
            // Each removal sits in one try so that a failure is only logged and the remaining
            // setup still runs.
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 配置权限
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);

        webSetting.setUseWideViewPort(true);
        // Every load goes to the network and skips the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //注册JSBridge接口
        bridgeHelper.attach(this);
        // With a non-Activity context no bridge objects are registered, pageBridge stays null and
        // getPageId returns an empty string.
        if (context instanceof Activity) {
            pageBridge = new AppBridge((Activity) context);
            bridgeHelper.addJavascriptObject(pageBridge, null);
            adBridge = new AdBridge((Activity) context, this);
            bridgeHelper.addJavascriptObject(adBridge, "ad");
        }
    }

    /**
     * Returns "" rather than null when no page bridge exists, so callers can use the value without
     * a null check.
     */
    public String getPageId() {
        if (pageBridge != null) {
            return pageBridge.getUserPageId();
        } else {
            return "";
        }
    }

    /**
     * Downloads are not fetched in the WebView; the URL is offered to other apps through a
     * browsable ACTION_VIEW intent. If no app can take it, startActivity throws, and the exception
     * is only logged.
     */
    protected DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the target app to system intent
                // resolution.
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is kept; a later setOnScrollChangedCallback replaces it, and passing
        // null turns relaying off.
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    public interface ScrollChangedCallback {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    private ScrollChangedCallback scrollCallback;

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void notifyBackFinish() {
        bridgeHelper.notifyBackFinish();
    }

    @Override
    public void destroy() {
        // The bridge is detached first, so it stops using this view before the WebView releases
        // its resources.
        bridgeHelper.detach();
        super.destroy();
    }

    public void notifyViewDidAppear() {
        bridgeHelper.notifyViewDidAppear();
    }

    /**
     * Not a View callback; the host must call it itself to tell the page that the view has
     * disappeared.
     */
    public void onStop() {
        bridgeHelper.notifyViewDisAppear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
