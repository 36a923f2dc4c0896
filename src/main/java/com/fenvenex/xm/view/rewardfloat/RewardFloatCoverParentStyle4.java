/*
 * Float cover with an icon, a download area and a close text view, which also paints its
 * container's parent a fixed color when attached. bindView finds the views, loads the icon with
 * Checker.create(5) as an extra loader argument and binds the exposure tracker to the download
 * area. notifyDownload rebinds the tracker later. Close taps reach the listener with false, not
 * with the inherited closable flag.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverParentStyle4 extends RewardFloatCover {
    private ImageView iconView;
    /**
     * Kept after bindView so notifyDownload can bind the tracker to it again.
     */
    private LinearLayout downloadView;

    public RewardFloatCoverParentStyle4(Activity activity, BaseAd baseAd, OverlayListener listener) {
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
        // The close view is looked up as a plain View, and this class is set as its click listener
        // so taps reach onViewClick.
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
                // Always passes false, whatever the inherited closable field holds.
                listener.onCloseClick(false);
            }
        }
    }

    @Override
    public void attachGroup(ViewGroup group) {
        // The base attach runs first. The color then goes on the group's parent, not on the group
        // itself.
        super.attachGroup(group);
        ViewGroup parent = (ViewGroup) group.getParent();
        // If the group has no parent yet, nothing is painted.
        if (parent != null) {
            parent.setBackgroundColor(Color.parseColor("#2D343E"));
        }
    }
}
