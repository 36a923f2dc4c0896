/*
 * Runs one splash ad load. The plan's sources are launched in list order from a private handler
 * thread, each into a container taken from a pool sized to the source count, and the first source
 * to show settles the result. loadSplash reports the trigger, adds the pool to the parent and
 * starts the thread. Message 1 then arms the watchdog (message 9) and walks the sources in
 * loadAds, which paces launches with a one-permit semaphore. Each launch gets a SplashLoadListener
 * that reports timing and then claims the show, counts a failure, or forwards the end of the ad.
 * The fields finished, timedOut and allFailed, guarded by lock, decide whether a show, a timeout
 * or an all-failed result reaches the caller.
 */
package com.fenvenex.shadow.mediation.core;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.advconfig.AdPlanInfo;
import com.fenvenex.shadow.mediation.advconfig.AdPlanProvider;
import com.fenvenex.shadow.mediation.advconfig.SlotConfig;
import com.fenvenex.shadow.mediation.callback.FullScreenListener;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.shadow.mediation.report.ReportSender;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.shadow.mediation.source.ConfigMaterial;
import com.fenvenex.shadow.mediation.source.LoadTimes;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.view.FrameLayoutPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashLoadController implements Handler.Callback, com.fenvenex.shadow.mediation.SplashAdLoader {
    private Handler handler;
    private Activity activity;
    private FrameLayoutPool splashContainer;
    private SplashCallback listener;
    private RequestParams request;
    private List<SlotConfig> adSources;
    private LoadState loadState;
    private long timeoutMillis;
    private String batchId;
    /**
     * Guards finished, timedOut, allFailed and the loaders list, so the watchdog, a show and the
     * last failure do not each report an outcome.
     */
    private Object lock = new Object();
    /**
     * Set by the first showInContainer; after that a pending watchdog message does nothing.
     */
    private boolean finished = false;
    /**
     * Set by the watchdog. A show arriving afterwards is cancelled and returns false, and the
     * all-failed path stays silent.
     */
    private boolean timedOut = false;
    private boolean allFailed = false;
    private String placementId;
    private AdPlanInfo adGroup;

    public SplashLoadController(String placement) {
        placementId = placement;
        // The plan is fetched once here, so every loadSplash call on this instance uses the same
        // sources and timeout.
        adGroup = AdPlanProvider.obtainPlan(placement, 3, null);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup parent, RequestParams extra, SplashCallback listener) {
        // The session id serves as the batch id that ties the trigger report to every per-source
        // load report of this call.
        batchId = DelegatingEnvironment.getInstance().getSessionId();
        reportStart(extra, batchId);

        // A disabled plan ends the load before any view is added or thread started; onNoAd is
        // posted to the main thread.
        if (!adGroup.isEnabled()) {
            notifyFailure(listener);
            return;
        }

        adSources = adGroup.getItems();

        this.activity = activity;
        request = extra;
        this.listener = listener;
        splashContainer = new FrameLayoutPool(activity, adSources.size());
        // -1 is MATCH_PARENT, so the pool fills the parent in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        parent.addView(splashContainer, params);
        timeoutMillis = adGroup.getRequestTimeout();
        startLoading();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // message 9 is the overall watchdog for the whole splash load
                long watchdogMs = Math.min(6000L, timeoutMillis * adSources.size());
                // The watchdog delay is the per-source timeout times the source count, capped at 6
                // s. For example, 1500 ms with 3 sources gives 4500 ms, while 5 sources give 7500
                // ms, which is cut to 6000 ms.
                handler.sendEmptyMessageDelayed(9, watchdogMs);
                // loadAds blocks this thread while it paces the sources, and message 9 targets the
                // same looper, so the watchdog is handled only after loadAds returns.
                loadAds(request, adSources);
                break;
            }
            case 9: {
                synchronized (lock) {
                    if (finished) {
                        return false;
                    }
                    // If every source has already failed, onNoAd was sent, and no timeout is
                    // reported on top of it.
                    if (!allFailed) {
                        for (int i = 0; i < loadState.loaders.size(); ++i) {
                            loadState.loaders.get(i).cancel();
                        }

                        timedOut = true;
                        // Placed at the front of the main queue so it runs ahead of main-thread
                        // work already queued, such as adapter requests posted by loadAds.
                        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                splashContainer.hideOthers(null);
                            }
                        });
                        // Runs on the loading thread, not the main thread.
                        listener.onTimeout();
                        quitLooper();
                    }
                    break;
                }
            }
        }
        return false;
    }

    private void startLoading() {
        // Each load gets a fresh thread at priority -20, which lives until quitLooper ends its
        // looper.
        HandlerThread ht = new HandlerThread("splash-load-ad", -20);
        ht.start();
        handler = new Handler(ht.getLooper(), this);
        handler.sendEmptyMessage(1);
    }

    private void reportStart(RequestParams extra, String batchId) {
        AdConfig record = new AdConfig();
        record.triggerId = batchId;
        record.pageType = extra.getSlotId();
        // slotType takes whatever value the request's timeout field holds.
        record.slotType = extra.getTimeout();
        ReportSender.reportTrigger(record);
    }

    private void notifyFailure(final SplashCallback listener) {
        if (listener != null) {
            DelegatingEnvironment.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAd();
                }
            });
        }
    }

    private void loadAds(RequestParams extra, List<SlotConfig> adSources) {
        loadState = new LoadState();
        for (int idx = 0; idx < adSources.size(); ++idx) {
            final SlotConfig src = adSources.get(idx);
            // A source whose adsType has no registered adapter is skipped: it takes no permit and
            // is not counted as pending.
            SplashAdRequest adapter = MaterialRegistry.getInstance().getAdapter(src.adsType);
            if (adapter != null) {
                // wait until the previous source has finished or its timeout has passed
                try {
                    // The semaphore starts with one permit, so the first source launches at once.
                    // Each later source waits for a release from showInContainer, or from
                    // onAdClosed when nothing is pending, or for timeoutMillis to pass. The
                    // tryAcquire result is ignored, so the source launches in every case.
                    loadState.slots.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // ignore
                }
                // onAdClosed decrements this count and frees the semaphore only at zero. For
                // example, with sources 1 and 2 both pending, source 1 closing leaves 1, and
                // source 2 closing frees the next source.
                loadState.pendingCount.incrementAndGet();
                synchronized (lock) {
                    // The check and the add share the lock with showInContainer. Any adapter added
                    // here therefore sits in the list that showInContainer cancels; otherwise it
                    // is never launched.
                    if (loadState.cancelled) {
                        return;
                    }
                    loadState.loaders.add(adapter);
                }
                final AdConfig config = new AdConfig();
                long start = System.currentTimeMillis();
                LoadTimes timing = new LoadTimes();
                timing.startTime = start;
                // Deadline for this source. onAdLoaded and onAdError compare the response time
                // against it.
                timing.endTime = timeoutMillis + start;
                config.sessionId = DelegatingEnvironment.getInstance().getSessionId();
                config.platform = src.cacheKey;
                config.appId = src.appId;
                config.tagId = src.tagId;
                config.adCount = src.count;
                config.pageType = extra.getSlotId();
                config.requestTime = start;
                // 1-based index in the plan's list, and skipped sources are counted too.
                config.position = idx + 1;
                config.channel = src.adsType;
                config.slotType = src.slotType;
                config.adsSubType = src.adsSubType;
                config.did = src.did;
                config.pid = src.pid;
                config.gameType = extra.getExtra("gametype");
                config.exceptFlag = extra.getExtra("except");
                config.priority = extra.getPriority();
                config.sceneType = extra.getSceneType();
                config.isRetreatAd = AppInfo.hasMultipleResumes() ? "1" : "0";
                config.level = src.level;
                config.group = src.group;
                config.triggerId = batchId;
                config.weight = src.weight;
                config.platformVersion = src.adKey;
                config.sourceAppId = src.sourceAppId;
                ReportSender.reportLoad(config);
                AdLog.debug("xm", "launch splash request platform=" + config.platform + "   batch=" + config.sessionId);
                final FrameLayout container = splashContainer.acquire();
                final FullScreenListener loadListener = new SplashLoadListener(config, adapter, timing);
                // Adapters are invoked on the main thread, ahead of work already queued there;
                // their callbacks arrive at the SplashLoadListener created above.
                DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        adapter.request(activity, config, container, loadListener);
                    }
                });
            }
        }
    }

    private void quitLooper() {
        try {
            // Called from several outcome callbacks; any exception from quitting is swallowed.
            handler.getLooper().quit();
        } catch (Exception ignored) {

        }
    }

    /**
     * Receives the callbacks for one launched source. It holds that source's report record,
     * adapter and deadline, plus adView once its material has been shown.
     */
    private class SplashLoadListener implements FullScreenListener {
        private BaseMaterial adView;
        private AdConfig reportRecord;
        private SplashAdRequest loader;
        private LoadTimes timing;

        public SplashLoadListener(AdConfig record, SplashAdRequest loader, LoadTimes timing) {
            this.reportRecord = record;
            this.loader = loader;
            this.timing = timing;
        }

        @Override
        public void onAdReady() {
            // Reports the close of the shown material and forwards it as the caller's onAdClosed.
            // adView is still null if this source never showed.
            ReportSender.reportClose(adView);
            listener.onAdClosed();
            quitLooper();
        }

        /**
         * Called when a source has material to display; the first call settles the load. It stops
         * the watchdog, blocks further launches and cancels every other launched adapter. Unless
         * the watchdog has already fired, it also keeps this container visible, reports the show
         * and tells the caller. It returns false when it lost to the timeout.
         */
        @Override
        public boolean showInContainer(ViewGroup container, BaseMaterial view) {
            boolean success;
            synchronized (lock) {
                boolean wasTimedOut = timedOut;
                finished = true;
                handler.removeMessages(9);
                loadState.cancelled = true;
                for (int i = 0; i < loadState.loaders.size(); ++i) {
                    SplashAdRequest l = loadState.loaders.get(i);
                    if (loader == l) {
                        // After a timeout even the winning source is cancelled, and every
                        // container is hidden.
                        if (wasTimedOut) {
                            l.cancel();
                            splashContainer.hideOthers(null);
                        } else {
                            splashContainer.hideOthers(container);
                            adView = view;
                            // Price and show time go onto the record before the record is attached
                            // to the material and the show is reported.
                            reportRecord.biddingPrice = view.getPrice();
                            reportRecord.showTime = System.currentTimeMillis();
                            adView.setState(reportRecord);
                            ReportSender.reportShow(adView);
                        }
                    } else {
                        l.cancel();
                    }
                }

                if (!wasTimedOut) {
                    // Event reporting is attached only when view.isReady() returns true.
                    if (view.isReady()) {
                        AdEventReporter listener = new AdEventReporter(view);
                        view.setReporter(listener);
                        view.addEventListener(listener);
                    }
                    SplashLoadController.this.listener.onAdPresent();
                }
                // Wakes loadAds if it is waiting in tryAcquire, so it sees cancelled and returns
                // instead of waiting out the timeout.
                loadState.slots.release();
                success = !wasTimedOut;
            }
            return success;
        }

        @Override
        public void onAdLoaded(ConfigMaterial data) {
            reportRecord.responseTime = System.currentTimeMillis();
            reportRecord.requestCount = 1;
            // A response before the deadline gives "0" and one at or after it gives "1". With
            // start 1000 and timeout 1500 the deadline is 2500, so a response at 2300 gives "0"
            // and one at 2500 or 2600 gives "1".
            reportRecord.requestBody = (timing.endTime - reportRecord.responseTime > 0L) ? "0" : "1";
            List<ConfigMaterial> batch = new ArrayList<>(1);
            batch.add(data);
            ReportSender.reportBatchLoad(reportRecord, batch);
            AdLog.debug("xm", "finish splash request platform=" + reportRecord.platform + "   batch=" + reportRecord.sessionId + "   success");
        }

        @Override
        public void onAdError(int errorCode, String errorMessage) {
            reportRecord.responseTime = System.currentTimeMillis();
            reportRecord.requestCount = 0;
            // The error code is stored in responseCount, and requestCount 0 marks the failure. The
            // batch passed to the report is null.
            reportRecord.responseCount = errorCode;
            reportRecord.responseMessage = errorMessage;
            reportRecord.requestBody = (timing.endTime - reportRecord.responseTime > 0L) ? "0" : "1";
            ReportSender.reportBatchLoad(reportRecord, null);
            AdLog.debug("xm", "finish splash request platform=" + reportRecord.platform + "   batch=" + reportRecord.sessionId + "   code=" + errorCode + "   message=" + errorMessage);
        }

        @Override
        public void onAdShown() {
            listener.onAdShown();
            quitLooper();
        }

        @Override
        public void onAdClicked() {
            // A click ends the splash for the caller through onAdFinished, and onAdSkipped below
            // does the same.
            listener.onAdFinished();
            quitLooper();
        }

        @Override
        public void onAdClosed() {
            // This callback counts the source as failed. The semaphore is freed only when no
            // launched source is still pending, which lets the next source start before its
            // timeout.
            if (loadState.pendingCount.decrementAndGet() == 0) {
                loadState.slots.release();
            }

            loadState.failedCount++;
            // Failure is declared only when the count equals the full source list size, e.g. on
            // the third close with three sources. timedOut is checked again under the lock because
            // the watchdog can set it between the two reads.
            if (!loadState.cancelled && loadState.failedCount == adSources.size() && !timedOut) {
                synchronized (lock) {
                    if (!timedOut) {
                        allFailed = true;
                        listener.onNoAd();
                        quitLooper();
                    }
                }
            }
        }

        @Override
        public void onAdSkipped() {
            listener.onAdFinished();
            quitLooper();
        }
    }

    /**
     * Per-load state that loadAds creates fresh. cancelled is set once an ad shows, slots holds
     * the single permit that paces launches, and loaders lists every adapter launched so far.
     */
    private class LoadState {
        public boolean cancelled = false;
        public AtomicInteger pendingCount = new AtomicInteger(0);
        public Semaphore slots = new Semaphore(1);
        public List<SplashAdRequest> loaders = new ArrayList<>(3);
        public int failedCount;
    }
}
