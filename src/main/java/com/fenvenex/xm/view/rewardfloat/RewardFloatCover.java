/*
 * Base class for reward video covers: it inflates a subclass-chosen layout, binds the shared
 * widgets and turns progress, ticks and clicks into listener calls. The constructor calls
 * getLayoutId, then bindViews, then the subclass bindView. Subclasses therefore bind before their
 * own field initializers run. onProgress records the total and the close threshold, and onTick
 * moves the progress bar and sets closable once that threshold is passed.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.util.DownloadListener2;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.widget.AdView;

/**
 * 激励视频样式基类
 */
public abstract class RewardFloatCover implements View.OnClickListener, RewardViewContainer {
    private XMContainer container;
    private final Activity activity;
    protected com.fenvenex.xm.ad.BaseAd adData;

    protected com.fenvenex.xm.view.overlay.OverlayListener listener;
    protected boolean closable = false;
    /**
     * 3 * 10 = 30, in the same units as the values passed to onProgress and onTick.
     */
    protected int closeDelay = 3 * 10;
    /**
     * Remaining-time threshold set by onProgress; onTick allows closing once remaining drops below
     * it.
     */
    protected int elapsed = 0;
    protected long delayMillis = 0;

    private TextView titleView;
    private TextView descView;
    protected TextView operationButton;
    private ImageView labelView;
    private boolean muted;
    protected int duration;
    protected RelativeLayout bottomLayout;
    protected TextView wifiTipView;
    protected ImageView voiceIcon;
    protected AdView progressBar2;
    protected DownloadListener2 exposureTracker;
    /**
     * Reused for every touch: each ACTION_DOWN overwrites it, and onAdClick receives the latest
     * one.
     */
    protected AdSize touchInfo = new AdSize();

    public RewardFloatCover(Activity act, com.fenvenex.xm.ad.BaseAd ad, com.fenvenex.xm.view.overlay.OverlayListener listener) {
        this.activity = act;
        this.adData = ad;
        this.listener = listener;
        // Runs before the subclass constructor body and field initializers, so getLayoutId must
        // not depend on subclass fields.
        container = (XMContainer) LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Created before binding so the delayed task posted in bindViews finds it non-null.
        exposureTracker = new DownloadListener2();
        bindViews(container, adData);
        bindView(container, adData);
    }

    private void bindViews(View container, final com.fenvenex.xm.ad.BaseAd ad) {
        if (container == null || ad == null) {
            return;
        }
        this.titleView = container.findViewById(com.fenvenex.res.R.id.xm_tv_name);
        this.descView = container.findViewById(com.fenvenex.res.R.id.xm_tv_desc);
        this.bottomLayout = container.findViewById(com.fenvenex.res.R.id.xm_rl_bottom);
        this.voiceIcon = container.findViewById(com.fenvenex.res.R.id.xm_iv_voice_status);
        this.progressBar2 = container.findViewById(com.fenvenex.res.R.id.xm_reward_progressbar);
        this.labelView = container.findViewById(com.fenvenex.res.R.id.xm_iv_label);
        this.operationButton = container.findViewById(com.fenvenex.res.R.id.xm_tv_operation);
        this.wifiTipView = container.findViewById(com.fenvenex.res.R.id.xm_tv_wifi_tip);

        bottomLayout.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        titleView.setText(ad.getAdId());
        if (descView != null) {
            descView.setText(ad.getDesc());
        }
        delayMillis = ad.getCloseShowDelay();
        Checker.showLabel(labelView, ad.getLabel());

        //可以互动时先隐藏底部栏，2秒后再显示
        if (adData.isInteractive()) {
            bottomLayout.setVisibility(View.INVISIBLE);
            // The exposure tracker starts only here, together with showing the bar, with
            // isAutoPlay as its second argument.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (exposureTracker != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        exposureTracker.start(bottomLayout, isAutoPlay());
                    }
                }
            }, 2000);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        this.container.setXMOnTouchListener(new XMContainer.TouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                // Only presses are recorded: start and end both get the press point, plus the view
                // size, e.g. a press at (120, 300) on a 1080x600 view stores start = end = (120,
                // 300), width 1080, height 600.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int width = view.getWidth();
                    int height = view.getHeight();
                    touchInfo.setStartX(x);
                    touchInfo.setStartY(y);
                    touchInfo.setEndX(x);
                    touchInfo.setEndY(y);
                    touchInfo.setWidth(width);
                    touchInfo.setHeight(height);
                }
            }
        });
    }

    public boolean isAutoPlay() {
        return true;
    }

    protected abstract void bindView(View container, com.fenvenex.xm.ad.BaseAd ad);

    @Override
    public void onProgress(int total, int remaining) {
        this.duration = total;
        progressBar2.setMax(total);
        // Progress counts played time: total 30 and remaining 12 give max 30 and progress 18.
        progressBar2.setProgress(total - remaining);
        progressBar2.setVisibility(View.VISIBLE);

        // The voice state is recomputed from the music stream volume on every call, replacing any
        // toggle made by tapping the icon, and is reported to the listener each time.
        AudioManager audioManager = (AudioManager) ImageLoader.get().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            muted = mCurrentVolume > 0;
        }
        updateVoice(muted);

        // Example: total 45 gives elapsed 15, so onTick allows closing once remaining falls below
        // 15; a total under 30 resets closable and leaves elapsed unchanged.
        if (total < closeDelay) {
            closable = false;
        } else {
            elapsed = total - closeDelay;
        }
    }

    @Override
    public void hideViews() {
        progressBar2.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if (wifiTipView != null) {
            wifiTipView.setVisibility(View.GONE);
        }
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.fenvenex.res.R.id.xm_rl_bottom) {
            if (listener != null) {
                listener.onAdClick(touchInfo);
            }
        } else if (id == com.fenvenex.res.R.id.xm_iv_voice_status) {
            muted = !muted;
            updateVoice(muted);
        }

        // Runs after the shared handling for every click, so subclasses can react to their own ids
        // such as the close button.
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }

    @Override
    public void onTick(int remaining) {
        if (remaining >= 0) {
            int progress = (duration - remaining);
            progressBar2.setProgress(progress);
            progressBar2.setVisibility(View.VISIBLE);
        } else {
            progressBar2.setVisibility(View.GONE);
        }

        // 已播放超过 closeDelay 后允许关闭
        if (duration > closeDelay && remaining < elapsed) {
            closable = true;
        }
    }

    @Override
    public void setDescription(String desc) {
        operationButton.setText(desc);
    }

    @Override
    public void attachGroup(ViewGroup group) {
        // Clears the group first, so the cover replaces its children rather than joining them.
        group.removeAllViews();
        group.addView(container);
    }

    protected int getVoiceIconRes(boolean muted) {
        return muted ? com.fenvenex.res.R.drawable.xm_icon_enable_voice : com.fenvenex.res.R.drawable.xm_icon_mute_voice;
    }

    private void updateVoice(boolean muted) {
        // Icon and listener get the same value, with the drawable chosen by the subclass override.
        voiceIcon.setImageResource(getVoiceIconRes(muted));
        if (listener != null) {
            listener.onVoiceChanged(muted);
        }
    }

    protected abstract int getLayoutId();

    @Override
    public void release() {
        if (exposureTracker != null) {
            exposureTracker.stop();
        }
    }

    @Override
    public void notifyDownload() {

    }
}
