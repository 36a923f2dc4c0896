/*
 * Float cover with an icon, a download area, a rating row and a people-count text. bindView loads
 * the icon with Checker.create(5) as an extra loader argument and binds the inherited
 * exposureTracker to the download area when one exists. It then fills the rating and count from
 * the ad. notifyDownload binds the tracker to the same stored view again.
 */
package com.fenvenex.xm.view.rewardfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardFloatCoverStyle3 extends RewardFloatCover {
    private ImageView iconView;
    private RatingView ratingView;
    /**
     * Assigned in bindView and reused by notifyDownload for the tracker binding.
     */
    private LinearLayout downloadView;

    public RewardFloatCoverStyle3(Activity activity, BaseAd baseAd, OverlayListener listener) {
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
        // Returns before any lookup if either argument is null, so no fields are set.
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
        // The people-count text is baseAd.getHeight() converted to a string, so 1200 becomes
        // "1200".
        peopleNumTv.setText(baseAd.getHeight() + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.xm_reward_float_cover_style3;
    }

    @Override
    protected int getVoiceIconRes(boolean isSilence) {
        // isSilence picks between the style3 voice_on and voice_off drawables.
        return isSilence ? R.drawable.ad_reward_ic_voice_on_style3 : R.drawable.ad_reward_ic_voice_off_style3;
    }
}
