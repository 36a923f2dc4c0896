/*
 * Builds a BannerRewardView container and a TailStyle10Dialog detail dialog for AbstractAdView's
 * flow, and also overrides attachTo to pin its host frame to the parent's top with a fixed offset.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.BannerRewardView;
import com.fenvenex.xm.view.tail.TailStyle10Dialog;

public class TopCoverAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new BannerRewardView(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailStyle10Dialog(activity, baseAd, actionListener);
  }

  @Override
  public void attachTo(FrameLayout container) {
    // The cast requires the frame to sit inside a RelativeLayout; params of any other parent type
    // throw ClassCastException here.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    // The 192 dp offset is converted to pixels by the environment's dpToPx using its own context.
    params.topMargin = DelegatingEnvironment.getInstance().dpToPx(DelegatingEnvironment.getInstance().getContext(), 192f);
    // Reassigning the edited params makes the frame apply the new rule and margin.
    container.setLayoutParams(params);
  }
}
