/*
 * Reward cover for layout style 11 that loads the ad icon and wires a text close control. Its
 * hideViews runs the base version and then shows the bottom bar again, so only the progress bar,
 * wifi tip and voice icon stay hidden. A close click always reports false, whatever the base
 * closable flag holds.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.xm.ad.ImageLoader;

/**
 * 激励样式11
 */
public class IconRewardView extends RewardFloatCover {

    private ImageView coverIcon;

    public IconRewardView(Activity act, com.fenvenex.xm.ad.BaseAd ad, com.fenvenex.xm.view.overlay.OverlayListener listener) {
        super(act, ad, listener);
    }

    @Override
    public void bindView(View container, com.fenvenex.xm.ad.BaseAd ad) {
        if (container == null || ad == null) {
            return;
        }
        coverIcon = container.findViewById(com.fenvenex.res.R.id.xm_iv_icon);
        ImageLoader.get().loadImage(coverIcon.getContext(), coverIcon, ad.getIconUrl());
        View closeBtn = container.findViewById(com.fenvenex.res.R.id.xm_tv_close);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void hideViews() {
        super.hideViews();
        // Reverses the base hiding of the bottom bar, so the ad's bar stays on screen.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return com.fenvenex.res.R.layout.xm_reward_float_cover_style11;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == com.fenvenex.res.R.id.xm_tv_close) {
            if (listener != null) {
                listener.onCloseClick(false);
            }
        }
    }

    @Override
    protected int getVoiceIconRes(boolean muted) {
        return muted ? com.fenvenex.res.R.drawable.ad_reward_ic_voice_on_style9 : com.fenvenex.res.R.drawable.ad_reward_ic_voice_off_style9;
    }
}
