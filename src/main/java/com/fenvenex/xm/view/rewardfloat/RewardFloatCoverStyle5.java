/*
 * Float cover that loads an icon in bindView. Its own hideViews hides only three inherited views.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverStyle5 extends RewardFloatCover {
    private ImageView iconView;

    public RewardFloatCoverStyle5(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }

    @Override
    public void bindView(View view, BaseAd baseAd) {
        if (view == null || baseAd == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        // The context comes from iconView, so iconView must have been found in the layout.
        ImageLoader.getInstance().loadImage(iconView.getContext(), iconView, baseAd.getVideoUrl());
    }

    @Override
    public void hideViews() {
        // This replaces the base hideViews without calling it. Only progressBar2, wifiTipView and
        // voiceIcon are hidden, each after its own null check.
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
        }

        if (wifiTipView != null) {
            wifiTipView.setVisibility(View.GONE);
        }

        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style5;
    }
}
