package com.fenvenex.xm.ad;

import android.text.TextUtils;

import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.AdStatus;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.download.DownloadManager;
import com.fenvenex.xm.download.DownloadStarter;
import com.fenvenex.xm.download.DownloadTask;
import com.fenvenex.xm.media.DeviceCapability;
import com.fenvenex.xm.report.ReportHelper;
import com.fenvenex.xm.track.EventDispatcher;
import com.fenvenex.xm.track.PlaybackStats;
import com.fenvenex.xm.track.ProgressRate;
import com.fenvenex.xm.track.TrackEvent;
import com.fenvenex.xm.util.Checker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad of the DSP reply. Several BaseAd getters carry other values than their names say; each
 * returns what its callers use it for.
 */
public class AdData extends BaseAd {
    private String key;
    private String title;
    private String desc;
    private String iconUrl;
    private String label;
    private String source;
    private String buttonText;
    private String landingUrl;
    private String deeplink;
    private String packageName;
    private String appName;
    private String videoUrl;
    private int videoDuration;
    private String style;
    private boolean landscape;
    private boolean interactive;
    private boolean fakeClose;
    private long closeDelay;
    private double score;
    private int downloadCount;
    private String reqId;
    private String trackingUrl;
    private String callbackParams;
    private String userAgentMode;
    private List<ImageInfo> images = new ArrayList<>();
    private List<ImageInfo> endImages = new ArrayList<>();
    private List<String> showUrls;
    private List<String> clickUrls;
    private List<String> videoUrls;
    private List<String> deeplinkUrls;
    private List<String> loadUrls;
    private Map<String, List<String>> reportUrlMap;
    private DownloadConfig downloadConfig;
    private DisplayRule displayRule;

    private int position;
    private int adType;
    private boolean clicked;
    private long clickTime;
    private boolean videoCached;
    private int downloadProgress;
    private AdSize material;
    private ProgressRate progressRate;
    private PlaybackStats playbackStats;

