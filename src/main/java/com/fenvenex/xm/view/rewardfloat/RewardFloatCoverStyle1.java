/*
 * Simplest float cover: it inflates the style1 layout and loads the icon into xm_iv_icon in
 * bindView, leaving all other behavior to RewardFloatCover.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverStyle1 extends RewardFloatCover {
    /**
     * Set only when bindView receives a non-null view and ad.
     */
    private ImageView iconView;

    public RewardFloatCoverStyle1(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }

    @Override
    public void bindView(View view, BaseAd baseAd) {
        if (view == null || baseAd == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl());
    }

    @Override
    public void hideViews() {
        // Adds nothing and only delegates to the base hideViews.
        super.hideViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style1;
    }
}
