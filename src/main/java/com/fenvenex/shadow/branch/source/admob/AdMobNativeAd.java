/*
 * Adapts a loaded l object to the mediation's NativeAdSource. The constructor maps it to ad data,
 * while getAdType2 and getItems read its image list. Display runs initViews first to make sure the
 * wrapper is an m. bindDisplay then attaches the title, icon, body, image, call-to-action and
 * media views to that m and gives it the ad. Click and impression events arrive from
 * AdMobNativeFailListener through notifyClick and notifyImpression, and reach the ListenerProxy
 * installed by registerInteraction.
 */
package com.fenvenex.shadow.branch.source.admob;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.c.c;
import com.google.android.gms.ads.c.l;
import com.google.android.gms.ads.c.m;
import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.display.contract.InfoBarView;
import com.fenvenex.shadow.mediation.display.contract.MediaDisplay;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdMobNativeAd extends NativeAdSource {

    private l nativeAd;
    /**
     * Created lazily by createView and then reused, so repeated bindDisplay calls share a single c
     * view.
     */
    private c mediaView;


    public AdMobNativeAd(l nativeAd) {
        super(AdMobNativeAdMapper.toNativeAd(nativeAd));
        this.nativeAd = nativeAd;
    }

    @Override
    public int getAdType2() {
        // Codes are checked in order: 5 when nativeAd.j().b() is true, else 4 when there is at
        // least one image, else 3. For example, two images with j().b() false give 4.
        if (nativeAd.j().b()) {
            return 5;
        }
        List<com.google.android.gms.ads.c.d.b> imageList = nativeAd.b();
        if (imageList != null && imageList.size() > 0) {
            return 4;
        }
        return 3;
    }


    @Override
    public void loadIcon(ImageView imageView, int position) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Position 1 selects the round label drawable; any other position, including 0,
            // selects the plain one.
            imageView.setImageResource(1 == position ? R.drawable.xm_label_gg_plus_round : R.drawable.xm_label_gg_plus);
        }
    }

    @Override
    public View createView(Context context) {
        // Only the first call builds the view, so the context passed on later calls is ignored.
        // The view fills the parent's width and is centered within a FrameLayout.
        if (mediaView == null) {
            mediaView = new c(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mediaView.setLayoutParams(layoutParams);
        }
        return mediaView;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup rootView, List<View> clickableViews, List<View> creativeViews, View closeView, ShowListener showListener) {
        // Only installs the proxy that notifyImpression and notifyClick forward to; the root,
        // clickable, creative and close views are not used.
        setListener(new ListenerProxy(this, showListener));
    }

    @Override
    public void bindDisplay(DisplayCallback displayCallback, DisplayConfig displayConfig, ShowListener showListener) {
        // The superclass binds first. The attachment below runs only when initViews has already
        // made the wrapper an m; otherwise nothing more happens.
        super.bindDisplay(displayCallback, displayConfig, showListener);

        ViewGroup wrapper = displayCallback.getWrapper();

        if (wrapper instanceof m) {
            m adView = (m) wrapper;
            TextView titleView = displayCallback.getTitleView();
            if (titleView != null) {
                adView.setHeadlineView(titleView);
            }
            ImageView iconView = displayCallback.getIconView();
            if (iconView != null) {
                adView.setIconView(iconView);
            }
            TextView descView = displayCallback.getDescView();
            if (descView != null) {
                adView.setBodyView(descView);
            }
            MediaDisplay mediaView = displayCallback.getMediaView();
            if (mediaView != null) {
                // The image slot receives the root of the MediaDisplay, not the c view built by
                // createView.
                adView.setImageView(mediaView.getRoot());
            }
            InfoBarView actionView = displayCallback.getInfoBar();
            if (actionView != null) {
                adView.setCallToActionView((View) actionView);
            }

            //init media
            c adMediaView = (c) createView(adView.getContext());
            // createView returns the cached c if one exists, so the media view is created once per
            // ad and then receives nativeAd.k() as its content.
            adView.setMediaView(adMediaView);
            adMediaView.setMediaContent(nativeAd.k());


            // Set last, after every child view has been attached to the m.
            adView.setNativeAd(nativeAd);
        }
    }

    @Override
    public List<MaterialItem> getItems() {
        // Each image becomes a MaterialItem built from its b() string and its d() and e() values.
        // A null or empty list gives Collections.emptyList(), which is immutable, so callers must
        // not add to the result.
        List<com.google.android.gms.ads.c.d.b> imageList = nativeAd.b();
        if (imageList != null && !imageList.isEmpty()) {
            ArrayList<MaterialItem> ret = new ArrayList<>(imageList.size());
            for (com.google.android.gms.ads.c.d.b image : imageList) {
                ret.add(new MaterialItem(image.b().toString(), image.d(), image.e()));
            }
            return ret;
        }
        return Collections.emptyList();
    }

    public void notifyImpression() {
        // getListenerProxy returns null until registerInteraction has run, and in that case the
        // impression is dropped.
        CallbackListener callbackListener = getListenerProxy();
        if (callbackListener != null) {
            callbackListener.onSuccess();
        }
    }

    public void notifyClick() {
        // A click is reported through the proxy's onError, the same mapping the Facebook sources
        // use.
        CallbackListener callbackListener = getListenerProxy();
        if (callbackListener != null) {
            callbackListener.onError();
        }
    }

    @Override
    public void initViews(DisplayCallback displayCallback) {
        ViewGroup wrapper = displayCallback.getWrapper();
        // When the wrapper is not yet an m, a new m is created from the root's context and the
        // display is attached to it. This is what lets the instanceof check in bindDisplay pass.
        if (!(wrapper instanceof m)) {
            Context context = displayCallback.getRoot().getContext();
            m adView = new m(context);
            displayCallback.attachTo(adView);
        }
    }
}
