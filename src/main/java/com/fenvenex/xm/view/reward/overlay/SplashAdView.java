/*
 * Sets the concrete pair used by AbstractAdView: RewardFloatCoverStyle16 becomes the reward
 * container in render and TailStyle16Dialog becomes the detail dialog in loadTemplate, both from
 * the caller's activity and ad. No further behaviour is overridden.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.RewardFloatCoverStyle16;
import com.fenvenex.xm.view.tail.TailStyle16Dialog;

public class SplashAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new RewardFloatCoverStyle16(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailStyle16Dialog(activity, baseAd, actionListener);
  }
}
