/*
 * Base overlay that pairs a reward view container with a detail dialog, leaving each subclass only
 * the choice of which concrete pair to build. render has to come first: it builds and stores the
 * container, and start, showCountdown, updateProgress, release and setDescription forward to it
 * only after that, doing nothing before. loadTemplate hides the container's views and, if the
 * activity is still valid, builds the dialog and feeds it the current description.
 */
package com.fenvenex.xm.view.reward.overlay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.AdOverlayView;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.RewardViewContainer;
import com.fenvenex.xm.view.overlay.TrackingCallback;

public abstract class AbstractAdView implements AdOverlayView {
  private RewardViewContainer delegate;
  private TrackingCallback detailDialog;
  /**
   * Last text given to setDescription, kept so that a dialog built later by loadTemplate shows it
   * instead of the default label.
   */
  private String detailText;

  @Override
  public void attachTo(FrameLayout container) {
  }

  @Override
  public void start() {
    if (delegate != null) {
      delegate.notifyDownload();
    }
  }

  @Override
  public void render(Activity activity, ViewGroup producer, BaseAd baseAd, OverlayListener overlayListener) {
    delegate = createContainer(activity, baseAd, overlayListener);
    delegate.attachGroup(producer);
  }

  @Override
  public void showCountdown(int countdown, int remaining) {
    if (delegate != null) {
      delegate.onProgress(countdown, remaining);
    }
  }

  @Override
  public void loadTemplate(Activity activity, BaseAd baseAd, OverlayActionListener actionListener) {
    if (delegate != null) {
      delegate.hideViews();
    }
    if (DelegatingEnvironment.getInstance().isActivityValid(activity)) {
      detailDialog = createDetailDialog(activity, baseAd, actionListener);
      detailDialog.onClosed();
      // A null or empty description falls back to a fixed default label.
      detailDialog.onError(TextUtils.isEmpty(detailText) ? "查看详情" : detailText);
    }
  }

  @Override
  public void updateProgress(int progress) {
    if (delegate != null) {
      delegate.onTick(progress);
    }
  }

  @Override
  public void release() {
    if (delegate != null) {
      delegate.release();
    }
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void setDescription(String text) {
    // Stored first so the text survives even when neither the container nor the dialog exists yet.
    detailText = text;
    if (delegate != null) {
      delegate.setDescription(text);
    }
    if(detailDialog != null){
      detailDialog.onError(detailText);
    }
  }

  protected abstract TrackingCallback createDetailDialog(Activity activity, BaseAd baseAd, OverlayActionListener actionListener);

  protected abstract RewardViewContainer createContainer(Activity activity, BaseAd baseAd, OverlayListener overlayListener);
}
