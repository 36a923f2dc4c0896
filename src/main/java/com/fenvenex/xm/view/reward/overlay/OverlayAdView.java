/*
 * Pairs RewardDialogCoverHorizontal1, the container render builds, with TailDialogStyleH1, the
 * dialog loadTemplate builds, for AbstractAdView's flow. Both get the same activity and ad as the
 * triggering call, and the inherited code forwards start, progress, countdown, description and
 * release to the container.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.RewardDialogCoverHorizontal1;
import com.fenvenex.xm.view.tail.TailDialogStyleH1;

public class OverlayAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new RewardDialogCoverHorizontal1(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailDialogStyleH1(activity, baseAd, actionListener);
  }
}
