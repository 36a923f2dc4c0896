/*
 * Adapts one SDK draw-feed ad to the mediation feed-material contract. The constructor builds base
 * data through the draw-ad mapper. registerInteraction installs a listener proxy, records a show,
 * and hands the caller's views to the SDK. SDK interaction events are then forwarded to that
 * proxy. Title and description are derived through the shared environment from the ad's title and
 * description. The SDK view is exposed only for image mode 15.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.AbstractFeedSource;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;

import java.util.List;

public class DrawFeedAdSource extends AbstractFeedSource {
    /**
     * The wrapped SDK ad. Every accessor below reads from it on each call.
     */
    private TTDrawFeedAd drawFeedAd;

    public DrawFeedAdSource(TTDrawFeedAd drawFeedAd) {
        super(PangleDrawAdMapper.fromDrawFeedAd(drawFeedAd));
        this.drawFeedAd = drawFeedAd;
    }

    @Override
    public void addEventListener(AdEventListener listener) {
    }

    @Override
    public void initViews(DisplayCallback callback) {

    }

    @Override
    public View createView(Context context) {
        int imageMode = drawFeedAd.getImageMode();
        // Only image mode 15 returns the SDK-rendered view. Any other mode returns null, and the
        // caller is left to build the view itself.
        if (imageMode == 15) {
            return drawFeedAd.getAdView();
        }
        return null;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup viewGroup, List<View> clickableViewList, List<View> creativeViewList, View closeView, ShowListener displayListener) {

        // The proxy is installed before the SDK registration, so events fired during or after
        // registration find it through getListenerProxy.
        setListener(new NativeAdSource.ListenerProxy(this, displayListener));
        // The show is recorded here at registration time, before the SDK reports onAdShow.
        recordShow();
        drawFeedAd.registerViewForInteraction(viewGroup, clickableViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The proxy is read again on each event. If it has been cleared, the event is
                // dropped without error.
                CallbackListener callbackListener = getListenerProxy();
                if (callbackListener != null) {
                    callbackListener.onError();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                CallbackListener callbackListener = getListenerProxy();
                if (callbackListener != null) {
                    callbackListener.onError();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                CallbackListener callbackListener = getListenerProxy();
                if (callbackListener != null) {
                    callbackListener.onSuccess();
                }
            }
        });

    }

    @Override
    public void loadIcon(ImageView imageView, int orientation) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Orientation 1 selects the round label drawable; any other value selects the plain
            // one.
            imageView.setImageResource(1 == orientation ? R.drawable.xm_label_csj_plus_round : R.drawable.xm_label_csj_plus);
        }
    }

    @Override
    public boolean isReady() {
        // Ready only when the SDK interaction type equals 4. Any other type reports not ready.
        return drawFeedAd.getInteractionType() == 4;
    }

    @Override
    public String getSourceName() {
        return drawFeedAd.getSource();
    }

    @Override
    public List<MaterialItem> getItems() {
        // This material exposes no image items and returns null, not an empty list.
        return null;
    }

    @Override
    public String getTitle() {
        // The title comes from the environment's getStringValue, given the ad's title and then its
        // description.
        return DelegatingEnvironment.getInstance()
                .getStringValue(drawFeedAd.getTitle(),
                        drawFeedAd.getDescription());
    }

    @Override
    public String getDescription() {
        // The description comes from the environment's joinPath, given the same title and
        // description pair.
        return DelegatingEnvironment.getInstance()
                .joinPath(drawFeedAd.getTitle(),
                        drawFeedAd.getDescription());
    }

    @Override
    public int getAdType2() {
        return 15;
    }
}
