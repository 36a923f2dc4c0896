/*
 * Shows an ad's landing page in a WebView. A caller stores the ad with setPendingAd, and
 * optionally a close callback with setCloseListener, before starting the activity. onCreate takes
 * that ad and clears the static slot, then inflates the layout, builds and configures the WebView,
 * and loads the URL from getSlotId. For AdData ads it also starts an ImpressionTracker, which is
 * fed by onRestart, onStop and onDestroy. Page navigation goes through shouldOverrideUrlLoading,
 * and closing by the back icon or back key fires the close callback once.
 */
package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.report.ImpressionTracker;
import com.fenvenex.xm.report.TrackingUtil;
import com.fenvenex.xm.track.VideoAdPresenter;
import com.fenvenex.xm.view.ConfigurableWebView;

public class XMLandingActivity extends Activity {

    private ProgressBar progressBar;
    private LinearLayout webContainer;
    private ConfigurableWebView webView;
    private TextView titleView;
    private ImageView backIcon;

    private BaseAd adData;
    private ImpressionTracker impressionTracker;

    /**
     * Static handoff slot filled by setPendingAd before launch; onCreate moves it into adData and
     * clears it, and onDestroy clears it again, so an ad is consumed by one activity instance.
     */
    private static BaseAd pendingAd;
    /**
     * Static, so a caller can set it before launch; notifyClosed calls it once and then drops it.
     */
    private static VideoAdPresenter.LandingCallback closeListener;
    private AppEnvironment sdkConfig = DelegatingEnvironment.getInstance();

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error instead of proceeding, so the page is not shown
            // over that connection.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // URLs that Checker.isWebUrl accepts go to the base class, which returns false, so the
            // WebView loads them itself.
            if (Checker.isWebUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Next, an AdData ad lets TrackingUtil treat the URL as tracking; if TrackingUtil
            // handles it, the navigation is consumed.
            if (adData instanceof AdData && TrackingUtil.handleTracking(url, (AdData) adData)) {
                return true;
            }

            if (!TextUtils.isEmpty(url)) {
                // Other non-empty URLs that Checker.isExternalUrl accepts are opened with
                // ACTION_VIEW, but only if some app resolves the intent; an exception from
                // startActivity is swallowed.
                if (Checker.isExternalUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (Checker.canResolve(XMLandingActivity.this, intent)) {
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }
                }
            }

            // Every URL not handed to the base class is consumed here, so the WebView never
            // navigates to it, whether or not an external app opened it.
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, final int progress) {
            // Example: progress 40 shows the bar at 40, while 100 hides it and resets it to 0, so
            // the next page starts from an empty bar.
            if (progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

        }
    };

    /**
     * Runs only after onCreate has called setContentView, so the findViewById calls succeed.
     * setupWebView must come before loadUrl because it creates webView.
     */
    private void setupViews() {
        setupBackButton();
        titleView = findViewById(R.id.tv_title);
        //设置标题栏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.xm_title_bar).setElevation(5);
        }

        webContainer = findViewById(R.id.xm_web_container);
        progressBar = findViewById(R.id.xm_progress_bar);

        setupWebView();

