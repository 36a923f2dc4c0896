/*
 * Wraps one rendered native express ad so the mediation display layer can show it as a template
 * view. The view rendered during loading is kept. When bindDisplay runs, that view is moved into
 * the display's template container and the custom container is hidden. bindDisplay then calls
 * registerInteraction, which installs a listener proxy, records a show and forwards the SDK's show
 * and click events through that proxy. Icons and material items are not provided.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.NativeAdSource;

import java.util.List;

public class NativeExpressAdSource extends NativeAdSource {

    private TTNativeExpressAd nativeAd;
    private View expressView;

    public NativeExpressAdSource(TTNativeExpressAd nativeAd, View expressView) {
        // Base-class data comes from PangleNativeExpressMapper, which runs before the fields below
        // are set.
        super(PangleNativeExpressMapper.fromNativeExpressAd(nativeAd));
        this.nativeAd = nativeAd;
        this.expressView = expressView;
    }

    @Override
    public void addEventListener(AdEventListener listener) {
        // do nothing
    }

    @Override
    public void initViews(DisplayCallback holder) {
        // bindDisplay below binds the template container itself.
    }

    @Override
    public View createView(Context context) {
        return expressView;
    }

    @Override
    public void registerInteraction(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View closeBtn, ShowListener listener) {
        // Each call replaces the proxy and records a show here, before the SDK reports onAdShow.
        setListener(new ListenerProxy(this, listener));
        recordShow();
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // The proxy is looked up when the event fires and may be null; a click is passed
                // to its onError and a show to its onSuccess.
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                CallbackListener listener = getListenerProxy();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
    }

    @Override
    public void bindDisplay(DisplayCallback displayCallback, DisplayConfig config, ShowListener listener) {
        ViewGroup adContainer = displayCallback.getCustomRenderContainer();
        // Hiding the custom container leaves only the template container visible for this ad.
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        adContainer = displayCallback.getTemplateRenderContainer();
        if (adContainer == null) {
            return;
        }
        if (expressView != null) {
            ViewGroup parent = (ViewGroup) expressView.getParent();
            if (parent != null) {
                // If the view already sits in this container the method returns before
                // registerInteraction, so binding twice to the same container registers once.
                if (parent == adContainer) {
                    return;
                }
                // A view can have only one parent, so it is detached from its old container before
                // addView.
                parent.removeView(expressView);
            }
            adContainer.removeAllViews();
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(expressView);
        }
        Context context = adContainer.getContext();
        // This runs even when expressView is null, with no click views, creative views or close
        // button.
        registerInteraction(context, adContainer, null, null, null, listener);
    }

    @Override
    public boolean isReady() {
        // 下载型广告
        return nativeAd.getInteractionType() == 4;
    }

    @Override
    public void loadIcon(ImageView imageView, int defaultImage) {

    }

    @Override
    public String getSourceName() {
        return "网盟";
    }

    @Override
    public int getAdType2() {
        return 7;
    }

    public void unbindDisplay(DisplayCallback callback) {
    }

    @Override
    public List<MaterialItem> getItems() {
        return null;
    }

}
