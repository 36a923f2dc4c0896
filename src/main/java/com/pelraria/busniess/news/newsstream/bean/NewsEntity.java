/*
 * Holds one news-stream item, whether article, video, live room or ad, as fields that Gson fills
 * from server JSON and that Java serialization can persist; the topic field comes from
 * BaseNewsInfo. Most members are plain accessors, and the logic sits in a few getters. Fallback
 * getters return a second field when the first is empty. The download and install tracking getters
 * rewrite macros inside the stored arrays through replaceArray. The cache and end-time checks
 * compare the clock with requestTime, taken at construction, or with realendtime. The click and
 * exposure counters and the extendFeatures bitmask change in place through their increase and
 * addFeature calls.
 */
package com.pelraria.busniess.news.newsstream.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Being Serializable, an instance is written out together with everything it reaches, such as
 * Rooms, the image lists and slideShowList. Each non-transient object there must be serializable
 * as well, or writing fails with NotSerializableException.
 */
public class NewsEntity extends BaseNewsInfo implements Serializable {
    /**
     * Fixed stream version id. Java deserialization rejects bytes written under a different value,
     * so changing it makes previously stored entities unreadable.
     */
    private static final long serialVersionUID = -6151910662104953221L;
    private String accurateurl;
    private String actiondata;
    private int actiontype;
    private String[] activerep;
    /**
     * First choice of getAdIcon; headpic and then the image lists are tried only when this is null
     * or empty.
     */
    private String adIcon;
    private int adInPageNum;
    private Rooms additional;
    private Object additional02;
    private int adidx;
    private String adsimg;
    private String adsource;
    /**
     * Gson fills this map from either the adtracking or the videoadtracking JSON key, so both
     * shapes land in the one field that getAdtracking returns. setAdTracking is its setter despite
     * the different capitalisation.
     */
    @SerializedName(value = "adtracking", alternate = {"videoadtracking"})
    private HashMap<String, List<String>> adtracking;
    private int adtype;
    private String adv_id;
    private String advid_real;
    private String advinfoxml;
    private String appId;
    private int bannerHeight;
    private int bannerWidth;
    private String bigpic;
    private int bitrate;
    /**
     * Minutes held as text and parsed again on every beforeCacheTime call rather than once at
     * load.
     */
    private String cachetime;
    private String callbackurl;
    /**
     * Written only by increaseClickCount in this class, just before the count rises.
     */
    private long clickTime;
    private int clickcount;
    /**
     * Substituted for __CLICK_ID__ by the start and finish download getters and by
     * getFinishinstallrep. Set it before calling them: while it is null or empty the macro text
     * stays in the URLs.
     */
    private String clickid;
    private String[] clickrep;
    private String coinOpen;
    private String coinText;
    private String column;
    private int comment_count;
    private String comments;
    private String cornermark;
    private int datatype;
    private String date;
    private String deeplink;
    private String dfh_headpic;
    private String dfh_id;
    /**
     * Preferred over dfh_headpic by getDfh_headpic. In the same way dfh_name wins over
     * dfh_nickname and dfh_id over dfh_uid, each only while non-empty.
     */
    private String dfh_img;
    private String dfh_name;
    private String dfh_nickname;
    private String dfh_uid;
    private int dialogStyle;
    private String digest;
    private String[] dptrackingrep;
    private int downloadType;
    /**
     * Returned by getDownloadrep exactly as stored. Unlike startdownloadrep and finishdownloadrep,
     * no macro is substituted in this array.
     */
    private String[] downloadrep;
    private String downloadurl;
    private String dstlink;
    private double duration;
    /**
     * Protected and raised by increaseExposureCount. isExposured is true once the value is above
     * zero, so setting it back to 0 through the setter makes the item read as unexposed again.
     */
    protected int exposureCount;
    /**
     * Bitmask of feature flags. addFeature ORs bits in, hasFeature tests them, and no method in
     * this class clears a bit.
     */
    private int extendFeatures;
    private long favoritesTime;
    private String[] finishdownloadrep;
    private String[] finishinstallrep;
    private int groupId;
    private String groupName;
    private String headpic;
    private int hiddendate;
    private String hotnews;
    private String htmlsnippet;
    private String iconurl;
    /**
     * Used by getMiniimg as the fallback list when miniimg is null.
     */
    private List<Image> imgstr;
    private int index;
    private int indexIm;
    private String[] inviewrep;
    private String isJian;
    private boolean isLive;
    private boolean isRandomRedPacketShow;
    private boolean isRedPacketRewarded;
    private boolean isRedPacketScreenReported;
    private boolean isRequestingDstlink;
    private boolean isSelected;
    private int isSelfBuild;
    /**
     * Protected and without a setter in this class; isStub only reads it.
     */
    protected boolean isStub;
    private boolean isThirdAd;
    private int isactivity;
    /**
     * Compared with the exact string "1" by isAd.
     */
    private String isadv;
    private int isclientreport;
    /**
     * Compared with the exact string "2" by needRequestDstling.
     */
    private String isdownload;
    private String isdsp;
    private String isfclose;
    private int isfilterclickrep;
    private boolean isfromqueue;
    private int isfullscreen;
    private int ishbicon;
    private String isliveshow;
    private String islunb;
    /**
     * Starts at 0. getIsNormalNews and normalNewsType both return it unchanged.
     */
    private int isNormalNews = 0;
    private String isnxw;
    private String isrecom;
    private String isretreatad;
    private String isshowadvlabel;
    private String isvideo;
    private List<String> kwds;
    /**
     * Consulted by getAdIcon only for items whose bigpic is "1".
     */
    private List<Image> lbimg;
    private String levelSwitch;
    private String localAdIdx;
    private int localAdPosition;
    private int localAdSource;
    private int localAdType;
    private int localClickReportTimes;
    private boolean localDoNotReportNextInView;
    private int localDownX;
    private int localDownY;
    private int localExpand;
    private String localFromUrl;
    /**
     * Gson reads this field from the JSON key video_progress_tracking, not from a key named
     * localGameType. setLocalGameType and getLocalGameType store and return that same string.
     */
    @SerializedName("video_progress_tracking")
    private String localGameType;
    private boolean localIsAdClickReported;
    private boolean localIsAdInsertReported;
    private boolean localIsAdShowReported;
    private String localIsFirst;
    private String localNewsType;
    private String localPageNum;
    private String localPageType;
    private String localPositionAdStoragePath;
    private long localReceiveTime;
    private String localStoragePath;
    /**
     * transient, so both Java serialization and Gson's default settings skip it. After any round
     * trip it is null, and getLocalThirdPartyAdEntity returns null.
     */
    private transient Object localThirdPartyAdEntity;
    private int localUpX;
    private int localUpY;
    private ADLogoImg logoimg;
    private String lpic;
    private String lurl;
    /**
     * getMiniimg substitutes imgstr only while this is null. getAdIcon reads this field directly,
     * with no fallback.
     */
    private List<Image> miniimg;
    private String miniimg_size;
    /**
     * Map from event type to URL list, read through getMonitorUrls; it has no setter in this
     * class.
     */
    private HashMap<String, List<String>> monitor;
    private String newsidx;
    private String newsstyle;
    /**
     * Both start at 1 and keep that value unless the JSON or a setter supplies another. The
     * initialisers run under Gson because the class has an implicit no-argument constructor, which
     * Gson uses.
     */
    private int noupvote = 1;
    private int nodownvote = 1;
    private boolean onlyAction;
    private String[] originClickrep;
    private String originUrl;
    private Object otherObject;
    private String otherObjectKey;
    /**
     * Fills {packageName} in finishinstallrep when getFinishinstallrep runs; while it is null or
     * empty the macro is left as is.
     */
    private String packagename;
    private int pageNumIm;
    private String pageidx;
    private String position;
    private String praisecnt;
    private String rating;
    /**
     * Epoch milliseconds held as text and parsed on each beforeRealEndTime call.
     */
    private String realendtime;
    private String recommendtype;
    private String recommendurl;
    private String reporturl;
    private String requestAdType;
    private String requestid;
    /**
     * Wall-clock milliseconds at construction, the start of the window that beforeCacheTime
     * measures. Java deserialization restores the saved value instead of re-running this
     * initialiser, so a stored entity keeps its original age.
     */
    private long requestTime = System.currentTimeMillis();
    private String rowkey;
    private boolean showAdLable;
    private String[] showrep;
    private int showtime;
    /**
     * Nested entities of this same type. getSlideShowList returns the list itself, so edits made
     * by a caller change this entity's contents.
     */
    private List<NewsEntity> slideShowList;
    /**
     * Stays -1 until setSlideShowIndex stores a value, so an unset index is not confused with
     * position 0.
     */
    private int slideShowIndex = -1;
    private String slotidval;
    private String source;
    private String[] startdownloadrep;
    private String[] startinstallrep;
    private String subtype;
    private String summary;
    /**
     * Text parsed by getFormatTemplate, which answers 1 when the text is missing or not a number.
     */
    private String template;
    private String title;
    private String tramplecnt;
    private String ts;
    private String urlfrom;
    private String urlpv;
    /**
     * Random per instance and without a setter, so two entities built from the same JSON still get
     * different ids unless the JSON carries a uuid key. Java deserialization restores the stored
     * id.
     */
    private String uuid = UUID.randomUUID().toString();
    private String vhtml;
    private String video_link;
    private long videoalltime;
    private int videoheight;
    private String videonews;
    private int videosize;
    private String videourl;
    private int videowidth;
    /**
     * "1" and "2" are the two values tested, by isDirectVoiceAd and isLandVoiceAd respectively.
     */
    private String voiceadtype;
    private String web_callback_params;
    private String web_callback_url;
    /**
     * Like slideShowIndex, this holds -1 until setChannelBannerIndex is called.
     */
    private int channelBannerIndex = -1;

