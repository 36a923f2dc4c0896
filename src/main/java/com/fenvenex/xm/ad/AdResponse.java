/*
 * Wraps an AdData parsed from the same JSON object and adds the union fields: advertiser id,
 * report URL, client report flag and per-event tracker URL lists. All material getters delegate to
 * the wrapped AdData. The few state members (material size, click flag, watch mode) live here and
 * notify AdDispatcher as they change. Reward page progress becomes a TrackEvent whose type is a
 * short code string, which is handed to ReportBuilder together with this ad.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.report.ReportBuilder;
import com.fenvenex.xm.track.ProgressRate;
import com.fenvenex.xm.track.TrackEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One ad of the union reply. Its materials read like a DSP ad's; its reports go to the union
 * report URL and to its own tracker lists.
 */
public class AdResponse extends BaseAd {
    /**
     * Every material getter delegates here, so this must be set before any of them is called;
     * fromJson sets it right after construction.
     */
    private AdData creative;
    private String advId;
    private String to;
    private String reportUrl;
    private boolean clientReport;
    private String[] impressionUrls;
    private String[] playUrls;
    private String[] pauseUrls;
    private String[] resumeUrls;
    private String[] finishUrls;
    private String[] skipUrls;
    private String[] closeUrls;
    /**
     * Tracker lists keyed by the names found under "trackurls"; empty until fromJson fills it.
     */
    private HashMap<String, List<String>> trackUrlMap = new HashMap<>();
    private String downloadPath;
    private AdSize material;
    private boolean clicked;
    /**
     * Watch mode last passed to onWatched; 0 until then.
     */
    private int adType;

