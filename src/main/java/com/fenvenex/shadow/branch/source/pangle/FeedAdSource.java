/*
 * Adapts one SDK native feed ad to the mediation native-material contract. getAdType2 maps the
 * ad's image mode to a material type, and the loader uses that type to filter ads. createView
 * returns the SDK view only for mode 5. Interaction registration installs a listener proxy and
 * forwards SDK click and show events to it, recording the show only when the SDK reports it. Image
 * items, title and description are read from the ad on each call.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedAdSource extends NativeAdSource {
    private TTFeedAd feedAd;

    public FeedAdSource(TTFeedAd feedAd) {
        super(PangleFeedAdMapper.fromFeedAd(feedAd));
        this.feedAd = feedAd;
    }

    @Override
    public int getAdType2() {
        // The raw mode is read on every call, so the result follows the SDK object. For example,
        // modes 33 and 50 collapse to 3 and 5, while mode 1 gives -1.
        int imageMode = feedAd.getImageMode();
        Log.i("", "getMaterialType: " + imageMode);
        // Maps the SDK image mode to a material type; unsupported modes give -1
        switch (imageMode) {
            case 2:
                return 2;
            case 4:
                return 4;
            case 3:
            case 33:
                return 3;
            case 16:
                return 16;
            case 5:
            case 50:
                return 5;
            case 15:
                return 15;
            default:
                return -1;
        }
    }

    @Override
    public View createView(Context context) {
        int imageMode = feedAd.getImageMode();
        // The raw mode is checked here, not the mapped type, so an ad with mode 50 maps to type 5
        // but still gets null from this method.
        if (imageMode == 5) {
            return feedAd.getAdView();
        }
        return null;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup viewGroup, List<View> clickableViewList, List<View> creativeViewList, View closeView, ShowListener displayListener) {
        // Installed before registration so that every SDK callback below can read the proxy.
        setListener(new ListenerProxy(this, displayListener));
        feedAd.registerViewForInteraction(viewGroup, clickableViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // A null proxy silently drops the event.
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
                // Unlike the draw-feed source, the show is recorded only when the SDK reports it,
                // not at registration.
                recordShow();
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
            // Orientation 1 picks the round label drawable; any other value picks the plain one.
            imageView.setImageResource(1 == orientation ? R.drawable.xm_label_csj_plus_round : R.drawable.xm_label_csj_plus);
        }
    }

    @Override
    public List<MaterialItem> getItems() {
        List<TTImage> imageList = feedAd.getImageList();

        // A null or empty SDK image list gives an immutable empty list, so callers never receive
        // null from this method.
        if (imageList == null || imageList.isEmpty()) {
            return Collections.emptyList();
        }
        List<MaterialItem> items = new ArrayList<>(imageList.size());
        for (TTImage image : imageList) {
            // Each SDK image becomes one item with its URL, width and height, in the SDK's order.
            items.add(new MaterialItem(image.getImageUrl(), image.getWidth(), image.getHeight()));
        }
        return items;
    }

    @Override
    public void addEventListener(AdEventListener listener) {
    }

    @Override
    public void initViews(DisplayCallback callback) {

    }

    @Override
    public boolean isReady() {
        // Ready only when the SDK interaction type is 4.
        return feedAd.getInteractionType() == 4;
    }

    @Override
    public String getSourceName() {
        String name = feedAd.getSource();
        // A null or empty source name is normalized to an empty string.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    @Override
    public String getTitle() {
        // Title and description go through the environment's getStringValue and joinPath, each
        // given the ad's title and then its description.
        return DelegatingEnvironment.getInstance()
                .getStringValue(feedAd.getTitle(),
                        feedAd.getDescription());
    }

    @Override
    public String getDescription() {
        return DelegatingEnvironment.getInstance()
                .joinPath(feedAd.getTitle(),
                        feedAd.getDescription());
    }
}
