/*
 * Adapts a BaseAd to the mediation layer's NativeAd2: the getters pass through the ad's materials,
 * and registerView wires the host's views to the ad. The constructor binds the slot's rules to the
 * ad, so every instance has them before any other use. Clicks go through bindClicks, which stores
 * the tapped view's size on the ad and then runs AdDispatcher. Exposure comes from an ExposureView
 * added to the container, which stores the container's size before the listener hears of it.
 */
package com.fenvenex.xm.impl;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.AdStatus;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.xm.TitleProvider;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.view.ExposureView;

import java.util.List;

/**
 * A loaded ad as the mediation layer sees it: its materials, its clicks and its exposure.
 */
public class NativeAdImpl implements NativeAd2, TitleProvider {
    /**
     * Subclasses share this field and reach it from their own view callbacks.
     */
    protected final BaseAd ad;

    public NativeAdImpl(BaseAd ad, AdTrackInfo slot) {
        this.ad = ad;
        ad.setRule(slot);
    }

    public BaseAd getAdData() {
        return ad;
    }

    public BaseAd getBaseAd() {
        return ad;
    }

    @Override
    public List<ImageInfo> getImages() {
        return ad.getImages();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public String getTitle() {
        return ad.getAdId();
    }

    @Override
    public String getDescription() {
        return ad.getPreviewUrl();
    }

    @Override
    public String getImageUrl() {
        return ad.getImageUrl();
    }

    public String getVideoUrl() {
        return ad.getCoverUrl();
    }

    @Override
    public boolean isDownloadApp() {
        return ad.isApk();
    }

    @Override
    public boolean isVideo() {
        return ad.isVideo();
    }

    @Override
    public String getKey() {
        return ad.getDeeplink();
    }

    /**
     * The mediation layer's listener follows the app download beside the page's own one.
     */
    @Override
    public void setInteractionListener(DownloadListener2 listener) {
        ad.bindSecondaryListener(listener);
    }

    /**
     * The creative: a video, a group of three images, one large image or a small one.
     */
    @Override
    public int getAdType() {
        if (ad.isVideo()) {
            return AdStatus.STATUS_CLOSED;
        }
        // A null image list counts as zero images. For example, a non-video ad with 2 images skips
        // the >= 3 branch and, not having exactly 1, gets STATUS_NONE, while an ad with 1 image
        // gets STATUS_SUCCESS.
        int images = getImages() == null ? 0 : getImages().size();
        if (images >= 3) {
            return AdStatus.STATUS_LOADING;
        }
        return images == 1 ? AdStatus.STATUS_SUCCESS : AdStatus.STATUS_NONE;
    }

    /**
     * Clicks on clickViews take the ad's action; clicks on creativeViews download its app right
     * away. The ad counts as shown once the container is on screen.
     */
    @Override
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             final NativeAdInteractionListener listener) {
        // A view that appears in both lists ends up with the creativeViews handler, because
        // setOnClickListener in the second call replaces the one set by the first.
        bindClicks(clickViews, false, listener);
        bindClicks(creativeViews, true, listener);
        ExposureView exposureView = new ExposureView(container.getContext(), container);
        exposureView.setClickViewList(clickViews);
        exposureView.setCallback(new ExposureView.ExposureCallback() {
            @Override
            public void onShow() {
                ad.updateProgress(container.getWidth(), container.getHeight());
                if (listener != null) {
                    listener.onExposure(NativeAdImpl.this);
                }
            }

            @Override
            public void onWindowFocusChanged2(boolean focused) {
            }

            @Override
            public void onHide() {
            }
        });
        // The ExposureView has to join the container's hierarchy to learn when the container is
        // shown.
        container.addView(exposureView);
    }

    /**
     * A null list binds nothing. Each view gets its own handler, and the size it records is that
     * of the tapped view, not of the container.
     */
    private void bindClicks(List<View> views, final boolean download, final NativeAdInteractionListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdSize size = new AdSize();
                    size.setWidth(v.getWidth());
                    size.setHeight(v.getHeight());
                    // The size is stored before handleAction so that the action sees the size of
                    // the view that was tapped.
                    ad.setMaterial(size);
                    AdDispatcher.handleAction(ad, download);
                    if (listener != null) {
                        listener.onClick(v, NativeAdImpl.this);
                    }
                }
            });
        }
    }
}
