/*
 * Float cover that limits ad clicks to its download area and paints its container's parent a fixed
 * color when attached. bindView loads the icon with Checker.create(5) as an extra loader argument,
 * binds the inherited exposureTracker to the download area and fills the rating and people-count
 * texts. It then removes the bottom layout's click listener and makes this class the download
 * area's listener. onViewClick passes a download tap on to onClick with bottomLayout.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverStyle7 extends RewardFloatCover {
    private ImageView iconView;
    private RatingView ratingView;
    /**
     * Stored for notifyDownload and used as the only clickable area.
     */
    private LinearLayout downloadView;

    public RewardFloatCoverStyle7(Activity activity, BaseAd baseAd, OverlayListener listener) {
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
        // Returns before any lookup if either argument is null, so no listeners are changed.
        if (view == null || baseAd == null) {
            return;
        }
        iconView = view.findViewById(R.id.xm_iv_icon);
        downloadView = view.findViewById(R.id.xm_ll_download);
        ImageLoader.getInstance().loadImage(view.getContext(), iconView, baseAd.getVideoUrl(), Checker.create(5));
        if (exposureTracker != null) {
            exposureTracker.bind(downloadView);
        }
        ratingView = view.findViewById(R.id.xm_rs_starts);
        // The first rating argument is the text "5"; the second is the ad's price as text.
        ratingView.setRating(5 + "", "" + baseAd.getPrice());
        TextView peopleNumTv = view.findViewById(R.id.xm_tv_people_num);
        // Shows baseAd.getHeight() as text.
        peopleNumTv.setText(baseAd.getHeight() + "");
        // Clearing this listener removes the bottom layout as a direct click target. bottomLayout
        // must already be non-null at this point.
        bottomLayout.setOnClickListener(null);
        downloadView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style7;
    }

    @Override
    protected int getVoiceIconRes(boolean isSilence) {
        return isSilence ? R.drawable.ad_reward_ic_voice_on_style3 : R.drawable.ad_reward_ic_voice_off_style3;
    }

    @Override
    public void attachGroup(ViewGroup group) {
        // The base attach runs first, then the color goes on the group's parent. If the group has
        // no parent yet, nothing is painted.
        super.attachGroup(group);
        ViewGroup parent = (ViewGroup) group.getParent();
        if (parent != null) {
            parent.setBackgroundColor(Color.parseColor("#2D343E"));
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the download area is clickable; treat it as a click on the bottom layout
        if (v.getId() == R.id.xm_ll_download) {
            onClick(bottomLayout);
        }
    }
}
