/*
 * Float cover with a close icon and a "get free" text, both revealed some time after progress
 * starts. bindView loads the icon, finds both views and sets this class as their click listener.
 * For a valid ad it also switches the inherited operationButton between two style11 dialog
 * backgrounds on the main handler. onViewClick sends close taps to onCloseClick with the closable
 * flag and get-free taps to onAdClick with touchInfo. hideViews hides both views again.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverStyle16 extends RewardFloatCover {
    private ImageView closeView;
    /**
     * Assigned in bindView right after closeView.
     */
    private TextView getFreeView;

    public RewardFloatCoverStyle16(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }

    @Override
    public void hideViews() {
        super.hideViews();
        // closeView being non-null is taken to mean both views were found, because bindView
        // assigns them together.
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
            getFreeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style16;
    }

    @Override
    protected void bindView(final View view, BaseAd baseAd) {
        if (view == null || baseAd == null) {
            return;
        }
        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl());

        closeView = view.findViewById(R.id.xm_iv_close);
        getFreeView = view.findViewById(R.id.tv_get_free);
        closeView.setOnClickListener(this);
        getFreeView.setOnClickListener(this);

        // Only a valid ad gets the grey-then-normal background switch on operationButton.
        if (baseAd.isValid()) {
            // The button stays grey for the first 4 seconds
            DelegatingEnvironment.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationButton.setBackground(view.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style11_dialog_grey));
                }
            });
            // Runs 4000 ms after the grey change and replaces it with the regular style11 dialog
            // drawable.
            DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationButton.setBackground(view.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style11_dialog));
                }
            }, 4000L);
        }
    }

    @Override
    public void onViewClick(View v) {
        // The two views are told apart by id; any other id is ignored here.
        if (v.getId() == R.id.xm_iv_close) {
            if (listener != null) {
                listener.onCloseClick(closable);
            }
        } else if (v.getId() == R.id.tv_get_free) {
            if (listener != null) {
                // A tap on the get-free text counts as an ad click and forwards the inherited
                // touchInfo.
                listener.onAdClick(touchInfo);
            }
        }
    }

    @Override
    protected int getVoiceIconRes(boolean isSilence) {
        // Uses the same style12 voice drawables as the close-only cover.
        return isSilence ? R.drawable.ad_reward_ic_voice_on_style12 : R.drawable.ad_reward_ic_voice_off_style12;
    }

    @Override
    public void onProgress(int duration, final int remain) {
        super.onProgress(duration, remain);

        // Each progress callback queues its own runnable, which shows both views delayMillis
        // later.
        DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
                getFreeView.setVisibility(View.VISIBLE);
            }
        }, delayMillis);
    }
}
