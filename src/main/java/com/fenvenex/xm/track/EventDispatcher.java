/*
 * Routes the tracking events of one ad to optional listener callbacks and to reporting methods on
 * the ad object. dispatch looks only at the event's type string. Some types first notify the
 * EventCallback, then each known type calls its own method on the ad, and any other non-empty type
 * goes to the ad's generic report. The static validEvents set is not consulted by dispatch.
 */
package com.fenvenex.xm.track;

import android.text.TextUtils;

import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.BaseAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {

    /**
     * Public and mutable, and dispatch never checks it, so being listed here does not decide
     * routing. For example, "10" and "17" are routed but not listed.
     */
    public static Set<String> validEvents;

    static {
        validEvents = new HashSet<>();
        validEvents.add("1");
        validEvents.add("2");
        validEvents.add("3");
        validEvents.add("4");
        validEvents.add("5");
        validEvents.add("6");
        validEvents.add("7");
        validEvents.add("12");
        validEvents.add("32");
        validEvents.add("33");
        validEvents.add("landing_page_close");
    }

    private final Map<String,Boolean> stateMap = new HashMap<>();
    private BaseAd sink;

    public String getAdId() {
        return sink.getCoverUrl();
    }

    private EventCallback callback;
    public EventDispatcher(BaseAd sink, EventCallback callback) {
        this.sink = sink;
        this.callback = callback;
    }

    public BaseAd getSink() {
        return this.sink;
    }

    /**
     * 统一打点分发管理
     */
    public void dispatch(TrackEvent event) {
        // Null events and events with a null or empty type are ignored, and no callback or report
        // runs.
        if (event == null) {
            return;
        }
        String eventName = event.eventType;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if ("1".equals(eventName)) {
            if (null != callback) {
                callback.onShown();
            }
            // Type "1" needs a non-null payload. A null payload throws here, after onShown has
            // already fired.
            AdSize adSize = event.payload;
            sink.updateProgress(adSize.getWidth(), adSize.getHeight());
        } else if ("7".equals(eventName)) {
            if (null != callback){
                callback.onClose();
            }
            sink.reportClose(event.params);
        }else if ("33".equals(eventName)){
            sink.reportEvent33(event.params);
        } else if ("17".equals(eventName)) {
            if (null != callback) {
                callback.onFinish();
            }
            // Type "17" passes the payload to the ad as it is, which may be null, and then marks
            // the ad to close automatically.
            AdSize adSize = event.payload;
            sink.setMaterial(adSize);
            sink.setAutoClose(true);
        } else if ("12".equals(eventName)) {
            if (callback != null) {
                // The listener gets the event's subtype, while the ad gets the whole progress
                // record.
                callback.onProgress(event.subtype);
            }
            sink.reportProgress(event.params);
        } else if ("10".equals(eventName)) {
            if (callback != null) {
                callback.onSkip();
            }
            sink.reportSkip(event.params);
        } else if ("3".equals(eventName)) {
            sink.reportEvent3(event.params);
        } else if ("tick".equals(eventName)) {
            sink.reportTick(event.params);
        } else if ("8".equals(eventName)) {
            sink.reportEvent8(event.params);
        } else if ("9".equals(eventName)) {
            sink.reportEvent9(event.params);
        }else {
            // Every other non-empty type, such as "2", "4", "32" or "landing_page_close", reaches
            // the generic report with the whole event.
            sink.report(event);
        }

    }

    public interface EventCallback {
        void onShown();

        void onProgress(int progress);

        void onFinish();

        void onClose();

        void onSkip();
    }
}
