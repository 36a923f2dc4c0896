/*
 * Fills AbstractAdView's hooks with IconRewardView for the container built in render and
 * TailStyle11Dialog for the dialog built in loadTemplate, and, unlike the base, reports itself
 * ready.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.IconRewardView;
import com.fenvenex.xm.view.tail.TailStyle11Dialog;

public class FullScreenAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new IconRewardView(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailStyle11Dialog(activity, baseAd, actionListener);
  }

  /**
   * Replaces the base answer of false, so callers see this overlay as ready whatever state its
   * container is in.
   */
  @Override
  public boolean isReady() {
    return true;
  }
}
