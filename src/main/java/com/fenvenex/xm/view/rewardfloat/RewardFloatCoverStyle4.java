/*
 * Float cover with an icon, a download area and a close text view. bindView loads the icon with
 * Checker.create(5) as an extra loader argument, binds the inherited exposureTracker to the
 * download area and makes this class the close view's click listener. notifyDownload rebinds the
 * tracker later. Close taps reach the listener with false.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverStyle4 extends RewardFloatCover {
    private ImageView iconView;
    /**
     * Stored so notifyDownload can bind the tracker to it after bindView.
     */
    private LinearLayout downloadView;

    public RewardFloatCoverStyle4(Activity activity, BaseAd baseAd, OverlayListener listener) {
        super(activity, baseAd, listener);
    }

    @Override
    public void notifyDownload() {
        if (exposureTracker != null) {
            exposureTracker.bind(downloadView);
        }
    }

    @Override
    public void bindView(View view, BaseAd baseAd) {
        if (view == null || baseAd == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        downloadView = view.findViewById(R.id.xm_ll_download);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl(), Checker.create(5));
        if (exposureTracker != null) {
            exposureTracker.bind(downloadView);
        }
        // Found as a plain View by xm_tv_close; its taps reach onViewClick through this class.
        View closeView = view.findViewById(R.id.xm_tv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style4;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.xm_tv_close) {
            if (listener != null) {
                // Passes false whatever the inherited closable field holds.
                listener.onCloseClick(false);
            }
        }
    }
}
