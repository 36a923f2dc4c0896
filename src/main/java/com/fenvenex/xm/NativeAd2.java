/*
 * Contract for one native ad that the host app lays out itself. It exposes title, description,
 * icon, main image, image list, ad type, video and download flags, and a key. registerView ties
 * the ad to the host's container, its click views and its creative views, and reports exposure and
 * clicks through NativeAdInteractionListener.
 */
package com.fenvenex.xm;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.xm.listener.DownloadListener2;

import java.util.List;

public interface NativeAd2 {

    List<ImageInfo> getImages();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getImageUrl();


    boolean isDownloadApp();

    void setInteractionListener(DownloadListener2 listener);

    int getAdType();

    void registerView(ViewGroup container,
                      List<View> clickViews,
                      List<View> creativeViews,
                      final NativeAd2.NativeAdInteractionListener listener);

    boolean isVideo();

    String getKey();

    interface NativeAdInteractionListener {

        void onExposure(NativeAd2 adData);

        void onClick(View view, NativeAd2 adData);
    }
}