    /**
     * Null for an item that can be neither opened nor downloaded.
     */
    public static AdData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdData ad = new AdData();
        ad.downloadConfig = DownloadConfig.fromJson(json.optJSONObject("download"));
        ad.landingUrl = json.optString("url");
        if (TextUtils.isEmpty(ad.landingUrl) && !ad.isApk()) {
            return null;
        }
        ad.reqId = json.optString("reqid");
        ad.key = json.optString("adid");
        ad.title = json.optString("title");
        ad.desc = json.optString("desc");
        ad.iconUrl = json.optString("icon");
        ad.label = json.optString("label");
        ad.source = json.optString("source");
        ad.buttonText = json.optString("btntext");
        ad.deeplink = json.optString("deeplink");
        ad.packageName = json.optString("pkgname");
        ad.appName = json.optString("appname");
        ad.videoUrl = json.optString("videourl");
        ad.videoDuration = json.optInt("videoduration");
        ad.style = json.optString("style");
        ad.landscape = json.optInt("landscape") == 1;
        ad.interactive = json.optInt("interactive") == 1;
        ad.fakeClose = json.optInt("fakeclose") == 1;
        ad.closeDelay = json.optLong("closedelay");
        ad.score = json.optDouble("score", 5);
        ad.downloadCount = json.optInt("downloadnum");
        ad.trackingUrl = json.optString("trackingurl");
        ad.callbackParams = json.optString("callback_params");
        ad.userAgentMode = json.optString("uamode");
        ad.images = parseImages(json.optJSONArray("imgs"));
        ad.endImages = parseImages(json.optJSONArray("endimgs"));
        ad.showUrls = parseUrls(json.optJSONArray("showrep"));
        ad.clickUrls = parseUrls(json.optJSONArray("clickrep"));
        ad.videoUrls = parseUrls(json.optJSONArray("videorep"));
        ad.deeplinkUrls = parseUrls(json.optJSONArray("deeplinkrep"));
        ad.loadUrls = parseUrls(json.optJSONArray("loadrep"));
        ad.reportUrlMap = new HashMap<>();
        JSONObject reports = json.optJSONObject("reporturls");
        if (reports != null) {
            Iterator<String> codes = reports.keys();
            while (codes.hasNext()) {
                String code = codes.next();
                ad.reportUrlMap.put(code, parseUrls(reports.optJSONArray(code)));
            }
        }
        ad.displayRule = DisplayRule.fromJson(json.optJSONObject("autodownload"));
        if (TextUtils.isEmpty(ad.key)) {
            ad.key = ad.reqId + "_" + ad.landingUrl;
        }
        return ad;
    }

    static List<ImageInfo> parseImages(JSONArray array) {
        List<ImageInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(ImageInfo.fromJson(item));
            }
        }
        return list;
    }

    static List<String> parseUrls(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDownloadUrl(String url) {
        if (downloadConfig == null) {
            downloadConfig = new DownloadConfig();
        }
        downloadConfig.setDownloadUrl(url);
    }

    // ---- the ad's materials, by what the pages show them as

    /**
     * The app's download URL, which keys its download.
     */
    @Override
    public String getTitle() {
        return downloadConfig == null ? null : downloadConfig.getDownloadUrl();
    }

    /**
     * The title text.
     */
    @Override
    public String getAdId() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * The description text.
     */
    @Override
    public String getPreviewUrl() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The icon URL.
     */
    @Override
    public String getVideoUrl() {
        return iconUrl;
    }

    @Override
    public String getImageUrl() {
        return images.isEmpty() ? null : images.get(0).getUrl();
    }

    @Override
    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * The end-card images.
     */
    @Override
    public List<ImageInfo> getTrackers() {
        return endImages;
    }

    /**
     * The video that is played.
     */
    @Override
    public String getCoverUrl() {
        return videoUrl;
    }

    public String getVideoPath() {
        return DeviceCapability.getContext().getCacheFile(videoUrl).getPath();
    }

    public void setVideoCached(boolean cached) {
        videoCached = cached;
    }

    @Override
    public boolean isVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public boolean isReward() {
        return isVideo();
    }

    @Override
    public long getDuration() {
        return videoDuration;
    }

    /**
     * The creative kind, as the mediation layer reads it: a video or a picture ad.
     */
    @Override
    public int getPlayTime() {
        return isVideo() ? AdStatus.STATUS_CLOSED : AdStatus.STATUS_SUCCESS;
    }

    /**
     * The button text.
     */
    @Override
    public String getClickUrl() {
        return buttonText;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * The overlay style of the reward page.
     */
    @Override
    public String getTrackId() {
        return style;
    }

    /**
     * Whether the reward page plays in landscape.
     */
    @Override
    public boolean isShowing() {
        return landscape;
    }

    @Override
    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Whether the button gets the attention effect, as interactive ads do.
     */
    @Override
    public boolean isValid() {
        return interactive;
    }

    /**
     * Whether the end card shows a second, fake close button.
     */
    @Override
    public boolean isClickable() {
        return fakeClose;
    }

    /**
     * Milliseconds before the close button shows.
     */
    @Override
    public long getTimestamp() {
        return closeDelay;
    }

    @Override
    public long getCloseShowDelay() {
        return closeDelay;
    }

    /**
     * The star score.
     */
    @Override
    public double getPrice() {
        return score;
    }

    /**
     * The number of downloads shown.
     */
    @Override
    public int getHeight() {
        return downloadCount;
    }

    @Override
    public int getWidth() {
        return images.isEmpty() ? 0 : images.get(0).getWidth();
    }

    // ---- landing, deeplink and app

    /**
     * The landing page URL.
     */
    @Override
    public String getSlotId() {
        return landingUrl;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * The deeplink that opens the advertised app.
     */
    @Override
    public String getPackageName() {
        return deeplink;
    }

    /**
     * The key of this ad's cached reports.
     */
    @Override
    public String getDeeplink() {
        return key;
    }

    @Override
    public String getPlayUrl() {
        return key;
    }

    public String getUrlKey() {
        return key;
    }

    @Override
    public boolean isApk() {
        return downloadConfig != null && !TextUtils.isEmpty(downloadConfig.getDownloadUrl());
    }

    @Override
    public boolean isDownloadAd() {
        return isApk();
    }

    @Override
    public boolean isDownloadable() {
        return isSilentDownload();
    }

    /**
     * Whether the app is opened in the app market rather than downloaded.
     */
    @Override
    public boolean isDeepLink() {
        return downloadConfig != null && downloadConfig.isPullEnabled();
    }

    /**
     * The app's package name.
     */
    @Override
    public String getApkUrl() {
        return packageName;
    }

    /**
     * The app's display name.
     */
    @Override
    public String getDescription() {
        return appName;
    }

    @Override
    public void setClickUrl(String name) {
        appName = name;
    }

    /**
     * The local file the app is downloaded to.
     */
    @Override
    public String getAppName() {
        String url = getTitle();
        return TextUtils.isEmpty(url) ? null : ImageLoader.getInstance().getAppName(url);
    }

    public boolean isSilentDownload() {
        return downloadConfig != null && downloadConfig.isSilentInstall();
    }

    /**
     * Silent download, as the show, click and load reports give it.
     */
    @Override
    public boolean isAutoClose() {
        return isSilentDownload();
    }

    /**
     * Silent download, as the install reports give it.
     */
    public boolean isVideoEnabled() {
        return isSilentDownload();
    }

    public boolean isPkgExist() {
        return Checker.isInstalled(ImageLoader.getInstance().getContext(), packageName);
    }

    public boolean isAutoDownload() {
        return downloadConfig != null && downloadConfig.isDownloadPrior();
    }

    /**
     * No automatic download once this SDK has downloaded the app.
     */
    public boolean isAutoDownloadSkipped() {
        return finished;
    }

    public DisplayRule getDisplayRule() {
        return displayRule;
    }

    public boolean isDownloading() {
        return DownloadManager.getInstance().isDownloading(getTitle());
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {
        downloadProgress = task.getProgress();
        super.onDownloadProgress(task);
    }

    /**
     * 1 while the download runs unseen (started automatically), 0 once the user asked for it.
     */
    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void onWatched(int mode) {
        adType = mode;
    }

    @Override
    public void reset() {
        downloadProgress = 0;
        AdDispatcher.notifyStart(this);
    }

    // ---- showing, clicks and tracking

    @Override
    public AdSize getMaterial() {
        return material;
    }

    @Override
    public void setMaterial(AdSize material) {
        this.material = material;
    }

    /**
     * The ad is on screen in a view of this size.
     */
    @Override
    public void updateProgress(int width, int height) {
        if (material == null) {
            material = new AdSize();
        }
        material.setWidth(width);
        material.setHeight(height);
        AdDispatcher.reportImpression(this);
    }

    /**
     * Set when the user clicked the ad, which then takes its action.
     */
    @Override
    public void setAutoClose(boolean clicked) {
        this.clicked = clicked;
        if (clicked) {
            clickTime = System.currentTimeMillis();
            AdDispatcher.handleAction(this, false);
        }
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getReqId() {
        return reqId;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getCallbackParams() {
        return callbackParams;
    }

    public String getUserAgentMode() {
        return userAgentMode;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getDownloadUrls() {
        return downloadConfig == null ? null : downloadConfig.getDownloadReports();
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public List<String> getDeeplinkUrls() {
        return deeplinkUrls;
    }

    public List<String> getLoadUrls() {
        return loadUrls;
    }

    public Map<String, List<String>> getReportUrlMap() {
        return reportUrlMap;
    }

    public ProgressRate getProgressRate() {
        return progressRate;
    }

    public void setPlaybackStats(PlaybackStats playbackStats) {
        this.playbackStats = playbackStats;
    }

    public PlaybackStats getPlaybackStats() {
        return playbackStats;
    }

    /**
     * Video events of the reward page, sent as the DSP's video reports.
     */
    private void reportVideo(int type, ProgressRate rate) {
        progressRate = rate;
        ReportHelper.dispatchAdReport(type, this);
    }

    @Override
    public void reportEvent3(ProgressRate rate) {
        reportVideo(12, rate);
    }

    @Override
    public void report(TrackEvent event) {
        if (EventDispatcher.validEvents.contains(event.eventType)) {
            reportVideo(13, event.params);
        }
    }

    @Override
    public void reportEvent33(ProgressRate rate) {
        reportVideo(13, rate);
    }

    @Override
    public void reportClose(ProgressRate rate) {
        reportVideo(14, rate);
    }

    @Override
    public void reportSkip(ProgressRate rate) {
        reportVideo(15, rate);
    }

    @Override
    public void reportProgress(ProgressRate rate) {
        reportVideo(16, rate);
    }

    /**
     * Each second of play; an ad whose rule allows it starts its app download unseen after the
     * rule's seconds.
     */
    @Override
    public void reportTick(ProgressRate rate) {
        reportVideo(17, rate);
        DownloadStarter.tryStart(this, position, rate.doneCount);
    }

    @Override
    public void reportEvent8(ProgressRate rate) {
        reportVideo(19, rate);
    }

    @Override
    public void reportEvent9(ProgressRate rate) {
        reportVideo(20, rate);
    }
}
