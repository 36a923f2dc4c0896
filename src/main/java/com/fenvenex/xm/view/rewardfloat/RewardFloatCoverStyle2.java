/*
 * Float cover showing an icon and a download area. bindView loads the icon with Checker.create(5)
 * as an extra loader argument. If the inherited exposureTracker is present, bindView binds it to
 * the download view, and notifyDownload repeats that binding later with the stored view.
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

public class RewardFloatCoverStyle2 extends RewardFloatCover {
    private ImageView iconView;
    /**
     * Kept so notifyDownload can rebind the tracker after bindView.
     */
    private LinearLayout downloadView;

    public RewardFloatCoverStyle2(Activity activity, BaseAd baseAd, OverlayListener listener) {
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
        // Returns before any lookup if either argument is null, so both fields stay unset.
        if (view == null || baseAd == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        downloadView = view.findViewById(R.id.xm_ll_download);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl(), Checker.create(5));
        if (exposureTracker != null) {
            exposureTracker.bind(downloadView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style2;
    }
}
