/*
 * Wraps a BaseAd in a full-size view that the SDK draws itself, and turns that view's skip taps,
 * body taps and first exposure into calls on the express listener. The constructor builds the
 * SplashView, its skip handler, its click handler and an ExposureView child once. The listener is
 * read each time an event fires, so it may be set at any point after creation. A body tap runs the
 * ad's action through AdDispatcher before the listener hears of it.
 */
package com.fenvenex.xm.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ExpressAd;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.view.ExposureView;
import com.fenvenex.xm.view.SplashView;

/**
 * An ad rendered by the SDK itself: its image full size in a SplashView with logo and skip. The
 * listener's names differ from the events its user (the splash source) reads them as:
 * onRenderSuccess is the click, onAdClick the exposure, onAdShow the skip; onAdClose is time over.
 */
public class ExpressAdImpl extends NativeAdImpl implements ExpressAd {
    private SplashView view;
    private ExpressAdEventListener expressListener;

    public ExpressAdImpl(Context context, BaseAd ad, AdTrackInfo slot) {
        super(ad, slot);
        // Without a context no view is built, so getView returns null for such an instance.
        if (context != null) {
            view = new SplashView(context);
            view.loadLogo(ad.getLabel());
            view.setSkipText("跳过");
            view.setSkipListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expressListener != null) {
                        expressListener.onAdShow();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs first, without taking the download path, so the ad's click
                    // is under way before the listener is told.
                    AdDispatcher.handleAction(ExpressAdImpl.this.ad, false);
                    if (expressListener != null) {
                        expressListener.onRenderSuccess(v);
                    }
                }
            });
            ExposureView exposureView = new ExposureView(context, view);
            exposureView.setCallback(new ExposureView.ExposureCallback() {
                @Override
                public void onShow() {
                    // Stores the view's laid-out size on the ad at exposure, before the listener
                    // is called.
                    ExpressAdImpl.this.ad.updateProgress(view.getWidth(), view.getHeight());
                    if (expressListener != null) {
                        expressListener.onAdClick(view);
                    }
                }

                @Override
                public void onWindowFocusChanged2(boolean focused) {
                }

                @Override
                public void onHide() {
                }
            });
            // The ExposureView is added as a child so it can tell when the splash view itself
            // reaches the screen.
            view.addView(exposureView);
        }
    }

    public static ExpressAdImpl create(Context context, BaseAd ad, AdTrackInfo slot) {
        return new ExpressAdImpl(context, ad, slot);
    }

    public void setDrawable(Drawable drawable) {
        view.setDrawable(drawable);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setExpressListener(ExpressAdEventListener listener) {
        expressListener = listener;
    }
}
