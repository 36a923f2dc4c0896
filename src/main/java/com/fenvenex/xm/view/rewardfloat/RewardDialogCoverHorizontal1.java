/*
 * Horizontal dialog-style reward cover showing an icon, a rating row and a download area. bindView
 * fills these from the ad and, if the inherited exposureTracker exists, binds the tracker to the
 * download view. notifyDownload repeats that binding later using the stored view.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardDialogCoverHorizontal1 extends RewardFloatCover {
    /**
     * Assigned in bindView and kept so notifyDownload can hand the same view to the tracker
     * afterwards.
     */
    private LinearLayout downloadView;

    public RewardDialogCoverHorizontal1(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }

    @Override
    public void notifyDownload() {
        if (exposureTracker != null) {
            exposureTracker.bind(downloadView);
        }
    }

    @Override
    protected void bindView(View view, BaseAd baseAd) {
        // Returns before any lookup if either argument is null, which leaves downloadView unset.
        if (view == null || baseAd == null) {
            return;
        }
        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl());
        RatingView ratingView = view.findViewById(R.id.xm_rs_starts);
        // The rating view gets the text "5" as its first argument and the ad's price, converted to
        // text, as its second.
        ratingView.setRating(5 + "", "" + baseAd.getPrice());
        downloadView = view.findViewById(R.id.xm_ll_download);
        if (exposureTracker != null) {
            exposureTracker.bind(downloadView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_dialog_cover_style_h_1;
    }

    @Override
    protected int getVoiceIconRes(boolean isSilence) {
        // isSilence picks between the style3 voice_on and voice_off drawables.
        return isSilence ? R.drawable.ad_reward_ic_voice_on_style3 : R.drawable.ad_reward_ic_voice_off_style3;
    }
}