    /**
     * Serializable holder for the additional object of a live item. It has plain field accessors
     * only, with no derived or validated values.
     */
    public static class Rooms implements Serializable {
        private String accid;
        private String accountname;
        private String actual;
        private String all;
        private String commentflag;
        private String coverpic;
        private String endtime;
        private String exp;
        private String flvurl;
        private String headpic;
        private String historyrow;
        private String hlsurl;
        private String introduce;
        private String level;
        private String livestatus;
        private String lookback;
        private String nickname;
        private String pushurl;
        private List<String> recordingurl;
        private String roomid;
        private String roomkey;
        private String roomtype;
        private String rtmpurl;
        private String sex;
        private String starttime;
        private String title;
        private String vertical;

        public String getAccid() {
            return this.accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getAccountname() {
            return this.accountname;
        }

        public void setAccountname(String accountname) {
            this.accountname = accountname;
        }

        public String getActual() {
            return this.actual;
        }

        public void setActual(String actual) {
            this.actual = actual;
        }

        public String getAll() {
            return this.all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getCoverpic() {
            return this.coverpic;
        }

        public void setCoverpic(String coverpic) {
            this.coverpic = coverpic;
        }

        public String getEndtime() {
            return this.endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getExp() {
            return this.exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getFlvurl() {
            return this.flvurl;
        }

        public void setFlvurl(String flvurl) {
            this.flvurl = flvurl;
        }

        public String getHeadpic() {
            return this.headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getHistoryrow() {
            return this.historyrow;
        }

        public void setHistoryrow(String historyrow) {
            this.historyrow = historyrow;
        }

        public String getHlsurl() {
            return this.hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getLevel() {
            return this.level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIntroduce() {
            return this.introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLivestatus() {
            return this.livestatus;
        }

        public void setLivestatus(String livestatus) {
            this.livestatus = livestatus;
        }

        public String getLookback() {
            return this.lookback;
        }

        public void setLookback(String lookback) {
            this.lookback = lookback;
        }

        public String getNickname() {
            return this.nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPushurl() {
            return this.pushurl;
        }

        public void setPushurl(String pushurl) {
            this.pushurl = pushurl;
        }

        /**
         * Returns the stored list itself rather than a copy.
         */
        public List<String> getRecordingurl() {
            return this.recordingurl;
        }

        public void setRecordingurl(List<String> recordingurl) {
            this.recordingurl = recordingurl;
        }

        public String getRoomid() {
            return this.roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomkey() {
            return this.roomkey;
        }

        public void setRoomkey(String roomkey) {
            this.roomkey = roomkey;
        }

        public String getRtmpurl() {
            return this.rtmpurl;
        }

        public void setRtmpurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getSex() {
            return this.sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getStarttime() {
            return this.starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVertical() {
            return this.vertical;
        }

        public void setVertical(String vertical) {
            this.vertical = vertical;
        }

        public String getCommentflag() {
            return this.commentflag;
        }

        public void setCommentflag(String commentflag) {
            this.commentflag = commentflag;
        }

        public String getRoomtype() {
            return this.roomtype;
        }

        public void setRoomtype(String roomtype) {
            this.roomtype = roomtype;
        }
    }

    public int getPageNumIm() {
        return this.pageNumIm;
    }

    public void setPageNumIm(int pageNumIm) {
        this.pageNumIm = pageNumIm;
    }

    public String getAdsimg() {
        return this.adsimg;
    }

    public String getIsshowadvlabel() {
        return this.isshowadvlabel;
    }

    public void setIsshowadvlabel(String isshowadvlabel) {
        this.isshowadvlabel = isshowadvlabel;
    }

    /**
     * Rewrites startdownloadrep in place before returning it: {dev_time} becomes the current Unix
     * time in whole seconds, and __CLICK_ID__ becomes clickid. At 1234567 ms the value is 1234567
     * / 1000 = "1234". Because the array itself changes, a later call finds no {dev_time} left and
     * returns the first call's time. With an empty clickid, the __CLICK_ID__ text survives until a
     * call made after setClickid.
     */
    public String[] getStartdownloadrep() {
        replaceArray(this.startdownloadrep, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        replaceArray(this.startdownloadrep, "__CLICK_ID__", this.clickid);
        return this.startdownloadrep;
    }

    public void setStartdownloadrep(String[] startdownloadrep) {
        this.startdownloadrep = startdownloadrep;
    }

    /**
     * Applies the same in-place substitution to finishdownloadrep: seconds for {dev_time} and
     * clickid for __CLICK_ID__. Each macro is replaced at most once, since its text is gone after
     * the first successful call.
     */
    public String[] getFinishdownloadrep() {
        replaceArray(this.finishdownloadrep, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        replaceArray(this.finishdownloadrep, "__CLICK_ID__", this.clickid);
        return this.finishdownloadrep;
    }

    public void setFinishdownloadrep(String[] finishdownloadrep) {
        this.finishdownloadrep = finishdownloadrep;
    }

    /**
     * Returned without any macro substitution, unlike the start and finish download getters and
     * getFinishinstallrep.
     */
    public String[] getStartinstallrep() {
        return this.startinstallrep;
    }

    public void setStartinstallrep(String[] startinstallrep) {
        this.startinstallrep = startinstallrep;
    }

    /**
     * Substitutes three macros into finishinstallrep in place: {dev_time} with the current
     * seconds, {packageName} with packagename and __CLICK_ID__ with clickid. A null or empty
     * packagename or clickid skips only that macro and leaves its text in the URLs for a later
     * call.
     */
    public String[] getFinishinstallrep() {
        replaceArray(this.finishinstallrep, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000));
        replaceArray(this.finishinstallrep, "{packageName}", this.packagename);
        replaceArray(this.finishinstallrep, "__CLICK_ID__", this.clickid);
        return this.finishinstallrep;
    }

    public void setFinishinstallrep(String[] finishinstallrep) {
        this.finishinstallrep = finishinstallrep;
    }

    public String[] getActiverep() {
        return this.activerep;
    }

    public void setActiverep(String[] activerep) {
        this.activerep = activerep;
    }

    public String getPackagename() {
        return this.packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIsretreatad() {
        return this.isretreatad;
    }

    public void setIsretreatad(String isretreatad) {
        this.isretreatad = isretreatad;
    }

    public String getIsdsp() {
        return this.isdsp;
    }

    public void setIsdsp(String isdsp) {
        this.isdsp = isdsp;
    }

    public String getCachetime() {
        return this.cachetime;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public String getReporturl() {
        return this.reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }

    public void setClickrep(String[] clickrep) {
        this.clickrep = clickrep;
    }

    public void setShowrep(String[] showrep) {
        this.showrep = showrep;
    }

    public String[] getDownloadrep() {
        return this.downloadrep;
    }

    public void setDownloadrep(String[] downloadrep) {
        this.downloadrep = downloadrep;
    }

    public int getIsclientreport() {
        return this.isclientreport;
    }

    public void setIsclientreport(int isclientreport) {
        this.isclientreport = isclientreport;
    }

    public int getAdtype() {
        return this.adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getDownloadurl() {
        return this.downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getAdv_id() {
        return this.adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getBigpic() {
        return this.bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getHotnews() {
        return this.hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getIsJian() {
        return this.isJian;
    }

    public void setIsJian(String isJian) {
        this.isJian = isJian;
    }

    public String getIsadv() {
        return this.isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIsnxw() {
        return this.isnxw;
    }

    public void setIsnxw(String isnxw) {
        this.isnxw = isnxw;
    }

    /**
     * Returns bigpic, the same value getBigpic gives; no separate field backs this getter.
     */
    public String getIspicnews() {
        return this.bigpic;
    }

    public String getIsrecom() {
        return this.isrecom;
    }

    public void setIsrecom(String isrecom) {
        this.isrecom = isrecom;
    }

    public String getIsvideo() {
        return this.isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public List<Image> getLbimg() {
        return this.lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    /**
     * Falls back to imgstr only when miniimg is null. An empty miniimg list is returned as it is,
     * and when both are null the result is null.
     */
    public List<Image> getMiniimg() {
        return this.miniimg == null ? this.imgstr : this.miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getMiniimg_size() {
        return this.miniimg_size;
    }

    public void setMiniimg_size(String miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getPraisecnt() {
        return this.praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getRecommendtype() {
        return this.recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getRecommendurl() {
        return this.recommendurl;
    }

    public void setRecommendurl(String recommendurl) {
        this.recommendurl = recommendurl;
    }

    public String getRowkey() {
        return this.rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSubtype() {
        return this.subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * topic is inherited from BaseNewsInfo. When it is null or empty, as judged by
     * TextUtils.isEmpty, title is returned instead, and that may itself be null.
     */
    public String getTopic() {
        if (TextUtils.isEmpty(this.topic)) {
            return this.title;
        }
        return this.topic;
    }

    public String getTramplecnt() {
        return this.tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public String getUrlfrom() {
        return this.urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    public String getUrlpv() {
        return this.urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTs() {
        return this.ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public List<Image> getImgstr() {
        return this.imgstr;
    }

    public void setImgstr(List<Image> imgstr) {
        this.imgstr = imgstr;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideonews() {
        return this.videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public int getComment_count() {
        return this.comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getVideoalltime() {
        return this.videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return this.video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getAdidx() {
        return this.adidx;
    }

    public void setAdidx(int adidx) {
        this.adidx = adidx;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<String> getKwds() {
        return this.kwds;
    }

    public void setKwds(List<String> kwds) {
        this.kwds = kwds;
    }

    public String getNewsidx() {
        return this.newsidx;
    }

    public void setNewsidx(String newsidx) {
        this.newsidx = newsidx;
    }

    public String getPageidx() {
        return this.pageidx;
    }

    public void setPageidx(String pageidx) {
        this.pageidx = pageidx;
    }

    public String getIsdownload() {
        return this.isdownload;
    }

    public String getDstlink() {
        return this.dstlink;
    }

    public void setDstlink(String dstlink) {
        this.dstlink = dstlink;
    }

    public String getClickid() {
        return this.clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public boolean isRequestingDstlink() {
        return this.isRequestingDstlink;
    }

    public void setRequestingDstlink(boolean requestingDstlink) {
        this.isRequestingDstlink = requestingDstlink;
    }

    /**
     * True only for an isdownload of exactly "2"; null or any other text gives false, with no
     * trimming or number parsing.
     */
    public boolean needRequestDstling() {
        return "2".equals(this.isdownload);
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public int getAdInPageNum() {
        return this.adInPageNum;
    }

    public void setAdInPageNum(int adInPageNum) {
        this.adInPageNum = adInPageNum;
    }

    public String getAccurateurl() {
        return this.accurateurl;
    }

    public void setAccurateurl(String accurateurl) {
        this.accurateurl = accurateurl;
    }

    public Object getOtherObject() {
        return this.otherObject;
    }

    public void setOtherObject(Object otherObject) {
        this.otherObject = otherObject;
    }

    public String getOtherObjectKey() {
        return this.otherObjectKey;
    }

    public void setOtherObjectKey(String otherObjectKey) {
        this.otherObjectKey = otherObjectKey;
    }

    public int getHiddendate() {
        return this.hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public boolean isShowAdLable() {
        return this.showAdLable;
    }

    public void setShowAdLable(boolean showAdLable) {
        this.showAdLable = showAdLable;
    }

    public int getIsNormalNews() {
        return this.isNormalNews;
    }

    public void setIsNormalNews(int isNormalNews) {
        this.isNormalNews = isNormalNews;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsfullscreen() {
        return this.isfullscreen;
    }

    public void setIsfullscreen(int isfullscreen) {
        this.isfullscreen = isfullscreen;
    }

    /**
     * dfh_img wins over dfh_headpic whenever it is non-empty, so setDfh_headpic has no visible
     * effect on this getter while dfh_img holds text.
     */
    public String getDfh_headpic() {
        if (!TextUtils.isEmpty(this.dfh_img)) {
            return this.dfh_img;
        }
        return this.dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    /**
     * Same preference as getDfh_headpic: dfh_name first, and dfh_nickname only when dfh_name is
     * null or empty.
     */
    public String getDfh_nickname() {
        if (!TextUtils.isEmpty(this.dfh_name)) {
            return this.dfh_name;
        }
        return this.dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    /**
     * dfh_id takes precedence over dfh_uid unless dfh_id is null or empty.
     */
    public String getDfh_uid() {
        if (!TextUtils.isEmpty(this.dfh_id)) {
            return this.dfh_id;
        }
        return this.dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getColumn() {
        return this.column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public long getFavoritesTime() {
        return this.favoritesTime;
    }

    public void setFavoritesTime(long favoritesTime) {
        this.favoritesTime = favoritesTime;
    }

    public int getIsactivity() {
        return this.isactivity;
    }

    public void setIsactivity(int isactivity) {
        this.isactivity = isactivity;
    }

    public String getIsliveshow() {
        return this.isliveshow;
    }

    public void setIsliveshow(String isliveshow) {
        this.isliveshow = isliveshow;
    }

    public Rooms getAdditional() {
        return this.additional;
    }

    public void setAdditional(Rooms additional) {
        this.additional = additional;
    }

    public ADLogoImg getLogoimg() {
        return this.logoimg;
    }

    public void setLogoimg(ADLogoImg logoimg) {
        this.logoimg = logoimg;
    }

    public String getNewsstyle() {
        return this.newsstyle;
    }

    public void setNewsstyle(String newsstyle) {
        this.newsstyle = newsstyle;
    }

    public int getShowtime() {
        return this.showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public int getNoupvote() {
        return this.noupvote;
    }

    public void setNoupvote(int noupvote) {
        this.noupvote = noupvote;
    }

    public int getNodownvote() {
        return this.nodownvote;
    }

    public void setNodownvote(int nodownvote) {
        this.nodownvote = nodownvote;
    }

    public void setInviewrep(String[] inviewrep) {
        this.inviewrep = inviewrep;
    }

    public String getDigest() {
        return this.digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getBannerWidth() {
        return this.bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return this.bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public long getLocalReceiveTime() {
        return this.localReceiveTime;
    }

    public void setLocalReceiveTime(long localReceiveTime) {
        this.localReceiveTime = localReceiveTime;
    }

    public String getLocalStoragePath() {
        return this.localStoragePath;
    }

    public void setLocalStoragePath(String localStoragePath) {
        this.localStoragePath = localStoragePath;
    }

    public void setLocalPositionAdStoragePath(String localPositionAdStoragePath) {
        this.localPositionAdStoragePath = localPositionAdStoragePath;
    }

    public String getLocalPositionAdStoragePath() {
        return this.localPositionAdStoragePath;
    }

    public String getAdvinfoxml() {
        return this.advinfoxml;
    }

    public void setAdvinfoxml(String advinfoxml) {
        this.advinfoxml = advinfoxml;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made by a caller show up in
     * this entity and are serialized with it.
     */
    public HashMap<String, List<String>> getAdtracking() {
        return this.adtracking;
    }

    public void setAdTracking(HashMap<String, List<String>> adtracking) {
        this.adtracking = adtracking;
    }

    public int getDatatype() {
        return this.datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public double getDuration() {
        return this.duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getVideourl() {
        return this.videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getVideowidth() {
        return this.videowidth;
    }

    public void setVideowidth(int videowidth) {
        this.videowidth = videowidth;
    }

    public int getVideoheight() {
        return this.videoheight;
    }

    public void setVideoheight(int videoheight) {
        this.videoheight = videoheight;
    }

    public int getVideosize() {
        return this.videosize;
    }

    public void setVideosize(int videosize) {
        this.videosize = videosize;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getHtmlsnippet() {
        return this.htmlsnippet;
    }

    public void setHtmlsnippet(String htmlsnippet) {
        this.htmlsnippet = htmlsnippet;
    }

    public int getLocalAdSource() {
        return this.localAdSource;
    }

    public void setLocalAdSource(int localAdSource) {
        this.localAdSource = localAdSource;
    }

    public boolean isLocalDoNotReportNextInView() {
        return this.localDoNotReportNextInView;
    }

    public void setLocalDoNotReportNextInView(boolean localDoNotReportNextInView) {
        this.localDoNotReportNextInView = localDoNotReportNextInView;
    }

    public int getIndexIm() {
        return this.indexIm;
    }

    public void setIndexIm(int indexIm) {
        this.indexIm = indexIm;
    }

    public String getLocalIsFirst() {
        return this.localIsFirst;
    }

    public void setLocalIsFirst(String localIsFirst) {
        this.localIsFirst = localIsFirst;
    }

    public int getLocalExpand() {
        return this.localExpand;
    }

    public void setLocalExpand(int localExpand) {
        this.localExpand = localExpand;
    }

    public int getLocalClickReportTimes() {
        return this.localClickReportTimes;
    }

    public void setLocalClickReportTimes(int localClickReportTimes) {
        this.localClickReportTimes = localClickReportTimes;
    }

    public String getAdsource() {
        return this.adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public int getIshbicon() {
        return this.ishbicon;
    }

    public void setIshbicon(int ishbicon) {
        this.ishbicon = ishbicon;
    }

    public boolean isRandomRedPacketShow() {
        return this.isRandomRedPacketShow;
    }

    public void setIsRandomRedPacketShow(boolean randomRedPacketShow) {
        this.isRandomRedPacketShow = randomRedPacketShow;
    }

    public void setIsRedPacketRewarded(boolean redPacketRewarded) {
        this.isRedPacketRewarded = redPacketRewarded;
    }

    public boolean isRedPacketRewarded() {
        return this.isRedPacketRewarded;
    }

    public boolean isRedPacketScreenReported() {
        return this.isRedPacketScreenReported;
    }

    public void setRedPacketScreenReported(boolean redPacketScreenReported) {
        this.isRedPacketScreenReported = redPacketScreenReported;
    }

    public String getActiondata() {
        return this.actiondata;
    }

    public void setActiondata(String actiondata) {
        this.actiondata = actiondata;
    }

    /**
     * Fixed for the life of the object and carried through Java serialization, so the same id
     * comes back after a reload.
     */
    public String getUuid() {
        return this.uuid;
    }

    public String getRequestAdType() {
        return this.requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    /**
     * clickcount has no setter here; increaseClickCount is the only method in this class that
     * changes it.
     */
    public int clickCount() {
        return this.clickcount;
    }

    public boolean isFromQueue() {
        return this.isfromqueue;
    }

    public int dialogStyle() {
        return this.dialogStyle;
    }

    public void setIsFromQueue(boolean isfromqueue) {
        this.isfromqueue = isfromqueue;
    }

    /**
     * Records the click moment first and then counts it, so getClickTime holds the time of the
     * latest increment. The int count is never reset by this class.
     */
    public void increaseClickCount() {
        this.clickTime = System.currentTimeMillis();
        this.clickcount++;
    }

    public void setDialogStyle(int style) {
        this.dialogStyle = style;
    }

    /**
     * Protected. True only when isadv equals "1", so null or "0" both read as not an ad.
     */
    protected boolean isAd() {
        return "1".equals(this.isadv);
    }

    /**
     * Protected. True only when videonews equals "1".
     */
    protected boolean isVideo() {
        return "1".equals(this.videonews);
    }

    /**
     * Same value as getIsNormalNews under a second name.
     */
    public int normalNewsType() {
        return this.isNormalNews;
    }

    public String getOriginUrl() {
        return this.originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public List<NewsEntity> getSlideShowList() {
        return this.slideShowList;
    }

    public void setSlideShowList(List<NewsEntity> slideShowList) {
        this.slideShowList = slideShowList;
    }

    public int getSlideShowIndex() {
        return this.slideShowIndex;
    }

    public void setSlideShowIndex(int slideShowIndex) {
        this.slideShowIndex = slideShowIndex;
    }

    public String getIslunb() {
        return this.islunb;
    }

    public void setIslunb(String islunb) {
        this.islunb = islunb;
    }

    public String getLocalFromUrl() {
        return this.localFromUrl;
    }

    public void setLocalFromUrl(String localFromUrl) {
        this.localFromUrl = localFromUrl;
    }

    public String getLocalPageType() {
        return this.localPageType;
    }

    public void setLocalPageType(String localPageType) {
        this.localPageType = localPageType;
    }

    public String getLocalPageNum() {
        return this.localPageNum;
    }

    public void setLocalPageNum(String localPageNum) {
        this.localPageNum = localPageNum;
    }

    public String getLocalAdIdx() {
        return this.localAdIdx;
    }

    public void setLocalAdIdx(String localAdIdx) {
        this.localAdIdx = localAdIdx;
    }

    public String getLocalNewsType() {
        return this.localNewsType;
    }

    public void setLocalNewsType(String localNewsType) {
        this.localNewsType = localNewsType;
    }

    public int getLocalAdType() {
        return this.localAdType;
    }

    public void setLocalAdType(int localAdType) {
        this.localAdType = localAdType;
    }

    public Object getLocalThirdPartyAdEntity() {
        return this.localThirdPartyAdEntity;
    }

    public void setLocalThirdPartyAdEntity(Object localThirdPartyAdEntity) {
        this.localThirdPartyAdEntity = localThirdPartyAdEntity;
    }

    public boolean isThirdAd() {
        return this.isThirdAd;
    }

    public void setIsThirdAd(boolean isThirdAd) {
        this.isThirdAd = isThirdAd;
    }

    public boolean getLocalIsAdInsertReported() {
        return this.localIsAdInsertReported;
    }

    public void setLocalIsAdInsertReported(boolean localIsAdInsertReported) {
        this.localIsAdInsertReported = localIsAdInsertReported;
    }

    public boolean getLocalIsAdShowReported() {
        return this.localIsAdShowReported;
    }

    public void setLocalIsAdShowReported(boolean localIsAdShowReported) {
        this.localIsAdShowReported = localIsAdShowReported;
    }

    public int getLocalAdPosition() {
        return this.localAdPosition;
    }

    public void setLocalAdPosition(int localAdPosition) {
        this.localAdPosition = localAdPosition;
    }

    public int getIsfilterclickrep() {
        return this.isfilterclickrep;
    }

    public void setIsfilterclickrep(int isfilterclickrep) {
        this.isfilterclickrep = isfilterclickrep;
    }

    public boolean getLocalIsAdClickReported() {
        return this.localIsAdClickReported;
    }

    public void setLocalIsAdClickReported(boolean localIsAdClickReported) {
        this.localIsAdClickReported = localIsAdClickReported;
    }

    public String[] getOriginClickrep() {
        return this.originClickrep;
    }

    public void setOriginClickrep(String[] originClickrep) {
        this.originClickrep = originClickrep;
    }

    private Object getAdditional02() {
        return this.additional02;
    }

    public void setAdditional02(Object additional02) {
        this.additional02 = additional02;
    }

    public int getLocalDownX() {
        return this.localDownX;
    }

    public void setLocalDownX(int localDownX) {
        this.localDownX = localDownX;
    }

    public int getLocalDownY() {
        return this.localDownY;
    }

    public void setLocalDownY(int localDownY) {
        this.localDownY = localDownY;
    }

    public int getLocalUpX() {
        return this.localUpX;
    }

    public void setLocalUpX(int localUpX) {
        this.localUpX = localUpX;
    }

    public int getLocalUpY() {
        return this.localUpY;
    }

    public void setLocalUpY(int localUpY) {
        this.localUpY = localUpY;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * A voiceadtype of "2" marks this variant, and "1" marks the one isDirectVoiceAd tests. Any
     * other value, null included, makes both false, and no value makes both true.
     */
    public boolean isLandVoiceAd() {
        return "2".equals(this.voiceadtype);
    }

    public boolean isDirectVoiceAd() {
        return "1".equals(this.voiceadtype);
    }

    public int getChannelBannerIndex() {
        return this.channelBannerIndex;
    }

    public void setChannelBannerIndex(int channelBannerIndex) {
        this.channelBannerIndex = channelBannerIndex;
    }

    // Substitutes a macro in every tracking URL of the array in place.
    private static void replaceArray(String[] urls, String macro, String value) {
        // Does nothing when the array is null or the value is null or empty, so the macro text
        // remains. String.replace swaps every occurrence: "t={dev_time}&u={dev_time}" with value
        // "42" becomes "t=42&u=42". The elements are reassigned in the caller's array.
        if (urls != null && !TextUtils.isEmpty(value)) {
            for (int i = 0; i < urls.length; i++) {
                urls[i] = urls[i].replace(macro, value);
            }
        }
    }

    public String getSlotidval() {
        return this.slotidval;
    }

    public void setSlotidval(String slotidval) {
        this.slotidval = slotidval;
    }

    public int getActiontype() {
        return this.actiontype;
    }

    public void setActiontype(int actiontype) {
        this.actiontype = actiontype;
    }

    /**
     * Picks an icon URL in a fixed order: adIcon, then headpic, then the src of the first lbimg
     * entry when bigpic is "1", then the src of the first miniimg entry. For example, with adIcon
     * and headpic empty, bigpic "0" and two miniimg entries, the first miniimg src is returned. If
     * every source is missing, it returns the local adIcon, which at that point is null or empty.
     */
    public String getAdIcon() {
        String adIcon = this.adIcon;
        if (TextUtils.isEmpty(adIcon)) {
            adIcon = this.headpic;
        }
        if (!TextUtils.isEmpty(adIcon)) {
            return adIcon;
        }
        // lbimg is consulted only for bigpic "1" items, and only when it holds at least one
        // element, so get(0) stays in range.
        if ("1".equals(this.bigpic) && this.lbimg != null && !this.lbimg.isEmpty()) {
            return this.lbimg.get(0).getSrc();
        }
        // Reads the miniimg field directly, not getMiniimg, so imgstr is never used as a fallback
        // here.
        if (this.miniimg == null || this.miniimg.isEmpty()) {
            return adIcon;
        }
        return this.miniimg.get(0).getSrc();
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getIconurl() {
        return this.iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String[] getDptrackingrep() {
        return this.dptrackingrep;
    }

    public boolean isStub() {
        return this.isStub;
    }

    public int getExposureCount() {
        return this.exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public void increaseExposureCount() {
        this.exposureCount++;
    }

    /**
     * True once increaseExposureCount or setExposureCount has made the count positive. A negative
     * value stored through setExposureCount reads as not exposed.
     */
    public boolean isExposured() {
        return this.exposureCount > 0;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Tells whether the item is still inside its cache window. cachetime is a count of minutes; an
     * empty, zero, negative or unparsable value means no limit and returns true.
     */
    public boolean beforeCacheTime() {
        boolean z = true;
        if (TextUtils.isEmpty(this.cachetime)) {
            return true;
        }
        try {
            if (Integer.valueOf(this.cachetime).intValue() > 0) {
                // The minutes are widened to long before multiplying, so large values do not
                // overflow int. Example: cachetime "5" gives 5 * 60 * 1000 = 300000 ms. An entity
                // 299999 ms old is inside the window; one 300001 ms old is not.
                z = System.currentTimeMillis() - this.requestTime <= ((((long) Integer.valueOf(this.cachetime).intValue()) * 60) * 1000);
                return z;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * realendtime is an absolute epoch time in milliseconds, compared directly with
     * System.currentTimeMillis(); empty, non-positive or unparsable values return true. The item
     * stops counting as current at that exact millisecond: with realendtime "1000", a clock of 999
     * gives true and a clock of 1000 gives false.
     */
    public boolean beforeRealEndTime() {
        boolean z = true;
        if (TextUtils.isEmpty(this.realendtime)) {
            return true;
        }
        try {
            if (Long.valueOf(this.realendtime).longValue() > 0) {
                if (System.currentTimeMillis() >= Long.valueOf(this.realendtime).longValue()) {
                    z = false;
                }
                return z;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Tests the bits of feature against extendFeatures. With extendFeatures 5 (binary 101),
     * hasFeature(4) gives 4 > 0, which is true, and hasFeature(2) gives 0, which is false. A mask
     * with several bits is true when any one of them is set. Because the test is > 0, a result
     * holding only the sign bit, as with Integer.MIN_VALUE, reads as false.
     */
    public boolean hasFeature(int feature) {
        return (this.extendFeatures & feature) > 0;
    }

    /**
     * ORs the bits into extendFeatures. Adding the same feature twice changes nothing, and no
     * method here removes a bit.
     */
    public void addFeature(int feature) {
        this.extendFeatures |= feature;
    }

    public String getCoinOpen() {
        return this.coinOpen;
    }

    public void setCoinOpen(String coinOpen) {
        this.coinOpen = coinOpen;
    }

    public String getCoinText() {
        return this.coinText;
    }

    public void setCoinText(String coinText) {
        this.coinText = coinText;
    }

    public int getDownloadType() {
        return this.downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setLocalGameType(String localGameType) {
        this.localGameType = localGameType;
    }

    public String getLocalGameType() {
        return this.localGameType;
    }

    public String getVhtml() {
        return this.vhtml;
    }

    public void setVhtml(String vhtml) {
        this.vhtml = vhtml;
    }

    public String getLpic() {
        return this.lpic;
    }

    public void setLpic(String lpic) {
        this.lpic = lpic;
    }

    public String getLurl() {
        return this.lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public String getAdvid_real() {
        return this.advid_real;
    }

    public String getTemplate() {
        return this.template;
    }

    /**
     * Parses template as a decimal int, defaulting to 1 when it is null, empty or not a number.
     * "3" gives 3; "abc" throws NumberFormatException, which is printed and then answered with 1.
     * Text such as "0" or "-2" is returned as parsed.
     */
    public int getFormatTemplate() {
        try {
            if (!TextUtils.isEmpty(this.template)) {
                return Integer.parseInt(this.template);
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public String getIsfclose() {
        return this.isfclose;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setIsfclose(String isfclose) {
        this.isfclose = isfclose;
    }

    public String getRequestid() {
        return this.requestid;
    }

    public String getCallbackurl() {
        return this.callbackurl;
    }

    public String getCornermark() {
        return this.cornermark;
    }

    /**
     * Looks up the URL list for one monitor event type. A null monitor map and a type missing from
     * the map both give null, so callers cannot tell them apart. An empty list comes back only if
     * the JSON held one.
     */
    public List<String> getMonitorUrls(String type) {
        if (this.monitor == null) {
            return null;
        }
        return this.monitor.get(type);
    }

    public int getIsSelfBuild() {
        return this.isSelfBuild;
    }

    /**
     * Boolean view of isSelfBuild in which only the value 1 counts; 0, 2 or any other number gives
     * false, while getIsSelfBuild returns the raw number.
     */
    public boolean isSelfBuild() {
        return this.isSelfBuild == 1;
    }

    public boolean isOnlyAction() {
        return this.onlyAction;
    }

    public void setOnlyAction(boolean onlyAction) {
        this.onlyAction = onlyAction;
    }

    public String getLevelSwitch() {
        return this.levelSwitch;
    }

    public String getWebCallbackParams() {
        return this.web_callback_params;
    }

    public String getWebCallbackUrl() {
        return this.web_callback_url;
    }

    /**
     * Milliseconds recorded by the latest increaseClickCount; 0 if no click has been counted and
     * no value was deserialized.
     */
    public long getClickTime() {
        return this.clickTime;
    }
}
