// Stand-in for the Pangle SDK TTNativeAd (self-rendered ad): a plain ad built from the code id.
// Once registered, a tap on a clickable view is a click, on a creative view a creative click, and
// the first attachment of the container to a window the ad's show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    private final Context context;
    private final String codeId;
    private final int imageMode;
    private View adView;

    TTNativeAd(Context context, String codeId, int imageMode) {
        this.context = context;
        this.codeId = codeId;
        this.imageMode = imageMode;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        // Always 3, whatever the ad, while the real SDK reports the interaction type each ad was
        // served with.
        return 3;
    }

    public String getSource() {
        return "Pangle";
    }

    public String getTitle() {
        return "Pangle ad " + codeId;
    }

    public String getDescription() {
        return "Stand-in ad for code " + codeId;
    }

    public List<TTImage> getImageList() {
        // Always one 1280 by 720 placeholder, while the real SDK returns the images of the served
        // creative.
        return Collections.singletonList(new TTImage(1280, 720, TTAdNative.PLACEHOLDER_IMAGE));
    }

    public TTImage getIcon() {
        return new TTImage(128, 128, TTAdNative.PLACEHOLDER_IMAGE);
    }

    public View getAdView() {
        if (adView == null) {
            adView = TTAdNative.placeholderView(context, codeId);
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    }
                });
            }
        }
        TTAdNative.onFirstAttach(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
