/*
 * Wires AbstractAdView to RewardFloatCoverParentStyle4 as the container created in render and
 * TailDialogStyle8 as the dialog created in loadTemplate, passing each the activity and ad it is
 * called with. Lifecycle forwarding, description handling and the false isReady come from the base
 * class.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;
import com.fenvenex.xm.view.rewardfloat.RewardFloatCoverParentStyle4;
import com.fenvenex.xm.view.tail.TailDialogStyle8;

public class EmbedAdView extends AbstractAdView {
  @Override
  protected RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener) {
    return new RewardFloatCoverParentStyle4(activity, baseAd, overlayListener);
  }

  @Override
  protected TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    return new TailDialogStyle8(activity, baseAd, actionListener);
  }
}
