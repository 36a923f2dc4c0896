/*
 * Horizontal dialog cover whose progress bar follows playback. bindView loads the icon and finds
 * the bar. onProgress sets the bar's maximum to the duration and its progress to the elapsed time,
 * then shows it. onTick advances the bar on each countdown value, measured against the inherited
 * duration field.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardDialogCoverHorizontal2 extends RewardFloatCover {

    private ProgressBar progressBar;

    public RewardDialogCoverHorizontal2(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }


    @Override
    protected void bindView(View view, BaseAd baseAd) {
        // There is no null check, so view and baseAd must be non-null. progressBar must be found
        // here before onProgress or onTick runs.
        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl());
        progressBar = view.findViewById(R.id.progressbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_dialog_cover_style_h_2;
    }

    @Override
    public void onProgress(int duration, int remain) {
        super.onProgress(duration, remain);
        progressBar.setMax(duration);
        // The bar shows elapsed rather than remaining time: with duration 30 and remain 12 it
        // shows 18 of 30.
        progressBar.setProgress(duration - remain);
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTick(int countDown) {
        super.onTick(countDown);
        // Negative countdown values leave the bar unchanged.
        if (countDown >= 0) {
            // This uses the inherited duration field, not the onProgress parameter: with duration
            // 30 and countDown 5 the progress becomes 25.
            progressBar.setProgress(duration - countDown);
        }
    }

    @Override
    protected int getVoiceIconRes(boolean isSilence) {
        return isSilence ? R.drawable.ad_reward_ic_voice_on_h_style1 : R.drawable.ad_reward_ic_voice_off_h_style1;
    }
}
