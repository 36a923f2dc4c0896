/*
 * Turns ad lifecycle moments (load request, batch response, show, click, close and trigger) into
 * report events and queues each one on the environment singleton as a ReportTask. Each method
 * reads request and slot data from the AdConfig and creative data from the AdData. It derives a
 * few values, such as native type from level, a bidding flag from playable state, JSON or comma
 * lists of URLs, and elapsed times, then passes everything positionally to a report constructor.
 * Every method except reportTrigger first calls isFiltered, which drops null configs and configs
 * the shared platform filter rejects. The methods only enqueue; nothing is sent synchronously.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.ShadowConstants;
import com.fenvenex.shadow.mediation.callback.AdData;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.AdItem;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.track.PlaybackStats;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds no fields. Every method is static and works only on its arguments and the environment and
 * registry singletons.
 */
public class ReportSender {

  /**
   * Queues a ShowReport for an ad being displayed, and returns quietly for a null ad or a filtered
   * or missing config. wasteTime is showTime minus responseTime from the config; for example, a
   * response at 3800 ms and a show at 5000 ms gives 1200.
   */
  public static void reportShow(AdData ad) {
    if (ad == null) {
      return;
    }

    AdConfig config = ad.getTarget();
    // isFiltered returns true for a null config, so past this line config is non-null. The "config
    // != null ?" guards below therefore always take their first branch, and the unguarded config
    // reads depend on this.
    if (isFiltered(config)) return;

    String userId = DelegatingEnvironment.getInstance().getResolution();
    String tagId = config != null ? config.tagId : null;
    String pageType = config != null ? config.appId : null;
    String adSource = config != null ? config.triggerId : null;
    String requestId = config != null ? config.pageType : null;
    String adPlacementId = config != null ? config.platform : null;
    String appName = ad.getLandingUrl();
    String title = ad.getTitle();
    String batchId = config != null ? config.sessionId : null;
    boolean hasApk = ad.isDownloadable();
    String apkUrl = ad.getActionUrl();
    int btype = ad.getAdType3();
    String appDesc = ad.getDescription();

    // Material URLs are joined into a JSON array string; for example, two items with URLs a and b
    // give ["a","b"]. A null or empty list leaves imageUrl null.
    String imageUrl = null;
    List<MaterialItem> materials = ad.getItems();
    if (materials != null) {
      if (!materials.isEmpty()) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < materials.size(); i++) {
          jsonArray.put(materials.get(i).getUrl());
        }
        imageUrl = jsonArray.toString();
      }
    }

    String thumbnailUrl = ad.getIconUrl();
    String iconUrl = ad.getVideoUrl();
    String videoUrl = ad.getImageUrl();
    String adChoiceUrl = ad.getPackageName();
    String usedTime = ad.getPermissionUrl();

    String permissionUrl = ad.getLandingUrl2();
    String adSourcePlatform = config != null ? config.gameType : "null";
    String page = null;
    String pos = null;
    int templateId = 0;
    // Page number, index and dialog style come from the extras map under the keys pagenum, idx and
    // dialogstyle. Without extras they stay null, null and 0.
    Map<String, String> extMap = ad.getExtras();
    if (extMap != null) {
      page = extMap.get("pagenum");
      pos = extMap.get("idx");
      templateId = DelegatingEnvironment.getInstance().parseInt(extMap.get("dialogstyle"));
    }

    String isClean = config != null ? config.isRetreatAd : "null";
    String adIdentifier = null;
    int adType = 0;
    // Only an AdItem supplies a key and an ad type; any other AdData leaves adIdentifier null and
    // adType 0.
    if (ad instanceof AdItem) {
      AdItem adItem = (AdItem) ad;
      adIdentifier = adItem.getKey();
      adType = adItem.getAdType();
    }

    // Level maps to nativeType as 1 to "1", 2 to "2", and anything else to "3"; for example, level
    // 0 or 4 gives "3".
    int adFormat = config != null ? config.level : 4;
    String nativeType = "3";
    if (adFormat == 1) {
      nativeType = "1";
    } else if (adFormat == 2) {
      nativeType = "2";
    }

    String frequencyLevel = config.group;
    int adSizeType = config.slotType;
    int m策略类型 = config.slotWidth;
    int maxPriceLevel = config.slotHeight;
    long timestamp = config.showTime;
    long wasteTime = timestamp - config.responseTime;

    // screenRatio keeps the literal string "null" unless the base ad is an xm AdData that has
    // playback stats.
    String screenRatio = "null";
    BaseAd baseAd = ad.getImageInfo();
    if (baseAd != null && baseAd instanceof com.fenvenex.xm.ad.AdData) {
      com.fenvenex.xm.ad.AdData innerAd = (com.fenvenex.xm.ad.AdData) baseAd;
      PlaybackStats ps = innerAd.getPlaybackStats();
      if (ps != null) {
        screenRatio = ps.getSourceType();
      }
    }
    // Playable state becomes a bidding flag: a value equal to ShadowConstants.invalidCode gives
    // null, one equal to defaultMode gives "1", and every other value gives "0".
    String rtbStatus = null;
    int rtbStatusInter = config.playableState;
    if (rtbStatusInter == ShadowConstants.invalidCode) {
      rtbStatus = null;
    } else if (rtbStatusInter == ShadowConstants.defaultMode) {
      rtbStatus = "1";
    } else {
      rtbStatus = "0";
    }

    String controlGroup = config.did;
    int sspPriority = config.priority;
    String configExceptional = config.pid;
    int pageWidth = config.biddingPrice;
    String widthType = config.exceptFlag;
    String heightType = config.platformVersion;

    // ShowReport binds these arguments by position, not by name. For example, hasApk lands in its
    // isFromQueue slot (key isfromqueue), rtbStatus lands in isPlayable, screenRatio in
    // playerType, and the trailing adType in secondPrice, where 0 is sent as "null". Reordering
    // either list changes which key each value is sent under.
    ShowReport event = new ShowReport(
        userId,
        tagId,
        requestId,
        adPlacementId,
        page,
        pos,
        appName,
        title,
        batchId,
        hasApk,
        apkUrl,
        btype,
        appDesc,
        imageUrl,
        thumbnailUrl,
        iconUrl,
        videoUrl,
        usedTime,
        adChoiceUrl,
        permissionUrl,
        templateId,
        adSourcePlatform,
        isClean,
        nativeType,
        adIdentifier,
        pageType,
        adSource,
        frequencyLevel,
        adSizeType,
        m策略类型,
        maxPriceLevel,
        timestamp,
        wasteTime,
        screenRatio,
        rtbStatus,
        controlGroup,
        sspPriority,
        configExceptional,
        pageWidth,
        widthType,
        heightType,
        adType
    );
    ReportTask task = new ReportTask(event);
    DelegatingEnvironment.getInstance().addTask(task);
  }

  /**
   * Queues an SdkLaunchRequestReport when an ad request is made, using only config fields plus the
   * OS version. A null config returns through isFiltered before any field is read. The timestamp
   * sent is the config's requestTime, and nativeType follows the same level mapping as reportShow.
   */
  public static void reportLoad(AdConfig config) {
    if (isFiltered(config)) return;

    String osVersion = DelegatingEnvironment.getInstance().getOsVersion();
    String tagId = config.tagId;
    String pageType = config.appId;
    String requestId = config.pageType;
    int attempts = config.adCount;
    String adPlacementId = config.platform;
    String batchId = config.sessionId;
    int sspPriority = config.priority;
    String adSourcePlatform = config.gameType;
    String controlGroup = config.did;
    String configExceptional = config.pid;
    String adSource = config.triggerId;
    int adSizeType = config.slotType;
    int adFormat = config.level;
    String nativeType = "3";
    if (adFormat == 1) {
      nativeType = "1";
    } else if (adFormat == 2) {
      nativeType = "2";
    }
    String frequencyLevel = config.group;
    long advertiseTs = config.requestTime;
    int pageWidth = config.biddingPrice;
    String widthType = config.exceptFlag;
    String heightType = config.platformVersion;

    SdkLaunchRequestReport event = new SdkLaunchRequestReport(
        osVersion,
        tagId,
        requestId,
        attempts,
        adPlacementId,
        batchId,
        sspPriority,
        adSourcePlatform,
        config.isRetreatAd,
        controlGroup,
        configExceptional,
        pageType,
        adSource,
        nativeType,
        frequencyLevel,
        adSizeType,
        advertiseTs,
        pageWidth,
        widthType,
        heightType
        );
    ReportTask task = new ReportTask(event);
    DelegatingEnvironment.getInstance().addTask(task);
  }

  /**
   * Queues an SdkFinalPlayReport when the ad is clicked, with the device MAC address as its first
   * argument. Like reportShow, it returns for a null ad or a filtered or missing config, so config
   * is non-null below despite the guards. It also adds play statistics, a video flag and, for slot
   * type 2, the time elapsed since the config's showTime.
   */
  public static void reportClick(AdData ad) {
    if (ad == null) {
      return;
    }

    AdConfig config = ad.getTarget();
    if (isFiltered(config)) return;

    String macAddress = DelegatingEnvironment.getInstance().getMacAddress();
    String apkUrl = ad.getActionUrl();
    String title = ad.getTitle();
    String appName = ad.getLandingUrl();
    String controlGroup = config != null ? config.did : null;
    String usedTime = ad.getPermissionUrl();
    String pageType = config != null ? config.appId : null;
    String adSource = config != null ? config.triggerId : null;
    String batchId = config != null ? config.sessionId : null;
    String appDesc = ad.getDescription();
    String permissionUrl = ad.getLandingUrl2();
    String videoUrl = ad.getImageUrl();
    String sspPlatform = config != null ? config.gameType : null;
    String appIconUrl = ad.getIconUrl();

    String page = null;
    String pos = null;
    int templateId = 0;
    Map<String, String> extMap = ad.getExtras();
    if (extMap != null) {
      page = extMap.get("pagenum");
      pos = extMap.get("idx");
      templateId = DelegatingEnvironment.getInstance().parseInt(extMap.get("dialogstyle"));
    }
    int btype = ad.getAdType3();
    String designPicUrls = null;
    List<MaterialItem> materials = ad.getItems();
    if (materials != null) {
      if (!materials.isEmpty()) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < materials.size(); i++) {
          jsonArray.put(materials.get(i).getUrl());
        }
        designPicUrls = jsonArray.toString();
      }
    }

    boolean hasApk = ad.isDownloadable();
    String adPlacementId = config != null ? config.platform : null;
    int adSizeType = config != null ? config.slotType : 0;
    int rtbStatusInter = config != null ? config.playableState : 0;
    String rtbStatus = null;
    if (rtbStatusInter == ShadowConstants.invalidCode) {
      rtbStatus = null;
    } else if (rtbStatusInter == ShadowConstants.defaultMode) {
      rtbStatus = "1";
    } else {
      rtbStatus = "0";
    }

    String picUrl = ad.getPackageName();
    String requestId = config != null ? config.pageType : null;
    String configExceptional = config != null ? config.pid : null;

    String screenRatio = "null";
    BaseAd baseAd = ad.getImageInfo();
    PlaybackStats ps = null;
    if (baseAd != null && baseAd instanceof com.fenvenex.xm.ad.AdData) {
      com.fenvenex.xm.ad.AdData innerAd = (com.fenvenex.xm.ad.AdData) baseAd;
      ps = innerAd.getPlaybackStats();
      if (ps != null) {
        screenRatio = ps.getSourceType();
      }
    }

    int sspPriority = config != null ? config.priority : 0;
    String tagId = config != null ? config.tagId : null;
    String iconUrl = ad.getVideoUrl();

    int adFormat = config != null ? config.level : 0;
    String nativeType = "3";
    if (adFormat == 1) {
      nativeType = "1";
    } else if (adFormat == 2) {
      nativeType = "2";
    }

    String frequencyLevel = config != null ? config.group : null;
    // isPlayable is derived from isVideoAd: "1" for a video ad and "0" otherwise.
    String isPlayable = ad.isVideoAd() ? "1" : "0";

    // Exposure is computed only for slot type 2, as current time minus showTime; for example,
    // shown at 10000 ms and clicked at 14200 ms gives 4200 before formatting. Other slot types
    // send null.
    String exposure = null;
    if (adSizeType == 2) {
      long totalMs = System.currentTimeMillis() - config.showTime;
      exposure = DelegatingEnvironment.getInstance().formatTime(totalMs);
    }

    // Play count and play duration are filled only when the xm AdData base ad had playback stats;
    // otherwise both stay null.
    String nums = null;
    String times = null;
    if(ps!=null){
        nums = DelegatingEnvironment.getInstance().formatInt(ps.playCount);
        times = DelegatingEnvironment.getInstance().formatTime(ps.playDuration);
    }

      String videoPlayVal = config != null ? config.exceptFlag : null;

      // Arguments bind positionally. config.isRetreatAd is read directly here, which again depends
      // on config being non-null after the filter check.
      SdkFinalPlayReport feportEvent = new SdkFinalPlayReport(
              macAddress,
              apkUrl,
              title,
              appName,
              controlGroup,
              usedTime,
              pageType,
              adSource,
              batchId,
              appDesc,
              permissionUrl,
              videoUrl,
              sspPlatform,
              appIconUrl,
              pos,
              btype,
              designPicUrls,
              hasApk,
              rtbStatus,
              config.isRetreatAd,
              picUrl,
              page,
              requestId,
              configExceptional,
              adPlacementId,
              screenRatio,
              sspPriority,
              templateId,
              tagId,
              iconUrl,
              nativeType,
              frequencyLevel,
              adSizeType,
              isPlayable,
              exposure,
              nums,
              times,
              videoPlayVal
      );
      ReportTask task = new ReportTask(feportEvent);
    DelegatingEnvironment.getInstance().addTask(task);

  }

  /**
   * Queues an SdkFinishRequestReport when a request finishes, summarising the returned ads as four
   * comma-joined lists alongside request counts, latency and the raw request body. Every element
   * of ads must be an AdItem, because the cast below throws ClassCastException otherwise. A null
   * or empty list leaves all four lists as the literal string "null".
   */
  public static void reportBatchLoad(AdConfig config, List<?> ads) {
    if (isFiltered(config)) return;

    String requestUrls = "null";
    String responseUrls = "null";
    String responseTitles = "null";
    String urls = "null";
    if (ads != null) {
      if (!ads.isEmpty()) {
        // builder0 collects landing URLs, builder1 titles, builder2 action URLs and builder3
        // permission URLs. These end up in requestUrls, responseUrls, responseTitles and urls
        // respectively.
        StringBuilder builder0 = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        StringBuilder builder3 = new StringBuilder();
        // Each ad appends its value followed by a comma to every builder. A null getter result is
        // appended as the text null.
        for (Object ad : ads) {
          AdItem item = (AdItem) ad;
          builder0.append(item.getLandingUrl());
          builder0.append(",");
          builder1.append(item.getTitle());
          builder1.append(",");
          builder2.append(item.getActionUrl());
          builder2.append(",");
          builder3.append(item.getPermissionUrl());
          builder3.append(",");
        }

        // each joined list drops its trailing comma
        requestUrls = builder0.toString();
        // Example: titles A and B build "A,B,", and cutting at the last comma gives "A,B".
        if (requestUrls.length() > 0) {
          if (requestUrls.contains(",")) {
            int index = requestUrls.lastIndexOf(",");
            requestUrls = requestUrls.substring(0, index);
          } else {
            requestUrls = "null";
          }
        } else {
          requestUrls = "null";
        }

        responseUrls = builder1.toString();
        if (responseUrls.length() > 0) {
          if (responseUrls.contains(",")) {
            int index = responseUrls.lastIndexOf(",");
            responseUrls = responseUrls.substring(0, index);
          } else {
            responseUrls = "null";
          }
        } else {
          responseUrls = "null";
        }

        responseTitles = builder2.toString();
        if (responseTitles.length() > 0) {
          if (responseTitles.contains(",")) {
            int index = responseTitles.lastIndexOf(",");
            responseTitles = responseTitles.substring(0, index);
          } else {
            responseTitles = "null";
          }
        } else {
          responseTitles = "null";
        }

        urls = builder3.toString();
        if (urls.length() > 0) {
          if (urls.contains(",")) {
            int index = urls.lastIndexOf(",");
            urls = urls.substring(0, index);
          } else {
            urls = "null";
          }
        } else {
          urls = "null";
        }
      }
    }

    String model = DelegatingEnvironment.getInstance().getManufacturer();
    String tagId = config.tagId;
    String requestId = config.pageType;
    int attempts = config.adCount;
    String adPlacementId = config.platform;
    String batchId = config.sessionId;
    int requestCount = config.requestCount;
    long requestStartedTs = config.requestTime;
    // Latency is responseTime minus requestTime; for example, requested at 1000 ms and answered at
    // 1450 ms gives 450.
    long latency = config.responseTime - requestStartedTs;
    int responseCount = config.responseCount;
    String responseMsg = config.responseMessage;
    String adSourcePlatform = config.gameType;
    String controlGroup = config.did;
    String configExceptional = config.pid;
    String adSource = config.triggerId;
    int adSizeType = config.slotType;
    String requestReason = config.reason;
    String pageType = config.appId;
    int pageWidth = config.biddingPrice;
    String widthType = config.exceptFlag;
    String heightType = config.platformVersion;
    String requestBody = config.requestBody;
    int sspPriority = config.priority;

      // The computed latency is passed together with requestStartedTs and the raw
      // config.responseTime, so the event carries start, end and their difference.
      SdkFinishRequestReport event = new SdkFinishRequestReport(
          model,
          tagId,
              requestId,
              attempts,
              adPlacementId,
          requestCount,
          latency,
              batchId,
              requestStartedTs,
              responseCount,
              responseMsg,
          adSourcePlatform,
              config.isRetreatAd,
              controlGroup,
          configExceptional,
          requestReason,
          pageType,
              adSource,
          requestUrls,
          responseUrls,
          responseTitles,
          urls,
          adSizeType,
              config.responseTime,
          requestBody,
          sspPriority,
          pageWidth,
          widthType,
          heightType
          );

    ReportTask task = new ReportTask(event);
    DelegatingEnvironment.getInstance().addTask(task);
  }

  // a missing config counts as filtered, so nothing is reported
  private static boolean isFiltered(AdConfig config) {
    if (config == null) {
      return true;
    }
    // The check uses pageType, channel, slotType and platform, the same four fields
    // AdEventReporter passes, so both reporting paths suppress the same configs.
    return MaterialRegistry.getInstance().getPlatformFilter()
        .isFiltered(config.pageType, config.channel, config.slotType, config.platform);
  }

  /**
   * Queues a TriggerReport with the Android ID and the config's pageType, slotType, triggerId and
   * exceptFlag. Unlike the other methods, it does no filter or null check, so config must be
   * non-null, and the event is queued even for configs the filter would drop.
   */
  public static void reportTrigger(AdConfig config) {
    String androidId = DelegatingEnvironment.getInstance().getAndroidId();
    String trackId = config.triggerId;
    String adPlacementId = config.pageType;
    int adSizeType = config.slotType;
    String requestExceptional = config.exceptFlag;

    TriggerReport event = new TriggerReport(
        androidId,
        adPlacementId,
        adSizeType,
        trackId,
        requestExceptional);

    ReportTask task = new ReportTask(event);
    DelegatingEnvironment.getInstance().addTask(task);

  }

  /**
   * Queues an SdkClickReport when the ad is closed, with the device language as its first
   * argument. It follows the shape of reportShow and adds an ad type from getAdType4, the AdItem
   * view size, play statistics, and timing measured from the config's showTime to now.
   */
  public static void reportClose(AdData ad) {
    if (ad == null) {
      return;
    }

    AdConfig config = ad.getTarget();
    if (isFiltered(config)) return;

    String language = DelegatingEnvironment.getInstance().getLanguage();
    String tagId = config != null ? config.tagId : null;
    String pageType = config != null ? config.appId : null;
    String adSource = config != null ? config.triggerId : null;
    String requestId = config != null ? config.pageType : null;
    String adPlacementId = config != null ? config.platform : null;
    String appName = ad.getLandingUrl();
    String title = ad.getTitle();
    ad.getLandingUrl2();
    int btype = ad.getAdType4();
    String batchId = config != null ? config.sessionId : null;
    boolean hasApk = ad.isDownloadable();
    String apkUrl = ad.getActionUrl();
    int imageMode = ad.getAdType3();
    String appDesc = ad.getDescription();

    String imageUrl = null;
    List<MaterialItem> materials = ad.getItems();
    if (materials != null) {
      if (!materials.isEmpty()) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < materials.size(); i++) {
          jsonArray.put(materials.get(i).getUrl());
        }
        imageUrl = jsonArray.toString();
      }
    }

    String thumbnailUrl = ad.getIconUrl();
    String iconUrl = ad.getVideoUrl();
    String videoUrl = ad.getImageUrl();
    String adChoiceUrl = ad.getPackageName();
    String usedTime = ad.getPermissionUrl();
    String permissionUrl = ad.getLandingUrl2();
    String adSourcePlatform = config != null ? config.gameType : "null";
    String page = null;
    String pos = null;
    int templateId = 0;
    Map<String, String> extMap = ad.getExtras();
    if (extMap != null) {
      page = extMap.get("pagenum");
      pos = extMap.get("idx");
      templateId = DelegatingEnvironment.getInstance().parseInt(extMap.get("dialogstyle"));
    }

    String isClean = config != null ? config.isRetreatAd : "null";
    String adIdentifier = null;
    int adType = 0;
    int sizeWidth = 0;
    int sizeHeight = 0;
    // For an AdItem, the view size from getAdView is dereferenced directly, so an AdItem reaching
    // this point needs a non-null AdView. Any other AdData sends a size of 0 by 0.
    if (ad instanceof AdItem) {
      AdItem adItem = (AdItem) ad;
      adIdentifier = adItem.getKey();
      AdSize size = adItem.getAdView();
      sizeWidth = size.getWidth();
      sizeHeight = size.getHeight();
      adType = adItem.getAdType();
    }
    String frequencyLevel = config.group;
    int adFormat = config.level;
    String nativeType = "3";
    if (adFormat == 1) {
      nativeType = "1";
    } else if (adFormat == 2) {
      nativeType = "2";
    }
    int adSizeType = config.slotType;

    String screenRatio = "null";
    PlaybackStats ps = null;
    BaseAd baseAd = ad.getImageInfo();
    if (baseAd != null && baseAd instanceof com.fenvenex.xm.ad.AdData) {
      com.fenvenex.xm.ad.AdData innerAd = (com.fenvenex.xm.ad.AdData) baseAd;
      ps = innerAd.getPlaybackStats();
      if (ps != null) {
        screenRatio = ps.getSourceType();
      }
    }

    String times = null;
    String nums = null;
    if(ps!=null){
      nums = DelegatingEnvironment.getInstance().formatInt(ps.playCount);
      times = DelegatingEnvironment.getInstance().formatTime(ps.playDuration);
    }

    String rtbStatus = null;
    int rtbStatusInter = config.playableState;
    if (rtbStatusInter == ShadowConstants.invalidCode) {
      rtbStatus = null;
    } else if (rtbStatusInter == ShadowConstants.defaultMode) {
      rtbStatus = "1";
    } else {
      rtbStatus = "0";
    }

    // wasteTime is now minus showTime; for example, shown at 10000 ms and closed at 13500 ms gives
    // 3500. It is passed twice to the constructor, and for slot type 2 the same value is also
    // formatted as exposure.
    long timestamp = System.currentTimeMillis();
    long wasteTime = timestamp - config.showTime;
    String exposure = null;
    if (adSizeType == 2) {
      long totalMs = wasteTime;
      exposure = DelegatingEnvironment.getInstance().formatTime(totalMs);
    }

    String controlGroup = config.did;
    String configExceptional = config.pid;
    int pageWidth = config.biddingPrice;
    String widthType = config.exceptFlag;
    String heightType = config.platformVersion;

    SdkClickReport event = new SdkClickReport(
        language,
        tagId,
        requestId,
        adPlacementId,
        page,
        pos,
        appName,
        title,
        btype,
        batchId,
        hasApk,
        apkUrl,
        imageMode,
        appDesc,
        imageUrl,
        thumbnailUrl,
        iconUrl,
        videoUrl,
        usedTime,
        adChoiceUrl,
        permissionUrl,
        templateId,
        adSourcePlatform,
        isClean,
        adIdentifier,
        pageType,
        adSource,
        nativeType,
        frequencyLevel,
        adSizeType,
        screenRatio,
        rtbStatus,
        timestamp,
        wasteTime,
        wasteTime,
        sizeWidth,
        sizeHeight,
        exposure,
        controlGroup,
        configExceptional,
        nums,
        times,
        pageWidth,
        widthType,
        heightType,
        adType
    );
    ReportTask task = new ReportTask(event);
    DelegatingEnvironment.getInstance().addTask(task);
  }
}
