/*
 * Horizontal reward cover that fills RewardFloatCover's hooks for layout, voice icons, view
 * binding and hiding. bindView keeps the download and progress layouts it finds and registers the
 * download layout with the exposure tracker when one exists; hideViews later reuses the stored
 * progress layout.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardCoverHStyle extends RewardFloatCover {
    private LinearLayout downloadLayout;
    private LinearLayout progressLayout;

    public RewardCoverHStyle(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
        super(activity, baseAd, overlayListener);
    }

    @Override
    protected void bindView(View view, BaseAd baseAd) {
        ImageView iconView = (ImageView) view.findViewById(R.id.xm_iv_icon);
        // Loads the icon image from the ad's getVideoUrl value.
        ImageLoader.getInstance().load(view.getContext(), iconView, baseAd.getVideoUrl());

        downloadLayout = (LinearLayout) view.findViewById(R.id.xm_ll_download);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
        if (exposureTracker != null) {
            exposureTracker.attachView(downloadLayout);
        }
    }

    @Override
    public void hideViews() {
        super.hideViews();

        // INVISIBLE keeps the progress row's space in the layout; this needs bindView to have run,
        // since progressLayout is null before it.
        progressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_dialog_cover_style_h_3;
    }

    @Override
    protected int getVoiceIconRes(boolean open) {
        return open ? R.drawable.ad_reward_ic_voice_on_h_style1 : R.drawable.ad_reward_ic_voice_off_h_style1;
    }
}
