/*
 * Picks the concrete views for the shared overlay flow in AbstractAdView: render gets a
 * DialogRewardView as its container and loadTemplate gets a TailStyle13Dialog as its detail
 * dialog, each built from the same activity and ad. Everything else, including isReady returning
 * false, is inherited.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.DialogRewardView;
import com.fenvenex.xm.view.tail.TailStyle13Dialog;

public class BannerAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new DialogRewardView(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailStyle13Dialog(activity, baseAd, actionListener);
  }
}
