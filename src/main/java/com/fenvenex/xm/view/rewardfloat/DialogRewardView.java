/*
 * Reward cover for layout style 13. It has a delayed close button and, for interactive ads, a
 * grey-then-normal button background using the style 11 dialog drawables, plus the style 12 voice
 * icons. Unlike the style 12 and 14 covers, its hideViews skips the base version. The bottom bar
 * therefore keeps its visibility while the progress bar, wifi tip, voice icon and close button are
 * hidden. A close click passes the base closable flag to the listener, and onTick sets that flag
 * once the close threshold is passed.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.ImageLoader;

/**
 * 激励样式13
 */
public class DialogRewardView extends RewardFloatCover {

    /**
     * Set in bindView from the base constructor; giving it an initializer would overwrite that
     * with null.
     */
    private ImageView coverIcon;

    public DialogRewardView(Activity act, com.fenvenex.xm.ad.BaseAd ad, com.fenvenex.xm.view.overlay.OverlayListener listener) {
        super(act, ad, listener);
    }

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
    protected int getLayoutId() {
        return com.fenvenex.res.R.layout.xm_reward_float_cover_style13;
    }

    @Override
    protected void bindView(final View container, com.fenvenex.xm.ad.BaseAd ad) {
        if (container == null || ad == null) {
            return;
        }
        ImageView iconImg = container.findViewById(com.fenvenex.res.R.id.xm_iv_icon);
        ImageLoader.get().loadImage(container.getContext(), iconImg, ad.getIconUrl());
        coverIcon = container.findViewById(com.fenvenex.res.R.id.xm_iv_close);
        // Routes close clicks through the base onClick, which then calls onViewClick below.
        coverIcon.setOnClickListener(this);
        if (ad.isInteractive()) {
            // Both tasks go to the main handler: the grey drawable is applied right away and the
            // normal one after 4000 ms.
            DelegatingEnvironment.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationButton.setBackground(container.getContext().getResources().getDrawable(com.fenvenex.res.R.drawable.ad_reward_bg_btn_style11_dialog_grey));
                }
            });
            DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationButton.setBackground(container.getContext().getResources().getDrawable(com.fenvenex.res.R.drawable.ad_reward_bg_btn_style11_dialog));
                }
            }, 4000);
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == com.fenvenex.res.R.id.xm_iv_close) {
            if (listener != null) {
                listener.onCloseClick(closable);
            }
        }
    }

    @Override
    protected int getVoiceIconRes(boolean muted) {
        return muted ? com.fenvenex.res.R.drawable.ad_reward_ic_voice_on_style12 : com.fenvenex.res.R.drawable.ad_reward_ic_voice_off_style12;
    }

    @Override
    public void onProgress(int total, int remaining) {
        super.onProgress(total, remaining);
        // Every onProgress call posts another task, each making the close button visible
        // delayMillis after that call.
        DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                coverIcon.setVisibility(View.VISIBLE);
            }
        }, delayMillis);

    }
}
