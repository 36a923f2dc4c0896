/*
 * Native material backed by a com.facebook.ads NativeAd supplied after loading.
 * FacebookNativeLoader creates it without ad data, calls setNativeAd once the load succeeds, and
 * forwards clicks and impressions to its listener proxy. For display, initViews ensures a
 * NativeAdLayout wrapper, bindDisplay captures the icon view, createView supplies a cached
 * MediaView, and registerInteraction hands all of these to the NativeAd.
 */
package com.fenvenex.shadow.branch.source.facebook.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;

import java.util.List;

public class FacebookNativeAd extends NativeAdSource {

    private NativeAd nativeAd;

    private MediaView mediaView;
    private ImageView iconView;

    public FacebookNativeAd() {
        // Starts without ad data; setNativeAd fills adData later.
        super(null);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSourceName() {
        return "facebook";
    }

    @Override
    public int getAdType2() {
        return 5;
    }

    @Override
    public List<MaterialItem> getItems() {
        // Returns null rather than an empty list, so callers must check for it.
        return null;
    }

    @Override
    public View createView(Context context) {
        if (mediaView == null) {
            mediaView = new MediaView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mediaView.setLayoutParams(layoutParams);
        }
        return mediaView;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup rootView, List<View> clickableViews, List<View> creativeViews, View closeView, ShowListener showListener) {
        setListener(new ListenerProxy(this, showListener));
        // nativeAd must already be set, or this throws NullPointerException. mediaView and
        // iconView are whatever createView and bindDisplay left, and may be null.
        nativeAd.registerViewForInteraction(rootView, mediaView, iconView, clickableViews);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Replaces the superclass ad data with fields mapped from the new ad.
        adData = NativeAdMapper.fromNativeAd(nativeAd);
    }

    @Override
    public void bindDisplay(DisplayCallback displayCallback, DisplayConfig displayConfig, ShowListener showListener) {
        // Stored so registerInteraction can pass it to the NativeAd.
        this.iconView = displayCallback.getIconView();
        super.bindDisplay(displayCallback, displayConfig, showListener);
    }

    @Override
    public boolean isBidding() {
        // Reports the NativeAd's invalidated state, and throws NullPointerException if setNativeAd
        // has not run.
        return nativeAd.isAdInvalidated();
    }

    @Override
    public void initViews(DisplayCallback displayCallback) {
        ViewGroup wrapper = displayCallback.getWrapper();
        // When the wrapper is not already a NativeAdLayout, a new one is created from the root's
        // context and the display is attached to it.
        if (!(wrapper instanceof NativeAdLayout)) {
            Context context = displayCallback.getRoot().getContext();
            NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
            displayCallback.attachTo(nativeAdLayout);
        }
    }

    @Override
    public void loadIcon(ImageView imageView, int position) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Position 1 selects the round label drawable; any other position selects the plain
            // one.
            imageView.setImageResource(1 == position ? R.drawable.xm_label_gg_plus_round : R.drawable.xm_label_gg_plus);
        }
    }
}