        // Without network only a message is shown and the WebView stays blank. With network, the
        // title becomes getAdId when that is non-empty; otherwise the layout's own text stays.
        if (sdkConfig.isNetworkAvailable()) {
            webView.loadUrl(adData.getSlotId());
            if (!TextUtils.isEmpty(adData.getAdId())) {
                titleView.setText(adData.getAdId());
            }
        } else {
            showToast(R.string.xm_feed_load_network_error_not_available);
        }

    }

    private void setupWebView() {
        webView = new ConfigurableWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.applyDefaults();
        // Page content is fetched without cache, while DOM storage, database and app cache stay
        // on; a wide viewport plus overview mode fits the page to the screen width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Any download the page starts goes to ImageLoader.download. A download ad is passed as it
        // is; otherwise a new AdData carrying only the download URL is used, and that local adData
        // shadows the field. User agent, content disposition, MIME type and length are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        final long contentLength) {
                if (adData.isDownloadAd()) {
                    ImageLoader.getInstance().download(adData);
                } else {
                    AdData adData = new AdData();
                    adData.setDownloadUrl(downloadUrl);
                    ImageLoader.getInstance().download(adData);
                }
            }
        });
        webContainer.addView(webView);

        // For AdData ads with a non-blank user-agent mode, the WebView's own user agent is
        // replaced by TrackingUtil.appendSignature of it; the mode string is only tested, never
        // used as the value.
        if (adData instanceof AdData) {
            String ua = ((AdData) adData).getUserAgentMode();
            if (!DelegatingEnvironment.getInstance().isBlank(ua)) {
                ua = TrackingUtil.appendSignature(webView.getSettings().getUserAgentString());
                webView.getSettings().setUserAgentString(ua);
            }
        }
    }

    private void setupBackButton() {
        backIcon = findViewById(R.id.xm_title_bar_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClosed();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, and only when none is left does it notify the
        // close callback and finish; webView is null when onCreate returned early.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            notifyClosed();
            super.onBackPressed();
        }
    }

    /**
     * Clearing the static listener right after calling it keeps the callback to one call, even if
     * both the back icon and the back key are used.
     */
    private void notifyClosed() {
        if (closeListener != null) {
            closeListener.onClosed();
            closeListener = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // finally change the color
            getWindow().setStatusBarColor(DelegatingEnvironment.getInstance().getColorRes(this,
                    R.color.xm_feed_statusbar_color));
        }

        // Only subclasses that return true from isTransparentStatusBar add these flags, which show
        // the window over the lock screen and turn the screen on.
        if (isTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // Without a pending ad the activity stays empty: no layout, WebView or tracker. The null
        // checks in onBackPressed, onRestart, onStop and onDestroy cover this.
        if (pendingAd == null) {
            return;
        }

        setContentView(R.layout.xm_activity_landing);
        // Takes the ad and clears the static slot, so a later launch without a new setPendingAd
        // does not reuse it.
        adData = pendingAd;
        pendingAd = null;

        setupViews();

        // Impression tracking exists only for AdData ads; for other BaseAd types impressionTracker
        // stays null and the lifecycle hooks skip it.
        if (adData instanceof AdData) {
            impressionTracker = new ImpressionTracker((AdData) adData);
            impressionTracker.onActivityCreate(this, (AdData) adData);
        }
    }

    @Override
    protected void onDestroy() {
        if (impressionTracker != null) {
            impressionTracker.onActivityDestroy(this, (AdData) adData);
        }
        // releaseWebView swallows its own exceptions, so pendingAd is still cleared and
        // super.onDestroy still runs.
        releaseWebView();

        pendingAd = null;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (impressionTracker != null) {
            impressionTracker.onActivityRestart(this, (AdData) adData);
        }
    }

    @Override
    protected void onStop() {

        if (impressionTracker != null) {
            impressionTracker.onActivityStop(this, (AdData) adData);
        }
        super.onStop();
    }

    public static void setCloseListener(VideoAdPresenter.LandingCallback listener) {
        closeListener = listener;
    }

    public static void setPendingAd(BaseAd ad) {
        pendingAd = ad;
    }

    /**
     * Resolves the string resource and passes the text, with Toast.LENGTH_SHORT, to the
     * environment's putIntPref.
     */
    private void showToast(int id) {
        String text = getString(id);
        DelegatingEnvironment.getInstance().putIntPref(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Loads about:blank before destroy so the current page stops; a second call does nothing,
     * because webView is set to null.
     */
    public void releaseWebView() {
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Hook for subclasses; it returns false here, so onCreate adds no lock-screen flags.
     */
    protected boolean isTransparentStatusBar() {
        return false;
    }
}
