package com.fenvenex.shadow.branch.source.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.m;
import com.fenvenex.shadow.mediation.callback.AdData2;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.FullScreenListener;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.ConfigMaterial;

/**
 * Each instance serves one request. Setting the destroyed flag through cancel does not withdraw
 * the load; it only changes what later callbacks do.
 */
public class AdMobSource implements SplashAdRequest {
    /**
     * Set by cancel and read by every callback. Once it is true, load and error reports still
     * reach the listener, but the follow-up steps are skipped.
     */
    boolean destroyed;

    @Override
    public void cancel() {
        destroyed = true;
    }

    @Override
    public void request(Activity activity, AdConfig config, ViewGroup container, FullScreenListener listener) {
        d_2 adRequest = new d_2.a_2().a();
        // The callback keeps a reference to this source, so a cancel made before the result
        // arrives is seen.
        com.google.android.gms.ads.a.a_2.a(activity, config.tagId, adRequest, 1, new AdMobLoadCallback(this, listener, activity, container));
    }

    class AdMobLoadCallback extends com.google.android.gms.ads.a.a_2.a_3 {
        final AdMobSource source;
        final FullScreenListener listener;
        final Activity activity;
        final ViewGroup container;

        AdMobLoadCallback(AdMobSource source, FullScreenListener listener, Activity activity, ViewGroup container) {
            this.source = source;
            this.listener = listener;
            this.activity = activity;
            this.container = container;
        }

        @Override
        public void a(com.google.android.gms.ads.a.a_2 ad) {
            // The listener hears about the load even after cancel; only the step below is skipped.
            if (listener != null) {
                AdData2 adData = AdMobInterstitialMapper.fromInterstitial(ad);

                listener.onAdLoaded(new AdMobLoadedResult(adData));
            }

            if (source.destroyed)
                return;

            // Reached only while not cancelled.
            ad.a(activity, new AdMobFullScreenCallback(ad));
        }

        @Override
        public void a(m error) {
            // The error is reported whether or not the request was cancelled, but onAdClosed is
            // sent only when it was not.
            if (listener != null) {
                listener.onAdError(error.a(), error.b());
            }

            if (source.destroyed)
                return;

            if (listener != null) {
                listener.onAdClosed();
            }
        }

        class AdMobLoadedResult extends ConfigMaterial {
            AdMobLoadedResult(AdData2 adData) {
                super(adData);
            }

            @Override
            public void addEventListener(AdEventListener listener) {

            }
        }

        class AdMobFullScreenCallback extends com.google.android.gms.ads.k {
            final com.google.android.gms.ads.a.a_2 ad;

            AdMobFullScreenCallback(com.google.android.gms.ads.a.a_2 ad) {
                this.ad = ad;
            }

            @Override
            public void a() {
                // onAdLoaded is called a second time here, with a separate material, before the
                // destroyed check.
                if (listener != null) {
                    AdData2 adData = AdMobInterstitialMapper.fromInterstitial(ad);
                    ConfigMaterial material = new AdMobImpressionResult(adData);

                    listener.onAdLoaded(material);
                }

                if (source.destroyed)
                    return;

                if (listener != null) {
                    // A fresh AdData2 is built for each material; both carry code 1.
                    AdData2 adData = AdMobInterstitialMapper.fromInterstitial(ad);
                    ConfigMaterial material = new AdMobCloseResult(adData);

                    listener.showInContainer(container, material);
                }
            }

            @Override
            public void a(com.google.android.gms.ads.a_2 error) {
                if (listener != null) {
                    listener.onAdError(error.a(), error.b());
                }

                if (source.destroyed)
                    return;

                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void b() {
                // After cancel, nothing is sent at all.
                if (source.destroyed)
                    return;

                if (listener != null) {
                    listener.onAdSkipped();
                }
            }

            class AdMobImpressionResult extends ConfigMaterial {
                AdMobImpressionResult(AdData2 adData) {
                    super(adData);
                }

                @Override
                public void addEventListener(AdEventListener listener) {

                }
            }

            class AdMobCloseResult extends ConfigMaterial {
                AdMobCloseResult(AdData2 adData) {
                    super(adData);
                }

                @Override
                public void addEventListener(AdEventListener listener) {

                }
            }
        }
    }
}
