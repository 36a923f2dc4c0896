/*
 * Contract for a feed ad that renders its own View. Callers take getView, register an
 * ExpressAdEventListener for render, click, exposure and close events, and can register a
 * DownloadListener2 through setInteractionListener.
 */
package com.fenvenex.xm;

import android.view.View;

import com.fenvenex.xm.listener.DownloadListener2;

/**
 * 信息流广告
 *
 */
public interface ExpressAd {

    /**
     * 获取 广告view
     */
    View getView();

    /**
     * 设置广告展示过程监听器
     */
    void setExpressListener(ExpressAdEventListener interactionListener);

    void setInteractionListener(DownloadListener2 listener);

    interface ExpressAdEventListener {

        /**
         * 广告信息渲染成功
         */
        void onRenderSuccess(View view);

        /**
         * 广告点击回调
         */
        void onAdClick(View view);

        /**
         * 广告曝光回调
         */
        void onAdShow();

        /**
         * 广告关闭的回调
         */
        void onAdClose();
    }

}
