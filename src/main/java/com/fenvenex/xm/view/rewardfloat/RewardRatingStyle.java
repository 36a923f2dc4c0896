/*
 * Rating-style reward cover on RewardFloatCover: bindView loads the icon, fills the rating widget
 * with a fixed score and the ad's price, shows the ad's height value as the people count, and
 * hands the download layout to the exposure tracker. notifyDownload, reached from
 * AbstractAdView.start, hands the same layout to the tracker again.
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
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.overlay.OverlayListener;

public class RewardRatingStyle extends RewardFloatCover {
  private LinearLayout downloadLayout;

  public RewardRatingStyle(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    super(activity, baseAd, overlayListener);
  }

  @Override
  public void notifyDownload() {
    if (exposureTracker != null) {
      exposureTracker.attachView(downloadLayout);
    }
  }

  @Override
  protected void bindView(View view, BaseAd baseAd) {
    ImageView iconView = (ImageView) view.findViewById(R.id.xm_iv_icon);
    ImageLoader.getInstance().load(view.getContext(), iconView, baseAd.getVideoUrl());

    RatingView ratingView = (RatingView) view.findViewById(R.id.xm_rs_starts);
    // 默认5.0
    String score = "5";
    // String concatenation turns the price into text for setRating.
    String price = baseAd.getPrice() + "";
    ratingView.setRating(score,price);

    TextView numText = (TextView) view.findViewById(R.id.xm_tv_people_num);
    // 默认点下载人数
    numText.setText(baseAd.getHeight() + "");

    downloadLayout = (LinearLayout) view.findViewById(R.id.xm_ll_download);
    if (exposureTracker != null) {
      exposureTracker.attachView(downloadLayout);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.xm_reward_dialog_cover_style_h_4;
  }

  @Override
  protected int getVoiceIconRes(boolean open) {
    return open ? R.drawable.ad_reward_ic_voice_on_style3 : R.drawable.ad_reward_ic_voice_off_style3;
  }
}