    public static AdResponse fromJson(JSONObject json) {
        // The material fields come from the same object, so a reply that AdData rejects yields no
        // AdResponse at all and null is returned.
        AdData creative = AdData.fromJson(json);
        if (creative == null) {
            return null;
        }
        AdResponse ad = new AdResponse();
        ad.creative = creative;
        // org.json's optString gives an empty string for a missing key, so these fields are never
        // null after parsing.
        ad.advId = json.optString("advid");
        ad.to = json.optString("to");
        ad.reportUrl = json.optString("reporturl");
        // Only the exact value 1 enables client reporting; a missing key reads as 0 and so as
        // false.
        ad.clientReport = json.optInt("isclientreport") == 1;
        ad.impressionUrls = toArray(json.optJSONArray("impurls"));
        ad.playUrls = toArray(json.optJSONArray("playurls"));
        ad.pauseUrls = toArray(json.optJSONArray("pauseurls"));
        ad.resumeUrls = toArray(json.optJSONArray("resumeurls"));
        ad.finishUrls = toArray(json.optJSONArray("finishurls"));
        ad.skipUrls = toArray(json.optJSONArray("skipurls"));
        ad.closeUrls = toArray(json.optJSONArray("closeurls"));
        JSONObject trackers = json.optJSONObject("trackurls");
        if (trackers != null) {
            // Each key becomes a map entry, so hasTrackKey is true for every key present in the
            // reply, even one whose list parses empty.
            Iterator<String> keys = trackers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ad.trackUrlMap.put(key, AdData.parseUrls(trackers.optJSONArray(key)));
            }
        }
        return ad;
    }

    private static String[] toArray(JSONArray array) {
        // Converts the parsed URL list to an array so the getters below can return plain String
        // arrays.
        return AdData.parseUrls(array).toArray(new String[0]);
    }

    public String getAdvId() {
        return advId;
    }

    public String getTo() {
        return to;
    }

    public boolean isClientReport() {
        return clientReport;
    }

    public boolean isDownload() {
        return isApk();
    }

    public AdTrackInfo getTrackInfo() {
        // The track info comes from BaseAd's rule, not from any field of this class.
        return getRule();
    }

    public AdSize getAdSize() {
        // Same object as getMaterial; null until setMaterial or updateProgress supplies one.
        return material;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String[] getImpressionUrls() {
        return impressionUrls;
    }

    public String[] getPlayUrls() {
        return playUrls;
    }

    public String[] getPauseUrls() {
        return pauseUrls;
    }

    public String[] getResumeUrls() {
        return resumeUrls;
    }

    public String[] getFinishUrls() {
        return finishUrls;
    }

    public String[] getSkipUrls() {
        return skipUrls;
    }

    public String[] getCloseUrls() {
        return closeUrls;
    }

    public boolean hasTrackKey(String key) {
        return trackUrlMap.containsKey(key);
    }

    public HashMap<String, List<String>> getTrackUrlMap() {
        return trackUrlMap;
    }

    /**
     * The union report URL, where every report of this ad is posted.
     */
    @Override
    public String getClickUrl() {
        return reportUrl;
    }

    // ---- materials, as in AdData

    @Override
    public String getTitle() {
        return creative.getTitle();
    }

    @Override
    public String getAdId() {
        return creative.getAdId();
    }

    @Override
    public String getDesc() {
        return creative.getDesc();
    }

    @Override
    public String getPreviewUrl() {
        return creative.getPreviewUrl();
    }

    @Override
    public String getIconUrl() {
        return creative.getIconUrl();
    }

    @Override
    public String getVideoUrl() {
        return creative.getVideoUrl();
    }

    @Override
    public String getImageUrl() {
        return creative.getImageUrl();
    }

    @Override
    public List<ImageInfo> getImages() {
        return creative.getImages();
    }

    @Override
    public List<ImageInfo> getTrackers() {
        return creative.getTrackers();
    }

    @Override
    public String getCoverUrl() {
        return creative.getCoverUrl();
    }

    @Override
    public boolean isVideo() {
        return creative.isVideo();
    }

    @Override
    public boolean isReward() {
        return creative.isReward();
    }

    @Override
    public long getDuration() {
        return creative.getDuration();
    }

    @Override
    public int getPlayTime() {
        return creative.getPlayTime();
    }

    @Override
    public String getLabel() {
        return creative.getLabel();
    }

    @Override
    public String getSource() {
        return creative.getSource();
    }

    @Override
    public String getTrackId() {
        return creative.getTrackId();
    }

    @Override
    public boolean isShowing() {
        return creative.isShowing();
    }

    @Override
    public boolean isInteractive() {
        return creative.isInteractive();
    }

    @Override
    public boolean isValid() {
        return creative.isValid();
    }

    @Override
    public boolean isClickable() {
        return creative.isClickable();
    }

    @Override
    public long getTimestamp() {
        return creative.getTimestamp();
    }

    @Override
    public long getCloseShowDelay() {
        return creative.getCloseShowDelay();
    }

    @Override
    public double getPrice() {
        return creative.getPrice();
    }

    @Override
    public int getHeight() {
        return creative.getHeight();
    }

    @Override
    public int getWidth() {
        return creative.getWidth();
    }

    @Override
    public String getSlotId() {
        return creative.getSlotId();
    }

    @Override
    public String getLandingUrl() {
        return creative.getLandingUrl();
    }

    @Override
    public String getPackageName() {
        return creative.getPackageName();
    }

    @Override
    public String getDeeplink() {
        return creative.getDeeplink();
    }

    @Override
    public String getPlayUrl() {
        return creative.getPlayUrl();
    }

    @Override
    public boolean isApk() {
        return creative.isApk();
    }

    @Override
    public boolean isDownloadAd() {
        return creative.isDownloadAd();
    }

    @Override
    public boolean isDownloadable() {
        return creative.isDownloadable();
    }

    @Override
    public boolean isDeepLink() {
        return creative.isDeepLink();
    }

    @Override
    public String getApkUrl() {
        return creative.getApkUrl();
    }

    @Override
    public String getDescription() {
        return creative.getDescription();
    }

    @Override
    public void setClickUrl(String name) {
        creative.setClickUrl(name);
    }

    @Override
    public String getAppName() {
        // A path set through setDownloadPath takes precedence over the creative's app name; with
        // none set, the creative's value is returned.
        return downloadPath != null ? downloadPath : creative.getAppName();
    }

    @Override
    public boolean isAutoClose() {
        return creative.isAutoClose();
    }

    // ---- state of this ad

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void onWatched(int mode) {
        // Only records the mode; getAdType returns it afterwards.
        adType = mode;
    }

    @Override
    public void reset() {
        // Resetting this ad does not clear any local state; it only tells AdDispatcher the ad is
        // starting.
        AdDispatcher.notifyStart(this);
    }

    @Override
    public AdSize getMaterial() {
        return material;
    }

    @Override
    public void setMaterial(AdSize material) {
        this.material = material;
    }

    @Override
    public void updateProgress(int width, int height) {
        // The size object is created on first use, so the width and height can be stored before
        // any material has been set.
        if (material == null) {
            material = new AdSize();
        }
        material.setWidth(width);
        material.setHeight(height);
        // No guard precedes this call, so every call reports an impression, not only the first.
        AdDispatcher.reportImpression(this);
    }

    @Override
    public void setAutoClose(boolean clicked) {
        this.clicked = clicked;
        // Passing false only clears the flag; only a true value triggers AdDispatcher's action
        // handling.
        if (clicked) {
            AdDispatcher.handleAction(this, false);
        }
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    /**
     * Reward page events go to the tracker list named by the event.
     */
    @Override
    public void report(TrackEvent event) {
        ReportBuilder.reportTrackers(event, this);
    }

    /**
     * Copies the rate's total, done count, duration and completed flag into the event. For
     * example, reportSkip sends type "10" with those values, and reportClose sends "7".
     */
    private void track(String type, ProgressRate rate) {
        report(new TrackEvent(type, rate.total, rate.doneCount, rate.duration, rate.completed));
    }

    @Override
    public void reportEvent3(ProgressRate rate) {
        track("3", rate);
    }

    @Override
    public void reportEvent33(ProgressRate rate) {
        track("33", rate);
    }

    @Override
    public void reportClose(ProgressRate rate) {
        track("7", rate);
    }

    @Override
    public void reportSkip(ProgressRate rate) {
        track("10", rate);
    }

    @Override
    public void reportProgress(ProgressRate rate) {
        track("12", rate);
    }

    @Override
    public void reportTick(ProgressRate rate) {
        track("tick", rate);
    }

    @Override
    public void reportEvent8(ProgressRate rate) {
        track("8", rate);
    }

    @Override
    public void reportEvent9(ProgressRate rate) {
        track("9", rate);
    }
}
