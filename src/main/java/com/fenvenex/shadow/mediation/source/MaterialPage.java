/*
 * Serves load requests for one slot id and slot type: it reports a trigger, fetches the ad plan,
 * rejects disabled, capped, empty or mismatched configurations through main-thread error
 * callbacks, and otherwise hands out a cached material or starts loading. Slot type 5 uses
 * ActivityAwareCache and any other type a SortedMaterialPool. Loading runs a backup AdLoader at
 * once and a MaterialRoller over the primary items after the plan's request timeout;
 * ChainedLoadCallback binds accepted materials into the cache and can chain another load while
 * nothing is ready.
 */
package com.fenvenex.shadow.mediation.source;

import android.os.Handler;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.advconfig.AdPlanInfo;
import com.fenvenex.shadow.mediation.advconfig.AdPlanProvider;
import com.fenvenex.shadow.mediation.advconfig.SlotConfig;
import com.fenvenex.shadow.mediation.callback.AdLoaderApi;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.MaterialFactory;
import com.fenvenex.shadow.mediation.report.ReportSender;
import app.util.AdvNumLimiter;

import java.util.List;

/**
 * 负责显示逻辑：判空-展示/触发加载
 */
public class MaterialPage<T extends AdMaterial> implements MaterialFactory<T> {

    /**
     * Passed as the previous plan on each AdPlanProvider.obtainPlan call and replaced by its
     * result.
     */
    private AdPlanInfo config;
    private Handler handler;

    private String slotId;
    private int slotType;
    private AdLoaderApi<T> cache;

    public MaterialPage(String slotId, int slotType) {
        this.slotId = slotId;
        this.slotType = slotType;
        cache = slotType == 5 ? new ActivityAwareCache<T>() : new SortedMaterialPool<T>();
        handler = DelegatingEnvironment.getInstance().getMainHandler();
    }

    /**
     * Wraps the caller's callback so accepted materials land in the cache; allowRetry and request
     * pass unchanged into any follow-up doLoad.
     */
    class ChainedLoadCallback<T> implements LoadCallback<T> {

        private LoadCallback callback;
        private boolean allowRetry;
        private RequestParams request;

        public ChainedLoadCallback(boolean allowRetry, RequestParams param, LoadCallback<T> callback) {
            this.allowRetry = allowRetry;
            this.request = param;
            this.callback = callback;
        }


        @Override
        public void onError(LoadMaterialError error) {
            if (callback != null) {
                callback.onError(error);
            }
        }

        @Override
        public boolean onLoaded(T pkg) {
            if (callback == null) {
                return false;
            }
            boolean accepted = callback.onLoaded(pkg);
            if (accepted) {
                // The request's getTimeout value serves as the cache type; SortedMaterialPool
                // turns it into a delay and schedules the material's return to the pool.
                cache.bindWithType(pkg, request.getTimeout());
            }
            // A follow-up load with reload set and a null callback starts only when the material
            // was accepted, the request is enabled and nothing fresh is ready; with no callback,
            // error posts and the cached hand-out branch are skipped.
            if (accepted && pkg != null && request.isEnabled() && !cache.isReady()) {
                String sessionId = DelegatingEnvironment.getInstance().getSessionId();
                recordRequest(request, sessionId);
                doLoad(true, allowRetry, request, null, sessionId);
            }
            return accepted;
        }
    }

