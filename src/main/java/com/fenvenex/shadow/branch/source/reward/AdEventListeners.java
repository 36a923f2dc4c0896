/*
 * Turns each download callback of an ad into an AdEvent stored on the material, then calls the
 * matching method on every live AdEventListener registered on that material. All six callbacks
 * follow the same two steps: setStrategy with a new AdEvent, then a pass over the material's weak
 * references. The anonymous listener captures the material, so the material stays reachable for as
 * long as the listener is held. The registered listeners are held only weakly.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.base.WeakRef;
import com.fenvenex.shadow.mediation.callback.AdEvent;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.xm.listener.DownloadListener2;

import java.util.HashSet;

public class AdEventListeners {

    /**
     * Each call returns a new listener bound to this one material, and nothing is shared between
     * calls.
     */
    public static DownloadListener2 createListener(final BaseMaterial material) {
        return new DownloadListener2() {
            @Override
            public void onIdle() {
                // The event is stored before any listener runs, so the strategy is updated even
                // when the set is null or every reference has been cleared.
                AdEvent strategy = new AdEvent(1, 0);
                material.setStrategy(strategy);
                HashSet<WeakRef<AdEventListener>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<AdEventListener> ref : listeners) {
                    // A reference whose target has been collected is skipped, but it is not
                    // removed from the set.
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onStart();
                }
            }

            @Override
            public void onDownloadActive(int code) {
                // The progress value passes unchanged into both the AdEvent and onShow; for
                // example, onDownloadActive(40) stores AdEvent(2, 40) and calls onShow(40) on each
                // live listener.
                AdEvent strategy = new AdEvent(2, code);
                material.setStrategy(strategy);
                HashSet<WeakRef<AdEventListener>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<AdEventListener> ref : listeners) {
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onShow(code);
                }
            }

            @Override
            public void onDownloadFinished() {
                // Completion is stored with a fixed second value of 100 rather than a passed-in
                // code, and listeners receive onClose.
                AdEvent strategy = new AdEvent(3, 100);
                material.setStrategy(strategy);
                HashSet<WeakRef<AdEventListener>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<AdEventListener> ref : listeners) {
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onClose();
                }
            }

            @Override
            public void onDownloadPaused(int code) {
                // A pause stores AdEvent(6, code) and reports the same code through onProgress.
                AdEvent strategy = new AdEvent(6, code);
                material.setStrategy(strategy);
                HashSet<WeakRef<AdEventListener>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<AdEventListener> ref : listeners) {
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onProgress(code);
                }
            }

            @Override
            public void onInstalled() {
                // Installation also stores a fixed 100, then calls onClick on each live listener.
                AdEvent strategy = new AdEvent(4, 100);
                material.setStrategy(strategy);
                HashSet<WeakRef<AdEventListener>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<AdEventListener> ref : listeners) {
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onClick();
                }
            }

            @Override
            public void onDownloadFailed(int code) {
                // The failure code is kept in the AdEvent and handed to onError unchanged.
                AdEvent strategy = new AdEvent(5, code);
                material.setStrategy(strategy);
                HashSet<WeakRef<AdEventListener>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<AdEventListener> ref : listeners) {
                    AdEventListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onError(code);
                }
            }
        };
    }
}
