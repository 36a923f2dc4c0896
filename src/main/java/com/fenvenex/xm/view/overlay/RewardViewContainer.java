/*
 * Calls a reward page view receives during playback and teardown; RewardFloatCover implements it.
 */
package com.fenvenex.xm.view.overlay;

import android.view.ViewGroup;

/**
 * 激励页面通用接口
 */
public interface RewardViewContainer {
    void hideViews();

    void onProgress(int total, int progress);

    void onTick(int tickRemaining);

    void setDescription(String desc);

    void attachGroup(ViewGroup decorView);

    void release();

    void notifyDownload();
}
