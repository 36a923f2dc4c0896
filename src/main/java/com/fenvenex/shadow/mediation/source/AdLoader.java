/*
 * Fans one slot request out to every configured source and feeds the results into a sink. load
 * queues a task at IMMEDIATE priority. The task builds one AdConfig per SlotConfig, reports it,
 * and asks the registry loader chosen by the item's capacity to load. Each load gets its own
 * LoadCallback, which writes response fields into that same AdConfig, passes every returned item
 * to the AdLoaderApi sink, and reports the batch. The LoadTimes object is shared by all callbacks
 * and is only read here.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.mediation.advconfig.SlotConfig;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.AdLoaderApi;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.shadow.mediation.report.ReportSender;

import app.util.FormatUtils;

import java.util.List;

public class AdLoader<T extends AdMaterial> {
    private final RequestParams slotConfig;
    /**
     * Sink that receives every loaded item through setAd; it is shared by all callbacks of this
     * loader.
     */
    private final AdLoaderApi<T> adLoader;
    private List<SlotConfig> items;
    private String placementId;
    private final LoadTimes loadTimes;

    /**
     * Receives the result of one source load. The AdConfig it holds is the same object reported at
     * request time, so the batch report carries both request and response fields.
     */
    private static class LoadCallback<T extends AdMaterial> implements LoadCallbackApi<T> {
        private final AdConfig request;
        private final LoadTimes rollState;
        private final AdLoaderApi<T> loadCallback;

        public LoadCallback(AdConfig adConfig, LoadTimes rollState, AdLoaderApi<T> loadCallback) {
            this.request = adConfig;
            this.loadCallback = loadCallback;
            this.rollState = rollState;
        }

        @Override
        public void onError(LoadMaterialError error) {
            // An error report has requestCount 0 and puts the error code into responseCount.
            // requestBody is "1" or "0" from the shared started flag as it stands when the
            // response arrives.
            request.responseTime = System.currentTimeMillis();
            request.requestCount = 0;
            request.responseCount = error.getCode();
            request.responseMessage = error.getMessage();
            request.requestBody = rollState.started.get() ? "1" : "0";
            ReportSender.reportBatchLoad(request, null);
        }

        @Override
        public void onLoadSuccess(List<T> datas) {
            // A null or empty list is turned into error 6 "callback empty" and goes through
            // onError, so an empty success is reported the same way as a failure.
            if (datas != null && !datas.isEmpty()) {
                request.responseTime = System.currentTimeMillis();
                request.requestCount = datas.size();
                request.requestBody = rollState.started.get() ? "1" : "0";
                StringBuilder builder = new StringBuilder();
                for (T d : datas) {
                    T data = d;
                    AdItem mediationInfo = (AdItem) data;
                    String key = mediationInfo.getKey();
                    builder.append(key).append(",");
                    // The request object is shared by the whole batch, so biddingPrice and weight
                    // are overwritten for each item and the batch report sees the last item's
                    // values. setState is called while the fields hold the current item's values.
                    request.biddingPrice = mediationInfo.getPrice();
                    request.weight = parsePrice(key);
                    mediationInfo.setState(request);
                    // Only ready items get an AdEventReporter, which is attached both as their
                    // reporter and as an event listener.
                    if (mediationInfo.isReady()) {
                        AdEventReporter reporter = new AdEventReporter(mediationInfo);
                        mediationInfo.setReporter(reporter);
                        mediationInfo.addEventListener(reporter);
                    }
                    loadCallback.setAd(data);
                }
                String keys = builder.toString();
                // Drops the trailing comma: keys "a" and "b" build "a,b," and become "a,b".
                if (keys.length() > 0 && keys.contains(",")) {
                    String trimmed = keys.substring(0, keys.lastIndexOf(","));
                    request.keys = trimmed;
                }
                ReportSender.reportBatchLoad(request, datas);
            } else {
                LoadMaterialError error = new LoadMaterialError(6, "callback empty");
                onError(error);
            }
        }

        /**
         * Uses the parsed key as the weight, raising any result of zero or below to 1. A parsed -3
         * becomes 1, while 7 stays 7.
         */
        private int parsePrice(String key) {
            int price = FormatUtils.parseInt(key);
            return price <= 0 ? 1 : price;
        }
    }

    public AdLoader(RequestParams config, LoadTimes rollState, AdLoaderApi<T> loader,
                    List<SlotConfig> list, String placementId) {
        this.slotConfig = config;
        this.adLoader = loader;
        this.items = list;
        this.placementId = placementId;
        this.loadTimes = rollState;
    }

    /**
     * Runs inside the queued task started by load, and the items list must be non-null. Each
     * source gets a fresh AdConfig stamped with the current time and a retry count of 0, and its
     * load is reported before the request goes out.
     */
    private void loadItems() {
        for (SlotConfig i : items) {
            SlotConfig item = i;
            AdConfig request = new AdConfig();
            request.sessionId = DelegatingEnvironment.getInstance().getSessionId();
            request.platform = item.cacheKey;
            request.appId = item.appId;
            request.tagId = item.tagId;
            request.adCount = item.count;
            request.originSlotId = slotConfig.getSlotId();
            request.requestTime = System.currentTimeMillis();
            request.retryCount = 0;
            request.pageType = slotConfig.getSlotId();
            request.channel = item.adsType;
            request.slotType = item.slotType;
            request.adsSubType = item.adsSubType;
            request.priority = slotConfig.getPriority();
            request.sceneType = slotConfig.getSceneType();
            request.gameType = slotConfig.getExtra("gametype");
            request.exceptFlag = slotConfig.getExtra("except");
            // "1" when AppInfo reports more than one resume, else "0".
            request.isRetreatAd = AppInfo.hasMultipleResumes() ? "1" : "0";
            request.reason = DelegatingEnvironment.getInstance().formatInt(slotConfig.getEcpm());
            // True only for the exact extra "1"; a missing extra gives false.
            request.vivoStyle = "1".equals(slotConfig.getExtra("vivostyle"));
            request.did = item.did;
            request.pid = item.pid;
            request.level = item.level;
            request.group = item.group;
            request.triggerId = placementId;
            request.weight = item.weight;
            request.platformVersion = item.adKey;
            request.sourceAppId = item.sourceAppId;
            ReportSender.reportLoad(request);
            LoaderHandle loaderHandle = MaterialRegistry.getInstance().getLoader(item.getCapacity());
            loaderHandle.loadEmpty(DelegatingEnvironment.getInstance().getContext(), request,
                    new LoadCallback<T>(request, loadTimes, adLoader));
        }
    }

    /**
     * Returns at once; the loading happens in a task that the environment runs at IMMEDIATE
     * priority.
     */
    public void load() {
        DelegatingEnvironment.getInstance().addTask(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                loadItems();
            }

            @Override
            public String getTaskName() {
                return "Mediation-Roll-UnPrice";
            }
        });
    }
}
