package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.RewardFloatCoverStyle1;
import com.fenvenex.xm.view.tail.TailStyle1Dialog;

/**
 * Gives AbstractAdView a RewardFloatCoverStyle1 container for render and a TailStyle1Dialog for
 * loadTemplate, and unlike the base class reports the overlay as ready.
 */
public class WideAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new RewardFloatCoverStyle1(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailStyle1Dialog(activity, baseAd, actionListener);
  }

  /**
   * Replaces the base false with a constant true, whatever state the container is in.
   */
  @Override
  public boolean isReady() {
    return true;
  }
}
