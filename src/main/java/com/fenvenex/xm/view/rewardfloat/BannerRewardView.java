/*
 * Reward cover for layout style 10 that loads the ad icon and uses the style 9 voice icons. Its
 * hideViews skips the base version, so the bottom bar keeps its visibility while the other overlay
 * views are hidden.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.xm.ad.ImageLoader;

/**
 * 激励样式10
 */
public class BannerRewardView extends RewardFloatCover {

    /**
     * Has no initializer: bindView sets it from inside the base constructor, before this class's
     * initializers run, so an initializer would reset it to null.
     */
    private ImageView coverIcon;

    public BannerRewardView(Activity act, com.fenvenex.xm.ad.BaseAd ad, com.fenvenex.xm.view.overlay.OverlayListener listener) {
        super(act, ad, listener);
    }

    @Override
    public void bindView(View container, com.fenvenex.xm.ad.BaseAd ad) {
        if (container == null || ad == null) {
            return;
        }
        coverIcon = container.findViewById(com.fenvenex.res.R.id.xm_iv_icon);
        ImageLoader.get().loadImage(coverIcon.getContext(), coverIcon, ad.getIconUrl());
    }

    /**
     * Hides the progress bar, wifi tip, voice icon and ad icon, each only if bound.
     */
    @Override
    public void hideViews() {
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
        }
        if (wifiTipView != null) {
            wifiTipView.setVisibility(View.GONE);
        }
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.GONE);
        }
        if (coverIcon != null) {
            coverIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return com.fenvenex.res.R.layout.xm_reward_float_cover_style10;
    }

    @Override
    protected int getVoiceIconRes(boolean muted) {
        return muted ? com.fenvenex.res.R.drawable.ad_reward_ic_voice_on_style9 : com.fenvenex.res.R.drawable.ad_reward_ic_voice_off_style9;
    }
}
