// Stand-in for Google Mobile Ads formats.UnifiedNativeAdView (obfuscated name c.m): once an ad is
// set, a tap on any asset view is the ad's click and the first attachment to a window its
// impression, both reported to the loader's AdListener.
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class m extends FrameLayout {
    private View headlineView;
    private View iconView;
    private View bodyView;
    private View imageView;
    private View callToActionView;
    private c mediaView;

    public m(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(c view) {
        mediaView = view;
    }

    public void setNativeAd(final l ad) {
        List<View> assets = new ArrayList<>();
        assets.add(headlineView);
        assets.add(iconView);
        assets.add(bodyView);
        assets.add(imageView);
        assets.add(callToActionView);
        assets.add(mediaView);
        for (View asset : assets) {
            if (asset != null) {
                asset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.recordClick();
                    }
                });
            }
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        } else {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeOnAttachStateChangeListener(this);
                    ad.recordImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
