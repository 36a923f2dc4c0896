/*
 * Builds the parameter map for an sdk_trigger_report event in its constructor. Page type, ad type,
 * trigger id and the except flag come from the caller, location and source fields come from the
 * environment's GeoInfo, and a trigger timestamp is taken at construction.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.util.HashMap;
import java.util.Map;

public class TriggerReport implements ReportEvent {

  private Map<String, String> params;
  private String requestId;

  /**
   * The userId argument is stored under pagetype and tagId under triggerid. url is kept apart from
   * the map and returned by getUrl.
   */
  public TriggerReport(String url,
                       String userId,
                       int btype,
                       String tagId,
                       String isControlled) {
    this.requestId = url;
    params = new HashMap<>();
    putParam("pagetype",userId);
    putParam("adtype",DelegatingEnvironment.getInstance().formatInt(btype));
    // except is "1" only when isControlled equals "1"; null or any other text gives "0".
    putParam("except", !"1".equals(isControlled) ? "0" : "1");
    GeoInfo geo = DelegatingEnvironment.getInstance().getConfig();
    putParam("srcplat", geo.getSrcPlat());
    putParam("srcqid", geo.getSrcQid());
    putParam("countryname", geo.getCountryName());
    putParam("country", geo.getCountry());
    putParam("provincename", geo.getProvinceName());
    putParam("province", geo.getProvince());
    putParam("cityname", geo.getCityName());
    putParam("city", geo.getCity());
    putParam("positionname", geo.getPositionName());
    putParam("position", geo.getPosition());
    putParam("triggerid", tagId);
    // triggerts is the construction time, not the time the queued task runs.
    putParam("triggerts", DelegatingEnvironment.getInstance().formatTime(System.currentTimeMillis()));

  }

  @Override
  public String getUrl() {
    return requestId;
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

  public void putParam(String key, String value) {
    value = DelegatingEnvironment.getInstance().unwrapValue(value);
    params.put(key, value);
  }

  @Override
  public String getEventName() {
    return "sdk_trigger_report";
  }

}
