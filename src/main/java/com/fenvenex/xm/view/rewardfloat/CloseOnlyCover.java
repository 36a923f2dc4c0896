/*
 * Reward float cover whose only click target of its own is a close icon. bindView takes the
 * inflated view, loads the icon and sets this class as the close icon's click listener. For a
 * valid ad it also switches the inherited operationButton from a grey background to the normal one
 * through the main handler. Each onProgress call schedules the close icon to appear delayMillis
 * later, and hideViews hides it again. onViewClick passes close taps to the listener along with
 * the inherited closable flag.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class CloseOnlyCover extends RewardFloatCover {
    /**
     * Assigned in bindView and null until then, so every use outside the scheduled reveal checks
     * it first.
     */
    private ImageView closeView;

    public CloseOnlyCover(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }

    @Override
    public void hideViews() {
        super.hideViews();
        // Guards against hideViews running before bindView has found the close icon.
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_reward_float_cover_style15;
    }

    @Override
    protected void bindView(final View view, BaseAd baseAd) {
        if (view == null || baseAd == null) {
            return;
        }

        ImageView iconView = view.findViewById(R.id.xm_iv_icon);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl());

        closeView = view.findViewById(R.id.xm_iv_close);
        closeView.setOnClickListener(this);

        // Only a valid ad gets the timed background switch; otherwise operationButton keeps its
        // existing background.
        if (baseAd.isValid()) {
            // The button stays grey for the first 4 seconds
            DelegatingEnvironment.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    operationButton.setBackground(view.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style2_grey));
                }
            });
            // Queued 4000 ms after the grey change, this runnable overwrites it with the regular
            // drawable; both runnables read the view captured from bindView, which is why that
            // parameter is final.
            DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    operationButton.setBackground(view.getContext().getResources().getDrawable(R.drawable.ad_reward_bg_btn_style2));
                }
            }, 4000L);
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the xm_iv_close id is handled, so any other view routed here is ignored.
        if (v.getId() == R.id.xm_iv_close) {
            if (listener != null) {
                listener.onCloseClick(closable);
            }
        }
    }

    @Override
    protected int getVoiceIconRes(boolean isSilence) {
        // isSilence true selects the style12 voice_on drawable and false selects voice_off.
        return isSilence ? R.drawable.ad_reward_ic_voice_on_style12 : R.drawable.ad_reward_ic_voice_off_style12;
    }

    @Override
    public void onProgress(int duration, final int remain) {
        super.onProgress(duration, remain);

        // Every progress callback queues its own reveal delayMillis later, so the icon first shows
        // delayMillis after the first callback and later runnables just set VISIBLE again.
        DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
            }
        }, delayMillis);
    }
}
