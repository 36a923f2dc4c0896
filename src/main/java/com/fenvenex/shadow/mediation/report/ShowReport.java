/*
 * Builds the parameter map for an sdk_show_report event once, in the constructor, from the
 * caller's values plus geographic and source fields read from the environment's GeoInfo at that
 * moment. Numbers, times and booleans are turned into strings through the environment's format
 * helpers. Every value then passes through unwrapValue in putParam before it is stored. getUrl
 * returns the first constructor argument unchanged.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.util.HashMap;
import java.util.Map;

public class ShowReport implements ReportEvent {

  private Map<String, String> params;
  /**
   * Holds the first constructor argument, named url, and is what getUrl returns.
   */
  private String requestId;

  public ShowReport(String url,
                    String tagId,
                    String pageType,
                    String platform,
                    String pageNum,
                    String idx,
                    String adUrl,
                    String adTitle,
                    String batch,
                    boolean isFromQueue,
                    String adId,
                    int imageMode,
                    String description,
                    String imageUrl,
                    String iconUrl,
                    String videoUrl,
                    String endCardUrl,
                    String appName,
                    String packageName,
                    String downloadUrl,
                    int styleType,
                    String gameType,
                    String isRetreatAd,
                    String level,
                    String ecpmLevel,
                    String appId,
                    String triggerId,
                    String group,
                    int adType,
                    int slotWidth,
                    int slotHeight,
                    long showTs,
                    long showDelay,
                    String playerType,
                    String isPlayable,
                    String did,
                    int priority,
                    String pid,
                    int biddingPrice,
                    String exceptFlag,
                    String platformVer,
                    int secondPrice) {

    this.requestId = url;
    params = new HashMap<>();

    putParam("pagetype", pageType);
    putParam("platform", platform);
    putParam("pagenum", pageNum);
    putParam("idx", idx);
    putParam("adurl", adUrl);
    putParam("adtitle", adTitle);
    // path is always the literal string "null"; no constructor argument feeds it.
    putParam("path", "null");
    putParam("batch", batch);
    putParam("isfromqueue", DelegatingEnvironment.getInstance().formatBoolean(isFromQueue));
    putParam("ad_id", adId);
    putParam("image_mode", DelegatingEnvironment.getInstance().formatInt(imageMode));
    putParam("description", description);
    putParam("imageurl", imageUrl);
    putParam("iconurl", iconUrl);
    putParam("videourl", videoUrl);
    putParam("endcardurl", endCardUrl);
    putParam("app_name", appName);
    putParam("package_name", packageName);
    putParam("download_url", downloadUrl);
    putParam("style_type", DelegatingEnvironment.getInstance().formatInt(styleType));
    // except is "1" only when exceptFlag equals "1"; null or any other text gives "0". isretreatad
    // below follows the same rule with isRetreatAd.
    putParam("except", "1".equals(exceptFlag) ? "1" : "0");
    putParam("gametype", gameType);
    putParam("isretreatad", !"1".equals(isRetreatAd) ? "0" : "1");
    // Geo fields are read once here, so later changes in the environment do not reach a report
    // that is already built.
    GeoInfo geo = DelegatingEnvironment.getInstance().getConfig();
    putParam("srcplat", geo.getSrcPlat());
    putParam("srcqid", geo.getSrcQid());
    putParam("position", geo.getPosition());
    putParam("countryname", geo.getCountryName());
    putParam("provincename", geo.getProvinceName());
    putParam("cityname", geo.getCityName());
    putParam("positionname", geo.getPositionName());
    putParam("tagid", tagId);
    putParam("city", geo.getCity());
    putParam("province", geo.getProvince());
    putParam("country", geo.getCountry());
    putParam("level", level);
    putParam("ecpmlevel", ecpmLevel);
    putParam("appid", appId);
    putParam("triggerid", triggerId);
    putParam("group", group);
    putParam("adtype", DelegatingEnvironment.getInstance().formatInt(adType));
    putParam("slotwidth", DelegatingEnvironment.getInstance().formatInt(slotWidth));
    putParam("slotheight", DelegatingEnvironment.getInstance().formatInt(slotHeight));
    putParam("showts", DelegatingEnvironment.getInstance().formatTime(showTs));
    putParam("showdelay", DelegatingEnvironment.getInstance().formatTime(showDelay));
    putParam("playertype", playerType);
    putParam("ispalyable", isPlayable);
    putParam("did", did);
    putParam("priority", DelegatingEnvironment.getInstance().formatInt(priority));
    putParam("pid", pid);
    putParam("biddingprice", DelegatingEnvironment.getInstance().formatInt(biddingPrice));
    putParam("platformver", platformVer);
    // A secondPrice of 0 is sent as the literal "null" instead of "0"; any other value goes
    // through formatInt.
    putParam("secondprice", secondPrice != 0 ? DelegatingEnvironment.getInstance().formatInt(secondPrice) : "null");
  }

  @Override
  public String getUrl() {
    return requestId;
  }

  @Override
  public Map<String, String> getParams() {
    // Returns the live map rather than a copy, so a caller that changes it changes this report.
    return params;
  }

  /**
   * Public, so keys can be added or replaced after construction. A repeated key overwrites the
   * earlier value, because params is a HashMap.
   */
  public void putParam(String key, String value) {
    value = DelegatingEnvironment.getInstance().unwrapValue(value);
    params.put(key, value);
  }

  @Override
  public String getEventName() {
    return "sdk_show_report";
  }

}
