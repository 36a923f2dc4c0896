/*
 * Loads one express ad for a splash slot and drives a FullScreenListener through error, loaded,
 * container placement, ready, shown and click events. Each instance handles one request. After
 * cancel sets destroyed, the listener still gets onAdError and onAdLoaded but no further calls. On
 * success the ad is wrapped in an anonymous ConfigMaterial built by ViewInfoMapper, whose
 * addEventListener binds the SDK listener through bindImpression. The ad view is added to the
 * container only when showInContainer returns true.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.callback.FullScreenListener;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.ConfigMaterial;
import com.fenvenex.xm.AdManager;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.ExpressAd;
import com.fenvenex.xm.listener.DownloadListener2;

public class ViewAdSource implements SplashAdRequest {
    /**
     * Set by cancel and never reset; every listener call after onAdError or onAdLoaded checks it.
     */
    private boolean destroyed;
    /**
     * Ensures that onAdClosed follows an error at most once per instance.
     */
    private boolean errorReported;
    /**
     * Created once by bindImpression and then reused to block rebinding.
     */
    private DownloadListener2 impressionBinder;

    @Override
    public void cancel() {
        // Does not stop the SDK request; it only silences later listener calls.
        destroyed = true;
    }

    @Override
    public void request(final Activity activity, AdConfig config, final ViewGroup container,
            final FullScreenListener listener) {
        // The activity is used only to reach the application context for AdManager.
        AdManager.getInstance(activity.getApplicationContext())
                .getLoader().loadExpressAds(
                        new AdTrackInfo.AdSlotBuilder()
                                .withAdCount(1)
                                .withAdvType(config.channel)
                                .withSlotType(config.slotType)
                                .withAppId(config.appId)
                                .withPlacementId(config.triggerId)
                                .withTagId(config.tagId)
                                .withPgType(config.pageType)
                                .withExt(config.ext)
                                .withExt2(config.ext2)
                                .withTemplateType(config.templateType)
                                .withPosition(config.position)
                                .withSessionId(config.sessionId)
                                .withExtras(config.extras)
                                .build()
                        ,
                        new AdLoader.ExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                // This comes before the destroyed check, so a cancelled request
                                // still reports its errors.
                                if (listener != null) {
                                    listener.onAdError(code, message);
                                }
                                if (destroyed) {
                                    return;
                                }
                                // A second error still reaches onAdError but does not repeat
                                // onAdClosed.
                                if (errorReported) {
                                    return;
                                }
                                errorReported = true;
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                            }

                            @Override
                            public void onSuccess(final ExpressAd material) {
                                // Stays null when there is no listener, and then nothing is shown.
                                ConfigMaterial material2 = null;
                                if (listener != null) {
                                    material2 = new ConfigMaterial(
                                            ViewInfoMapper.fromViewInfo(material)) {
                                        @Override
                                        public void addEventListener(final AdEventListener view) {
                                            super.addEventListener(view);
                                            // Binding is attempted on every addEventListener call,
                                            // but it takes effect only once the material is ready.
                                            bindImpression(material, this);
                                        }
                                    };
                                    // Sent before the destroyed check, so a cancelled request
                                    // still delivers the loaded material.
                                    listener.onAdLoaded(material2);
                                }
                                if (destroyed) {
                                    return;
                                }
                                boolean show = false;
                                if (listener != null) {
                                    // The listener decides whether this code attaches the view; on
                                    // false the view is not added here.
                                    show = listener.showInContainer(container, material2);
                                }
                                // The event listener is set before the view is added to the
                                // container.
                                material.setExpressListener(new ExpressAd.ExpressAdEventListener() {
                                    @Override
                                    public void onAdClose() {
                                        if (destroyed) {
                                            return;
                                        }
                                        if (listener != null) {
                                            // The SDK's close event is reported to the listener as
                                            // onAdClicked.
                                            listener.onAdClicked();
                                        }
                                    }

                                    @Override
                                    public void onAdShow() {
                                        if (destroyed) {
                                            return;
                                        }
                                        if (listener != null) {
                                            listener.onAdShown();
                                        }
                                    }

                                    @Override
                                    public void onAdClick(View view) {

                                    }

                                    @Override
                                    public void onRenderSuccess(View view) {
                                        if (destroyed) {
                                            return;
                                        }
                                        if (listener != null) {
                                            // Render success is what the listener receives as
                                            // onAdReady.
                                            listener.onAdReady();
                                        }
                                    }
                                });
                                if (show) {
                                    // When show is true, container must be non-null.
                                    container.addView(material.getView());
                                }
                            }
                        }
                );
    }

    /**
     * Binds the interaction listener at most once per ViewAdSource, and only once the material
     * reports ready. An addEventListener call before it is ready binds nothing, so a later call can still
     * bind.
     */
    private void bindImpression(ExpressAd info, ConfigMaterial binderTarget) {
        if (!binderTarget.isReady()) {
            return;
        }
        // The binder is per ViewAdSource; with one request per instance, at most one ad gets
        // bound.
        if (impressionBinder != null) {
            return;
        }
        // The listener is tied to the material wrapper, so interaction events reach the listeners
        // added to it.
        impressionBinder = AdEventListeners.createListener(binderTarget);
        info.setInteractionListener(impressionBinder);
    }
}
