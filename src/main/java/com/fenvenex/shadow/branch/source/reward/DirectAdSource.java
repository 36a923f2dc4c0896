/*
 * Adapts one NativeAd2 to the mediation NativeAdSource contract: AdInfoMapper supplies the
 * metadata at construction, and most getters then read the wrapped ad live. AdStatus values are
 * mapped to the type codes the loader filters on. View registration relays click and exposure
 * callbacks to a ListenerProxy. A download listener is attached to the ad only when the first
 * AdEventListener is added. Several methods cast the ad to NativeAdImpl, so they require that
 * implementation.
 */
package com.fenvenex.shadow.branch.source.reward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.ImageCallback;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;
import com.fenvenex.xm.AdStatus;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.impl.NativeAdImpl;
import com.fenvenex.xm.report.DspReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectAdSource extends NativeAdSource {
    private NativeAd2 ad;
    /**
     * The download listener is created at most once per source and stays null until
     * addEventListener first runs.
     */
    private DownloadListener2 listener;

    public DirectAdSource(NativeAd2 nativeAd) {
        super(AdInfoMapper.fromContentInfo(nativeAd));
        this.ad = nativeAd;
    }

    private void registerListener() {
        // The null check keeps the ad from getting a second interaction listener as more listeners
        // are added; the single listener reads the material's listener set at each event, so later
        // additions are still reached.
        if (listener == null) {
            listener = AdEventListeners.createListener(this);
            ad.setInteractionListener(listener);
        }
    }

    @Override
    public int getAdType2() {
        int adType = ad.getAdType();
        // Four statuses map to fixed codes (NONE to 3, LOADING to 4, SUCCESS to 2, CLOSED to 9);
        // any other status yields -1, which DirectAdLoader.buildSources uses to drop the ad.
        if (adType == AdStatus.STATUS_NONE) {
            return 3;
        } else if (adType == AdStatus.STATUS_LOADING) {
            return 4;
        } else if (adType == AdStatus.STATUS_SUCCESS) {
            return 2;
        } else if (adType == AdStatus.STATUS_CLOSED) {
            return 9;
        }
        return -1;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup wrapper, List<View> content, List<View> additions, View triggerView, ShowListener mediationListener) {
        // The proxy is stored with setListener before registering, so callbacks arriving from the
        // ad find it through getListenerProxy; each callback skips its call when that returns
        // null.
        final ListenerProxy listener = new ListenerProxy(this, mediationListener);
        setListener(listener);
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
                // The show is recorded on exposure, before the proxy is told, rather than at
                // registration.
                recordShow();
                CallbackListener itrListener = getListenerProxy();
                if (itrListener != null) {
                    itrListener.onSuccess();
                }
            }
        });
    }

    @Override
    public String getSourceName() {
        return ad.getImageUrl();
    }

    @Override
    public boolean isReady() {
        return ad.isDownloadApp();
    }

    @Override
    public String getTitle() {
        String first = ad.getTitle();
        String other = ad.getDescription();
        // Title and description are both built from the ad's title and description, through
        // getStringValue here and through joinPath in getDescription.
        return DelegatingEnvironment.getInstance().getStringValue(first, other);
    }

    @Override
    public String getDescription() {
        String first = ad.getTitle();
        String other = ad.getDescription();
        return DelegatingEnvironment.getInstance().joinPath(first, other);
    }

    @Override
    public boolean isVideoAd() {
        return ad.isVideo();
    }

    @Override
    public String getVideoUrl() {
        // Throws ClassCastException if the wrapped ad is not a NativeAdImpl.
        return ((NativeAdImpl) ad).getVideoUrl();
    }

    @Override
    public void loadIcon(final ImageView iconView, int adInfoRatio) {
        if (iconView != null) {
            int defaultIcon;
            // A ratio of exactly 1 picks the round label; any other value, including 0, picks
            // adv_label.
            if (1 == adInfoRatio) {
                defaultIcon = R.drawable.xm_adv_label_round;
            } else {
                defaultIcon = R.drawable.adv_label;
            }
            // The default is shown at once as a placeholder while the remote icon loads. It is
            // restored when the load fails, and set again below when there is no base ad or the
            // icon URL is null or empty.
            iconView.setImageResource(defaultIcon);
            iconView.setVisibility(View.VISIBLE);
            BaseAd baseAd = ((NativeAdImpl) ad).getBaseAd();
            if (baseAd != null) {
                String iconUrl = baseAd.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.getInstance().load(iconView.getContext(), iconUrl, new ImageCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            iconView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            iconView.setImageResource(defaultIcon);
                        }
                    });
                    // Returning here keeps the default set below from overwriting an icon the
                    // loader may already have delivered.
                    return;
                }
            }
            iconView.setImageResource(defaultIcon);
        }
    }

    @Override
    public String getKey() {
        return ad.getKey();
    }

    @Override
    public void addEventListener(AdEventListener listener) {
        // The listener goes into the base set first; registerListener then attaches the download
        // listener, only on the first call.
        super.addEventListener(listener);
        registerListener();
    }

    public void reportResult(boolean success) {
        String deeplink = ((NativeAdImpl) ad).getBaseAd().getDeeplink();
        DspReportManager.handleResult(success, isVideoAd(), deeplink);
    }

    @Override
    public List<MaterialItem> getItems() {
        List<ImageInfo> images = ad.getImages();
        // A null or empty image list returns the shared immutable empty list, so callers must not
        // add to it.
        if (images == null || images.isEmpty()) {
            return Collections.emptyList();
        }
        List<MaterialItem> items = new ArrayList<>(images.size());
        // Builds one item per image, in the ad's order, keeping the URL, width and height.
        for (ImageInfo info : images) {
            MaterialItem item = new MaterialItem(info.getUrl(), info.getWidth(), info.getHeight());
            items.add(item);
        }
        return items;
    }

    @Override
    public void initViews(DisplayCallback callback) {

    }
}
