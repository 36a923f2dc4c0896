/*
 * Reports show, close and click callbacks for one ad item as analytics events, each at most once
 * per listener instance. Every handler first flips its own flag, then returns early on a null ad,
 * a null config or a config the shared platform filter rejects. Otherwise it calls sendEvent with
 * a fixed event code. sendEvent packs the ad and its config into an SdkDownloadReport and queues
 * it as a ReportTask on the environment singleton. The start, error and progress callbacks do
 * nothing.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdEventListener;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.AdItem;

import org.json.JSONObject;

/**
 * 广告事件监听器
 */
public class AdEventReporter implements AdEventListener {

  /**
   * One-shot flags, one per reported callback. They are never reset, so a reporter instance sends
   * each event type at most once.
   */
  private boolean shownReported = false;
  private boolean closeReported = false;
  private boolean clickReported = false;
  private AdItem ad;

  public AdEventReporter(AdItem ad) {
    this.ad = ad;
  }

  /**
   * Builds one SdkDownloadReport. The data field is a JSON object holding only the package name,
   * dataType is always 1, and controlGroup is the literal string "null". Any exception while
   * building or queueing is caught and printed, so a failed report never propagates into the ad
   * callback that triggered it.
   */
  private void sendEvent(int subtype, AdItem ad, AdConfig config) {
    try {
      JSONObject object = new JSONObject();
      object.put("packageName", ad.getPackageName());

      String country = DelegatingEnvironment.getInstance().getCountry();
      int dataType = 1;
      int event = subtype;
      String data = object.toString();
      String batchId = config.sessionId;
      String pageType = config.appId;
      String adSource = config.triggerId;
      String tagId = config.tagId;
      String url = ad.getActionUrl();
      String platform = config.platform;
      String controlGroup = "null";
      String isReason = config.reason;
      int pageWidth = config.biddingPrice;

      SdkDownloadReport report0 = new SdkDownloadReport(
              country,
              dataType,
              event,
              data,
              batchId,
              pageType,
              adSource,
              tagId,
              url,
              platform,
              controlGroup,
              isReason,
              pageWidth);
      ReportTask task0 = new ReportTask(report0);
      DelegatingEnvironment.getInstance().addTask(task0);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onShow(int identifier) {
    // The flag is set before the null and filter checks, so a call that returns early below still
    // uses up the single show report; onClose and onClick follow the same order.
    if (!shownReported) {
      shownReported = true;
    } else {
      return;
    }

    if (ad == null) {
      return;
    }

    AdConfig config = ad.getTarget();
    if (config == null) {
      return;
    }

    if (MaterialRegistry.getInstance().getPlatformFilter()
        .isFiltered(config.pageType, config.channel, config.slotType, config.platform)) return;

    sendEvent(1001, ad, config);
  }

  @Override
  public void onClose() {
    if (!closeReported) {
      closeReported = true;
    } else {
      return;
    }

    if (ad == null) {
      return;
    }

    AdConfig config = ad.getTarget();
    if (config == null) {
      return;
    }
    if (MaterialRegistry.getInstance().getPlatformFilter()
        .isFiltered(config.pageType, config.channel, config.slotType, config.platform)) return;

    // Close sends two events in order, code 1003 and then 1002, both built from the same config.
    sendEvent(1003, ad, config);

    sendEvent(1002, ad, config);

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onError(int code) {

  }

  @Override
  public void onProgress(int percent) {

  }

  @Override
  public void onClick() {
    if (!clickReported) {
      clickReported = true;
    } else {
      return;
    }

    if (ad == null) {
      return;
    }

    AdConfig config = ad.getTarget();
    if (config == null) {
      return;
    }
    if (MaterialRegistry.getInstance().getPlatformFilter()
        .isFiltered(config.pageType, config.channel, config.slotType, config.platform)) return;

    sendEvent(1004, ad, config);
  }

}
