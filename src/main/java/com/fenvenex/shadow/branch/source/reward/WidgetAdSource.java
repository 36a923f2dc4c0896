/*
 * Wraps a NativeAd2 as a feed source that renders through a VideoPlayerView playing the ad's video
 * URL. The constructor casts the ad to NativeAdImpl and builds an EventDispatcher from its base
 * ad. The player view is created on the first createView call and receives that dispatcher. Expose
 * and click events reach the player only after that view exists.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.ImageCallback;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.AbstractFeedSource;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;
import com.fenvenex.shadow.widget.VideoPlayerView;
import com.fenvenex.xm.AdStatus;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.impl.NativeAdImpl;
import com.fenvenex.xm.report.DspReportManager;
import com.fenvenex.xm.track.EventDispatcher;

import java.util.List;

public class WidgetAdSource extends AbstractFeedSource {
    private VideoPlayerView widget;
    private NativeAdImpl ad;
    /**
     * The dispatcher is built once from the base ad, with a null second argument, and shared with
     * the player view.
     */
    private EventDispatcher renderer;

    public WidgetAdSource(NativeAd2 nativeAd) {
        super(AdInfoMapper.fromContentInfo(nativeAd));
        // Any NativeAd2 that is not a NativeAdImpl makes construction throw ClassCastException.
        this.ad = (NativeAdImpl) nativeAd;
        this.renderer = new EventDispatcher(ad.getBaseAd(), null);
    }

    @Override
    public void onExpose() {
        // Does nothing until createView has built the player; onClick below behaves the same way.
        if (widget != null) {
            widget.handleExpose();
        }
    }

    @Override
    public void onClick() {
        if (widget != null) {
            widget.handleClick();
        }
    }


    @Override
    public int getAdType2() {
        // Only STATUS_CLOSED gives a usable type code, 15; every other status gives -1, and
        // WidgetAdLoader drops the ad.
        if (ad.getAdType() == AdStatus.STATUS_CLOSED) {
            return 15;
        }
        return -1;
    }

    @Override
    public View createView(Context context) {
        // The player is built once, and the same view is returned on later calls, even when a
        // different context is passed.
        if (widget == null) {
            widget = new VideoPlayerView(context);
            widget.setData(this.ad.getVideoUrl(), renderer);
        }
        return widget;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup wrapper, List<View> content, List<View> additions, View triggerView, ShowListener listener) {
        final NativeAdSource.ListenerProxy listenerProxy = new NativeAdSource.ListenerProxy(this, listener);
        // The proxy is stored before registering so the ad's callbacks can reach it; the show is
        // recorded here at registration, not on exposure.
        setListener(listenerProxy);
        recordShow();
        ad.registerView(wrapper, content, additions, new NativeAd2.NativeAdInteractionListener() {
            @Override
            public void onClick(View view, NativeAd2 ad) {
                CallbackListener itrListener = getListenerProxy();
                if (itrListener != null) {
                    itrListener.onError();
                }
            }

            @Override
            public void onExposure(NativeAd2 ad) {
                CallbackListener itrListener = getListenerProxy();
                if (itrListener != null) {
                    itrListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void initViews(DisplayCallback callback) {

    }

    @Override
    public List<MaterialItem> getItems() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public void loadIcon(final ImageView imageView, int adInfoRatio) {
        if (imageView != null) {
            // No placeholder is set before loading, so the view keeps its previous image until the
            // load succeeds or fails; a failure, a missing base ad or an empty URL all end on
            // adv_label.
            imageView.setVisibility(View.VISIBLE);
            BaseAd baseAd = ad.getBaseAd();
            if (baseAd != null) {
                String iconUrl = baseAd.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.getInstance().load(imageView.getContext(), iconUrl, new ImageCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            imageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            imageView.setImageResource(R.drawable.adv_label);
                        }
                    });
                    // Returning here keeps the fallback below from replacing an icon that has
                    // already loaded.
                    return;
                }
            }
            imageView.setImageResource(R.drawable.adv_label);
        }

    }

    @Override
    public String getKey() {
        return ad.getKey();
    }

    public void reportResult(boolean success) {
        String deeplink = ad.getBaseAd().getDeeplink();
        // Passes the outcome, the video flag and the base ad's deeplink to DspReportManager.
        DspReportManager.handleResult(success, isVideoAd(), deeplink);
    }
}
