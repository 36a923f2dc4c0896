// Stand-in for Facebook Audience Network NativeAd. No network: a load for a placement id answers a
// plain image ad naming the placement, one without an id answers "no fill". Once registered, a tap
// on a clickable view is the ad's click and the first attachment to a window its impression.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                listener.onAdLoaded(NativeAd.this);
                listener.onMediaDownloaded(NativeAd.this);
            }
        });
    }

    public boolean isAdInvalidated() {
        // True only before a successful load, while the real ad also becomes invalid once it
        // expires.
        return !loaded;
    }

    public String getAdvertiserName() {
        return "Audience Network ad " + placementId;
    }

    public String getAdBodyText() {
        return "Stand-in ad for placement " + placementId;
    }

    public AdCreativeType getAdCreativeType() {
        // Always IMAGE, while real ads may be video or carousel.
        return AdCreativeType.IMAGE;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.showImage(android.R.drawable.ic_menu_gallery);
        }
        if (iconView != null) {
            iconView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(NativeAd.this);
                        }
                    }
                });
            }
        }
        // Logs the impression on attachment alone, while Audience Network counts one only when the
        // ad is actually visible on screen.
        if (view.isAttachedToWindow()) {
            logImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        if (impressionLogged || listener == null) {
            return;
        }
        impressionLogged = true;
        listener.onLoggingImpression(this);
    }

    public enum AdCreativeType {
        IMAGE, VIDEO, CAROUSEL, UNKNOWN
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
