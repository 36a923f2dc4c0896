/*
 * Runs one waterfall load across an ordered list of slot configs. start queues loadSlots as a
 * task, which requests each slot through the loader registered for its capacity and sends a load
 * report per request, while a main-thread timer fails the load after 10 or 15 seconds. Each
 * request answers through a RollCallback that stores loaded items in the shared queue and hands an
 * ad taken from that queue to the LoadCallback on the main thread. The LoadTimes flag
 * status.started is the latch each outcome path tests before reaching the callback: a cached ad
 * beating a slot's weight, a success, all slots failing, or the timeout. The per-session LoadState
 * counts pending and failed requests and gates primary slots through its semaphore.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.mediation.advconfig.SlotConfig;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.shadow.mediation.callback.AdLoaderApi;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.shadow.mediation.report.ReportSender;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MaterialRoller<T extends AdMaterial> {

    /**
     * Passed to each RollCallback as autoShow. When true, a success still claims the session but
     * leaves the loaded ads in the queue instead of calling the callback.
     */
    private final boolean parallel;

    private final RequestParams params;

    private final boolean preload;

    /**
     * Shared delivery latch: once started is true, the timeout, the all-failed path and postNext
     * no longer reach the callback.
     */
    private final LoadTimes status;

    /**
     * Pool that the callbacks fill with loaded items and that every delivery path draws from; ads
     * the callback rejects are returned to it.
     */
    private final AdLoaderApi<T> queue;

    /**
     * Requested in list order. Each slot's weight is compared with a queued ad's weight, and its
     * primary flag makes the loop wait on the semaphore.
     */
    private List<SlotConfig> slots;

    private LoadCallback callback;

    /**
     * Copied into every report as triggerId.
     */
    private String reportTag;

    public MaterialRoller(boolean parallel, RequestParams params, boolean preload, LoadTimes status,
                          AdLoaderApi<T> queue, List<SlotConfig> slots, LoadCallback callback, String reportTag) {
        this.parallel = parallel;
        this.params = params;
        this.preload = preload;
        this.status = status;
        this.queue = queue;
        this.slots = slots;
        this.callback = callback;
        this.reportTag = reportTag;
    }

    private void loadSlots() {
        // An empty or missing slot list, when a callback is present, skips requesting and serves
        // from the queue through fallbackLoad.
        if (slots == null || slots.isEmpty()) {
            if (callback != null) {
                fallbackLoad(callback);
                return;
            }
        }

        // Created fresh per call, so the pending, finished and done counts belong to this roll
        // only, while status comes from the constructor.
        LoadState sessionState = new LoadState();

        long startTime = params.getStartTime();

        // timeout 为 2 时整体超时 10 秒，否则为 15 秒
        long timeout = params.getTimeout() == 2 ? 10000 : 15000;
        // The timer reports only if nothing has been delivered yet. It is never cancelled, so
        // after a success it still runs and finds started already true.
        DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status.started.compareAndSet(false, true)) {
                    notifyTimeout(callback);
                }
            }
        }, timeout);

        // Shared by all RollCallbacks of this roll. Each failure appends one "platform:message;"
        // entry, so the all-failed error lists every slot.
        StringBuilder errorItems = new StringBuilder();
        int size = slots.size();
        // Counts the primary slots reached so far and becomes report.index, so a non-primary slot
        // shares the index of the primary slot before it.
        int k = 0;
        for (SlotConfig slot : slots) {
            if (slot.primary) {
                try {
                    // Waits up to startTime milliseconds for a permit, which the callbacks release
                    // whenever pendingCount drops to zero. A wait timeout or interruption is
                    // ignored and the loop goes on.
                    sessionState.lock.tryAcquire(startTime, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                k++;
            }
            sessionState.pendingCount.incrementAndGet();
            // A session already ended by the all-failed path or by a success stops further
            // requests.
            if (sessionState.done.get()) {
                break;
            }
            // Also stops once something has been delivered and the queue still holds a ready ad.
            if (queue.isReady() && status.started.get()) {
                break;
            }
            if (!status.started.get() && callback != null) {
                // Before this slot is requested, a queued ad is served instead if its target
                // weight is at least the slot's weight; a missing target counts as 0. For example,
                // queued weight 5 against slot weight 3 is delivered and the loop ends, while
                // weight 2 goes back to the queue and the slot is requested.
                AdItem loaded = (AdItem) queue.getAd();
                if (loaded != null) {
                    AdConfig target = loaded.getTarget();
                    int level = target == null ? 0 : target.weight;
                    AdItem ad = loaded;
                    if (level >= slot.weight) {
                    } else {
                        queue.setAd((T) ad);
                        ad = null;
                    }
                    if (ad != null) {
                        // Paused and tagged with this request's gametype and except extras before
                        // delivery, as postResult and fallbackLoad also do.
                        ad.setPaused(true);
                        status.started.set(true);
                        if (ad.getTarget() != null) {
                            ad.getTarget().gameType = params.getExtra("gametype");
                            ad.getTarget().exceptFlag = params.getExtra("except");
                        }
                        AdItem ad2 = ad;
                        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // Every delivery path follows this pattern: an accepted ad has its
                                // discarded flag cleared, and a rejected one goes back to the
                                // queue.
                                if (callback.onLoaded((AdMaterial) ad2)) {
                                    ad2.setDiscarded(false);
                                } else {
                                    queue.setAd((T) ad2);
                                }
                            }
                        });
                        break;
                    }
                }
            }
            // One report per slot request, built from the slot and the request params.
            // RollCallback later fills in the response fields on the same object.
            AdConfig report = new AdConfig();
            report.sessionId = DelegatingEnvironment.getInstance().getSessionId();
            report.platform = slot.cacheKey;
            report.appId = slot.appId;
            report.tagId = slot.tagId;
            report.adCount = slot.count;
            report.pageType = params.getSlotId();
            report.requestTime = System.currentTimeMillis();
            report.index = k;
            report.requestSlotId = params.getSlotId();
            report.channel = slot.adsType;
            report.slotType = slot.slotType;
            report.adsSubType = slot.adsSubType;
            report.priority = params.getPriority();
            report.sceneType = params.getSceneType();
            report.gameType = params.getExtra("gametype");
            report.isRetreatAd = AppInfo.hasMultipleResumes() ? "1" : "0";
            report.reason = DelegatingEnvironment.getInstance().formatInt(params.getEcpm());
            report.vivoStyle = "1".equals(params.getExtra("vivostyle"));
            report.did = slot.did;
            report.pid = slot.pid;
            report.level = slot.level;
            report.group = slot.group;
            report.triggerId = reportTag;
            report.weight = slot.weight;
            report.exceptFlag = params.getExtra("except");
            report.platformVersion = slot.adKey;
            report.sourceAppId = slot.sourceAppId;
            ReportSender.reportLoad(report);

            // The loader is chosen by slot capacity. Each slot gets its own RollCallback, but all
            // of them share status, session, total and the error buffer, so every slot of this
            // roll agrees on one outcome.
            LoaderHandle loader = MaterialRegistry.getInstance().getLoader(slot.getCapacity());
            RollCallback<T> callback = new RollCallback<T>(parallel,
                    report, this.status, sessionState, size, errorItems, this.callback, queue);
            loader.loadEmpty(DelegatingEnvironment.getInstance().getContext(), report, callback);
        }
    }

    /**
     * Per-slot result handler that completes the slot's report, queues loaded items and decides,
     * through the shared latch, whether this result ends the roll.
     */
    private static class RollCallback<T extends AdMaterial> implements LoadCallbackApi<T> {

        private boolean autoShow;

        private final AdConfig report;

        private final LoadTimes status;

        private final LoadState session;

        /**
         * Number of slots in the list; it is compared with finishedCount to detect that every slot
         * failed.
         */
        private final int total;

        private final StringBuilder errors;

        private final LoadCallback<T> callback;

        private AppEnvironment dispatcher;

        private final AdLoaderApi<T> queue;

        public RollCallback(boolean autoShow, AdConfig report, LoadTimes status, LoadState session, int total,
                            StringBuilder errors, LoadCallback<T> callback, AdLoaderApi<T> queue) {
            this.dispatcher = DelegatingEnvironment.getInstance();
            this.autoShow = autoShow;
            this.report = report;
            this.status = status;
            this.session = session;
            this.total = total;
            this.errors = errors;
            this.callback = callback;
            this.queue = queue;
        }

        @Override
        public void onError(LoadMaterialError error) {
            // A failure releases the semaphore when it was the last pending request, letting a
            // waiting primary slot proceed.
            if (session.pendingCount.decrementAndGet() == 0) {
                session.lock.release();
            }
            report.responseTime = System.currentTimeMillis();
            // requestCount 0 with the error code in responseCount marks a failed response.
            // requestBody records whether a result had already been delivered ("1") or not ("0").
            report.requestCount = 0;
            report.responseCount = error.getCode();
            report.responseMessage = error.getMessage();
            report.requestBody = status.started.get() ? "1" : "0";
            ReportSender.reportBatchLoad(report, null);

            this.errors.append(this.dispatcher.unwrapValue(report.platform))
                    .append(":")
                    .append(this.dispatcher.unwrapValue(error.getMessage()))
                    .append(";");
            // finishedCount grows only on errors, so it reaches total only when every slot in the
            // list has failed. The queue is then tried before the joined error text goes out with
            // code 90002.
            if (session.finishedCount.incrementAndGet() == this.total) {
                String message = this.errors.toString();
                if (status.started.compareAndSet(false, true) && callback != null) {
                    session.done.set(true);
                    // 有缓存数据则从缓存中获取
                    AdItem loaded = (AdItem) queue.getAd();
                    if (loaded != null) {
                        postResult(queue, loaded);
                    } else {
                        postError(90002, message);
                    }
                }
            }
        }

        @Override
        public void onLoadSuccess(List<T> items) {
            // An empty result is turned into ERROR_CALLBACK_EMPTY and counted as a failure.
            if (items == null || items.isEmpty()) {
                onError(new LoadMaterialError(LoadMaterialError.ERROR_CALLBACK_EMPTY, "callback empty"));
            } else {
                report.responseTime = System.currentTimeMillis();
                report.requestCount = items.size();
                report.requestBody = status.started.get() ? "1" : "0";
                StringBuilder keysBuilder = new StringBuilder();
                // Items must be AdItem instances. Each one gets the report as its state, gets an
                // AdEventReporter when ready, and is queued. biddingPrice ends up holding the last
                // item's price.
                for (T item : items) {
                    T ad = item;
                    keysBuilder.append(((AdItem) ad).getKey());
                    keysBuilder.append(",");
                    AdItem source = (AdItem) ad;
                    report.biddingPrice = source.getPrice();
                    source.setState(report);
                    if (source.isReady()) {
                        AdEventReporter reporter = new AdEventReporter(source);
                        source.setReporter(reporter);
                        source.addEventListener(reporter);
                    }
                    queue.setAd(ad);
                }
                String keys = keysBuilder.toString();
                // Drops the trailing comma, so keys "k1,k2," become "k1,k2".
                if (keys.length() > 0 && keys.contains(",")) {
                    report.keys = keys.substring(0, keys.lastIndexOf(","));
                }
                ReportSender.reportBatchLoad(report, items);
                // Delivery is deferred to the main thread; with autoShow true nothing is delivered
                // to the callback.
                postNext(autoShow);
            }
        }

        private void postNext(boolean preload) {
            final boolean flag = preload;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The first result that gets here claims the session. It then serves whatever
                    // ad the queue returns, which is not necessarily one from this response, or
                    // sends ERROR_EMPTY_SOURCE if the queue is empty.
                    if (status.started.compareAndSet(false, true)) {
                        session.done.set(true);
                        if (!flag && callback != null) {
                            AdMaterial item = queue.getAd();
                            if (item != null) {
                                if (callback.onLoaded((T) item)) {
                                    ((AdItem) item).setDiscarded(false);
                                } else {
                                    queue.setAd((T) item);
                                }
                            } else {
                                LoadMaterialError error = new LoadMaterialError(LoadMaterialError.ERROR_EMPTY_SOURCE,
                                        "未获取到广告");
                                callback.onError(error);
                            }
                        }
                    }
                    // Balances the loadSlots increment for a successful slot. Because it runs
                    // inside the posted runnable, a primary slot waiting on the semaphore stays
                    // blocked until this runnable has run.
                    if (session.pendingCount.decrementAndGet() == 0) {
                        session.lock.release();
                    }
                }
            };
            DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(run);
        }

        /**
         * Posted at the front of the main queue, so the error is delivered ahead of other pending
         * main-thread work.
         */
        private void postError(int error, String reason) {
            final int code = error;
            final String message = reason;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        LoadMaterialError error = new LoadMaterialError(code, message);
                        callback.onError(error);
                    }
                }
            };
            DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(run);
        }

        /**
         * Without a callback the ad is simply put back in the queue. Otherwise it is paused,
         * tagged with the report's gameType and exceptFlag, and offered to the callback on the
         * main thread.
         */
        private void postResult(AdLoaderApi factory, AdItem ad) {
            if (callback == null) {
                factory.setAd(ad);
                return;
            }
            ad.setPaused(true);
            if (ad.getTarget() != null) {
                ad.getTarget().gameType = report.gameType;
                ad.getTarget().exceptFlag = report.exceptFlag;
            }
            final AdItem ad2 = ad;
            final AdLoaderApi queue = factory;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (callback.onLoaded((T) ad2)) {
                        ad2.setDiscarded(false);
                    } else {
                        queue.setAd(ad2);
                    }
                }
            };
            DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(run);
        }
    }

    /**
     * Callers test and set status.started first, so this method only posts the ERROR_TIMEOUT
     * error.
     */
    private void notifyTimeout(LoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        final LoadCallback<T> callback2 = callback;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(LoadMaterialError.ERROR_TIMEOUT, "timeout");
                callback2.onError(error);
            }
        };
        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(run);
    }

    /**
     * loadSlots may block on the semaphore for up to startTime milliseconds per primary slot, so
     * it is queued as an immediate-priority task named Mediation-Roll instead of being called
     * directly from start.
     */
    public void start() {
        PriorityTask task = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                loadSlots();
            }

            @Override
            public String getTaskName() {
                return "Mediation-Roll";
            }
        };
        DelegatingEnvironment.getInstance().addTask(task);
    }

    /**
     * Used when there are no slots: serves a queued ad if there is one, otherwise
     * ERROR_EMPTY_CONFIG. status.started is not touched here.
     */
    private void fallbackLoad(LoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        AdItem item = (AdItem) queue.getAd();
        if (item != null) {
            item.setPaused(true);
            if (item.getTarget() != null) {
                item.getTarget().gameType = params.getExtra("gametype");
                item.getTarget().exceptFlag = params.getExtra("except");
            }
        }
        final AdItem item2 = item;
        final LoadCallback<T> callback2 = callback;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (item2 != null) {
                    if (callback2.onLoaded((T) item2)) {
                        item2.setDiscarded(false);
                    } else {
                        queue.setAd((T) item2);
                    }
                } else {
                    LoadMaterialError error = new LoadMaterialError(LoadMaterialError.ERROR_EMPTY_CONFIG,
                            "empty_config");
                    callback2.onError(error);
                }
            }
        };

        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(run);
    }
}