    /**
     * Error codes are 2 config_off, 3 empty_config, 8 slot type mismatch and 10 video_max_num;
     * each arrives asynchronously on the main handler, and follow-up loads with a null callback
     * fail silently.
     */
    private static <T extends AdMaterial> void postEmptyConfigError(final LoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(3, "empty_config");
                callback.onError(error);
            }
        });
    }

    private void postSlotTypeMismatch(final LoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        // Unlike the other errors, this one waits behind already queued messages instead of going
        // to the front of the queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(8, "发起广告的slottype和云控的slottype不一致");
                callback.onError(error);
            }
        });
    }

    private static <T extends AdMaterial> void postMaxNumError(final LoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(10, "video_max_num");
                callback.onError(error);
            }
        });
    }

    private static <T extends AdMaterial> void postConfigOff(final LoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(2, "config_off");
                callback.onError(error);
            }
        });
    }

    @Override
    public void load(boolean fromCache, RequestParams request, LoadCallback<T> callback) {
        // A trigger report is sent before the plan is consulted, so rejected requests are reported
        // too.
        String sessionId = DelegatingEnvironment.getInstance().getSessionId();
        recordRequest(request, sessionId);
        // reload is false for a caller's request, and the fromCache flag travels on as allowRetry.
        doLoad(false, fromCache, request, new ChainedLoadCallback(fromCache, request, callback), sessionId);
    }

    private void recordRequest(RequestParams request, String sessionId) {
        AdConfig ad = new AdConfig();
        ad.triggerId = sessionId;
        ad.pageType = request.getSlotId();
        // The request's timeout value is recorded as the slot type in the trigger report.
        ad.slotType = request.getTimeout();
        ad.exceptFlag = request.getExtra("except");
        ReportSender.reportTrigger(ad);
    }

    private void doLoad(final boolean reload, final boolean allowRetry, final RequestParams requestParams, final LoadCallback<T> callback, final String sessionId) {
        // One LoadTimes per attempt, shared by the backup AdLoader, the MaterialRoller and the
        // cached hand-out path below.
        final LoadTimes times = new LoadTimes();
        config = AdPlanProvider.obtainPlan(slotId, slotType, config);
        if (config == null || !config.isEnabled()) {
            postConfigOff(callback);
            return;
        }
        final int timeout = requestParams.getTimeout();
        if (timeout == 2) {
            AdvNumLimiter limiter = null;
            final boolean can = limiter.canShowToday(config.getVideoMax());
            if (!can) {
                postMaxNumError(callback);
                return;
            }
        }
        final List<SlotConfig> items = config.getItems();
        // filterDisabled removes entries from the very lists returned here.
        filterDisabled(items, requestParams);
        final List<SlotConfig> disabled = config.getBackupItems();
        filterDisabled(disabled, requestParams);
        final boolean emptyConfig = (items == null || items.isEmpty()) && (disabled == null || disabled.isEmpty());
        if (emptyConfig) {
            if (!times.started.get()) {
                postEmptyConfigError(callback);
                times.started.set(true);
            }
            return;
        }
        // The first primary item decides the slot type check, or the first backup item when no
        // primary item remains; e.g. a page built for type 5 whose first item has type 2 fails
        // with code 8.
        final SlotConfig item = items != null && !items.isEmpty() ? items.get(0) : disabled.get(0);
        if (this.slotType != item.slotType) {
            postSlotTypeMismatch(callback);
            times.started.set(true);
            return;
        }

        final long startTime = config.getRequestTimeout();
        requestParams.setStartTime(startTime);
        final boolean ready = cache.isReady(); // 能否加载
        // A follow-up load stops here once something fresh is cached, which ends the chain of
        // loads started by ChainedLoadCallback.
        boolean fromCache = ready && reload;
        if (fromCache) {
            return; // 那么，不再加载向服务器请求
        }
        // Shown or aged materials are pruned from the cache before deciding whether to hand one
        // out.
        cache.release(); // 清理失效素材
        // A bidding request with a ready cache is answered from the cache instead of a new load,
        // at most once per attempt.
        if (ready && requestParams.isBidding() && callback != null && !times.started.get()) {
            final AdItem cached;
            cached = (AdItem) cache.getAd();
            if (cached != null) {
                // The flag is what isDownloadable reports later; gametype and except from this
                // request overwrite the material's config so later reports carry this request's
                // values.
                cached.setPaused(true);
                times.started.set(true);

                if (cached.getTarget() != null) {
                    cached.getTarget().gameType = requestParams.getExtra("gametype");
                    cached.getTarget().exceptFlag = requestParams.getExtra("except");
                }
                DelegatingEnvironment.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // If the callback declines the material it goes back into the cache; on
                        // acceptance setDiscarded(false) is called.
                        if (callback.onLoaded((T) cached)) {
                            cached.setDiscarded(false);
                        } else {
                            cache.setAd((T) cached);
                        }
                    }
                });
                return;
            }
        }
        long delay;
        // With backup items the backup loader starts at once and the primary roll waits for the
        // plan's request timeout; without them the roll starts with no delay, e.g. a timeout of
        // 3000 with backup items posts the roller 3000 ms later.
        if (disabled != null && !disabled.isEmpty()) {
            delay = startTime;
            final AdLoader loader;
            loader = new AdLoader<T>(requestParams, times, cache, disabled, sessionId);
            loader.load();
        } else {
            delay = 0; // 后备配置为空时不延迟
        }
        final Runnable roll = new Runnable() {
            @Override
            public void run() {

                new MaterialRoller(reload, requestParams, allowRetry, times, cache, items, callback, sessionId).start();
            }
        };
        DelegatingEnvironment.getInstance().getMainHandler().postDelayed(roll, delay);
    }

    /**
     * 开关未开启且timeout为2时，移除adsType为1的配置
     *
     * @param items
     * @param requestParams
     */
    private void filterDisabled(List<SlotConfig> items, RequestParams requestParams) {
        // Nothing is removed when either argument is null or when the environment callback's
        // isFilterEnabled is true.
        if (items == null || requestParams == null) {
            return;
        }
        boolean filterEnabled = DelegatingEnvironment.getInstance().getCallback().isFilterEnabled();
        if (filterEnabled) {
            return;
        }
        if (requestParams.getTimeout() == 2) {
            int i = 0;
            // The index advances only when nothing was removed, so adjacent adsType 1 entries are
            // all caught; e.g. types [1, 1, 3] become [3].
            while (i < items.size()) {
                SlotConfig slotConfig = items.get(i);
                if (slotConfig.adsType == 1) {
                    items.remove(i);
                } else {
                    i++;
                }
            }
        }
    }
}
