/*
 * Hands AbstractAdView a CoverRewardView as the container created in render and a
 * TailStyle12Dialog as the detail dialog created in loadTemplate. The base class keeps the
 * description text and forwards lifecycle calls, and isReady returns the inherited false.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.CoverRewardView;
import com.fenvenex.xm.view.tail.TailStyle12Dialog;

public class PlainAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new CoverRewardView(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailStyle12Dialog(activity, baseAd, actionListener);
  }
}
