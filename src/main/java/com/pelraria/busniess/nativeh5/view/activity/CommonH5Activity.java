/*
 * Hosts a BridgeWebView that shows either an html string or a url from the launching Intent, under
 * a title bar and over a loading and error view. onCreate reads the intent, sets up the title bar
 * from flags found as substrings of the url (such as isfullscreen=1 or touming=1), builds the web
 * view with the inner ViewClient and ChromeClient, and loads unless a subclass defers it. Both
 * clients first offer each callback to an optional handler from createUrlHandler or
 * createProgressHandler. They then update the back button, title and loading view as pages
 * progress. AppEventManager events also show or hide the loading view, and onDestroy tears down
 * the web view and the observer registration.
 */
package com.pelraria.busniess.nativeh5.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.ActivityStack;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.message.view.activity.MessageActivity;
import com.pelraria.busniess.nativeh5.view.widget.BridgeWebView;
import com.pelraria.busniess.nativeh5.view.widget.CommonLoadingView;
import com.pelraria.busniess.nativeh5.view.widget.FileChooserChromeClient;
import com.pelraria.busniess.nativeh5.view.widget.SchemeWebViewClient;
import com.pelraria.busniess.nativeh5.webkit.PlaceholderHolder;
import com.pelraria.busniess.nativeh5.webkit.WebChromeHandler;
import com.pelraria.busniess.nativeh5.webkit.WebViewHandler;
import com.pelraria.common.notify.FacebookShareManager;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.KeyboardUtils;
import com.pelraria.lib.common.b.NetworkUtils;
import com.pelraria.lib.common.utils.WindowUtils;
import com.songda.luckystep.R;

import java.util.Observable;
import java.util.Observer;

public class CommonH5Activity extends BaseActivity implements Observer {
    /**
     * Resolved once when the class loads; updateTitle compares page titles against these strings
     * so error pages show an empty title.
     */
    private static final String notFoundText = ResUtils.getString(R.string.webpage_not_found);
    private static final String cantOpenText = ResUtils.getString(R.string.webpage_cant_open);
    protected TitleBar titleBar;
    protected BridgeWebView webView;
    private LinearLayout webContainer;
    protected CommonLoadingView loadingView;
    protected String url;
    protected String from;

    private FrameLayout webFrame;
    protected boolean hideTitleLeft;
    private FileChooserChromeClient chromeClient;
    private String title;
    // 是否禁止侧滑返回
    private boolean forbidSlide;
    private boolean hideTitle;
    private String html;
    private boolean showShareBtn;

    private SchemeWebViewClient viewClient;
    private WebViewHandler urlHandler;
    private WebChromeHandler progressHandler;

