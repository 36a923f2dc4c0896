/*
 * Singleton holding the Application, the AdConfig, a ParamStore and a video downloader that caches
 * into the app's video cache directory, giving the rest of the SDK one place to reach them. init
 * must run first: until then getInstance and get return null. Work is split three ways:
 * main-thread runnables go to a Handler on the main looper, background PriorityTasks to the
 * DelegatingEnvironment queue, and app downloads to DownloadManager. Image loads are passed on to
 * the environment's image loader.
 */
package com.fenvenex.xm.ad;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import app.util.StorageUtils;

import com.fenvenex.shadow.base.ConsentChecker;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.xm.AdConfig;
import com.fenvenex.xm.download.DownloadManager;
import com.fenvenex.xm.hbaselink.LinkRequestTask;
import com.fenvenex.xm.media.CachedVideoDownloader;
import com.fenvenex.xm.report.DspReportManager;

import java.io.File;

/**
 * Core of the SDK: holds the application context and config, runs its tasks, loads images and
 * starts app downloads. Created once by init.
 */
public class ImageLoader {
    /**
     * volatile so that a thread calling getInstance sees the fully built object published inside
     * init's lock.
     */
    private static volatile ImageLoader instance;

    private final Application application;
    private final AdConfig config;
    private final ParamStore paramStore;
    private final CachedVideoDownloader videoDownloader;
    /**
     * Bound to the main looper, so whatever thread posts, the runnable runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Application application, AdConfig config) {
        this.application = application;
        this.config = config;
        this.paramStore = new ParamStore(application);
        this.videoDownloader = new CachedVideoDownloader(StorageUtils.getVideoCacheDir(application));
    }

    /**
     * Only the first call creates the SDK and starts its background jobs; later calls do nothing.
     */
    public static void init(Application application, AdConfig config) {
        synchronized (ImageLoader.class) {
            // The check and the assignment share the lock, so two racing calls cannot both create
            // an instance.
            if (instance != null) {
                return;
            }
            instance = new ImageLoader(application, config);
        }
        // Runs outside the lock but only on the call that created the instance, because every
        // later call has already returned above.
        DspReportManager.init();
        LinkRequestTask.register();
        DelegatingEnvironment.getInstance().registerActivityListener(LinkRequestTask.activityListener);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public static ImageLoader get() {
        return instance;
    }

    public Context getContext() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public ParamStore getParamStore() {
        return paramStore;
    }

    public Object getVideoDownloader() {
        return videoDownloader;
    }

    /**
     * Runs on the main thread, in order.
     */
    public void enqueue(Runnable runnable) {
        // Runnables posted from one thread run in the order they were posted.
        mainHandler.post(runnable);
    }

    /**
     * Starts or toggles the native download of the ad's app.
     */
    public void enqueue(BaseAd ad) {
        // Same as download: both go through DownloadManager with the application context.
        DownloadManager.getInstance().addTask(application, ad);
    }

    public void download(BaseAd ad) {
        DownloadManager.getInstance().addTask(application, ad);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Background work goes to the host's task queue.
     */
    public void execute(PriorityTask task) {
        DelegatingEnvironment.getInstance().addTask(task);
    }

    public void addTask(PriorityTask task) {
        DelegatingEnvironment.getInstance().addTask(task);
    }

    public ImageLoader getEventHandler() {
        return this;
    }

    /**
     * The ad's app has been downloaded by this SDK.
     */
    public void onAdFinished(BaseAd ad) {
        ad.markFinished();
    }

    public ConsentChecker getConsentChecker() {
        // Both config getters return null when init was given a null config.
        return config == null ? null : config.getAdInfo();
    }

    public VideoPlayerFactory getVideoPlayerFactory() {
        return config == null ? null : config.getNativeAd();
    }

    public VideoPlayer createPlayer(Context context) {
        // Calls the factory directly, so a config providing a player factory is required here.
        return getVideoPlayerFactory().createPlayer(context);
    }

    /**
     * Local file of the app downloaded from url; it also identifies the download.
     */
    public String getAppName(String url) {
        // The name is the hexadecimal hash of the URL inside the download directory; for example,
        // a URL whose hashCode is 255 maps to ff.apk. The same URL always maps to the same file.
        return StorageUtils.getDownloadPath() + File.separator + Integer.toHexString(url.hashCode()) + ".apk";
    }

    public void loadImage(Context context, ImageView view, String url) {
        DelegatingEnvironment.getInstance().getImageLoader().load(context, view, url);
    }

    /**
     * The outline, from Checker.create, rounds the view's corners.
     */
    public void loadImage(Context context, ImageView view, String url, ViewOutlineProvider outline) {
        // The outline and clipping are set before the load so the image is drawn already clipped.
        view.setOutlineProvider(outline);
        view.setClipToOutline(true);
        loadImage(context, view, url);
    }

    public void load(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public void displayImage(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public void load(Context context, String url, com.fenvenex.shadow.base.ImageLoader.ImageCallback callback) {
        DelegatingEnvironment.getInstance().getImageLoader().loadBitmap(context, url, callback);
    }

    public void loadDrawable(Context context, String url, com.fenvenex.shadow.base.ImageLoader.ImageCallback callback) {
        load(context, url, callback);
    }
}