    // 返回键交由H5处理
    private boolean backForH5;
    /**
     * When the url holds h5loadfinish=1, reaching 100% progress does not hide the loading view;
     * hiding is then left to other paths such as event 18.
     */
    private boolean h5LoadFinished;
    /**
     * When this substring is in the url, the back key is passed to the page through
     * notifyBackFinish instead of navigating back.
     */
    private final String backForH5Tag = "onbackForH5=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before readIntent, so it reads the url extra itself instead of the url field.
        initForbidSlide();
        setContentView(R.layout.activity_native_h5);
        // Must come before initTitleBar, which reads url, title and showShareBtn.
        readIntent();
        initTitleBar();
        initViews();
        // A subclass can return false to defer loading and start it later through retry().
        if (shouldLoadOnCreate()) {
            startLoading();
        }

    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with webView.onStop() in onPause, so the web view is told of each resume and
        // pause.
        webView.notifyViewDidAppear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onStop();
    }

    private void initViews() {
        webContainer = findViewById(R.id.webViewContainer);
        loadingView = findViewById(R.id.view_loading);

        // The web view is built in code and added to webViewContainer; the handler fields are set
        // here before any page loads, because the inner clients read them on every callback.
        webView = new BridgeWebView(this);
        urlHandler = createUrlHandler();
        progressHandler = createProgressHandler();
        chromeClient = new ChromeClient(this);
        viewClient = new ViewClient(this, webView, createChromeCallback());

        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        webContainer.addView(webView);

        loadingView.setOnErrorClickListener(new CommonLoadingView.ErrorClickListener() {
            @Override
            public void onRetry() {
                retry();
            }
        });
        // A url holding dogSpecialBg=1 switches the loading view to its special background.
        if (url != null && url.contains("dogSpecialBg=1")) {
            loadingView.enableSpecialBg();
        }
        // Paired with deleteObserver in onDestroy; events arrive in update().
        AppEventManager.getInstance().addObserver(this);
    }

    /**
     * Subclass hooks; the null defaults make each inner client fall back to its superclass
     * behaviour.
     */
    protected WebViewHandler createUrlHandler() {
        return null;
    }

    protected WebChromeHandler createProgressHandler() {
        return null;
    }


    protected PlaceholderHolder createChromeCallback() {
        return null;
    }

    protected void initTitleBar() {
        this.titleBar = findViewById(R.id.titleBar);
        this.webFrame = findViewById(R.id.fg_web);
        // title_bar_back=true hides the left image button.
        boolean goBack = getIntent().getBooleanExtra("title_bar_back", false);
        if (goBack) {
            titleBar.setLeftImgBtnVisible(false);
        }

        // A title extra, when set, is shown here and also stops updateTitle from replacing it with
        // page titles.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitelText(title);
        }

        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                if (WindowUtils.isKeyboardShowing(CommonH5Activity.this)) {
                    WindowUtils.hideKeyboard(CommonH5Activity.this);
                }

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // The title bar's message dot opens the system messages.
        titleBar.getRightDotImg().setVisibility(View.VISIBLE);
        titleBar.setRightDotOnClickListener(new TitleBar.OnRightDotClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(CommonH5Activity.this, MessageActivity.class));
            }
        });

        // The extra must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // parseColor throws IllegalArgumentException.
        String bg = getIntent().getStringExtra("title_bar_bg");
        if (!TextUtils.isEmpty(bg)) {
            titleBar.setBackgroundColor(Color.parseColor(bg));
        }

        // initShare is empty here, and onShare is left for subclasses.
        if (showShareBtn) {
            initShare();
            onShare();
        }

        // The layout is chosen from url substrings in priority order: isfullscreen=1, then
        // touming=1, then the normal bar. For example, a url with both isfullscreen=1 and
        // touming=1 gets a hidden title bar, and touming is ignored.
        if (url != null) {
            if (url.contains("KeyBoardAdjust=1")) {
                KeyboardUtils.setKeyboardAdjust(this, false);
            }

            if(url.contains("isfullscreen=1")){
                titleBar.setVisibility(View.GONE);
                // isstatusbar=1 lets content run under the status bar; without it the frame is
                // padded down by the status bar height.
                if(url.contains("isstatusbar=1")){
                    webFrame.setPadding(0,0,0,0);
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int statusBarHeight = WindowUtils.getStatusBarHeight(this);
                        webFrame.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        webFrame.setPadding(0, 0, 0, 0);
                    }
                }
            }else if (url.contains("touming=1")) {
                // Transparent mode keeps the bar and its left button but hides its background,
                // title and right image button, and pads the content below the status bar.
                titleBar.setCustomStatusBarColor(R.color.transparent);
                titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                titleBar.setRightImgBtnVisibility(View.INVISIBLE);
                titleBar.setTitleVisibility(View.INVISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusBarHeight = WindowUtils.getStatusBarHeight(this);
                    webFrame.setPadding(0, statusBarHeight, 0, 0);
                } else {
                    webFrame.setPadding(0, 0, 0, 0);
                }
            } else {
                // Setting hideTitleLeft here also stops updateBackButton from showing the second
                // left button later.
                if (url.contains("isHideLeft=1")) {
                    hideTitleLeft = true;
                    titleBar.setLeftSecondBtnVisible(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusBarHeight = WindowUtils.getStatusBarHeight(this);
                    // Unlike the branches above, this adds the status bar height to the top
                    // padding the layout already gave the frame, instead of replacing it.
                    webFrame.setPadding(0, webFrame.getPaddingTop() + statusBarHeight, 0, 0);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = WindowUtils.getStatusBarHeight(this);
                webFrame.setPadding(0, webFrame.getPaddingTop() + statusBarHeight, 0, 0);
            }
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Missing extras leave these strings null and the booleans at their defaults.
        url = intent.getStringExtra("url");
        from = intent.getStringExtra("from");
        html = intent.getStringExtra("html");
        title = intent.getStringExtra("title");
        hideTitle = intent.getBooleanExtra("hideTitle", false);
        showShareBtn = intent.getBooleanExtra("showShareBtn", false);
        hideTitleLeft = intent.getBooleanExtra("hide_title_left", false);
        // Both flags are matched against the url assigned just above, so this order inside
        // readIntent matters.
        backForH5 = containsFlag(backForH5Tag);
        h5LoadFinished = containsFlag("h5loadfinish=1");

    }


    /**
     * With no network, only the error view is shown and nothing loads. Otherwise a non-empty html
     * extra takes priority over url and is loaded with base URL "af" and an empty history URL.
     */
    private void loadUrlOrHtml() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.showLoading();
            if (!TextUtils.isEmpty(html)) {
                webView.loadDataWithBaseURL("af", html, "text/html",
                        "utf-8", "");
            } else {
                webView.loadUrl(url);
            }
        } else {
            loadingView.showError();
        }
    }

    private void initForbidSlide() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            this.forbidSlide = url.contains("forbidSlide=1");
        }
    }

    private boolean containsFlag(String key) {
        boolean contains = false;
        // A null or empty url yields false, so none of the url flags can be set without a url.
        if (!TextUtils.isEmpty(url)) {
            contains = url.contains(key);
        }
        return contains;
    }

    private void startLoading() {
        loadContent();
    }

    private void loadContent() {
        loadUrlOrHtml();
    }

    /**
     * An explicit title extra always wins. Otherwise the page title is shown, unless it is empty,
     * matches either error string or about:blank, or hideTitle is set; in those cases the title is
     * blanked.
     */
    private void updateTitle(String pageTitle) {
        if (!TextUtils.isEmpty(this.title)) {
            return;
        }
        if (TextUtils.isEmpty(pageTitle)) {
            titleBar.setTitelText("");
        } else if (notFoundText.equals(pageTitle) || cantOpenText.equals(pageTitle) || "about:blank".equals(pageTitle)) {
            titleBar.setTitelText("");
        } else if (hideTitle) {
            titleBar.setTitelText("");
        } else {
            titleBar.setTitelText(pageTitle);
        }
    }

    private void updateBackButton() {
        // Runs on every page start and finish, so the second left button tracks whether the web
        // view has history, unless hideTitleLeft forces it hidden.
        if (webView.canGoBack() && !hideTitleLeft) {
            titleBar.setLeftSecondBtnVisible(true);
        } else {
            titleBar.setLeftSecondBtnVisible(false);
        }
    }

    /**
     * Called from ViewClient.onReceivedError; the error view's retry button then reloads through
     * retry() and startLoading.
     */
    private void showError() {
        loadingView.showError();
        titleBar.setTitelText("");
        webView.loadUrl("");
    }

    protected void hideLoading() {
        loadingView.hideDelayed();
    }

    /**
     * Detaches the web view from its container before destroying it; any exception is logged, so
     * onDestroy still runs its remaining cleanup.
     */
    private void releaseWebView() {
        try {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void retry() {
        startLoading();
    }

    @Override
    public void onBackPressed() {
        // With onbackForH5=1, back goes to the page unless the loading view is visible. While
        // loading, or without the flag, it steps back in web history or finishes when there is
        // none.
        if (backForH5 && !(loadingView.getVisibility() == View.VISIBLE)) {
            webView.notifyBackFinish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
        loadingView.reset();
        // Matches addObserver in initViews; the share manager singleton is released as well.
        AppEventManager.getInstance().deleteObserver(this);
        FacebookShareManager.getInstance().release();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Event arguments are handled. Code 17 shows the loading view only while this
        // activity is on top of the activity stack, and code 18 hides it with the usual delay;
        // other codes are ignored.
        if (arg instanceof Event) {
            Event event = (Event) arg;
            int code = event.getCode();
            switch (code) {
                case 17:
                    if (ActivityStack.isTopActivity(this)) {
                        loadingView.showLoading();
                    }
                    break;
                case 18:
                    hideLoading();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FacebookShareManager sees every result; only requestCode 1 goes to the chrome client's chooser.
        FacebookShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                chromeClient.onChooserResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean canSlideBack() {
        // forbidSlide is true only when initForbidSlide found forbidSlide=1 in the url extra.
        return !forbidSlide;
    }

    private void initShare() {
    }

    public String getUrl() {
        // Returns the url extra as read at creation; later navigation inside the web view does not
        // change it.
        return url;
    }

    protected void onShare() {

    }

    /**
     * shouldOverrideUrlLoading stops at the handler when it returns true, and otherwise defers to
     * SchemeWebViewClient. Page start, finish and error callbacks run the superclass first, then
     * this activity's updates, then the handler.
     */
    private class ViewClient extends SchemeWebViewClient {
        ViewClient(Activity activity, WebView webView, PlaceholderHolder chromeCallback) {
            super(activity, webView, chromeCallback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (urlHandler != null) {
                boolean override = urlHandler.shouldOverrideUrlLoading(view, url);
                if (override) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateBackButton();
            if (urlHandler != null) {
                urlHandler.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateBackButton();
            if (urlHandler != null) {
                urlHandler.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError();
            if (urlHandler != null) {
                urlHandler.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

    }

    /**
     * progressHandler can claim JS alert and confirm dialogs by returning true; otherwise
     * FileChooserChromeClient handles them.
     */
    private class ChromeClient extends FileChooserChromeClient {

        public ChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100% the loading view is hidden unless h5loadfinish=1 was in the url, and the
            // title is refreshed from the page. Every progress value, not only 100, is then passed
            // on to progressHandler.
            if (newProgress >= 100) {
                if (!h5LoadFinished) {
                    CommonH5Activity.this.hideLoading();
                }
                CommonH5Activity.this.updateTitle(view.getTitle());
            }
            if (progressHandler != null) {
                progressHandler.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (progressHandler != null) {
                boolean override = progressHandler.onJsAlert(view, url, message, result);
                if (override) {
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (progressHandler != null) {
                boolean override = progressHandler.onJsConfirm(view, url, message, result);
                if (override) {
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }
    }
}
